// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking): only what
// com.ixderia.reyun.SGReyunSDK calls. It sends nothing; it records each call in CALLS so a test
// can see what was forwarded.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Tracking {

    /** Each call as "name(arg1, arg2, ...)", oldest first. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        String list = Arrays.toString(args);
        CALLS.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setPayment(String transactionID, String paymentType, String currencyType,
            float currencyAmount) {
        record("setPayment", transactionID, paymentType, currencyType, currencyAmount);
    }

    public static void setRegisterWithAccountID(String accountID) {
        record("setRegisterWithAccountID", accountID);
    }

    public static void setLoginSuccessBusiness(String accountID) {
        record("setLoginSuccessBusiness", accountID);
    }

    public static void setEvent(String eventName) {
        record("setEvent", eventName);
    }

    public static void setOrder(String transactionID, String currencyType, float currencyAmount) {
        record("setOrder", transactionID, currencyType, currencyAmount);
    }

    public static void exitSdk() {
        record("exitSdk");
    }
}
