package com.cynevel.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity生命周期监听，通过 SGProxy.registerActivityListener 注册
 */
public interface IActivityListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow();

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
