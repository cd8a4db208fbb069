// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.mobilead.model;

public class VivoAdError {
    private final String msg;

    public VivoAdError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
