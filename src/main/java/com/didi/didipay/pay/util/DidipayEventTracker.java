/*
 * Builds analytics events through a fluent API and hands them to one globally set IEventTracker.
 * createEvent() and trackError() return builders, attr() adds attributes, and track() sends them.
 * Nothing is sent until setTracker() has supplied an implementation. ErrorEvent reuses the
 * attribute map but routes to the tracker's error method, keyed by the error name.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 埋点上报，实际上报由 {@link #setTracker(IEventTracker)} 设置的实现完成
 * </p>
 */
public class DidipayEventTracker {

    /**
     * Shared by all events and read when track() runs, so events tracked before setTracker() is
     * called are dropped.
     */
    private static IEventTracker impl;

    public static void setTracker(IEventTracker tracker) {
        impl = tracker;
    }

    public static Event createEvent(String eventId) {
        return new Event(eventId);
    }

    /**
     * 统一错误上报。
     *
     * @param errorName 错误码
     * @param errorType 错误类型
     * @param errorMsg  错误信息
     *
     * @return errorEvent 错误事件
     */
    public static ErrorEvent trackError(String errorName, String errorType, String errorMsg) {
        // Only builds the event; nothing is sent until track() is called on it.
        return new ErrorEvent(errorName, errorType, errorMsg);
    }

    public static class Event {

        private String eventId;
        protected Map<String, Object> attrs = new HashMap<>();

        private Event(String eventId) {
            this.eventId = eventId;
        }

        /**
         * 添加属性，Boolean 值转为 1/0
         *
         * @return Event 事件
         */
        public Event attr(String key, Object value) {
            // Null keys and null values are skipped silently; attr("ok", true) stores 1.
            if (key != null && value != null) {
                if (value instanceof Boolean) {
                    attrs.put(key, (boolean) value ? 1 : 0);
                } else {
                    attrs.put(key, value);
                }
            }
            return this;
        }

        /**
         * 提交事件
         */
        public void track() {
            // An event with a null or empty id is dropped.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }

            if (impl != null) {
                impl.trackEvent(eventId, attrs);
            }

        }

    }

    public static class ErrorEvent extends Event {

        private String errorName;
        private String errorType;
        private String errorMsg;

        private ErrorEvent(String errorName, String errorType, String errorMsg) {
            // Passes a null id because the overriding track() checks errorName instead.
            super(null);
            this.errorName = errorName;
            this.errorType = errorType;
            this.errorMsg = errorMsg;
        }

        /**
         * Replaces the message with the exception's full stack trace text.
         */
        public ErrorEvent exception(Exception e) {
            this.errorMsg = Log.getStackTraceString(e);
            return this;
        }

        @Override
        public void track() {
            if (TextUtils.isEmpty(errorName)) {
                return;
            }

            if (impl != null) {
                impl.trackError(errorName, errorType, errorMsg, attrs);
            }
        }
    }
}
