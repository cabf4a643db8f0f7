/*
 * Records microphone audio to AMR-NB files in a given directory, giving each recording a new file
 * named from the current time. startAudioRecord builds a MediaRecorder, configures it, asks for
 * audio focus and, once focus is granted, plays a short tone and starts recording. stopAudioRecord
 * stops and resets the recorder, gives focus back, releases the recorder and returns the path of
 * the file. The recorder, file, fileName and audioManager fields carry state between these steps.
 * Errors, info events, start, permanent focus loss and caught exceptions are all reported through
 * RecordingCallback.
 */
package com.didi.sdk.keyreport.media.audio;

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

public class AudioRecordManager {

    /**
     * Created on each start and set to null by stopAudioRecord; getAmplitude returns 0 while it is
     * null.
     */
    private MediaRecorder recorder;
    /**
     * Turns the current time, to the millisecond, into the name of each new recording.
     */
    private final SimpleDateFormat mDateFormat;
    /**
     * Directory for recordings; it is created in the constructor and checked again before each
     * recording.
     */
    private String filePath;
    private String fileName;
    /**
     * Points to the newest recording, or to whatever setFile last gave; cleanFile, haveRecorded
     * and getDurationInMillis all act on it.
     */
    private File file;
    /**
     * Set to true only after recorder.start() returns, and cleared by stopAudioRecord.
     */
    private boolean isRecording;
    private RecordingCallback recordingCallback;
    /**
     * Set when focus is requested, so the same instance is used later to give focus back.
     */
    private AudioManager audioManager;
    public static final int REQUEST_RECORD_AUDIO = 13;

    /**
     * On permanent loss, only notifies onRecordStop and gives up focus, leaving the stop of the
     * recorder to the callback; a transient loss such as a call changes nothing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // 永久丢失音频焦点，比如被其他播放器抢占。这种情况应当彻底停止音频的播放
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (recordingCallback != null) {
                        recordingCallback.onRecordStop(recorder);
                    }
                    audioManager.abandonAudioFocus(this);
                    break;
                // 短暂丢失焦点，比如有来电
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                default:
                    break;
            }
        }
    };

    public boolean setFile(File file) {
        this.file = file;
        return true;
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns false when no file is set; otherwise returns the result of the delete.
     */
    public boolean cleanFile() {
        if (file != null) {
            return  file.delete();
        }
        return false;
    }

    /**
     * Synchronized so that two start calls cannot interleave the creation and setup of the shared
     * recorder.
     */
    public synchronized void startAudioRecord(Activity activity) {
        startAudioRecordImplement(activity);
    }

    public interface RecordingCallback {

        // 错误回调
        void onRecordError(MediaRecorder mr, int what, int extra);

        // 事件回调
        void onRecordInfo(MediaRecorder mr, int what, int extra);

        // 主动停止录音回调，目前使用系统 AudioFocus loss 的方式
        void onRecordStop(MediaRecorder mr);

        // 录制开始时机回调
        void onRecordStart(MediaRecorder mr);

        // 兜住一些正常流程中的异常
        void onNormalException(Exception e);
    }

    /**
     * Creates the target directory at once, so a path that does not exist yet is accepted.
     */
    public AudioRecordManager(String filePath, RecordingCallback callback) {
        this.filePath = filePath;
        mDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        this.recordingCallback = callback;
        prepareDir();
    }

    /**
     * Plays the bundled tone at the ring stream's volume, then stops and releases the player after
     * 2000 ms via a Handler on the calling thread's Looper.
     */
    private void playSoundNotice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolumeMax = audioManager.getStreamMaxVolume(
                AudioManager.STREAM_RING);
        int streamVolumeCurrent = audioManager.getStreamVolume(
                AudioManager.STREAM_RING);

        final MediaPlayer mediaPlayer = MediaPlayer.create(context,
                R.raw.report_dd_speech_asr);

        final int AUDIO_DURATION_IN_MILLI_SECOND = 2000;
        play(mediaPlayer, streamVolumeCurrent, streamVolumeMax);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }, AUDIO_DURATION_IN_MILLI_SECOND);
    }

    private void play(MediaPlayer player, int streamVolume, int streamMaxVolume) {
        // Scales by the ratio of current to maximum ring volume, for example 3 of 7 gives about
        // 0.43 on both channels, and a muted ring gives silence.
        float volume = (float) streamVolume / (float) streamMaxVolume;
        player.setVolume(volume, volume);
        player.start();
    }

    private void prepareDir() {
        File parent = new File(filePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Returns 0 when there is no file, the file is gone, or MediaPlayer cannot open it; otherwise
     * reads the length in milliseconds and releases the player.
     */
    public synchronized int getDurationInMillis(Context context) {
        if (file == null || !file.exists()) {
            return 0;
        }
        MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(file));
        if (mp == null) {
            return 0;
        }
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }

    private void startAudioRecordImplement(Activity activity) {
        recorder = new MediaRecorder();
        // The info listener is attached before setup, so events such as reaching the maximum
        // duration go to the callback.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (recordingCallback != null) {
                    recordingCallback.onRecordInfo(mr, what, extra);
                }
            }
        });
        resumeAudioRecord(activity);
    }

    public synchronized String stopAudioRecord(Activity activity,
                                               boolean playSoundNotice) {
        // Stop, tone, reset and focus release happen first; only then is the recorder released,
        // and failures there are just printed.
        String outPath = pauseAudioRecord(activity, playSoundNotice);
        try {
            recorder.setOnInfoListener(null);
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the field makes getAmplitude return 0 once recording has ended.
        recorder = null;
        isRecording = false;
        return outPath;
    }

    private double getAmplitude() {
        if (recorder == null) {
            return 0;
        } else {
            // 以 600 为基准值
            int ratio = recorder.getMaxAmplitude() / 600;
            int db = 0;// 分贝
            if (ratio > 1) {
                db = (int) (20 * Math.log10(ratio));
            }
            return db;
        }
    }

    /**
     * Buckets the dB value into a display level in steps of 5 dB: below 10 is 2, 10 to 15 is 3, up
     * to 30 to 35 is 7; for example 20 dB gives 5.
     */
    public int getBtsAudioAmpLitude() {
        double maxAmplitude = getAmplitude();
        int defuleLevel = 3;
        if (maxAmplitude < 10.0D) {
            defuleLevel = 2;
        } else if (maxAmplitude >= 10.0D && maxAmplitude < 15.0D) {
            defuleLevel = 3;
        } else if (maxAmplitude >= 15.0D && maxAmplitude < 20.0D) {
            defuleLevel = 4;
        } else if (maxAmplitude >= 20.0D && maxAmplitude < 25.0D) {
            defuleLevel = 5;
        } else if (maxAmplitude >= 25.0D && maxAmplitude < 30.0D) {
            defuleLevel = 6;
        } else if (maxAmplitude >= 30.0D && maxAmplitude < 35.0D) {
            defuleLevel = 7;
        }

        return defuleLevel;
    }

    /**
     * 当前是否处于录制状态
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 判断是否已经有录音记录了
     */
    public boolean haveRecorded() {
        boolean have = false;
        // Requires a non-empty file, so an output file that was created but never filled does not
        // count as a recording.
        if (null != file && file.exists() && file.length() > 0) {
            have = true;
        }
        return have;
    }

    private synchronized void resumeAudioRecord(Activity activity) {
        try {
            // Checked again in case the directory was removed after construction.
            prepareDir();
            // A new time-based name each time means earlier recordings are not overwritten, and
            // file always points to the newest one.
            fileName = mDateFormat.format(new Date()) + ".amr";
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(65536);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);
            file = new File(filePath, fileName);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (recordingCallback != null) {
                        recordingCallback.onRecordError(mr, what, extra);
                    }
                }
            });
            // If prepare fails, the exception goes to onNormalException and the method returns
            // before asking for focus, so no tone plays and isRecording stays false.
            try {
                recorder.prepare();
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
                return;
            }
            try {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Asks for full focus on the music stream; only when it is granted do the tone and
                // recording start, and a refusal is just logged without a callback.
                int result = audioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playSoundNotice(activity);
                    startInternal();
                } else {
                    LogUtils.e("ReportJoey", "requestAudioFocus failed.");
                }
            } catch (Exception e) {
                if (recordingCallback != null) {
                    recordingCallback.onNormalException(e);
                }
            }
        } catch (Exception e) {
            if (recordingCallback != null) {
                recordingCallback.onNormalException(e);
            }
        }
    }

    private void startInternal() {
        // If start() throws, isRecording stays false, onRecordStart is skipped and the exception
        // reaches the outer catch in resumeAudioRecord.
        recorder.start();
        isRecording = true;
        if (recordingCallback != null) {
            recordingCallback.onRecordStart(recorder);
        }
    }

    private synchronized String pauseAudioRecord(Activity activity, boolean playSoundNotice) {
        try {
            // Exceptions from stop() are swallowed, so the reset and the focus release below still
            // run.
            recorder.stop();
        } catch (Exception e) {
        }
        try {
            if(playSoundNotice)playSoundNotice(activity);
            // Reset puts the recorder back to idle before stopAudioRecord releases it; the
            // optional tone plays before this step.
            recorder.reset();
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {
        }
        // Returns the path of the last named file even when stop failed; it is null only when no
        // recording has ever been set up.
        return fileName == null ? null : new File(filePath, fileName).getAbsolutePath();
    }
}
