/*
 * Records microphone audio to a timestamped AMR file in the mini program's sandbox temp directory
 * and returns that file's URL to JS. startRecord releases any earlier recorder, then configures
 * and starts a new one and keeps the JS callback. stopRecord stops that recorder and sends the
 * path through the kept callback. The two calls share mRecorder, recordFile and recordCallback,
 * and stopRecord does its work only when both mRecorder and recordCallback are set.
 */
package com.didi.dimina.container.bridge;

import android.media.MediaRecorder;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.mina.DMSandboxHelper;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecordSubJSBridge {

    /**
     * Only index 3 (44100 Hz) is read, by startRecord.
     */
    private static final int[] RATES = {8000, 11025, 22050, 44100};
    private final DMMina mDMMina;
    private final DMSandboxHelper mSandboxHelper;

    /**
     * 记录文件的地址
     */
    private String recordFile;
    /**
     * 录音回调
     */
    private CallbackFunction recordCallback;

    /**
     * 录音器
     */
    MediaRecorder mRecorder;


    public RecordSubJSBridge(DMMina mina) {
        LogUtil.i("RecordSubJSBridge init");
        this.mDMMina = mina;
        mSandboxHelper = new DMSandboxHelper(mina.getConfig());
    }

    /**
     * Holds the recorder and the JS callback for a later stopRecord; any failure here is logged
     * and reported to the callback, and recordCallback keeps its previous value.
     */
    public void startRecord(JSONObject paras, CallbackFunction callback) {

        try {
            if (mRecorder != null) {
                try {
                    // stop() throws a RuntimeException on a recorder that is not recording, for
                    // example one already stopped by stopRecord; swallowing it lets release()
                    // still free the old recorder.
                    mRecorder.stop();
                } catch (RuntimeException ignored) {
                }
                mRecorder.release();
            }
            // The name is the current epoch milliseconds, giving <sandbox tmp dir>/<millis>.amr,
            // so each start gets a new file.
            recordFile = mSandboxHelper.getSandboxTmpDir() + File.separator + System.currentTimeMillis() + ".amr";
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order (source, output format, output file and encoder, then
            // prepare, then start); calling out of order throws IllegalStateException, which the
            // first catch reports.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setOutputFile(recordFile);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(RATES[3]);
            mRecorder.setAudioEncodingBitRate(96000);
            mRecorder.prepare();
            mRecorder.start();
            this.recordCallback = callback;
        } catch (IllegalStateException e) {
            LogUtil.e(e.getMessage());
            CallBackUtil.onFail("startRecord failed", callback);
        } catch (IOException e) {
            LogUtil.e("prepare() failed");
            CallBackUtil.onFail("prepare() failed", callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallBackUtil.onFail("startRecord failed", callback);
        }
    }

    /**
     * The caller's own callback is acknowledged at once. The recording result or error goes to the
     * callback kept by startRecord.
     */
    public void stopRecord(JSONObject paras, CallbackFunction callback) {
        CallBackUtil.onSuccess(callback);
        if (null != mRecorder && null != this.recordCallback) {
            try {
                mRecorder.stop();
                mRecorder.release();
                Map<String, Object> data = new HashMap<>();
                // filepath2url turns the sandbox file path into the URL form that JS gets as
                // tempFilePath.
                data.put("tempFilePath", mSandboxHelper.filepath2url(recordFile));
                CallBackUtil.onSuccess(data, recordCallback);
            } catch (IllegalStateException e) {
                CallBackUtil.onFail(e.getMessage(), this.recordCallback);
            }
        }
    }
}
