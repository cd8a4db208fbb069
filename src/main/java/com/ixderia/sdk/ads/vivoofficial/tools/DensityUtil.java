package com.ixderia.sdk.ads.vivoofficial.tools;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
