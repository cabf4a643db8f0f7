package com.quavinex.blackhorse.baseservice.impl.upload;

import com.quavinex.blackhorse.baseservice.upload.UploadService;

/**
 * UploadService through ImageUploader, as ImageUploadServiceImpl is.
 */
public class UploadServiceImpl extends ImageUploadServiceImpl implements UploadService {
}
