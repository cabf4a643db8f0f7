package com.didi.sdk.logging.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 这个类实现了对每一次文件写入的异常捕获，保证了在文件目录操作存在问题是，
 * 写入能够自动恢复
 */
class ResilientFileOutputStream extends OutputStream {
  private RecoveryCoordinator recoveryCoordinator;
  protected boolean healthy = true;
  private File file;
  private FileOutputStream fileStream;
  protected OutputStream bufferedOut;

  /**
   * @param file File object to write to.
   * @param append whether to append to the end of the file.
   */
  public ResilientFileOutputStream(File file, boolean append) throws FileNotFoundException {
    this.file = file;
    this.fileStream = new FileOutputStream(file, append);
    this.bufferedOut = new BufferedOutputStream(fileStream);
    healthy = true;
  }

  private boolean isDegraded() {
    return recoveryCoordinator != null && !healthy;
  }

  @Override
  public void write(byte[] b, int off, int len) {
    if (isDegraded()) {
      if (!recoveryCoordinator.shouldRetry()) { // try to recover
        recover();
      }
      return; // skip this log event
    }
    try {
      bufferedOut.write(b, off, len);
      clearFailure();
    } catch (IOException e) {
      onWriteFailure(e);
    }
  }

  @Override
  public void write(int b) {
    if (isDegraded()) {
      if (!recoveryCoordinator.shouldRetry()) { // try to recover
        recover();
      }
      return; // skip this log event
    }
    try {
      bufferedOut.write(b);
      clearFailure();
    } catch (IOException e) {
      onWriteFailure(e);
    }
  }

  /**
   * Override parent's behavior by not throwing an exception.
   */
  @Override
  public void flush() {
    if (bufferedOut != null) {
      try {
        bufferedOut.flush();
        clearFailure();
      } catch (IOException e) {
        onWriteFailure(e);
      }
    }
  }

  public FileChannel getChannel() {
    if (bufferedOut == null) {
      return null;
    }

    return this.fileStream.getChannel();
  }

  public File getFile() {
    return file;
  }

  String describeFile() {
    return "mFile [" + file + "]";
  }

  /**
   * Reopen the output stream after recovering from an I/O failure.
   */
  OutputStream reopenStream() throws IOException {
    fileStream = new FileOutputStream(file, true);
    return new BufferedOutputStream(fileStream);
  }

  private void clearFailure() {
    if(recoveryCoordinator != null) {
      recoveryCoordinator = null;
    }
  }

  /**
   * Called when an I/O exception occurs;
   * @param e the {@link IOException} exception
   */
  void onWriteFailure(IOException e) {
    healthy = false;
    if(recoveryCoordinator == null) {
      recoveryCoordinator = new RecoveryCoordinator();
    }
  }

  @Override
  public void close() throws IOException {
    if (bufferedOut != null) {
      bufferedOut.close();
    }
  }

  /**
   * 如果在写入时出现了异常，则进行关闭文件，然后重开文件
   */
  void recover() {
    try {
      close();
    } catch (IOException e) {
    }
    try {
      bufferedOut = reopenStream();
      healthy = true;
    } catch (IOException e) {
    }
  }
}
