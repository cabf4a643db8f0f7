/*
 * Rolling policy that moves to the next indexed file for the same date once the current file
 * passes 1 MiB. It never rolls on a date change, because it does not advance currentDate. The
 * index resumes from files already on disk for the construction date, and cleanup uses the
 * remover's size-based pass.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

/**
 * 当文件容量达到阈值的时候，新产生一个文件
 */
public class SizeBasedRollingPolicy extends AbstractRollingPolicy {
  public static final long DEFAULT_MAX_FILE_SIZE = 1 * 1024 * 1024;
  long maxFileSize = DEFAULT_MAX_FILE_SIZE;
  int fileIndex = 0;
  InvocationGate invocationGate = new DefaultInvocationGate();
  private final LogFileRemover logFileRemover;

  public SizeBasedRollingPolicy() {
    super();
    initFileIndex(Util.formatDate(currentDate));
    logFileRemover = new LogFileRemover();
  }

  private void initFileIndex(String nowDateStr) {
    File[] files = Util.listLogFiles(Util.getLogDir(), nowDateStr);
    if (files == null || files.length == 0) {
      fileIndex = 0;
    } else {
      fileIndex = Util.getLastFileIndex(files, nowDateStr);
    }
  }

  @Override
  public boolean shouldRollover(File file) {
    long now = System.currentTimeMillis();
    if (invocationGate.shouldSkip(now)) {
      return false;
    }
    // For example, a 1,100,000-byte file at index 2 makes the next getFileName return index 3 for
    // the same date.
    if (file.length() > maxFileSize) {
      fileIndex++;
      return true;
    }
    return false;
  }

  @Override
  public String getFileName() {
    return Util.getLogFilePath(currentDate, fileIndex);
  }

  @Override
  public void cleanup() {
    if (logFileRemover != null) {
      logFileRemover.cleanBySize(currentDate);
    }
  }
}
