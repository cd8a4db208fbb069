package com.ixderia.analytics.model;

import com.ixderia.analytics.manager.AppTools;

/**
 * One step of an event line (start_time, end_time): its name, an empty value and the time it
 * happened, stamped once like EventDrive.
 */
public class OperateData {
    private String name = "";
    private String value = "";
    private long time = 0L;

    public OperateData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public void updateTime() {
        if (time <= 0) {
            time = AppTools.getTimeInterval(AppTools.getAppContext()) + System.currentTimeMillis();
        }
    }
}
