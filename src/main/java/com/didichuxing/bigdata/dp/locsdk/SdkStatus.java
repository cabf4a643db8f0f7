package com.didichuxing.bigdata.dp.locsdk;

/**
 * Status of the location SDK: a level (0 when none has been reported) and what it means.
 */
public class SdkStatus {

    private int level;
    private String message = "";

    public SdkStatus() {
    }

    public SdkStatus(int level, String message) {
        this.level = level;
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SdkStatus{" + level + ", " + message + "}";
    }
}
