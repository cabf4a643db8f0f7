package com.didi.unifylogin.utils;

import android.util.Log;

import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.config.ConfigType;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event of the login pages with its parameters. Sending writes it to the log: the
 * analytics upload is not part of this app.
 */
public class TrackEvent {

    private static final String TAG = "LoginTrack";

    /** The messenger of the page shown, whose scene goes with every event. */
    private static FragmentMessenger messenger;

    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    public TrackEvent(String eventId) {
        this.eventId = eventId;
        FragmentMessenger current = messenger;
        if (current != null && current.getScene() != null) {
            params.put("scene", current.getSceneNum());
        }
    }

    /** Set by each login page as it is created. */
    public static void setMessenger(FragmentMessenger pageMessenger) {
        messenger = pageMessenger;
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

    /**
     * Adds the value of an experiment: {@code treatment} when the config is TREATMENT, else
     * {@code control}.
     */
    public TrackEvent addConfig(String key, ConfigType config, String control, String treatment) {
        return add(key, config == ConfigType.TREATMENT ? treatment : control);
    }

    public TrackEvent addAbTest(String key, ConfigType config, String control, String treatment) {
        return addConfig(key, config, control, treatment);
    }

    public TrackEvent addChoiceParam(String key, ConfigType config, String control, String treatment) {
        return addConfig(key, config, control, treatment);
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
