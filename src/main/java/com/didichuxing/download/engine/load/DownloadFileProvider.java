package com.didichuxing.download.engine.load;

import java.io.File;
import java.io.IOException;

/**
 * Where downloaded files live, named by their MD5: the temporary file being written, the finished
 * one, and the free-space checks.
 */
public interface DownloadFileProvider {

    File temp(String md5) throws IOException;

    File source(String md5);

    File rename(String md5) throws IOException;

    File exist(String md5);

    File create(String md5);

    boolean spaceEnable(long fileSize);

    boolean isSpaceAvailable();
}
