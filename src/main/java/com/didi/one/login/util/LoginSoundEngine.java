/*
 * Plays the login click sound through one shared engine. init stores a Context and starts the
 * engine's own thread. run builds a two-stream SoundPool, loads the click sample keyed by its raw
 * resource id, then sets loaded. playSound is silent until loaded is set, or while the
 * "switch_state" flag in the "imconfig" preferences is false.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import com.didi.one.login.sduui.R;

public class LoginSoundEngine extends Thread {

    private static String TAG = "LoginSoundEngine";
    private static LoginSoundEngine instance;

    private Context context;
    private SoundPool soundPool;

    private SparseIntArray soundIds = new SparseIntArray();
    private boolean loaded = false;

    private LoginSoundEngine() {}

    /**
     * 获取单例
     */
    public static LoginSoundEngine getInstance() {
        // The holder builds the one engine on first use; after release clears instance, this hands
        // back that same object, whose thread has already run.
        if (instance == null) {
            instance = LoginSoundEngine.InstanceHolder.INSTANCE;
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {

        if (loaded) {
            return;
        }

        if (context == null) {
            return;
        }

        this.context = context;

        // A Thread can be started only once, so init after the thread has ended does not start it
        // again.
        if (getState() == State.NEW) {
            this.start();
        }

    }

    /**
     * 释放
     */
    public void release() {
        instance = null;
    }


    private void loadSounds(Context context) {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds
                .put(R.raw.one_login_sound_sfx_click,
                        soundPool.load(context, R.raw.one_login_sound_sfx_click, 1));
    }

    public void playSound(int resId) {
        boolean switchState = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE)
                .getBoolean("switch_state", true);
        Log.i(TAG , "THE BUG HAS REPAIRED");
        if (!loaded || !switchState) return;
        float volume = getVolume();
        soundPool.play(soundIds.get(resId), volume, volume, 1, 0, 1);
    }

    private float getVolume() {

        int type;
        if (context == null) {
            return 0;
        }

        type = AudioManager.STREAM_MUSIC;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();

        // Volume is current over max of the music stream, e.g. 6 of 15 gives 0.4; silent and
        // vibrate ringer modes give 0.
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            int maxVolume = audioManager.getStreamMaxVolume(type);
            int currentVolume = audioManager.getStreamVolume(type);
            return (float) currentVolume / (float) maxVolume;
        }
        return 0;
    }

    @Override
    public void run() {

        loadSounds(context);
        loaded = true;
    }

    static class InstanceHolder {
        private static final LoginSoundEngine INSTANCE = new LoginSoundEngine();
    }
}
