/*
 * Plays the sound prompt for each liveness action through one shared MediaPlayer. playRawResource
 * resets the player, loads a raw resource, prepares it asynchronously and starts it once ready;
 * playOnCompletion queues a type's sound to start when the current playback ends. stop resets the
 * player and keeps it, while release frees both the player and the context.
 */
package com.didichuxing.diface.biz.bioassay.fpp.liveness;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.R;
import com.megvii.livenessdetection.Detector;

/**
 * 活体检测 音频
 */
public class LivenessSoundPlayer {

    public MediaPlayer player; //播放音效
    private Context context;

    public LivenessSoundPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
    }

    public void release() {
        context = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.reset();
        }
    }

    public void playOnCompletion(final Detector.DetectionType type) {
        if (player == null) {
            player = new MediaPlayer();
        }

        // One-shot: the listener plays the sound for type and then removes itself, so later
        // completions do not repeat it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playRawResource(getSoundResId(type));
                player.setOnCompletionListener(null);
            }
        });
    }

    public void playRawResource(final int resId) {
        if (player == null) {
            return;
        }
        // Reset returns the player to the idle state, the only state in which setDataSource is
        // allowed, whatever it was doing before.
        player.reset();
        try {
            // A resId of -1 from getSoundResId makes this throw Resources.NotFoundException, which
            // the catch below swallows, so nothing plays.
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtils.logStackTrace(e);
                    }
                }
            });
            // Preparation finishes later; start runs in onPrepared, where an IllegalStateException
            // is logged rather than thrown.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSoundResId(Detector.DetectionType type) {
        switch (type) {
            case POS_PITCH:
                return R.raw.meglive_pitch_down;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                return R.raw.meglive_yaw;

            case MOUTH:
                return R.raw.meglive_mouth_open;
            case BLINK:
                return R.raw.meglive_eye_blink;

            // Types without a sound, including POS_PITCH_UP and POS_PITCH_DOWN, get -1.
            default:
                return -1;
        }
    }


}
