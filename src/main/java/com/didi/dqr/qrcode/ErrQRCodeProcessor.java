/*
 * Keeps one camera frame from a scan session and uploads it in the background, gated by a feature
 * toggle and a minimum interval between uploads. start() turns recording on and notes the session
 * start time. saveImageData() keeps the latest frame once the session has run past a threshold,
 * and setStatus() marks it as success or fail. stop() calls upload(), which checks the toggle, the
 * frame, the preferences and the time since the last upload, then submits doUpload() to a
 * single-thread executor. doUpload() fetches a presigned address, PUTs the image bytes, and
 * uploadComplete() records the attempt time.
 */
package com.didi.dqr.qrcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrQRCodeProcessor {

    private final String TAG = "ERR_QRCODE";

    /**
     * Preference key holding the epoch millis of the last finished upload attempt; a read of -1
     * means no attempt has been recorded yet.
     */
    private static final String KEY_LAST_UPLOAD = "preferences_ERR_QR_UPLOAD";
    /**
     * Set by start() and cleared by stop(); saveImageData() ignores frames while this is false.
     */
    private boolean isRunning = false;
    private boolean isSuccess = false;
    private byte[] errorImg;
    private long imgDate;
    private long start;
    private SharedPreferences prefs;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
    /**
     * Last submitted upload task; while it is unfinished, new uploads and new frames are both
     * skipped.
     */
    private Future<?> future;
    private IToggle iToggle;
    /**
     * A single worker thread, so uploads run one at a time and off the caller's thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Payload given through setBytes(); when null, doUpload() falls back to the compressed
     * errorImg, and it is cleared after every attempt.
     */
    private byte[] bytes;

    /**
     * Holder class: the instance is created on the first getInstance() call, and class loading
     * makes that creation thread-safe.
     */
    private static class SingletonHelper {
        private static final ErrQRCodeProcessor INSTANCE = new ErrQRCodeProcessor();
    }

    public static ErrQRCodeProcessor getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private ErrQRCodeProcessor() {
    }

    /**
     * Looked up once and cached; setToggle() can replace it, for example with a stub.
     */
    private IToggle getToggle() {
        if (iToggle == null) {
            iToggle = DqrStatisticsWrapper.getWrapper().getToggle("dqr_collecting_qr_codes");
        }
        return iToggle;
    }

    public void setToggle(IToggle toggle) {
        this.iToggle = toggle;
    }

    public void start(Context applicationContext) {
        if (!getToggle().allow()) {
            return;
        }
        isRunning = true;
        // Preferences are fetched only once and from the application context, so they are not tied
        // to a short-lived context.
        if (prefs == null) {
            prefs = getPrefs(applicationContext.getApplicationContext());
        }
        start = System.currentTimeMillis();
    }

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void stop() {
        isRunning = false;
        upload();
    }

    private SharedPreferences getPrefs(Context applicationContext) {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    private void upload() {

        if (!getToggle().allow()) {
            return;
        }

        if (errorImg == null) {
            return;
        }

        if (prefs == null) {
            return;
        }


        // Throttle example: with the default upload_min of 60, a last upload 45 minutes ago
        // returns early, while 61 minutes lets the upload go on; convert() truncates, so 60 min 59
        // s counts as 60 and is still blocked.
        final long lastUpload = prefs.getLong(KEY_LAST_UPLOAD, -1);

        if (lastUpload != -1) {
            long between = new Date().getTime() - lastUpload;
            long minutes = TimeUnit.MINUTES.convert(between, TimeUnit.MILLISECONDS);
            int uploadMin = getToggle().getExperiment().getParam("upload_min", 60);
            if (minutes <= uploadMin) {
                return;
            }
        }


        if (executorService == null) {
            return;
        }

        if (future != null && !future.isDone()) {
            return;
        }

        future = executorService.submit(() -> ErrQRCodeProcessor.this.doUpload());
    }

    public void setBytes(byte[] imgUrl) {
        this.bytes = imgUrl;
    }

    // 先请求预签名地址，再以 PUT 方式上传图片；无论结果如何都记录本次上传
    private synchronized void doUpload() {

        HttpURLConnection urlConnection = null;

        try {
            // Builds names like android_<yyyyMMdd_HHmmss>_fail.jpg from the capture time and
            // status.
            StringBuilder stringBuilder = new StringBuilder("android_")
                    .append(dateFormat.format(imgDate))
                    .append("_")
                    .append(isSuccess ? "success" : "fail")
                    .append(".jpg");

            String name = stringBuilder.toString();

            URL url = new URL("https://storage.example/upload/getPresignedUrl.node?channel=dqrImgs&name=" + name);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("referer", "http://portal.example");

            int responseCode = urlConnection.getResponseCode();

            if (responseCode != 200) {
                return;
            }

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));

            // Only the first response line is parsed, and it must be JSON with a data.url string.
            JSONObject jsonObject = new JSONObject(bufferedReader.readLine());

            String string = jsonObject.getJSONObject("data").getString("url");

            URL url1 = new URL(string);

            HttpURLConnection urlConnection1 = (HttpURLConnection) url1.openConnection();

            urlConnection1.setRequestMethod("PUT");
            urlConnection1.setRequestProperty("Cache-Control", "max-age=31536000");
            urlConnection1.setRequestProperty("Content-Type", "application/octet-stream");

            // Bytes set through setBytes() take precedence over the captured frame.
            if (bytes == null) {
                bytes = getBitmap();
            }

            if (bytes == null) {
                return;
            }

            try (OutputStream os = urlConnection1.getOutputStream()) {
                os.write(bytes);
            }

            // Reading the status code makes the PUT complete; the result itself is ignored.
            urlConnection1.getResponseCode();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            uploadComplete();
        }
    }

    public byte[] getBitmap() throws IOException {
        return compressBitmap(errorImg);
    }

    // 图片过大时按比例缩小并重新压缩，直到不超过上限
    private byte[] compressBitmap(byte[] bytes) throws IOException {
        // Frames above 2,048,000 bytes are shrunk, e.g. 4000x3000 at ratio 0.5 becomes 2000x1500.
        // The result is re-encoded and checked again, so each pass scales by the ratio until the
        // size fits.
        if (bytes != null && bytes.length > 2000 * 1024) {
            double ratio = getToggle().getExperiment().getParam("compress_ratio", 0.5);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
            return compressBitmap(bitmapToBytes(bitmap));
        } else {
            return bytes;
        }
    }

    private byte[] bitmapToBytes(Bitmap bitmap) throws IOException {
        byte[] imgs;
        try (ByteArrayOutputStream bao = new ByteArrayOutputStream()) {
            // Quality 100 keeps the JPEG large, which is why compressBitmap() may need several
            // passes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            imgs = bao.toByteArray();
        }
        return imgs;
    }

    /**
     * Runs from doUpload()'s finally block, so failed attempts also restart the throttle window.
     */
    private void uploadComplete() {
        prefs.edit().putLong(KEY_LAST_UPLOAD, new Date().getTime()).apply();
        bytes = null;
        DqrStatisticsWrapper
                .getWrapper()
                .getIMPL()
                .trackEvent("tech_dqr_statistics_upload_imgs", null);
    }

    public void saveImageData(byte[] imgData) {

        if (!isRunning) {
            return;
        }

        if (!getToggle().allow()) {
            return;
        }

        if (future != null && !future.isDone()) {
            return;
        }

        // Frames are kept only after st_sec seconds (default 8) since start(): a frame at 5 s is
        // ignored, one at 9 s is stored, and each later frame overwrites it.
        if (System.currentTimeMillis() - start > getToggle().getExperiment().getParam("st_sec", 8) * 1000) {
            errorImg = imgData;
            imgDate = new Date().getTime();
        }
    }

    public void setErrorImg(byte[] imgData) {
        this.errorImg = imgData;
    }

    public void setStatus(boolean success) {
        // A status is only recorded when a frame exists, so it always describes the stored image.
        if (errorImg != null) {
            this.isSuccess = success;
        }
    }
}
