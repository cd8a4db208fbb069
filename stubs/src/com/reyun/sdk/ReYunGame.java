// Stand-in for the Reyun game analytics SDK (com.reyun.sdk.ReYunGame): only what
// com.ixderia.reyun.SGReyunSDK calls. It sends nothing; it records each call in CALLS so a test
// can see what was forwarded.
package com.reyun.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReYunGame {

    public enum Gender { MALE, FEMALE, UNKNOWN }

    public enum QuestStatus { START, DONE, FAIL }

    /** Each call as "name(arg1, arg2, ...)", oldest first. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        String list = Arrays.toString(args);
        CALLS.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void initWithKeyAndChannelId(Context context, String appId, String channelId) {
        record("initWithKeyAndChannelId", appId, channelId);
    }

    public static void setPaymentStart(String transactionID, String paymentType, String currencyType,
            float currencyAmount, float virtualCurrencyAmount, String virtualCurrencyType, int itemID) {
        record("setPaymentStart", transactionID, paymentType, currencyType, currencyAmount,
                virtualCurrencyAmount, virtualCurrencyType, itemID);
    }

    public static void setPayment(String transactionID, String paymentType, String currencyType,
            float currencyAmount, float virtualCurrencyAmount, String virtualCurrencyType, int itemID,
            int iapGroup, int isIAPSucess) {
        record("setPayment", transactionID, paymentType, currencyType, currencyAmount,
                virtualCurrencyAmount, virtualCurrencyType, itemID, iapGroup, isIAPSucess);
    }

    public static void setRegisterWithAccountID(String accountID, String age, Gender gender,
            String server, String role, String userName) {
        record("setRegisterWithAccountID", accountID, age, gender, server, role, userName);
    }

    public static void setLoginWithAccountID(String accountID, int age, String server, String role,
            Gender gender, String userName) {
        record("setLoginWithAccountID", accountID, age, server, role, gender, userName);
    }

    public static void setEvent(String eventName, Map eventMap) {
        record("setEvent", eventName, eventMap);
    }

    public static void setEconomy(String iapName, int iapNum, float consumeVirtualCoin) {
        record("setEconomy", iapName, iapNum, consumeVirtualCoin);
    }

    public static void setQuest(String questID, QuestStatus questStatus, String questType) {
        record("setQuest", questID, questStatus, questType);
    }

    public static void exitSdk() {
        record("exitSdk");
    }
}
