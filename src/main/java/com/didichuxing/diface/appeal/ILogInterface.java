package com.didichuxing.diface.appeal;

import java.util.HashMap;

/**
 * Where the appeal flow hands its log events (the face SDK forwards them to its own report).
 */
public interface ILogInterface {
    void log(String eventId, HashMap<String, Object> eventDetail, HashMap<String, Object> extra);
}
