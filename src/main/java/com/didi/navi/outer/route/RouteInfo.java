/*
 * Read-only summary of one route: a start and end Step, name, distance, duration, count, level,
 * source and destination ids, a timestamp and a validity flag, built from the nested Builder. The
 * constructor copies every builder field, and only getters are exposed, though the Step objects
 * are shared by reference and stay mutable through their own setters.
 */
package com.didi.navi.outer.route;

public class RouteInfo {

    /**
     * Copies unset builder fields too, so sourceId, destId, tag and routeName become null rather
     * than the "" initializers below when the builder never set them; numeric fields become 0 and
     * valid becomes false.
     */
    public RouteInfo(Builder builder) {
        startStep = builder.startStep;
        endStep = builder.endStep;
        routeName = builder.routeName;
        distance = builder.distance;
        count = builder.count;
        level = builder.level;
        sourceId = builder.sourceId;
        destId = builder.destId;
        tag = builder.tag;
        timestamp = builder.timestamp;
        valid = builder.valid;
        duration = builder.duration;
    }

    private Step startStep;
    private Step endStep;
    private String routeName = "";
    private long distance;
    private long duration;
    private String sourceId = "";
    private String destId = "";
    private String tag = "";
    private long timestamp;
    private boolean valid;

    private int count;

    private int level;

    public Step getStartStep() {
        return startStep;
    }

    public Step getEndStep() {
        return endStep;
    }

    public String getRouteName() {
        return routeName;
    }

    public long getDistance() {
        return distance;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDestId() {
        return destId;
    }

    public String getTag() {
        return "";
    }

    /**
     * Mutable point record with package-private fields; x and y default to 0 and the strings to
     * null.
     */
    public static class Step {

        float x;
        float y;
        String name;
        String address;
        String note;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }


    public long getTimestamp() {
        return timestamp;
    }

    public boolean isValid() {
        return valid;
    }

    public long getDuration() {
        return duration;
    }


    /**
     * Setters return the same builder for chaining; routeName, distance and level have no setter,
     * so builds from this Builder carry null, 0 and 0 for them.
     */
    public static final class Builder {
        private String routeName;
        private String sourceId;
        private String destId;
        private String tag;
        private long distance;
        private int count;
        private int level;
        private long timestamp;
        private boolean valid;
        private long duration;
        private Step startStep;
        private Step endStep;

        public Builder setStartStep(Step step) {
            this.startStep = step;
            return this;
        }

        public Builder setEndStep(Step step) {
            this.endStep = step;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setDestId(String destId) {
            this.destId = destId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setValid(boolean valid) {
            this.valid = valid;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call makes a new RouteInfo from the current builder values, so one builder can
         * produce several instances that share the same Step objects.
         */
        public RouteInfo build() {
            return new RouteInfo(this);
        }

    }
}
