/*
 * Holds a list of recording strategies and forwards each new face action to every strategy that is
 * not marked skipped.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制方案管理者.
 */
public class RecordStrategyManage {


    private final List<AbsRecordStrategy> list = new ArrayList<>();
    private final IMediaRecord mediaRecord;
    private RecordAction current;

    public RecordStrategyManage(IMediaRecord mediaRecord) {
        this.mediaRecord = mediaRecord;
    }

    public IMediaRecord getMediaRecord() {
        return mediaRecord;
    }

    public void addTimeMark(AbsRecordStrategy timeMark) {
        // contains uses equals, so a strategy added twice is kept only once.
        if (!list.contains(timeMark)) {
            list.add(timeMark);
        }
    }

    public void removeTimeMark(AbsRecordStrategy timeMark) {
        list.remove(timeMark);
    }

    public void removeAll() {
        list.clear();
    }

    public void handle(RecordAction action) {
        // Only a change of action is forwarded: the sequence NO_FACE_RECORD, NO_FACE_RECORD,
        // HAVE_FACE_RECORD delivers two actions, not three. current is updated even when every
        // strategy is skipped.
        if (null != current && current == action) {
            //重复了，就不需要了.
            return;
        }
        current = action;
        for (AbsRecordStrategy timeMark : list) {
            if (null == timeMark) {
                continue;
            }

            if (timeMark.skip()) {
                continue;
            }
            timeMark.handle(action);
        }
    }
}
