/*
 * Carries an event to a handler. The constructor records the name, the HandleAction and a
 * six-character random id from RandomUtils. Callers then fill in the value, properties and
 * report-now flag. onEvent attaches an OperateData and passes this object to the handler's
 * onEventLine. updateTime stamps the time only once, so the first stamp survives later calls.
 */
package com.ixderia.analytics.model;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.utils.RandomUtils;

import java.util.Map;

public class EventDrive {
    private String name = "";
    private String value = "";
    private OperateData operateData;
    private Map<String, String> properties;
    private HandleAction mHandleAction;

    private String uniqueId = "";
    private long time = 0L;
    private boolean isReportNow = false;

    public EventDrive(String eventName, HandleAction handleAction) {
        this.name = eventName;
        mHandleAction = handleAction;
        // A new id is drawn once per instance, and nothing here checks it against other instances.
        uniqueId = RandomUtils.getCharAndNumr(6);
    }

    public String getName() {
        return name;
    }

    public OperateData getOperateData() {
        return operateData;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public long getTime() {
        return time;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getValue() {
        return value;
    }

    public boolean isReportNow() {
        return isReportNow;
    }

    public void onEvent(OperateData operateData) {
        // Stored before the callback so the handler can read it through getOperateData; with a
        // null handler the data is still kept but nothing is forwarded.
        this.operateData = operateData;
        if (mHandleAction != null) {
            mHandleAction.onEventLine(this);
        }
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
        // Stamps only while time is still 0 or negative, so repeated calls, for example before a
        // retry, keep the first timestamp.
        if (time <= 0) {
            time = AppTools.getTimeInterval(AppTools.getAppContext()) + System.currentTimeMillis();
        }
    }
}
