/*
 * Fluent wrapper over RideTrace events. create starts a builder for an event id, the put overloads
 * attach typed parameters, and commit, report or send dispatch the event unless tracking is
 * disabled. Also exposes a set of static counters.
 */
package com.didi.bike.ebike.trace;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.ride.biz.RideTrace;

public class EbikeTrace {

    public static TraceBuilder create(String eventId) {
        return new TraceBuilder(eventId);
    }

    public static final TraceCounters counters = new TraceCounters();

    public static class TraceCounters {
        /**
         * The counters are static fields, so counters and every other TraceCounters instance share
         * the same values.
         */
        public static long successCount = 0;
        public static long failCount = 0;
        public static long retryCount = 0;
        public static long timeoutCount = 0;
    }

    public static class TraceBuilder {
        private final RideTrace.EventBuilder trace;

        /**
         * One RideTrace event is created per builder, and each put writes into it.
         */
        TraceBuilder(String eventId) {
            trace = RideTrace.createEvent(eventId);
        }

        public TraceBuilder put(String key, String value) {
            trace.putString(key, value);
            return this;
        }

        public TraceBuilder put(String key, int value) {
            trace.putInt(key, value);
            return this;
        }

        public TraceBuilder put(String key, long value) {
            trace.putLong(key, value);
            return this;
        }

        public TraceBuilder put(String key, double value) {
            trace.putDouble(key, value);
            return this;
        }

        /**
         * putInt, add and addParam all route to put(String, int) and return this, so chains
         * continue.
         */
        public TraceBuilder putInt(String key, int value) {
            return put(key, value);
        }

        public TraceBuilder add(String key, int value) {
            return put(key, value);
        }

        public TraceBuilder addParam(String key, int value) {
            return put(key, value);
        }

        public void report(Context context) {
            commit(context);
        }

        public void send() {
            // Goes through the same tracking check as commit, with null as the context.
            commit(null);
        }

        /**
         * Nothing is sent while tracking is disabled (no privacy consent). The context argument is not read.
         */
        public void commit(Context context) {
            if (BizServices.getShare().isTrackDisabled()) {
                return;
            }
            trace.send();
        }
    }
}
