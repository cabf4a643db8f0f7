/*
 * Builds a 32-character lowercase hex ID from 16 bytes. The first four come from the host address,
 * or are random when no address is given. They are followed by a 32-bit seconds timestamp, the
 * process ID and a shared counter, each written big-endian.
 */
package com.sdk.poibase;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UUID Generator<br>
 * UUIDは、基本的にホスト上で、重複しないIDを生成する仕様です。<br>
 *
 */
public class IdGenerator {

  /**
   * Generates UUID string.<br>
   * UUIDを取得します。<br>
   *
   */
  public static String generate(InetAddress address) {
    byte[] uuid = new byte[16];
    byte[] rnd = null;

    if (address != null) {
      // An IPv6 address fills all 16 bytes, but bytes 4 to 15 are overwritten below, so only its
      // first four survive.
      rnd = address.getAddress();
    } else {
      // ホストアドレスが取得できない場合は、乱数で穴埋めします
      SecureRandom srnd = new SecureRandom();
      rnd = new byte[4];
      srnd.nextBytes(rnd);
    }

    System.arraycopy(rnd, 0, uuid, 0, rnd.length);

    // タイムスタンプを埋め込みます（秒単位で桁あふれを考慮）（4バイト(0x100000000L)以内で回ります）
    int now = (int) ((System.currentTimeMillis() / 1000L) & 0x00000000FFFFFFFFL);
    uuid[4] = (byte) ((now >> 24) & 0x000000FF);
    uuid[5] = (byte) ((now >> 16) & 0x000000FF);
    uuid[6] = (byte) ((now >> 8) & 0x000000FF);
    uuid[7] = (byte) ((now) & 0x000000FF);

    // プロセスIDを埋め込みます(4バイト(0x100000000L)以内で回ります)
    int pid = android.os.Process.myPid();
    uuid[8] = (byte) ((pid >> 24) & 0x000000FF);
    uuid[9] = (byte) ((pid >> 16) & 0x000000FF);
    uuid[10] = (byte) ((pid >> 8) & 0x000000FF);
    uuid[11] = (byte) ((pid) & 0x000000FF);

    // 乱数、連番を埋め込みます(4バイト(0x100000000L)以内で回ります)
    int rndNum = sCounter.getAndIncrement();
    uuid[12] = (byte) ((rndNum >> 24) & 0x000000FF);
    uuid[13] = (byte) ((rndNum >> 16) & 0x000000FF);
    uuid[14] = (byte) ((rndNum >> 8) & 0x000000FF);
    uuid[15] = (byte) ((rndNum) & 0x000000FF);

    // byteからHex文字列に変換します
    return toHexString(uuid);
  }

  private static String toHexString(byte[] data) {
    int n = data.length;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++) {
      byte a = data[i];
      // Masking stops sign extension, so byte -1 prints as "ff" rather than a longer string.
      sb.append(String.format("%02x", a & 0xff));
    }
    String uuid = sb.toString();
    return uuid;
  }

  private IdGenerator() {
  }

  // 初期値を設定
  private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());

}
