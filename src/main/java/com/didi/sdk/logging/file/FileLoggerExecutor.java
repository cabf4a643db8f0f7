/*
 * Writes log records to rolling files on one background thread. The first enqueue opens the file
 * named by a size-and-time rolling policy and starts a daemon Worker, and callers then pass
 * records through a bounded queue that holds 128. The Worker formats each record, may also print
 * it to logcat, asks the policy whether to switch files, and appends the line AES-encrypted in CBC
 * mode with a four-byte big-endian length in front. started gates the first start and keeps the
 * loop running, and fileLock guards reopening the stream.
 */
package com.didi.sdk.logging.file;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.FileLoggerInit;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.file.log.AbstractLog;
import com.didi.sdk.logging.file.utils.ApolloUtil;
import com.didi.sdk.logging.file.utils.SystemProperties;
import com.didi.sdk.logging.file.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Executor of logs
 */
class FileLoggerExecutor {
  private final static class SingletonHolder {
    /**
     * The executor is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private final static FileLoggerExecutor INSTANCE = new FileLoggerExecutor();
  }

  public static FileLoggerExecutor getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private static final int QUEUE_CAPACITY = 128;
  private static final String DEBUG_TOGGLE_KEY = "debug.didi.log.toggle";

  private final Worker worker;
  private final Object fileLock;
  private final Object queueLock;

  // >0 输出到 logcat，<=0 不输出
  private int logcatLevel = Integer.MIN_VALUE;

  /**
   * Set by the first enqueue. It is cleared when a write throws or the worker is interrupted, and
   * clearing it ends the worker loop.
   */
  private AtomicBoolean started;

  private final BlockingQueue<AbstractLog> logQueue;
  private final AbstractRollingPolicy rollingPolicy;
  /**
   * the stream the encrypted log lines are written to
   */
  private OutputStream outputStream;
  private File logFile;

  private FileLoggerExecutor() {
    this.worker = new Worker();
    this.started = new AtomicBoolean(false);
    this.fileLock = new Object();
    this.queueLock = new Object();
    this.logQueue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    this.rollingPolicy = new SizeAndTimeBasedRollingPolicy();
  }

  public void enqueue(AbstractLog log) {
    synchronized(queueLock) {
      // Only the caller that changes started from false to true runs initialize, so concurrent
      // first calls open the file once.
      if (started.compareAndSet(false, true)) {
        initialize();
      }
    }
    // On the main thread, offer drops the record if the queue is full instead of blocking. Other
    // threads wait in put until there is room.
    if (Util.isMainThread()) {
      logQueue.offer(log);
    } else {
      try {
        logQueue.put(log);
      } catch (InterruptedException e) {
        BamaiLog.error("Logqueue put InterruptedException");
      }
    }
  }

  private void initialize() {
    // The policy's date must be set before getFileName, because the file path is built from that
    // date and the current index.
    rollingPolicy.setCurrentDate(System.currentTimeMillis());
    logFile = new File(rollingPolicy.getFileName());
    try {
      openLogFile(logFile);
    } catch (IOException e) {
      BamaiLog.error("start work thread openFile IOException e = " + e);
    }
    //start work thread
    startWorkerThread();
  }

  private void startWorkerThread() {
    worker.setDaemon(true);
    worker.start();
  }

  /**
   * Checks whether log lines should also be printed to logcat.
   *
   * @return true if log lines are printed to logcat.
   */
  private boolean isLogcatOutputEnabled() {
    if (FileLoggerInit.isDebug()) {
      return true;
    }

    // The setting is read once and then cached. If the debug system property is set, the level is
    // forced to 2; otherwise the remote toggle's value is used, or 0 if it is absent. For example,
    // a toggle of 1 turns logcat output on.
    if (logcatLevel == Integer.MIN_VALUE) { // 初始化
      // 之后通过ab配置的实验开关控制logcat输出
      if (SystemProperties.getBoolean(DEBUG_TOGGLE_KEY, false)) {
        logcatLevel = 2;
      } else {
        int toggle = ApolloUtil.getParam(
            "android_the_one_logging_share_toggle",
            "isLogcatOut",
            0);
        logcatLevel = toggle;
      }
    }
    return logcatLevel > 0;
  }

  private void writeLogLine(String logLine) {
    // The policy is checked before every write. If it answers true, the current file is closed,
    // old files are cleaned up, and the file name the policy now reports is opened.
    if (rollingPolicy.shouldRollover(logFile)) {
      rollover();
    }

    try {
      writeEncrypted(logLine);
    } catch (final IOException e) {
      // An I/O failure stops the worker loop once this record is done.
      started.set(false);
    }
  }

  private void rollover() {
    synchronized (fileLock) {
      closeLogFile();
      rollingPolicy.cleanup();
      logFile = new File(rollingPolicy.getFileName());
      try {
        openLogFile(logFile);
      } catch (IOException e) {
        BamaiLog.error("rollover openFile IOException e = " + e);
      }
    }
  }

  /**
   * Opens the file where the log output will go, creating its parent directories if needed.
   *
   * @param file An absolute or relative path to a file.
   */
  private void openLogFile(File file) throws IOException {
    synchronized (fileLock) {
      // Missing parent directories are created first. The file is opened in append mode, so
      // reopening an existing file keeps the records already in it.
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      this.outputStream = new ResilientFileOutputStream(file, true);
    }
  }

  private void writeEncrypted(String logLine) throws IOException {
    if (outputStream == null) {
      return;
    }
    // Empty lines and lines longer than 10240 characters are dropped without any notice.
    if (TextUtils.isEmpty(logLine) || logLine.length() > 1024 * 10) {
      return;
    }
    AESEncryptor encryptor = new AESEncryptor("REPLACE_ME_KEY16");
    byte[] fileHeader = toBytes(logLine + "\n");
    if (null == fileHeader || fileHeader.length == 0) {
      return;
    }
    byte[] res = encryptor.encrypt(fileHeader);
    if (null == res || res.length == 0) {
      return;
    }
    // Each record is written as its ciphertext length in four big-endian bytes, then the
    // ciphertext. For example, a 20-character line plus its newline is 21 bytes, PKCS5 padding
    // makes it 32, and the header written is 00 00 00 20.
    writeLengthHeader(res.length);
    this.outputStream.write(res);
    this.outputStream.flush();
  }

  /**
   * Writes the highest byte first, so 300 is written as the bytes 0, 0, 1, 44.
   */
  private final void writeLengthHeader(final int len) throws IOException {
    this.outputStream.write((len >>> 24) & 0xFF);
    this.outputStream.write((len >>> 16) & 0xFF);
    this.outputStream.write((len >>> 8) & 0xFF);
    this.outputStream.write((len >>> 0) & 0xFF);
  }

  private byte[] toBytes(String logLine) {
    byte[] retval = null;
    try {
      // Uses the platform default charset. An out-of-memory error returns null, and the caller
      // treats that as nothing to write.
      retval = logLine.getBytes();
    } catch (OutOfMemoryError e) {
    }

    return retval;
  }

  private void closeLogFile() {
    if (outputStream != null) {
      try {
        this.outputStream.close();
        // The field is cleared only after a successful close. If close throws, the old reference
        // stays until openLogFile replaces it.
        this.outputStream = null;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private void printToLogcat(final Level level, final String tag, final String logLine) {
    // Each level maps to the matching android.util.Log priority, and any other level is logged as
    // debug.
    switch(level) {
      case TRACE:
        Log.v(tag, logLine);
        break;
      case DEBUG:
        Log.d(tag, logLine);
        break;
      case INFO:
        Log.i(tag, logLine);
        break;
      case WARN:
        Log.w(tag, logLine);
        break;
      case ERROR:
        Log.e(tag, logLine);
        break;
      default:
        Log.d(tag, logLine);
        break;
    }
  }

  class Worker extends Thread {
    @Override
    public void run() {
      // Runs until started is cleared. take blocks while the queue is empty.
      while (started.get()) {
        try {
          AbstractLog log = logQueue.take();
          String logLine = log.format();
          if (TextUtils.isEmpty(logLine)) {
            continue;
          }
          if (isLogcatOutputEnabled()) {
            printToLogcat(log.getLevel(), log.getTag(), logLine);
          }

          writeLogLine(logLine);
        } catch (InterruptedException e) {
          started.set(false);
        }
      }
    }
  }
  /**
   * AES encryptor
   */
  static final class AESEncryptor {
    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    /**
     * The key is the first 16 bytes of the string, padded with zeros if the string is shorter. The
     * IV is the whole key byte array, and CBC needs it to be 16 bytes long.
     */
    public AESEncryptor(String key) {
      byte[] keyData = key.getBytes();
      byte[] keyBytes = new byte[16];
      System.arraycopy(keyData, 0, keyBytes, 0, Math.min(keyBytes.length, keyData.length));
      this.keySpec = new SecretKeySpec(keyBytes, "AES");
      this.ivSpec = new IvParameterSpec(keyData);
    }

    public byte[] encrypt(byte[] data) {
      try {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(data);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // On any cipher error the input bytes are returned unchanged.
      return data;
    }

    public byte[] decrypt(byte[] data) {
      try {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(data);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return data;
    }
  }
}
