/*
 * Answers notch questions for a view from the DisplayCutout in its root window insets. getCutout
 * is the single lookup, and each public method turns a null cutout into false or 0.
 */
package mobi.valtavio;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏信息：读取视图窗口 insets 中的 DisplayCutout（API 28+），没有时为 false / 0。
 */
public class NotchHelper {

    private static DisplayCutout getCutout(View view) {
        // The cutout API exists only from API 28, so older devices return null before it is
        // touched; a null view gives the same answer.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = view.getRootWindowInsets();
        // getRootWindowInsets is null while the view is not attached to a window, so a detached
        // view reads as having no notch.
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(View view) {
        return getCutout(view) != null;
    }

    public static int getSafeInsetLeft(View view) {
        DisplayCutout cutout = getCutout(view);
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(View view) {
        DisplayCutout cutout = getCutout(view);
        return cutout == null ? 0 : cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(View view) {
        DisplayCutout cutout = getCutout(view);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static int getSafeInsetBottom(View view) {
        DisplayCutout cutout = getCutout(view);
        return cutout == null ? 0 : cutout.getSafeInsetBottom();
    }
}
