/*
 * One callback, without arguments, for showing the switch-login dialog.
 */
package com.cynevel.sdk.plugin.user;

public interface IEventListener {

    void onShowSwitchLoginDialog();
}
