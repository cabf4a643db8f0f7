package com.didi.bike.ammox.tech.photo;

/**
 * The answer to a {@link CaptureRequest}: a {@link PhotoService.PhotoResult} under the capture
 * names.
 */
public class CaptureResult extends PhotoService.PhotoResult {
}
