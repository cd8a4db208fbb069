package com.lanvalio.minigame.hole.vo;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * Holds ad and feature switches read from the server config JSON. Values start at the field
 * defaults and are refreshed whenever the SDK delivers a new config.
 */
public class VoCpServerConfig {

    private int nButton = 3;                              // 广告/按钮开关
    private boolean nWord = false;                         // 广告/文字开关 true：普通文字，false：图片
    private boolean nPlayPop = false;                     // 广告/开始游戏弹窗
    private boolean nStartPop = false;                    // 广告/进入游戏弹窗
    private boolean nSuccessPop = false;                  // 广告/成功弹窗
    private boolean nFailPop = false;                     // 广告/失败弹窗
    private boolean nGoldPop = false;                     // 广告/领取金币弹窗
    private boolean nGamePop = false;                     // 广告/游戏中弹窗
    private boolean nEnergyPop = false;                   // 广告/体力弹窗
    private boolean nPword = false;                       // 广告/弹幕开关 true：关闭
    private boolean nDiaPop = false;                      // 广告/资源找回(钻石,礼包)弹窗开关
    private boolean nRoleGiftPop = false;                 // 广告/角色礼包弹窗
    private int ads = 0;                               // 强制打开的广告
    private boolean isShowGZH = false;                    // 公众号
    private boolean isDiscountShop = false;               // 角色商城折扣
    private boolean isPromotion = false;                  // 主界面推广弹窗
    private boolean isChannelPop = false;                  // 游戏副渠道弹窗
    private boolean isOpenMiguMonthGift = false;            // 是否开启咪咕包月功能
    private boolean isShowWXApplet = false;          // 微信小程序总开关，默认关闭
    private boolean isPushVideo = false;          // 是否抽取信息流视频 默认不是


    /**
     * The callback reads self only when it runs. Field initialisers finish before the constructor
     * body registers it, so self is set by then.
     */
    private CpServerConfigRequestCallback mCpServerConfigRequestCallback = new CpServerConfigRequestCallback() {
        @Override
        public void onCallback(KJSONObject dataJson) {
            SGDebug.i(self, "CpServerConfigRequestCallback >>> " + dataJson);
            if (dataJson != null) {
                self.setData(dataJson);
            }
        }
    };
    private VoCpServerConfig self = this;


    /**
     * The callback is registered before the snapshot is read, so a config that arrives later still
     * reaches setData. The snapshot may be null, which leaves the defaults in place.
     */
    public VoCpServerConfig() {
        SGProxy.getInstance().setCpServerConfigRequestCallback(mCpServerConfigRequestCallback);

        KJSONObject pDataJson = SGProxy.getInstance().getCpServerConfigJSON();
        SGDebug.v(self, "VoCpServerConfig()构造函数 pDataJson >>> " + pDataJson);

        setData(pDataJson);
    }


    private void setData(KJSONObject pDataJson) {
        // A null payload leaves every switch unchanged.
        if (pDataJson == null)
            return;
        // If a read throws, switches assigned before it keep their new values and the rest keep
        // their old ones.
        try {
            //广告开关
            nButton = pDataJson.optInt("nButton", nButton);
            // 广告/文字开关 true：普通文字，false：图片
            nWord = pDataJson.optBoolean("nWord", nWord);
            // 广告/开始游戏弹窗
            nPlayPop = pDataJson.optBoolean("nPlayPop", nPlayPop);
            // 广告/进入游戏弹窗
            nStartPop = pDataJson.optBoolean("nStartPop", nStartPop);
            // 广告/成功弹窗
            nSuccessPop = pDataJson.optBoolean("nSuccessPop", nSuccessPop);
            // 广告/失败弹窗
            nFailPop = pDataJson.optBoolean("nFailPop", nFailPop);
            // 广告/领取金币弹窗
            nGoldPop = pDataJson.optBoolean("nGoldPop", nGoldPop);
            // 广告/游戏中弹窗
            nGamePop = pDataJson.optBoolean("nGamePop", nGamePop);
            // 广告/体力弹窗
            nEnergyPop = pDataJson.optBoolean("nEnergyPop", nEnergyPop);
            // 广告/弹幕开关 true：关闭
            nPword = pDataJson.optBoolean("nPword", nPword);
            // 广告/资源找回(钻石,礼包)弹窗开关
            nDiaPop = pDataJson.optBoolean("nDiaPop", nDiaPop);
            // 广告/角色礼包弹窗
            nRoleGiftPop = pDataJson.optBoolean("nRoleGiftPop", nRoleGiftPop);
            // 强制开启广告
            ads = pDataJson.optInt("ads", ads);

            // This one is read as a boolean, unlike the switches below, which are integers where
            // only 1 means on.
            isChannelPop = pDataJson.optBoolean("is_channel_pop", isChannelPop);

            // These integer switches are on for 1 and off for any other value; a missing key
            // leaves the switch as it was.
            int iShowGZH = pDataJson.optInt("is_show_gzh", isShowGZH ? 1 : 0);
            isShowGZH = iShowGZH == 1;
            int iDisShop = pDataJson.optInt("is_discount_shop", isDiscountShop ? 1 : 0);
            isDiscountShop = iDisShop == 1;

            int iPromotion = pDataJson.optInt("is_promotion", isPromotion ? 1 : 0);
            isPromotion = iPromotion == 1;

            int is_migu_month_gift = pDataJson.optInt("is_migu_month_gift", isOpenMiguMonthGift ? 1 : 0);      //是否开启咪咕包月功能
            isOpenMiguMonthGift = is_migu_month_gift == 1;

            int is_xcx_switch = pDataJson.optInt("is_xcx_switch", isShowWXApplet ? 1 : 0);
            isShowWXApplet = is_xcx_switch == 1;          // 微信小程序状态信息

            // The key "is_snow_pay_open" drives isPushVideo.
            int is_push_video = pDataJson.optInt("is_snow_pay_open", isPushVideo ? 1 : 0);
            isPushVideo = is_push_video == 1;             // 信息流视频状态信息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getnButton() {
        return nButton;
    }

    public boolean isnWord() {
        return nWord;
    }

    public boolean isnPlayPop() {
        return nPlayPop;
    }

    public boolean isnStartPop() {
        return nStartPop;
    }

    public boolean isnSuccessPop() {
        return nSuccessPop;
    }

    public boolean isnFailPop() {
        return nFailPop;
    }

    public boolean isnGoldPop() {
        return nGoldPop;
    }

    public boolean isnGamePop() {
        return nGamePop;
    }

    public boolean isnEnergyPop() {
        return nEnergyPop;
    }

    public boolean isnPword() {
        return nPword;
    }

    public boolean isnDiaPop() {
        return nDiaPop;
    }

    public boolean isnRoleGiftPop() {
        return nRoleGiftPop;
    }

    public int getAds() {
        return ads;
    }

    public boolean isShowGZH() {
        return isShowGZH;
    }

    public boolean isDiscountShop() {
        return isDiscountShop;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public boolean isChannelPop() {
        return isChannelPop;
    }


    public boolean isOpenMiguMonthGift() {
        return isOpenMiguMonthGift;
    }

    public boolean isShowWXApplet() {
        return isShowWXApplet;
    }

    public boolean isPushVideo() {
        return isPushVideo;
    }
}
