package com.didi.flp;

/**
 * Receives log records as JSON strings, through a normal and a forced path.
 */
public interface IBamaiLogInterface {
    void log(String logJson);
    void forceLog(String logJson);
}
