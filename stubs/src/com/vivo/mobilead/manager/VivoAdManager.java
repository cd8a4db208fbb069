// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
// Ads fill locally: an ad is served for a position id when the network is connected.
package com.vivo.mobilead.manager;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.vivo.mobilead.util.VADLog;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private Context mContext;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        VADLog.log("init appId=" + appId);
    }

    /**
     * Why no ad can be served for posId now (no position id, "0" included, or no connected
     * network, checked through context or the one given to init), or null when one can.
     */
    public static String noFillReason(Context context, String posId) {
        String reason = null;
        if (posId == null || posId.isEmpty() || "0".equals(posId)) {
            reason = "no such ad position: " + posId;
        } else {
            Context c = context != null ? context : instance.mContext;
            if (c == null || !DeviceUtil.isNetWorkConnected(c)) {
                reason = "network unavailable";
            }
        }
        VADLog.log("position " + posId + (reason == null ? " filled" : ": " + reason));
        return reason;
    }
}
