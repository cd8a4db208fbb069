/*
 * Shows toast messages through one shared Toast built with the game's Application context. Each
 * call changes the text of that same Toast and shows it again.
 */
package zhangyu.util;

import android.content.Context;
import android.widget.Toast;

import com.lanvalio.minigame.hole.GameApplication;

public class ToastUtil {

    public static Toast mToast;

    /**
     * 短暂显示Toast提示(来自String)**
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 自定义显示Toast时间**
     */
    public static void showToast(String text, int duration) {
        // The Toast is created only on the first call. The duration passed then is kept, and
        // durations passed in later calls are ignored.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", duration);
        }
        mToast.setText(text);
        mToast.show();
    }

    public static Context getContext() {
        return GameApplication.getInstance();
    }
}
