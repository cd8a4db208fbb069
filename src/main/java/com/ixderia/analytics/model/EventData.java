/*
 * Holds one analytics event: its name, an optional value and string properties, a
 * report-immediately flag and a timestamp. The timestamp stays 0 until updateTime sets it to the
 * device clock plus AppTools.getTimeInterval for the app context.
 */
package com.ixderia.analytics.model;

import com.ixderia.analytics.manager.AppTools;

import java.util.Map;

public class EventData {

    /**
     * Stays null until setProperties stores the caller's map reference.
     */
    private Map<String, String> properties;
    private String name = "";
    private String value = "";
    private long time = 0L;
    private boolean isReportNow = false;

    public EventData(String eventName) {
        this.name = eventName;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public long getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public boolean isReportNow() {
        return isReportNow;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setReportNow(boolean isReportNow) {
        this.isReportNow = isReportNow;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void updateTime() {
        // Each call overwrites the previous time, so calling it again re-stamps the event.
        time = AppTools.getTimeInterval(AppTools.getAppContext()) + System.currentTimeMillis();
    }

}
