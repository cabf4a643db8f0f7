package com.didi.unifylogin.utils;

import android.util.Log;

import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event of the login pages with its parameters. Sending writes it to the log: the
 * analytics upload is not part of this app.
 */
public class TrackEvent {

    private static final String TAG = "LoginTrack";

    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    public TrackEvent(String eventId) {
        this.eventId = eventId;
    }

    /** An event of a login way: its channel goes with it. */
    public TrackEvent(String eventId, ThirdPartLoginInfo loginInfo) {
        this(eventId);
        if (loginInfo != null) {
            params.put("social", loginInfo.getChannel());
        }
    }

    public static void track(String eventId) {
        new TrackEvent(eventId).send();
    }

    public TrackEvent add(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public TrackEvent addParam(String key, Object value) {
        return add(key, value);
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void send() {
        Log.i(TAG, eventId + (params.isEmpty() ? "" : " " + params));
    }
}
