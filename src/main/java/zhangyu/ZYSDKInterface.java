/*
 * Declares what a platform SDK controller offers: SDK setup with the Application, several ad
 * formats, payment, login and game exit.
 */
package zhangyu;

import android.app.Application;

public interface ZYSDKInterface {

    void initSDK(Application application);

    void showOpenScreenAd();

    void showInsertAd();

    void showBannerAd();

    void showRewardVideo();

    void pay();

    void login();

    void exitGame();
}
