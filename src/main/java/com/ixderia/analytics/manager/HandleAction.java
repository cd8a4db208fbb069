/*
 * Validates SDK calls and routes them to the packers, the cache and RequestControl. init checks
 * the app key and channel, then starts the session at once when a stored auit and matching tokens
 * show the install packet was already accepted; otherwise it sends the install packet first and
 * starts only on success. Single events and event lines are time-stamped, then sent immediately
 * when they ask for it and an auit exists, and cached in the database otherwise. A daemon Timer
 * heartbeat regularly reads a batch from that cache and passes it to
 * RequestControl.sendCacheEvent, and exitSdk stops the heartbeat, ends the open event lines and
 * closes the database.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HandleAction {
    /**
     * Most public methods stop early with a log when this is null.
     */
    private Context mAppContext = null;

    // heartBeat
    private Timer mHeartBeatTimer = null;
    /**
     * The timer and its task are created together on start and set to null on stop, since a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private TimerTask mTimerTask = null;

    /**
     * Used as the log source because inside the anonymous classes below "this" names the inner
     * object.
     */
    private HandleAction self = this;
    
    public HandleAction(Context pContext) {
        super();
        mAppContext = pContext;
    }

    /**
     * 初始化，未发送过install数据包时先发送install数据包
     */
    public void init(final String pAppKey, final String pChannel) {
        if (mAppContext == null) {
            SGDebug.print_e(self, "init Error:  Null context !!!");
            return;
        }
        // Rejects empty values and the placeholders "unknow" and "unknown" in any letter case.
        if (TextUtils.isEmpty(pAppKey) || TextUtils.isEmpty(pChannel) 
            || "unknow".equalsIgnoreCase(pAppKey) || "unknow".equalsIgnoreCase(pChannel) 
            || "unknown".equalsIgnoreCase(pAppKey) || "unknown".equalsIgnoreCase(pChannel) ) {
            SGDebug.print_e(self, "init Error:, appkey and pChannel cannot be empty or 'unknown'!");
            return;
        }
        SGDebug.print_d(self, "Start init, appkey || pChannel = " + pAppKey + " || " + pChannel);

        String auit = AppTools.getAuit(mAppContext);
        String phoneToken = AppTools.getPhoneToken(mAppContext);
        String appToken = AppTools.getAppToken(mAppContext);
        
        // 先判断一下有没有发送过install包
        if (!TextUtils.isEmpty(auit) && phoneToken.equals(DeviceUtil.getPhoneToken(mAppContext)) && appToken.equals(DeviceUtil.getAppToken(mAppContext))) {
            SGDebug.i(self, "init >>>The same, not need to send install !");
            //开启心跳事件线  1
            CommonEventControl.onPhoneOnlineEventStart();
            //开启心跳事件队列超时发送  2
            startHeartBeat();
            
            return;
        } 
        SGDebug.i(self, "init >>> Send install data !");
        // The session starts only if the send reports ok and an auit has been stored by the time
        // the callback runs; on failure nothing starts and init is not retried here.
        RequestControl.getInstance().sendInstall(new SendInstallCallback() {
            @Override
            public void onCallback(boolean ok) {
                SGDebug.v(this, "init >>> Send install finish !");
                String auit = AppTools.getAuit(mAppContext);
                if (ok && !TextUtils.isEmpty(auit)) {
                    //开启心跳事件线  1
                    CommonEventControl.onPhoneOnlineEventStart();
                    //开启心跳事件队列超时发送  2
                    startHeartBeat();
                }
            }
        });
    }

    /**
     * 单条事件记录的上报接口
     */
    public void onEvent(EventData pEventData) {
        if (mAppContext == null) {
            SGDebug.print_e(self, "onEvent Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (pEventData == null || TextUtils.isEmpty(pEventData.getName())) {
            SGDebug.print_w(self, "onEvent Error: EventData OR EventName cannot be null or empty !");
            return;
        }
        //设置发生时间
        pEventData.updateTime();
        //取得AUIT
        String auit = AppTools.getAuit(mAppContext);
        //判断是否由立即发送参数
        if(pEventData.isReportNow() && !TextUtils.isEmpty(auit)){
            SGDebug.v(self, "onEvent >> isReportNow !");
            //打包即将发送的数据
            KJSONObject sendJson = DataFactory.packNowSendEventData(mAppContext, pEventData);
            RequestControl.getInstance().sendNowEvent(sendJson);
        }else{
            SGDebug.v(self, "onEvent >> Not need ReportNow ! Cache it!");
            //缓存数据库
            DataFactory.addCacheEventData(mAppContext, pEventData);
        }
    }

    /**
     * 内部事件线的上报接口
     */
    public void onEventLine(EventDrive eventDrive) {
        if (mAppContext == null) {
            SGDebug.print_e(self, "onEvent Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (eventDrive == null || TextUtils.isEmpty(eventDrive.getName())) {
            SGDebug.print_w(self, "onEvent Error: EventData OR EventName cannot be null or empty !");
            return;
        }
        //设置事件时间线-发生时间
        eventDrive.updateTime();
        //设置事件时间线-操作来源数据-发生时间
        OperateData operateData = eventDrive.getOperateData();
        if (operateData != null) {
            operateData.updateTime();
        }
        //取得AUIT
        String auit = AppTools.getAuit(mAppContext);
        //判断是否由立即发送参数
        if(eventDrive.isReportNow() && !TextUtils.isEmpty(auit)){
            SGDebug.v(self, "onEventLine >> isReportNow !");
            //打包即将发送的数据
            KJSONObject sendJson = DataFactory.packNowSendEventDataLine(mAppContext, eventDrive);
            RequestControl.getInstance().sendNowEvent(sendJson);
        }else{
            SGDebug.v(self, "onEventLine >> Not need ReportNow ! Cache it!");
            //缓存数据库
            DataFactory.addCacheEventDataLine(mAppContext, eventDrive);
        }
    }

    /**
     * 上传用户信息
     */
    public void onReportUserData(UserData userData) {
        if (mAppContext == null) {
            SGDebug.print_e(self, "init Error:  Null context !!!");
            return;
        }
        if(userData == null){
            return;
        }
        KJSONObject sendJson = DataFactory.packUserData(mAppContext, userData);
        if(sendJson == null){
            return;
        }
        //如果和存取的数据相同，则不上报
        if(sendJson.toString().equals(AppTools.getUserData(mAppContext))){
            SGDebug.v(self, "onReportUserData >> UserData The same,not need to Report !");
            return;
        }
        //如果AUIT不存在，也不提交,需要先提交成功install包
        String auit = AppTools.getAuit(mAppContext);
        // This check comes after the duplicate check, so missing auit quietly drops the upload.
        if(TextUtils.isEmpty(auit)){
            return;
        }
        SGDebug.v(self, "onReportUserData >> UserData start to Report !");
        //发送userData包
        RequestControl.getInstance().sendUserData(sendJson);
    }

    /**
     * 关闭SDK
     */
    public void exitSdk() {
        // The heartbeat stops first, then the phone line ends, which also logs out when the game
        // is not an online game, and the database is closed last.
        SGDebug.print_w(self, "exitSdk");
        // 关闭心跳 2
        stopHeartBeat();
        // 关闭手机事件线 1
        CommonEventControl.onPhoneOnlineEventEnd();
        // 关闭游戏用户事件线 1
        if (CommonEventControl.isUserOnline()) {
            CommonEventControl.onUserOnlineEventEnd();
        }
        SGDatabaseUtils eventDbUtil = SGDatabaseUtils.getInstance(mAppContext);
        eventDbUtil.close();
    }

    public void startHeartBeat() {
        // 1先停止之前的心跳
        stopHeartBeat();
        // 2创建心跳的Timer
        if (mHeartBeatTimer == null) {
            mHeartBeatTimer = new Timer(true);
        }
        if (mAppContext == null) {
            SGDebug.print_e(self, "startHeartBeat Error, Context is NULL!!");
            return;
        }
        // 3创建心跳的TimerTask
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SGDebug.v("mTimerTask>>> startHeartBeat !");
                    //从数据库中查询
                    DataFactory.queryCacheEventData(mAppContext, SGAgent.getMaxBatchReportCount(), new QueryCallback() {
                        @Override
                        public void onCallback(KJSONObject result,SGDatabaseUtils.QueryData queryData) {
                            if (result != null && queryData != null) {
                                SGDebug.v(self, " Start to send cache event!");
                                RequestControl.getInstance().sendCacheEvent(result,queryData);
                            }
                        }
                    });
                }
            };
        }

        // 4 心跳开关验证并开启
        if (mHeartBeatTimer != null && mTimerTask != null) {
            // The first run comes after 2000 ms, then runs follow with a fixed delay of
            // getHeartBeatTime() ms; for 30000 they fall at about 2 s, 32 s and 62 s.
            mHeartBeatTimer.schedule(mTimerTask, 2000, SGAgent.getHeartBeatTime());
        }
    }

    public void stopHeartBeat() {
        if (mHeartBeatTimer != null) {
            // cancel discards any scheduled runs and ends the timer thread once a run in progress
            // finishes.
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
