// Reads the server config's cp section: cp.pushVideoAds = [{"name","url",...}] (the whole entry is the game's adConfig).
package com.ixderia.sdk.crossPromotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.json.KJSONArray;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.utils.SGDebug;

/**
 * 交叉推广：推广的游戏来自服务器配置的 cp 段，轮流展示，每上报一次展示换下一个。
 */
public class CrossPromotionManager {

    /**
     * Single shared instance, so the rotation index is shared by every caller.
     */
    private static final CrossPromotionManager SELF = new CrossPromotionManager();
    /**
     * Grows by one per reported show; getAdConfig takes it modulo the list length, so with three
     * games the index runs 0, 1, 2, 0 and so on.
     */
    private int mIndex = 0;

    public static CrossPromotionManager getCrossPromotionManager() {
        return SELF;
    }

    /**
     * 当前推广游戏的配置（JSON 文本），没有时为 ""
     */
    public String getAdConfig() {
        KJSONObject cp = SGProxy.getInstance().getCpServerConfigJSON();
        // The list is read again from the server config on every call, so a changed config applies
        // at once and a shorter list still indexes in range.
        KJSONArray ads = cp == null ? null : cp.getJSONArray("pushVideoAds", null);
        if (ads == null || ads.length() == 0) {
            return "";
        }
        // Example: mIndex 4 over 3 entries picks entry 1.
        KJSONObject ad = ads.getJSONObject(mIndex % ads.length());
        return ad == null ? "" : ad.toString();
    }

    /**
     * 打开推广游戏的链接，成功启动返回 true
     */
    public boolean jump(Activity activity, String adConfig) {
        KJSONObject ad = TextUtils.isEmpty(adConfig) ? null : KJSONObject.createJsonObject(adConfig);
        String url = ad == null ? "" : ad.getString("url", "");
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // The URL goes to ACTION_VIEW whatever its scheme; with no app to handle it
            // startActivity throws, which the catch turns into false.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            SGDebug.print_w("CrossPromotion jump error: " + e);
            return false;
        }
    }

    /**
     * 上报展示（统计事件 push_video_show，值为游戏名）
     */
    public void report(String adConfig) {
        KJSONObject ad = TextUtils.isEmpty(adConfig) ? null : KJSONObject.createJsonObject(adConfig);
        if (ad == null) {
            return;
        }
        SGAgent.onEvent("push_video_show", ad.getString("name", ""));
        // Rotation moves on only after a show is reported, so getAdConfig keeps returning the same
        // game until then.
        mIndex++;
    }
}
