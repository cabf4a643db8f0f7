package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * The recorder the record strategies drive: starts a recording for an action, and stops it with
 * how long it ran (ms).
 */
public interface IMediaRecord {
    void start(RecordAction action);

    void stop(int recordTime, RecordAction action);
}
