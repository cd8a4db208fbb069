/*
 * Profile of a user (account ids, server, level, coin, money, score and gender) that toString
 * flattens into one ampersand-joined string. The two account id setters fill each other: whichever
 * is set first also fills the other while that one is still empty. Gender accepts only "boy" or
 * "girl" and otherwise keeps its current value, which starts as "unknown".
 */
package com.ixderia.analytics.model;

import android.text.TextUtils;

public class UserData {

    /**
     * Separator placed between fields in toString, also exposed through getSplit for splitting
     * that string back into fields.
     */
    private static final String SPLIT = "&";

    private String accountId = "";
    private String serverAccountId = "";
    private String server = "";

    private int level = 0;

    private double coin = 0;
    private double money = 0;
    private double score = 0;

    private String gender = "unknown";

    public UserData() {
    }

    public static String getSplit() {
        return SPLIT;
    }

    public String getAccountId() {
        return accountId;
    }

    public double getCoin() {
        return coin;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public double getMoney() {
        return money;
    }

    public double getScore() {
        return score;
    }

    public String getServer() {
        return server;
    }

    public String getServerAccountId() {
        return serverAccountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        // Example: setAccountId("a1") on a fresh object sets both ids to "a1"; a later
        // setServerAccountId("s9") changes only serverAccountId, because accountId is no longer
        // empty.
        if (TextUtils.isEmpty(serverAccountId)) {
            this.serverAccountId = accountId;
        }
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setGender(final String gender) {
        // Any other value, including null or a different casing, is ignored and the previous
        // gender stays.
        if (gender != null && ("boy".equals(gender) || "girl".equals(gender))) {
            this.gender = gender;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerAccountId(String serverAccountId) {
        this.serverAccountId = serverAccountId;
        if (TextUtils.isEmpty(accountId)) {
            this.accountId = serverAccountId;
        }
    }

    public String toString() {
        // Eight fields in fixed order; doubles print in Java's default form, so a fresh object
        // gives "&&&0&0.0&0.0&0.0&unknown", and values are not escaped.
        return accountId + SPLIT +
                serverAccountId + SPLIT +
                server + SPLIT +
                level + SPLIT +
                coin + SPLIT +
                money + SPLIT +
                score + SPLIT +
                gender;
    }
}
