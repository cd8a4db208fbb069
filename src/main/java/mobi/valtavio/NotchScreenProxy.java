/*
 * A singleton that lets an Activity draw into the display cutout area and caches the cutout's safe
 * insets for later reads. setUseNotch makes the window full-screen with no title and, on Android P
 * and later, sets the cutout mode to short edges. initNotchParam posts a runnable to the decor
 * view; it reads the insets through NotchHelper into volatile fields and then calls the
 * InitListener. initAll also starts an orientation listener that re-reads the insets after large
 * rotation changes. Because requestWindowFeature is used, the init methods must run before the
 * activity's content view is set.
 */
package mobi.valtavio;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class NotchScreenProxy {

    /**
     * A single eagerly created instance shared by all callers. Its fields keep the last activity's
     * values until onDestroy or the next init.
     */
    private static final NotchScreenProxy SELF = new NotchScreenProxy();

    public static NotchScreenProxy getNotchScreenProxy() {
        return SELF;
    }

    /**
     * These are volatile because a runnable posted to the decor view writes them and the getters
     * read them. They stay false and 0 until the first posted read has run.
     */
    private volatile boolean isNotch = false;
    private volatile int safeLeft = 0;
    private volatile int safeRight = 0;
    private volatile int safeTop = 0;
    private volatile int safeBottom = 0;

    private OrientationEventListener mOrientationListener = null;
    private InitListener initListener = null;
    private Activity activity = null;


    public boolean isNotch() {
        return isNotch;
    }

    public int getSafeLeft() {
        return safeLeft;
    }

    public int getSafeRight() {
        return safeRight;
    }

    public int getSafeTop() {
        return safeTop;
    }

    public int getSafeBottom() {
        return safeBottom;
    }

    private void setUseNotch(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // The cutout mode is set by reflection on the field's name. If the field lookup or
                // the write fails, the exception is printed and the window keeps its previous
                // cutout mode.
                Field field = lp.getClass().getField("layoutInDisplayCutoutMode");
                field.setAccessible(true);
                field.setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);// 窗口延伸到 刘海区域去
                // The changed LayoutParams are written back so the new cutout mode applies to the
                // window.
                activity.getWindow().setAttributes(lp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void initNotchParam(Activity activity, InitListener listener) {
        this.activity = activity;
        this.initListener = listener;

        View decorView = this.activity.getWindow().getDecorView();

        // The read is posted to the decor view's queue, so it runs after the caller returns rather
        // than inside this call.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                isNotch = NotchHelper.hasNotch(decorView);
                safeLeft = NotchHelper.getSafeInsetLeft(decorView);
                safeRight = NotchHelper.getSafeInsetRight(decorView);
                safeTop = NotchHelper.getSafeInsetTop(decorView);
                safeBottom = NotchHelper.getSafeInsetBottom(decorView);

                // The listener is read from the field when the runnable runs, so a listener
                // cleared by onDestroy in the meantime is not called.
                if (initListener != null) {
                    initListener.initComplete();
                }
            }
        });
    }

    private void initOrientationListener(Activity activity) {
        // Any earlier listener is disabled first, so repeated initAll calls do not leave several
        // listeners active.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new OrientationEventListener(activity,
                SensorManager.SENSOR_DELAY_NORMAL) {
            // This starts at 0, so the first re-read needs a reported angle above 90. For example,
            // 100 triggers a re-read, then 200 triggers (difference 100), while 250 after that
            // does not (difference 50).
            int lastOrientation = 0;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                Log.i("++++++++++", "orientation:" + orientation + "  lastOrientation:" + lastOrientation);
                //当前方向角度与上次检测方向发生变化时，重新读取刘海数据
                if (Math.abs(orientation - lastOrientation) > 90) {
                    lastOrientation = orientation;
                    // The re-read uses the activity and listener stored in the fields, not the
                    // activity that was passed when the listener was created.
                    initNotchParam(NotchScreenProxy.this.activity, initListener);
                }
            }
        };
        // Without an orientation sensor the listener stays disabled, and the insets are read only
        // once.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Stops orientation tracking and drops the activity and listener references. The cached notch
     * flag and inset values keep their last values.
     */
    public void onDestroy() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        activity = null;
        initListener = null;
    }

    public void initAll(Activity activity, InitListener listener) {
        setUseNotch(activity);
        initNotchParam(activity, listener);
        initOrientationListener(activity);
    }

    /**
     * Same as initAll, but without the orientation listener, so the insets are read just once.
     */
    public void initAndUseNotch(Activity activity, InitListener listener) {
        setUseNotch(activity);
        initNotchParam(activity, listener);
    }

    /**
     * Only changes the window flags and cutout mode. The notch flag and insets are left as they
     * are.
     */
    public void initUseNotch(Activity activity) {
        setUseNotch(activity);
    }

    /**
     * Called on the decor view's thread after each inset read, including re-reads triggered by
     * rotation.
     */
    public interface InitListener {
        void initComplete();
    }
}
