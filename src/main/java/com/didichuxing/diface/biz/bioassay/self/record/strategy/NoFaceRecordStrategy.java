/*
 * Records a no-face clip. It starts recording after ten seconds of continuous no-face state and
 * stops when a face appears, on EXIT, or after the maximum record time. NO_FACE_RECORD arms a
 * delayed start message and HAVE_FACE_RECORD or EXIT cancels it. Once recording starts, a delayed
 * end message limits its length. Only one recording happens per instance, because first is cleared
 * when it starts.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 无人脸采集.
 */
public class NoFaceRecordStrategy extends AbsRecordStrategy {

    /**
     * 10 秒的机会.
     * 持续无人脸 10s 后才开始录制.
     */
    public static final int NO_FACE_RECORD_DELAY_START = 10 * 1000;

    private static final int MARK_NOT_FACE_DELAY_START = 1;
    private static final int MARK_NOT_FACE_DELAY_END = 2;

    /**
     * True while no start countdown is pending, so repeated no-face actions do not restart the
     * ten-second wait.
     */
    private boolean markNoFaceDelay = true;

    public NoFaceRecordStrategy(int maxRecordTime, IMediaRecord record) {
        super(maxRecordTime, record);
    }

    public NoFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    @Override
    public RecordAction getAction() {
        return RecordAction.NO_FACE_RECORD;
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
        LogUtils.d(TAG, "NoFaceTimeMark  noFaceAction: markNoFaceDelay : "
                + markNoFaceDelay + "  first : " + first);
        if (!markNoFaceDelay || !first) {
            return;
        }
        markNoFaceDelay = false;
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
        Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_START);
        handler.sendMessageDelayed(message, NO_FACE_RECORD_DELAY_START);
    }

    private void haveFaceAction() {
        LogUtils.d(TAG, "NoFaceTimeMark  haveFaceAction:  recording : " + recording());
        resetNoFaceDelay();

        if (!recording()) {   //检测到人脸时，如果无人脸正在录制，就停止录制.
            return;
        }

        // Cancelling the pending timeout before end() keeps a second stop from reaching the
        // recorder.
        handler.removeMessages(MARK_NOT_FACE_DELAY_END);
        end();
    }


    @Override
    public void end() {
        super.end();
        // Once stopped, the strategy is skipped by the manager unless skip(false) is called again.
        skip = true;
        LogUtils.d(TAG, "NoFaceTimeMark  end : ");
    }

    public void resetNoFaceDelay() {
        markNoFaceDelay = true;
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MARK_NOT_FACE_DELAY_START:
                //延迟结束，开始录制.
                if (first) {
                    first = false;
                    start();
                    handler.removeMessages(MARK_NOT_FACE_DELAY_END);
                    Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_END);
                    handler.sendMessageDelayed(message, recordTime);
                }
                break;
            case MARK_NOT_FACE_DELAY_END:
                // The timeout reuses the face path: it clears the countdown and, because recording
                // is still true, stops the recording. Example: with maxRecordTime 8, the clip
                // stops 8000 ms after start if no face appears.
                haveFaceAction();
                break;
        }
        return true;
    }


}
