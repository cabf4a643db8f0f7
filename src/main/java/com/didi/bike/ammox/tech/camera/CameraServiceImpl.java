package com.didi.bike.ammox.tech.camera;

/**
 * The registered CameraService.
 */
public class CameraServiceImpl implements CameraService {
}
