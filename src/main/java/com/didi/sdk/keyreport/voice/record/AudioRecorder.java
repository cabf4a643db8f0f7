/*
 * Records microphone audio into a timestamp-named .amr file under a given directory.
 * startRecording builds a MediaRecorder, and configureRecorder sets the format and output file,
 * prepares the recorder, requests audio focus and, only if focus is granted, plays a tone and
 * starts capture. stopRecording stops and resets the recorder, gives up focus, releases it and
 * clears it, and returns the file path. Setup failures are caught and passed to the listener's
 * onException instead of being thrown. A stop must follow a start, because stopRecording works on
 * the recorder that startRecording created.
 */
package com.didi.sdk.keyreport.voice.record;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Audio Recorder.
 * Contain start, stop
 */
public class AudioRecorder {

    /**
     * Events from the recorder: onStarted follows a successful start, info and error events are
     * passed through unchanged, and onStopped fires only when audio focus is lost permanently.
     */
    public interface RecorderListener {
        void onException(Exception e);

        void onStarted(MediaRecorder recorder);

        void onStopped(MediaRecorder recorder);

        void onError2(MediaRecorder recorder, int what, int extra);

        void onInfo2(MediaRecorder recorder, int what, int extra);

    }

    /**
     * Set to true only in beginCapture and reset only by stopRecording, so a loss of focus leaves
     * it true.
     */
    private boolean recording;
    private MediaRecorder recorder;
    /**
     * Name of the most recent recording, set in configureRecorder; finishRecording returns null
     * while it is still null.
     */
    private String fileName;
    private File outputFile;
    private String outputDir;
    private RecorderListener listener;

    /**
     * Built once in the constructor and used to name every file down to the millisecond.
     */
    private final SimpleDateFormat dateFormat;
    private AudioManager audioManager;

    /**
     * Only a permanent loss of focus does anything: it tells the listener onStopped and gives up
     * focus, but it does not stop the recorder itself.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (listener != null) {
                        listener.onStopped(recorder);
                    }
                    audioManager.abandonAudioFocus(this);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Always returns true; the next configureRecorder replaces outputFile with a new timestamped
     * file.
     */
    public boolean setOutputFile(File file) {
        outputFile = file;
        return true;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Returns false when no file has been set or when File.delete fails.
     */
    public boolean deleteOutputFile() {
        if (null != outputFile) {
            return outputFile.delete();
        }
        return false;
    }

    /**
     * Synchronized with stopRecording so that a start and a stop on one instance cannot
     * interleave.
     */
    public synchronized void startRecording(Activity context) {
        prepareRecorder(context);
    }

    /**
     * Every call creates a new MediaRecorder and stores it in the recorder field that
     * stopRecording later releases.
     */
    private void prepareRecorder(Activity context) {
        recorder = new MediaRecorder();
        // Info events, such as reaching the maximum duration set in configureRecorder, go to
        // onInfo2.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (listener != null) {
                    listener.onInfo2(mr, what, extra);
                }
            }
        });
        configureRecorder(context);
    }

    /**
     * finishRecording runs first so that stop and reset happen before release; failures in release
     * are printed and swallowed, and the recorder and recording flag are cleared anyway.
     */
    public synchronized String stopRecording(Activity context,
                                             boolean playStopTone) {
        String result = finishRecording(context, playStopTone);
        try{
            recorder.setOnInfoListener(null);
            recorder.release();
        }catch (Exception e){
            e.printStackTrace();
        }
        recorder = null;
        recording = false;
        return result;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * A file that exists but has zero bytes counts as having no content.
     */
    public boolean hasContent() {
        return null != outputFile && outputFile.exists()
                && outputFile.length() > 0;
    }

    /**
     * Plays the raw tone at the ring stream's current share of its maximum volume, then stops and
     * releases it 2000 ms later through a Handler on the calling thread's Looper.
     */
    private void playStartTone(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int nMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        final int nCurrentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_RING);

        final MediaPlayer tone;
        tone = MediaPlayer.create(context, R.raw.report_dd_speech_asr);

        setToneVolume(tone, nCurrentVolume, nMax);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tone != null) {
                    tone.stop();
                    tone.release();
                }
            }
        }, 2000);
    }

    /**
     * Turns the volume into a 0..1 ratio for both channels; for example, ring volume 4 of a
     * maximum 7 gives about 0.571.
     */
    private void setToneVolume(MediaPlayer tone, int nCurrentVolume, int nMax) {
        float x = (float) nCurrentVolume / nMax;
        tone.setVolume(x, x);
        tone.start();
    }

    // stops the recorder, optionally plays the tone, and returns the file path
    private String finishRecording(Activity context, boolean playTone) {
        // failures while stopping are ignored
        try {
            recorder.stop();
        } catch (Exception e) {
        }
        // The reset and focus release below still run when stop has thrown.
        try {
            if (playTone) {
                // The tone plays after stop, so it is not captured in the file.
                playStartTone(context);
            }

            // reset returns the recorder to its idle state before stopRecording releases it, and
            // giving up focus here stops focusListener from getting further changes.
            recorder.reset();
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception e) {
        }

        // Null when configureRecorder never reached the file-naming step.
        if (fileName == null) {
            return null;
        }
        // Rebuilt from outputDir and fileName, so it points to the same file that
        // configureRecorder gave the recorder.
        File newFile = new File(outputDir, fileName);

        return newFile.getAbsolutePath();
    }

    /**
     * The output directory is created at once; the result of mkdirs is not checked.
     */
    public AudioRecorder(String filePath, RecorderListener listener) {
        outputDir = filePath;
        dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        this.listener = listener;
        ensureOutputDir();
    }

    /**
     * Also called before each recording, so a directory removed after construction is created
     * again.
     */
    private void ensureOutputDir() {
        File outputDirPath = new File(outputDir);
        if (!outputDirPath.exists()) {
            outputDirPath.mkdirs();
        }
    }

    /**
     * Opens a MediaPlayer on the file to read its length in milliseconds, and returns 0 when there
     * is no file or no player could be created.
     */
    public synchronized int getDuration(Context context) {
        if (outputFile == null || !outputFile.exists()) {
            return 0;
        }
        MediaPlayer player = MediaPlayer.create(context,
                Uri.fromFile(outputFile));
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * The setter order follows MediaRecorder's state machine: audio source, then output format,
     * then encoder and output file, with prepare last.
     */
    private synchronized void configureRecorder(Activity activity) {
        try {
            ensureOutputDir();
            Date nowDate = new Date();
            fileName = dateFormat.format(nowDate) + ".amr";
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(65536);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // When this limit is reached, MediaRecorder reports it through the info listener
            // registered in prepareRecorder.
            recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);

            outputFile = new File(outputDir, fileName);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (listener != null) {
                        listener.onError2(mr, what, extra);
                    }
                }
            });
            // When prepare fails, the method returns before requesting focus, so recording stays
            // false and only onException is told.
            try {
                recorder.prepare();
            } catch (Exception e) {
                if (listener != null) {
                    listener.onException(e);
                }
                return;
            }
            try {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested on STREAM_MUSIC with full gain; when it is refused, the
                // method only logs, so the listener hears nothing and recording stays false.
                int ret = audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playStartTone(activity);
                    beginCapture();
                } else {
                    LogUtils.d("ReportAudio", "requestAudioFocus failed.");
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onException(e);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onException(e);
            }
        }
    }

    /**
     * The flag is set after start, so a start that throws leaves it false and reaches onException
     * through configureRecorder's outer catch.
     */
    private void beginCapture() {
        recorder.start();
        recording = true;
        if (listener != null) {
            listener.onStarted(recorder);
        }
    }
}
