/*
 * Stores and clears QR camera frames on disk. init derives a cache folder and an upload folder
 * from the external cache dir. saveImage writes each frame as an AES-encrypted JPEG under a
 * per-session folder of the cache. clearSession and clearAll remove those folders through
 * deleteRecursively. init must succeed first, since saveImage writes nothing while cacheDir is
 * null.
 */
package com.didi.bike.components.upload.qr;

import android.content.Context;
import android.os.SystemClock;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.zxing.barcodescanner.SourceData;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 二维码照片的存储、清理
 */
public class QrImgSaveUtil {

    public static String cacheDir;
    public static String uploadDir;
    public static final String uploaderLogTag = "QrImageUploader";

    public static void init(Context context) {
        try {
            // getExternalCacheDir can return null; the resulting NullPointerException is caught
            // and logged, leaving both paths null.
            File saveDir = context.getExternalCacheDir();
            QrImgSaveUtil.cacheDir = saveDir.getAbsolutePath() + File.separator + "dqrcache";
            QrImgSaveUtil.uploadDir = saveDir.getAbsolutePath() + File.separator + "dqrupload";
        } catch (Exception e) {
            AmmoxTechService.getLogService().info(QrImageUploader.logTag, e.toString());
            e.printStackTrace();
        }
    }

    public static void saveImage(SourceData sd, int quality, String sessionId) throws Exception {
        if (cacheDir == null) {
            return;
        }
        byte[] jpegData = sd.getCompressedData(quality);
        AESEncryptor encryptor = new AESEncryptor("AES_KEY_16_BYTES");
        byte[] cryptedData = encryptor.encrypt(jpegData);
        // The file path is <cacheDir>/<sessionId>/<elapsedRealtime>. Compression and IO errors are
        // thrown to the caller.
        File f = new File(resolvePath(sessionId) + File.separator + SystemClock.elapsedRealtime());
        File dir = new File(f.getParent());
        // mkdirs creates the session folder on its first frame, and a file with the same timestamp
        // name is replaced.
        dir.mkdirs();
        if (f.exists()) {
            f.delete();
        }
        f.createNewFile();
        FileOutputStream fos = new FileOutputStream(f);
        try {
            fos.write(cryptedData);
            fos.flush();
        }
        finally {
            fos.close();
        }
    }

    public static String resolvePath(String session) {
        return cacheDir + File.separator + session;
    }

    public static void clearSession(String session) {
        File rootDateDir = new File(resolvePath(session));
        deleteRecursively(rootDateDir);
    }

    public static void clearAll() {
        try {
            // If init never set the paths, new File(null) throws NullPointerException, which the
            // catch logs.
            File rootDateDir = new File(cacheDir);
            deleteRecursively(rootDateDir);
            File uploadRootDir = new File(uploadDir);
            deleteRecursively(uploadRootDir);
        } catch (Exception e) {
            AmmoxTechService.getLogService().info(QrImageUploader.logTag, e.toString());
        }
    }

    /**
     * Children are deleted depth-first before the directory itself, because File.delete does not
     * remove a non-empty directory. Missing paths and plain files are ignored.
     */
    private static void deleteRecursively(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file: dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }
            dir.delete();
        }
    }

    static final class AESEncryptor {

        private final SecretKeySpec keySpec;
        private final IvParameterSpec ivSpec;

        /**
         * The key's bytes are truncated or zero-padded into a 16-byte AES key. The same raw bytes
         * become the CBC IV, which must be exactly 16 bytes or init in encrypt throws.
         */
        public AESEncryptor(String key) {
            byte[] iv = key.getBytes();
            byte[] k = new byte[16];

            System.arraycopy(iv, 0, k, 0, Math.min(k.length, iv.length));

            keySpec = new SecretKeySpec(k, "AES");
            ivSpec = new IvParameterSpec(iv);
        }

        /**
         * On any cipher error the exception is logged and the input comes back unchanged, so the
         * caller always has bytes to write.
         */
        public byte[] encrypt(byte[] data) {
            try {
                Cipher enciph = Cipher.getInstance("AES/CBC/PKCS5Padding");
                enciph.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                return enciph.doFinal(data);
            } catch (Exception e) {
                AmmoxTechService.getLogService().info(QrImageUploader.logTag, e.toString());
                return data;
            }
        }
    }
}
