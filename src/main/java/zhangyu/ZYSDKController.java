/*
 * Implements ZYSDKInterface as a lazily created singleton. initSDK initializes the vivo union SDK
 * with the Application, while the ad, payment, login and exit methods have empty bodies. It also
 * holds an Activity that callers set and read back.
 */
package zhangyu;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class ZYSDKController implements ZYSDKInterface {

    private static ZYSDKController instance;
    /**
     * Set only through setmActivity and returned unchanged by getmActivity. No other method here
     * reads it.
     */
    private Activity mActivity;

    public static ZYSDKController getInstance() {
        // Created on the first call and returned on every later call.
        if (instance == null) {
            instance = new ZYSDKController();
        }
        return instance;
    }


    @Override
    public void initSDK(Application application) {
        VivoUnionSDK.initSdk(application, "YOUR_VIVO_APP_ID", false);
        Log.d("DZH MESSAGE", "initSDK: 初始化操作");
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void showOpenScreenAd() {

    }

    @Override
    public void showInsertAd() {

    }

    @Override
    public void showBannerAd() {

    }

    @Override
    public void showRewardVideo() {

    }

    @Override
    public void pay() {

    }

    @Override
    public void login() {

    }

    @Override
    public void exitGame() {

    }
}
