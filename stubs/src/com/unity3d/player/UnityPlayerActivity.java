// Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity), the
// activity the manifest starts for action ixderia.MAIN. There is no game: it shows an empty view;
// the game's scripts, which call com.ixderia.SoulSdk, are not played here.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
