/*
 * Manages the files of the scan upload flow. init derives two paths from the app's external cache:
 * a cache directory for per-session encrypted images and an upload directory for zips.
 * saveEncryptedImage compresses a camera frame, encrypts it with AES in CBC mode and writes it
 * under the session's subfolder. The remaining helpers delete one session folder, both
 * directories, or any single file or tree.
 */
package com.didi.bike.components.upload.aoe;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.zxing.barcodescanner.SourceData;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AOEImgSaveUtil {
    public static final String TAG = "QrImageUploader";

    /**
     * AES加密类。
     * 使用AES/CBC/PKCS5Padding加密模式
     */
    static final class AESEncryptor {
        private final SecretKeySpec keySpec;
        private final IvParameterSpec ivSpec;

        /**
         * The key is the first 16 bytes of the string's default-charset encoding, zero-padded if
         * shorter. The IV is the whole encoded string, so it must itself be 16 bytes long for
         * Cipher.init to accept it.
         */
        public AESEncryptor(String secretKey) {
            byte[] key = secretKey.getBytes();
            byte[] keyElements = new byte[16];
            System.arraycopy(key, 0, keyElements, 0, Math.min(16, key.length));
            this.keySpec = new SecretKeySpec(keyElements, "AES");
            this.ivSpec = new IvParameterSpec(key);
        }

        /**
         * 对数据进行加密。
         * 如果发生异常，原样返回。
         *
         * @param data 原始数据
         */
        public byte[] encrypt(byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                return cipher.doFinal(data);
            } catch (Exception e) {
                // On any failure in getInstance, init or doFinal, the caller gets the unencrypted
                // input back, and the return value alone does not show which case happened.
                AmmoxTechService.getLogService().error(TAG, e.toString());
                return data;
            }
        }
    }

    // 图片临时存储目录
    public static String cacheDir;
    // 待上传压缩文件存放目录
    public static String uploadDir;

    /**
     * getExternalCacheDir can return null when external storage is unavailable. The resulting
     * exception is caught and both directories stay null, which makes saveEncryptedImage return
     * null.
     */
    public static void init(Context context) {
        try {
            File cache = context.getExternalCacheDir();
            cacheDir = cache.getAbsolutePath() + File.separator + "aoecache";
            uploadDir = cache.getAbsolutePath() + File.separator + "aoeupload";
        } catch (Exception e) {
            AmmoxTechService.getLogService().error(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * aes 加密小的二维码图片
     */
    public static Uri saveEncryptedImage(SourceData mSourceData, int compressRatio, String sessionTime) throws Exception {
        // If init has not set cacheDir, nothing is written and null is returned; saveImage treats
        // that as nothing to upload.
        if (cacheDir == null) {
            return null;
        }
        Uri uri = null;
        byte[] value = mSourceData.getCompressedData(compressRatio);
        AESEncryptor encryptor = new AESEncryptor("AES_KEY_16_BYTES");
        byte[] encryValue = encryptor.encrypt(value);

        FileOutputStream fileOutputStream = null;
        try {
            // The path is cacheDir/sessionTime/elapsedRealtime. mkdirs creates the session folder
            // on first use, and an existing file with the same name is replaced.
            File file = new File(resolveSubDir(sessionTime) + File.separator + SystemClock.elapsedRealtime());
            File dir = new File(file.getParent());
            dir.mkdirs();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(encryValue);
            fileOutputStream.flush();
            uri = Uri.fromFile(file);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        return uri;
    }


    /**
     * 某次行程的图片临时文件夹
     */
    public static String resolveSubDir(String sessionId) {
        // Plain string concatenation, so a null cacheDir gives a path starting with "null" instead
        // of throwing.
        return cacheDir + File.separator + sessionId;
    }

    /**
     * 删除sessionId下的文件夹
     */
    public static void clearSubDir(String sessionId) {
        deleteRecursively(new File(resolveSubDir(sessionId)));
    }

    /**
     * 清除所有文件
     */
    public static void clearAll() {
        // new File(null) throws NullPointerException when init never set the directories. The
        // catch logs it, and because cacheDir is cleared first, a null cacheDir also means
        // uploadDir is not cleared.
        try {
            deleteRecursively(new File(cacheDir));
            deleteRecursively(new File(uploadDir));
        } catch (Exception e) {
            AmmoxTechService.getLogService().error(TAG, e.toString());
        }
    }

    /**
     * 递归删除文件和及文件夹
     * A plain file is deleted as it is; a missing path is ignored.
     */
    public static void deleteRecursively(File file) {
        // For a directory, child files are deleted directly and child directories recursively,
        // then the now-empty directory is removed by the final delete.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File dirFile : file.listFiles()) {
                if (dirFile.isFile()) {
                    dirFile.delete();
                } else if (dirFile.isDirectory()) {
                    deleteRecursively(dirFile);
                }
            }
        } else if (file == null || !file.isFile()) {
            return;
        }
        file.delete();
    }
}
