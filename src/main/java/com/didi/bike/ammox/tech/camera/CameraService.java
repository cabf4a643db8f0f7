package com.didi.bike.ammox.tech.camera;

import com.didi.bike.ammox.AmmoxService;

/**
 * The camera service that the registry names; no caller reads from it yet (photos go through PhotoService), so it declares only the AmmoxService hooks.
 */
public interface CameraService extends AmmoxService {
}
