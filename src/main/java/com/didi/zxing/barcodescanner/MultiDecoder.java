/*
 * Decodes camera preview frames into barcode results off the main thread and posts each outcome to
 * a caller-supplied Handler. start() creates a HandlerThread and a BalanceExecutor and registers a
 * camera callback. Each frame is posted to the decode thread, wrapped in a pooled or new
 * DecodeTask and submitted to the executor, which runs decodeFrame. decodeWithZxing picks a
 * binarizer per frame, decodes, informs SPI-loaded listeners, drops quick repeats and sends a
 * success or failure message. stop() tears down the thread, handler and executor that start()
 * created, so it needs a prior start().
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.didi.dqr.BarcodeResult;
import com.google.zxing.BinaryBitmap;
import com.didi.dqr.BinarizerEnum;
import com.google.zxing.DecodeHintType;
import com.didi.dqr.DecodeHints;
import com.didi.dqr.HintConfig;
import com.didi.dqr.LuminanceBitmap;
import com.google.zxing.LuminanceSource;
import com.didi.dqr.MultiReader;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.didi.dqr.multi.qrcode.QRCodeMultiReader;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.util.DecodeHintsFactory;
import com.didi.util.DecodeListener;
import com.didi.util.QRCodeMode;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.task.DecodeTask;
import com.didi.zxing.barcodescanner.camera.CameraCallback;
import com.didi.zxing.barcodescanner.camera.CameraManager;
import com.didi.zxing.barcodescanner.executor.BalanceExecutor;
import com.didi.zxing.barcodescanner.store.DqrStore;
import com.didichuxing.foundation.spi.SpiLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class MultiDecoder implements Decoder {

    private QRCodeMode mode = QRCodeMode.ZXING;

    /**
     * Set once by the constructor; when true only multiReader and multiHints are built, otherwise
     * only reader, so the unused one stays null.
     */
    private boolean useMultiReader = false;

    private Rect frameRect;

    private CameraManager camera;

    private HintConfig multiHints;

    private QRCodeMultiReader multiReader;

    private MultiReader reader;

    private Context appContext;

    private Handler resultHandler;

    /**
     * Incremented per decoded frame; together with the sample interval it picks which frames get
     * the enhanced binarizer.
     */
    private volatile int frameCount;

    private long startTime;

    private String reportTag;

    /**
     * Window in milliseconds during which the same decoded text is not reported again.
     */
    private int intervalMs = 2000;

    private String lastResult;

    private volatile long lastResultTime;

    /**
     * Guards posting to decodeHandler against stop() removing messages and quitting the thread.
     */
    private final Object lock = new Object();

    /**
     * Cleared by stop() so frames are no longer posted and in-flight decodes return before
     * reporting.
     */
    private volatile boolean running = false;

    private volatile int counter = 0;

    private HandlerThread decodeThread;

    private Handler decodeHandler;

    private BalanceExecutor<DecodeTask> executor;

    private DecodeConfig config;

    private boolean featureEnabled = true;

    /**
     * Binarizer used for the previous frame; the alternating modes read it to choose the other one
     * next.
     */
    private volatile BinarizerEnum binarizer;

    private List<DecodeListener> listeners;

    /**
     * Runs on the decode thread. For each zxing_decode message it reuses a task from
     * executor.take() if one is free, else creates one that calls decodeFrame, then submits it.
     * Other message kinds, including preview failures, are just consumed, and exceptions are
     * swallowed so they never leave handleMessage.
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if (message != null && running && message.what == R.id.zxing_decode) {
                    DecodeTask task = executor.take();

                    if (task == null) {
                        task = new DecodeTask((SourceData) message.obj) {
                            @Override
                            public void execute() {
                                try {
                                    decodeFrame(getData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    } else {
                        task.setData((SourceData) message.obj);
                    }
                    executor.submit(task);
                }
            } catch (Exception ignored) { }
            return true;
        }
    };

    private final CameraCallback cameraCallback = new CameraCallback() {
        @Override
        public boolean shouldDecode() {
            return false;
        }

        @Override
        public void onFrame(SourceData sourceData) {
            // stop() clears running before taking this lock and removes pending messages inside
            // it, so a frame is either posted before teardown and then removed, or not posted at
            // all.
            synchronized (lock) {
                if (running) {
                    decodeHandler.obtainMessage(R.id.zxing_decode, sourceData).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewFailed(Exception e) {
            synchronized (lock) {
                if (running) {
                    decodeHandler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
                }
            }
        }
    };

    /**
     * Must be called on the main thread. Hints are built once here, so a later setConfig does not
     * change them; listeners stays null if SpiLoader returns null.
     */
    public MultiDecoder(Context context, CameraManager camera, DecodeConfig config, Handler handler, QRCodeMode mode, boolean useMulti) {
        ThreadGuard.assertMainThread();
        this.appContext = context.getApplicationContext();
        this.camera = camera;
        this.config = config;
        this.resultHandler = handler;
        this.mode = mode;
        this.useMultiReader = useMulti;
        if (useMulti) {
            multiReader = new QRCodeMultiReader();
            Map<DecodeHintType, ?> hints = buildHints(config.getHintConfig());
            multiHints = new DecodeHintsBuilder().putHints(hints).build();
        } else {
            Map<DecodeHintType, ?> hints = buildHints(config.getHintConfig());
            reader = new MultiReader();
            reader.setHints(hints);
            reader.setHintConfig(config.getHintConfig());
        }
        SpiLoader<DecodeListener> spiLoader = SpiLoader.load(DecodeListener.class);
        if (spiLoader != null) {
            listeners = new ArrayList<>();
            for (DecodeListener decodeListener : spiLoader) {
                listeners.add(decodeListener);
            }
        }
    }

    /**
     * Starts from a copy of config.hints, then forces POSSIBLE_FORMATS, TRY_HARDER as false and,
     * when set, CHARACTER_SET, so those keys in config.hints are overridden. A null or empty
     * format set becomes just QR_CODE, written back into the passed config.
     */
    private Map<DecodeHintType, ?> buildHints(HintConfig config) {
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (config.hints != null) {
            hints.putAll(config.hints);
        }
        if (config.formats == null || config.formats.isEmpty()) {
            config.formats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, config.formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.FALSE);
        if (config.charset != null) {
            hints.put(DecodeHintType.CHARACTER_SET, config.charset);
        }
        return hints;
    }

    @Override
    public void setConfig(DecodeConfig config) {
        // Only the binarizer choice in decodeWithZxing reads the new config; readers and hints
        // keep what the constructor built.
        this.config = config;
    }

    @Override
    public void setFrameRect(Rect rect) {
        this.frameRect = rect;
        if (frameRect != null) {
            frameRect.toString();
        }
    }

    @Override
    public void start() {
        ThreadGuard.assertMainThread();

        // Thread and executor are created only when none exist, on the first start() or after
        // stop() cleared decodeThread.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("MultiDecoderThread");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper(), messageCallback);

            ScannerOptions options = DecodeHintsFactory.getOptions();
            int lifetime = DqrStore.getInstance().getInt(appContext, "key_interval", 100);

            // With no options or pooling off, fixed arguments 3, 3, 3, 100 are used. Otherwise the
            // second argument is max(3, cores + 2), e.g. 10 on an 8-core device, followed by the
            // stored key_poolSize (default 3) and key_interval (default 100).
            if (options == null || !options.isPoolEnabled()) {
                executor =
                        new BalanceExecutor<>(appContext, 3, 3, 3, 100);
            } else {
                int cpuCount = Runtime.getRuntime().availableProcessors();
                int stored = DqrStore.getInstance().getInt(appContext, "key_poolSize", 3);
                int max = Math.max(3, cpuCount + 2);
                executor = new BalanceExecutor<>(appContext,
                        3, max, stored, lifetime);
            }
        }

        // Set before the callback is registered so the first delivered frame is accepted;
        // startTime is the base for durations given to listeners.
        running = true;
        registerCameraCallback();
        startTime = SystemClock.elapsedRealtime();

        DecodeStatistics stat = DecodeStatistics.getInstance();
        stat.begin(2);
    }

    @Override
    public void stop() {
        ThreadGuard.assertMainThread();

        // Cleared first so decodes already running return at the running check instead of posting
        // results.
        running = false;

        if (listeners != null && listeners.size() > 0) {
            for (DecodeListener decodeListener : listeners) {
                decodeListener.onStop();
            }
        }

        // Teardown under the lock so onFrame cannot post between message removal and thread quit.
        synchronized (lock) {
            decodeHandler.removeCallbacksAndMessages(null);
            decodeThread.quit();
            decodeThread = null;
            executor.shutdown();
        }

        DecodeStatistics stat = DecodeStatistics.getInstance();
        stat.end();
    }

    private void registerCameraCallback() {
        if (camera != null && camera.isOpen()) {
            camera.setCameraCallback(cameraCallback);
        }
    }

    /**
     * decodeFrame has already set the crop to frameRect, so with no frame rect the null crop
     * becomes the full frame, e.g. 0,0,1280,720 for a 1280x720 frame.
     */
    protected LuminanceSource toLuminanceSource(SourceData data) {
        if (frameRect == null && data.getCropRect() == null) {
            data.setCropRect(
                    new Rect(0, 0, data.getWidth(), data.getHeight())
            );
        }
        return data.toLuminanceSource();
    }

    private void decodeFrame(SourceData sourceData) {
        frameCount ++;
        sourceData.setCropRect(frameRect);

        if (this.mode == QRCodeMode.ZXING) {
            decodeWithZxing(sourceData);
        }
    }

    private void decodeWithZxing(SourceData sourceData) {
        DecodeStatistics stat = DecodeStatistics.getInstance();
        stat.mark("zxing");

        LuminanceSource source = toLuminanceSource(sourceData);
        BinaryBitmap bitmap = null;
        if (source != null) {
            GlobalHistogramBinarizer b = null;
            // Commixture alternates from the previous choice: after Global comes Hybrid, after
            // anything else Global, so frames go Global, Hybrid, Global. When
            // LuminanceBitmap.isOpenCvSupported() returns false, CommixtureWithOpenCV alternates
            // LuminanceBitmap (recorded as OpenCV) and Hybrid; otherwise it falls through to
            // Commixture.
            switch (config.getHintConfig().binarizer) {
                case HybridBinarizer:
                    binarizer = BinarizerEnum.HybridBinarizer;
                    b = new HybridBinarizer(source);
                    break;
                case GlobalHistogramBinarizer:
                    binarizer = BinarizerEnum.GlobalHistogramBinarizer;
                    b = new GlobalHistogramBinarizer(source);
                    break;
                case CommixtureWithOpenCV:
                    if (!LuminanceBitmap.isOpenCvSupported()) {
                        if (binarizer == BinarizerEnum.OpenCV) {
                            binarizer = BinarizerEnum.HybridBinarizer;
                            b = new HybridBinarizer(source);
                        } else {
                            binarizer = BinarizerEnum.OpenCV;
                            b = new LuminanceBitmap(source);
                            ScannerOptions options = DecodeHintsFactory.getOptions();
                            if (options != null) {
                                ((LuminanceBitmap) b).setEnhanced(options.isSharpenEnabled());
                            }
                        }
                        break;
                    }
                    // otherwise alternate like Commixture
                case Commixture:
                    if (binarizer == BinarizerEnum.GlobalHistogramBinarizer) {
                        binarizer = BinarizerEnum.HybridBinarizer;
                        b = new HybridBinarizer(source);
                    } else {
                        binarizer = BinarizerEnum.GlobalHistogramBinarizer;
                        b = new GlobalHistogramBinarizer(source);
                    }
                    break;
                // Uses LuminanceBitmap only when isOpenCvSupported() returns false, otherwise
                // falls through to Hybrid; this case leaves the binarizer field unchanged.
                case OpenCV:
                    if (!LuminanceBitmap.isOpenCvSupported()) {
                        b = new LuminanceBitmap(source);
                        ScannerOptions options = DecodeHintsFactory.getOptions();
                        if (options != null) {
                            ((LuminanceBitmap) b).setEnhanced(options.isSharpenEnabled());
                        }
                        break;
                    }
                default:
                    b = new HybridBinarizer(source);
                    break;
            }

            // With a non-zero sample interval every Nth frame is enhanced, e.g. interval 5 gives
            // frames 5, 10, 15. When isOpenCvSupported() returns false, the binarizer is first
            // swapped for a LuminanceBitmap unless OpenCV was already chosen.
            if (DecodeHintsFactory.getOptions() != null &&
                    DecodeHintsFactory.getOptions().getSampleInterval() != 0) {
                if (frameCount % DecodeHintsFactory.getOptions().getSampleInterval() == 0) {
                    if (!LuminanceBitmap.isOpenCvSupported() && binarizer != BinarizerEnum.OpenCV) {
                        b = new LuminanceBitmap(source);
                    }
                    b.setEnhanced(true);
                }
            }

            bitmap = new BinaryBitmap(b);
        }

        Log.d("decodeByZxing", "decodeByZxing: " + useMultiReader);
        BarcodeResult[] results = null;
        // Both readers are shared by all decode tasks, so each decode holds the reader's monitor,
        // and reset() in finally clears its state whether decoding worked or threw. A thrown
        // exception leaves results null and leads to the failure message.
        if (useMultiReader) {
            synchronized (multiReader) {
                try {
                    results = multiReader.decodeMultiple(bitmap, multiHints);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    multiReader.reset();
                }
            }
        } else {
            synchronized (reader) {
                try {
                    BarcodeResult result = reader.decode(bitmap);
                    results = new BarcodeResult[1];
                    results[0] = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.reset();
                }
            }
        }

        // A decode that finishes after stop() reports nothing, not even to listeners.
        if (!running) return;
        boolean isSuccess = results != null && results.length > 0;

        // The duration passed is time since start(), not this frame's decode time.
        notifyListeners(sourceData, isSuccess, SystemClock.elapsedRealtime() - startTime, SystemClock.elapsedRealtime());
        // Only the first result's text is checked: e.g. the same text again after 1500 ms is
        // ignored, but after 2500 ms it is reported and restarts the window.
        if (isSuccess) {
            // ignore the same text decoded again within the interval
            if (TextUtils.equals(lastResult, results[0].getText()) &&
                    (SystemClock.elapsedRealtime() - lastResultTime) < intervalMs) {
                return;
            }

            lastResult = results[0].getText();
            lastResultTime = SystemClock.elapsedRealtime();

            long timestamp = System.currentTimeMillis();

            if (resultHandler != null) {
                int width, height;
                // For rotation 90 or 270, width and height are swapped so arg1 and arg2 describe
                // the upright image; e.g. a 1920x1080 frame at 90 gives 1080x1920.
                if (sourceData.getRotation() == 90 || sourceData.getRotation() == 270) {
                    width = sourceData.getHeight();
                    height = sourceData.getWidth();
                } else {
                    width = sourceData.getWidth();
                    height = sourceData.getHeight();
                }

                // arg1 is width, arg2 height and obj the results array; the bundle adds the frame,
                // its JPEG bytes, a scale factor and an isZxing flag.
                Message message = Message.obtain(resultHandler, R.id.zxing_multi_decode_succeeded,
                        width, height, results);
                Bundle bundle = new Bundle();
                bundle.putParcelable("sourceData", sourceData);
                putBitmapExtras(sourceData.toLuminanceSource(), bundle);
                bundle.putBoolean("isZxing", true);
                message.setData(bundle);

                message.sendToTarget();
            }
        } else {
            if (resultHandler != null) {
                Message message = Message.obtain(resultHandler, R.id.zxing_decode_failed);
                message.sendToTarget();
            }
        }
    }

    /**
     * Rebuilds an ARGB_8888 bitmap from the source pixels, compresses it to JPEG at quality 50 and
     * stores the bytes. barcode_scaled_factor is width divided by the source's scale factor, e.g.
     * 640 / 2 gives 320.0.
     */
    private static void putBitmapExtras(DecodeHints source, Bundle bundle) {
        int[] pixels = source.getPixels();
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bm = Bitmap.createBitmap(pixels, 0, width, width, height,
                Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        byte[] bArray = baos.toByteArray();
        bundle.putByteArray("barcode_bitmap", bArray);
        bundle.putFloat("barcode_scaled_factor",
                (float) width / source.getScaleFactor());
    }

    /**
     * Each listener gets onSuccess or onFailure with timestamp first and duration second, the
     * reverse of this method's parameter order.
     */
    private void notifyListeners(SourceData sourceData, boolean result, long duration, long timestamp) {
        if (listeners != null && listeners.size() > 0) {
            for (DecodeListener decodeListener : listeners) {
                if (result) {
                    decodeListener.onSuccess(timestamp, duration, sourceData);
                } else {
                    decodeListener.onFailure(timestamp, duration, sourceData);
                }
            }
        }
    }

    @Override
    public void setFeatureEnabled(boolean enable) {
        this.featureEnabled = enable;
    }

    @Override
    public void setReportTag(String tag) {
        // A null tag is stored as "notSet".
        this.reportTag = tag == null ? "notSet" : tag;
    }
}
