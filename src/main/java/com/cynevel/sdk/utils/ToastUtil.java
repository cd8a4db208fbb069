/*
 * Shows Android toasts from any thread: show posts the toast to the main looper when called off
 * the main thread, and the showShort and showLong overloads fix the duration. The single-argument
 * forms take the Activity from SGProxy and drop the message when it is null.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cynevel.sdk.SGProxy;

public class ToastUtil {
    
    /**
     * The parameters are final so the posted Runnable can still read them when it runs later on
     * the main thread.
     */
    public static void show(final Context pContext,final String text,final int duration){
        // Toast needs a thread with a Looper. Off the main thread, the toast is posted to the main
        // thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
           new Handler(Looper.getMainLooper()).post(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(pContext, text, duration).show();
            }
        });
        }else{
            Toast.makeText(pContext, text, duration).show();
        }
    }
    
    public static void showLong(Context pContext, String text){
        show(pContext, text, Toast.LENGTH_LONG);
    }
    
    public static void showLong(String info){
        // A null Activity means the toast is skipped with no error and no log.
        Activity act = SGProxy.getInstance().getActivity();
        if (act != null) {
        	ToastUtil.showLong(act, info);
		}
    }
    
    public static void showShort(Context pContext, String text){
        show(pContext, text, Toast.LENGTH_SHORT);
    }
    
    public static void showShort(String info){
        Activity act = SGProxy.getInstance().getActivity();
        if (act != null) {
        	ToastUtil.showShort(act, info);
		}
    }
}
