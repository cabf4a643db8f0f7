/*
 * Shared numeric codes, model input sizes and tracking map keys for the QR pipeline.
 */
package com.didi.aoe.qrcode;

public interface QrCodeConstants {
    /**
     * Side of the square image that locate scales every frame to before detection.
     */
    int INPUT_SIZE = 320;
    int CROP_SIZE = 224;


    /**
     * Values sent as ret_loc by reportTrack, and compared against lc in shouldCollect.
     */
    int LOC_ABSENT = 0;
    int LOC_PRESENT = 1;

    /**
     * shouldCollect treats any qc other than STATE_IDLE as worth collecting.
     */
    int STATE_IDLE = 0;
    int STATE_READY = 1;
    int STATE_RUNNING = 2;
    int STATE_DONE = 3;
    int STATE_FAILED = 4;

    /**
     * Event name under which reportTrack sends its map; the keys below name that map's entries.
     */
    String TRACK_EVENT_PROCESS = "tech_pub_aoe_qrcode_process";

    String TRACK_KEY = "aoetrackkey";
    String MODEL_KEY = "model";
    String TIME_MS_KEY = "timems";

    String RET_LOC_KEY = "ret_loc";
    String RET_ID_KEY = "ret_id";
    String RET_FC_KEY = "ret_fc";
    String QR_XMIN_KEY = "qr_xmin";
    String QR_YMIN_KEY = "qr_ymin";
    String QR_XMAX_KEY = "qr_xmax";
    String QR_YMAX_KEY = "qr_ymax";
    String QR_CONF_KEY = "qr_conf";

    int ERR_LICENSE = -999;
    int ERR_MODEL_LOAD = -998;
    int ERR_UNKNOWN = -1000;
}
