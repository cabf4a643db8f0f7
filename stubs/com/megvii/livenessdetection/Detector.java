// Stand-in for the face vendor's liveness detector (a native library, a host not in this program):
// only the action types that the liveness prompts name, in the order whose ordinals the prompts use.
package com.megvii.livenessdetection;

public class Detector {

    public enum DetectionType {
        NONE,
        BLINK,
        MOUTH,
        POS_YAW,
        POS_PITCH,
        POS_YAW_LEFT,
        POS_YAW_RIGHT,
        POS_PITCH_UP,
        POS_PITCH_DOWN
    }
}
