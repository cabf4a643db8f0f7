/*
 * Records while a face is present. It starts on the first HAVE_FACE_RECORD action and stops when
 * the face is lost, on EXIT, or after the maximum record time, whichever comes first. Actions are
 * turned into Handler messages, so starting and stopping happen in handleMessage on the main
 * thread.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 有人脸采集.
 */
public class HaveFaceRecordStrategy extends AbsRecordStrategy {

    private static final int MARK_FACE_START = 1;
    private static final int MARK_FACE_DELAY_END = 2;

    public HaveFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    public HaveFaceRecordStrategy(int maxRecordTime, IMediaRecord record) {
        super(maxRecordTime, record);
    }

    @Override
    public RecordAction getAction() {
        return RecordAction.HAVE_FACE_RECORD;
    }

    @Override
    public void handle(RecordAction action) {
        switch (action) {
            case HAVE_FACE_RECORD:
                haveFaceAction();
                break;
            case NO_FACE_RECORD:
            case EXIT:
                noFaceAction();
                break;
            default:
                break;
        }
    }

    private void noFaceAction() {
        LogUtils.d(TAG, "HaveFaceTimeMark noFaceAction: " + recording());
        if (!recording()) {
            return;
        }

        // The scheduled timeout is replaced with an immediate end message, so the recording stops
        // once and not again when the timer fires.
        handler.removeMessages(MARK_FACE_DELAY_END);
        Message message = handler.obtainMessage(MARK_FACE_DELAY_END);
        handler.sendMessage(message);
    }

    private void haveFaceAction() {
        LogUtils.d(TAG, "HaveFaceTimeMark haveFaceAction: first : " + first);
        // Only the first face action starts a recording. Later ones are ignored, even after that
        // recording has ended.
        if (!first) {
            return;
        }
        first = false;
        Message message = handler.obtainMessage(MARK_FACE_START);
        handler.sendMessage(message);
    }

    @Override
    public void end() {
        super.end();
        LogUtils.d(TAG, "HaveFaceTimeMark  end: ");
        // Marking the strategy skipped after it stops keeps the manager from sending it any more
        // actions.
        skip = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MARK_FACE_START:
                start();
                handler.removeMessages(MARK_FACE_DELAY_END);
                Message message = handler.obtainMessage(MARK_FACE_DELAY_END);
                handler.sendMessageDelayed(message, recordTime);
                break;
            case MARK_FACE_DELAY_END:
                end();
                break;
        }
        return true;
    }
}
