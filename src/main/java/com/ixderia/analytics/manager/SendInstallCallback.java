package com.ixderia.analytics.manager;

/**
 * Result of RequestControl.sendInstall: true when the collector took the install (code 2000).
 */
public interface SendInstallCallback {

    void onCallback(boolean ok);
}
