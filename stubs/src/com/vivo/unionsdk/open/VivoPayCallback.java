// Stand-in for the vivo union SDK (sign-in and billing): billing result (VivoUnionSDK.PAY_*).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int code, VivoPayInfo info);
}
