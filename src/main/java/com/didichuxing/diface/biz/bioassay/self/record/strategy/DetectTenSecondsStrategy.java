/*
 * Reports an event once the no-face state has lasted ten seconds with no face appearing in
 * between; it records nothing itself. NO_FACE_RECORD arms a delayed message, and HAVE_FACE_RECORD
 * or EXIT disarms it. When the message fires for the first time, the event is sent and the
 * strategy marks itself skipped.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;

/**
 * 10 秒钟的机会，无人脸采集.
 */
public class DetectTenSecondsStrategy extends AbsRecordStrategy {

    /**
     * 10s 的机会.
     * 持续无人脸 10s 后才触发上报.
     */
    public static final int NO_FACE_RECORD_DELAY_START = 10 * 1000;

    private static final int MARK_NOT_FACE_DELAY_START = 1;
    private static final int MARK_NOT_FACE_DELAY_END = 2;

    /**
     * True while no delayed message is armed. This stops repeated NO_FACE_RECORD actions from
     * restarting the ten-second countdown.
     */
    private boolean markNoFaceDelay = true;

    public DetectTenSecondsStrategy(IMediaRecord mediaRecord) {
        super(10, mediaRecord);
    }

    @Override
    public RecordAction getAction() {
        return null;
    }

    @Override
    public void handle(RecordAction action) {
        switch (action) {
            case HAVE_FACE_RECORD:
            case EXIT:
                haveFaceAction();
                break;
            case NO_FACE_RECORD:
                noFaceAction();
                break;
            default:
                break;
        }

    }

    private void noFaceAction() {
        LogUtils.e(TAG, "DetectTenSecondsStrategy  noFaceAction: markNoFaceDelay : "
                + markNoFaceDelay + "  first : " + first);
        if (!markNoFaceDelay || !first) {
            return;
        }
        markNoFaceDelay = false;
        // Removing any pending message first keeps at most one countdown in the queue.
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
        Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_START);
        handler.sendMessageDelayed(message, NO_FACE_RECORD_DELAY_START);
    }


    private void haveFaceAction() {
        LogUtils.e(TAG, "DetectTenSecondsStrategy  haveFaceAction:  recording : " + recording());
        // A face cancels the countdown and lets the next no-face action start a new ten-second
        // wait.
        markNoFaceDelay = true;
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.e(TAG, "handleMessage: what : " + msg.what + " first : " + first);
        if (msg.what == MARK_NOT_FACE_DELAY_START) {
            // first makes sure the event is sent at most once per instance. skip(true) then stops
            // the manager from forwarding any more actions.
            if (first) {
                first = false;
                DiFaceAlphaReportHelper.detectTenSeconds();
                skip(true);
            }
        }
        return true;
    }
}
