package com.quavinex.blackhorse.baseservice.impl.qr.camera.open;

/**
 * Represents the physical camera facing or location relative to the Android handset.
 */
public enum CameraFacing {
    /**
     * Only two values exist; any other camera position cannot be expressed.
     */
    BACK,
    FRONT
}
