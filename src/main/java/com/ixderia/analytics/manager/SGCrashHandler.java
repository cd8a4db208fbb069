/*
 * Installs itself as the process-wide default handler for uncaught exceptions, records each crash
 * as a "phone_exception" event in the local event cache, then passes the crash on to the handler
 * that was registered before it. The stack trace, cut to 1024 characters, becomes the event value,
 * and the cause's class name, if there is a cause, goes into a "type" property.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.util.Log;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.utils.SGDebug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 * 
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    // 程序的Context对象
    private Context mContext;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // CrashHandler实例
    private static SGCrashHandler INSTANCE = new SGCrashHandler();

    /** 保证只有一个CrashHandler实例 */
    private SGCrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static SGCrashHandler getInstance() {
        // Created eagerly in the static field, so no locking is needed here.
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param ctx
     */
    public void init(Context ctx) {
        // The context is replaced on every call, even when the handler is already installed.
        mContext = ctx;
        // The previous default handler is kept so crashes are still passed on. A second init
        // (initSdk after exitSdk) keeps it, so uncaughtException never calls itself.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every non-null throwable, so the first branch runs only
        // for a null one. Otherwise the crash is cached, the thread waits one second, and the
        // previous handler still receives it if there was one.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("SGLOG", "error : ", e);
            }
            if (mDefaultHandler != null) {// 让系统默认的异常处理器来处理
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     *
     自定义错误处理,收集错误信息,发送错误报告等操作均在此完成.
    * @param ex
    * @return true:如果处理了该异常信息;否则返回false.
    */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        Log.e("AndLOG", "很抱歉,程序出现异常.");

        EventData eventData = packCrashEventData(ex);
        if (eventData != null) {
            eventData.updateTime();
            DataFactory.addCacheEventData(mContext, eventData);
        }
        return true;
    }

    /**
     * 打包进入事件的数据
     * @param throwable
     * @return
     */
    private EventData packCrashEventData(Throwable throwable) {
        EventData eventData = null;
        if (throwable != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                // The cause is read before the writer is closed; its class name, not its message,
                // is what gets reported.
                Throwable cause = throwable.getCause();
                pw.close();
                String error = sw.toString();
                Log.e("AndLOG", ""+error);
                eventData = new EventData("phone_exception");
                // Truncation keeps the first 1024 characters, which hold the top frames of the
                // trace.
                if (error != null && error.length() > 1024) {
                    error = error.substring(0, 1024);
                }
                eventData.setValue(error);
                if (cause != null) {
                    Map<String,String> map=new HashMap<String, String>();
                    String causeName=cause.getClass().getName();
                    SGDebug.w("causeName:"+causeName);
                    // Joined as the cause's class name, "#SG#", then the SGAgent lifecycle
                    // constant; e.g. "java.lang.NullPointerException#SG#" followed by that value.
                    map.put("type", causeName+"#SG#"+SGAgent.LIFE_CYCLE_PASS);
                    eventData.setProperties(map);
                }

            }catch(Exception e){
                // If the failure comes before EventData is created, null is returned, and
                // handleException stores nothing but still reports the crash as handled.
                e.printStackTrace();
            }
        }
        return eventData;
    }


}
