package com.ixderia.sdk.ads.struct;

/**
 * What SGAdsProxy tells a plugin about itself: its ad type ("videos", "banners"...) and network
 * ("38" is vivo), both from the ads config.
 */
public class AdsInfo {
    private final String adsType;
    private final String platform;

    public AdsInfo(String adsType, String platform) {
        this.adsType = adsType;
        this.platform = platform;
    }

    public String getAdsType() {
        return adsType;
    }

    public String getPlatform() {
        return platform;
    }
}
