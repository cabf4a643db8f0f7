/*
 * Drives the on-screen prompt for a liveness check. setActions turns an array of detection type
 * indices into image views inside a ViewFlipper and records the matching types; showNextAction
 * flips to the next image and sets the prompt text for a given type; reset goes back to the first
 * child and the start text. setActions must run first, because the flipper has no children before
 * it. After release the context is gone, so showNextAction does nothing and getActionText returns
 * empty text.
 */
package com.didichuxing.diface.biz.bioassay.fpp.liveness;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.didichuxing.diface.R;
import com.didichuxing.saimageloader.SAImageLoader;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;

/**
 * 活体检测动作
 */
public class LivenessActionPanel {

    TextView noteView;
    TextView voiceView;
    TextView timeoutView;
    String currentText;
    /**
     * One entry per configured action, in the same order as the image views added to the flipper.
     */
    public ArrayList<Detector.DetectionType> detectionTypes;

    private int actionIndex = 0;
    private Context context;
    private ViewFlipper actionContainer;

    public LivenessActionPanel(Context context, View rootView) {
        this.context = context;

        actionContainer = (ViewFlipper) rootView.findViewById(R.id.face_action_container);
        noteView = (TextView) rootView.findViewById(R.id.face_note2);
        voiceView = (TextView) rootView.findViewById(R.id.face_voice_ctr);
        timeoutView = (TextView) rootView.findViewById(R.id.tv_timeout);
    }

    public void reset() {
        actionIndex = 0;
        // Hidden again so the voice control shows only once an action has been started.
        voiceView.setVisibility(View.INVISIBLE);
        actionContainer.setDisplayedChild(actionIndex);
        noteView.setText(R.string.meglive_detect_start);
    }

    public void showNextAction(Detector.DetectionType type, long delayMills) {
        if (context == null) {
            return;
        }
        voiceView.setVisibility(View.VISIBLE);

        // ViewFlipper wraps back to child 0 after the last child, so calls past the end restart
        // the sequence.
        actionContainer.showNext();
        actionIndex++;
        // The text comes from the type passed in, not from the child now shown, so callers should
        // pass the type that matches the new image.
        currentText = getActionText(type);
        noteView.setText(currentText);
    }

    private String getActionGif(Detector.DetectionType type) {
        // Types without a case here keep an empty path, which is still handed to the image loader.
        String path = "";
        switch (type) {
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                path = "file:///android_asset/liveness_head_pitch.gif";
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                path = "file:///android_asset/liveness_head_yaw.gif";
                break;
            case MOUTH:
                path = "file:///android_asset/liveness_mouth_open_closed.gif";

                break;
            case BLINK:
                path = "file:///android_asset/liveness_eye_open_closed.gif";

                break;
        }
        return path;
    }

    private String getActionText(Detector.DetectionType type) {
        if (context == null) {
            return "";
        }
        String currentText = null;
        // 按动作类型的序号取提示文案
        switch (type.ordinal()) {
            case 4:
                currentText = context.getString(R.string.meglive_pitch);
                break;
            case 5:
                currentText = context.getString(R.string.meglive_pos_yaw_left);
                break;
            case 6:
                currentText = context.getString(R.string.meglive_pos_yaw_right);
                break;
            case 3:
                currentText = context.getString(R.string.meglive_yaw);
                break;
            case 2:
                currentText = context.getString(R.string.meglive_mouth_open_closed);
                break;
            case 1:
                currentText = context.getString(R.string.meglive_eye_open_closed);

                break;
        }

        return currentText;
    }

    /**
     * 配置动作
     */
    public void setActions(int[] actions) {
        if (actions == null || actions.length == 0) {
            // 没有设置动作的时候，使用默认动作
            actions = new int[]{3};
        }

        detectionTypes = new ArrayList<>(actions.length);
        for (int action : actions) {
            // Each entry is an index into DetectionType.values(); a negative index or one not
            // below the number of types throws ArrayIndexOutOfBoundsException.
            Detector.DetectionType type = Detector.DetectionType.values()[action];
            detectionTypes.add(type);

            ImageView imageView = new ImageView(context);

            SAImageLoader.with(context)
                    .load(getActionGif(type))
                    .into(imageView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Views are added in the same order as detectionTypes, so the flipper's child at
            // position i shows the action at position i of that list.
            actionContainer.addView(imageView, params);
        }
        final Animation FaceDetectInAnim = AnimationUtils.loadAnimation(context,
                R.anim.liveness_rightin);
        final Animation FaceDetectOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.liveness_leftout);

        // Set once on the flipper, so every later showNext uses this in and out pair.
        actionContainer.setInAnimation(FaceDetectInAnim);
        actionContainer.setOutAnimation(FaceDetectOutAnim);
    }

    public void release() {
        // Only the context is dropped; the views stay referenced, and showNextAction and
        // getActionText then stop early.
        context = null;
    }
}
