package com.quavinex.blackhorse.baseservice.upload;

/**
 * The upload service under its other name; the members are ImageUploadService's.
 */
public interface UploadService extends ImageUploadService {
}
