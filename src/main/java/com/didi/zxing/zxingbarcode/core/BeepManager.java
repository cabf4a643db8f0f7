/*
 * Plays a short bundled beep, and optionally vibrates, after a scan, at most once per 200 ms. The
 * MediaPlayer is prepared once in the constructor. A playback error or close() releases it and
 * sets it to null. After that, playBeepAndVibrate can only vibrate, because prepare is called only
 * from the constructor. Methods that touch the player are synchronized.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.didi.zxing.R;

import java.io.Closeable;

/**
 * 支持beep声和震动，便于控制
 */
public final class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

    private boolean beepEnabled = true;
    private boolean vibrateEnabled = false;

    private long lastBeepTime;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private final Context context;

    public BeepManager(Context context) {
        // Holds the application context so the manager does not keep an Activity alive.
        this.context = context.getApplicationContext();
        prepare();
    }

    private synchronized void prepare() {
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer(context);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private synchronized MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Offset and length select just the raw resource's bytes. try-with-resources closes
            // the descriptor once prepare has finished.
            try (AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(R.raw.barcodebeep)) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            }
            return mediaPlayer;
        } catch (Exception e) {
            mediaPlayer.release();
            return null;
        }
    }

    /**
     * 播放提示音，并按设置震动
     */
    public synchronized void playBeepAndVibrate() {
        if (!isCooldownElapsed()) {
            return;
        }
        if (beepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled && vibrator.hasVibrator()) {
            // API 26+ uses VibrationEffect; older versions use the duration-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    /**
     * 上次响声后200ms内，不再响
     *
     * @return 是否能响声
     */
    private boolean isCooldownElapsed() {
        // Checks the time and records it in one step, so a true result also starts the next
        // cooldown. Two calls 150 ms apart give one beep.
        if (SystemClock.elapsedRealtime() - lastBeepTime < 200) {
            return false;
        }
        lastBeepTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * When there is an error, release the MediaPlayer and set it to null.
     */
    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        close();
        return true;
    }

    /**
     * 停止并释放MediaPlayer
     */
    @Override
    public synchronized void close() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // vibrator不需要close
    }

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
}
