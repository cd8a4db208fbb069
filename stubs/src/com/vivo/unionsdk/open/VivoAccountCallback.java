// Stand-in for the vivo union SDK (sign-in and billing): sign-in result.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {

    void onVivoAccountLogin(String openId, String authToken);

    void onVivoAccountLoginFail(String msg);
}
