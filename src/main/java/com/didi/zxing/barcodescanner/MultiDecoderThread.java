/*
 * Decodes camera preview frames as barcodes in the background and posts the results to a caller's
 * Handler. start() opens a HandlerThread whose handler receives each frame from previewCallback
 * and passes it to a pooled BalanceExecutor. Its workers run decode and decodeByZxing
 * concurrently: they pick a binarizer per frame, decode with either a multi-QR reader or a
 * single-result reader, drop repeats, notify ServiceLoader observers and send success or failure
 * messages. start must come before pause and stop; pause keeps the thread and saves the executor's
 * tuned settings, while stop tears the thread and executor down.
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
import com.didi.dqr.Binarizer;
import com.didi.dqr.BinarizerEnum;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.didi.dqr.DecodeOptions;
import com.google.zxing.LuminanceSource;
import com.didi.dqr.BarcodeResult;
import com.didi.dqr.MultiReader;
import com.didi.dqr.LuminanceBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.didi.dqr.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.didi.dqr.multi.qrcode.QRCodeMultiReader;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.util.DecodeConfigUtil;
import com.didi.util.QRCodeMode;
import com.didi.util.ScanResultObserver;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.camera.CameraInstance;
import com.didi.zxing.barcodescanner.camera.PreviewCallback;
import com.didi.zxing.barcodescanner.executor.BalanceExecutor;
import com.didi.zxing.barcodescanner.store.DqrStore;
import com.didi.zxing.barcodescanner.tasker.ZxingRunnable;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class MultiDecoderThread implements DecodeThreadInter {

    private static final String TAG = "MultiDecoderThread";

    /**
     * Core pool size of the executor; when the config does not tie thread count to CPU cores, it
     * is also the fixed maximum and starting size.
     */
    private static final int DEFAULT_POOL_SIZE = 3;

    private Decoder decoder;

    private Handler resultHandler;

    private Rect cropRect;

    /**
     * Read by the preview callback, the handler thread and every worker; once false, new frames
     * are not queued and finished decodes are discarded without notifying observers or the result
     * handler.
     */
    private volatile boolean running = false;

    /**
     * Guards posting to handler against stop(), which clears the queue and quits the thread under
     * the same lock.
     */
    private final Object LOCK = new Object();

    private Handler handler;

    private HandlerThread thread;

    private volatile int lastDecodeType = 0;

    private long startDecodeTime;

    /**
     * Only ZXING triggers decoding in decode(); any other mode makes each frame a no-op.
     */
    private QRCodeMode QRMode = QRCodeMode.ZXING;

    //兼容多二维码识别
    private QRCodeMultiReader qrCodeMultiReader;
    private DecodeOptions multiReaderDecodeOptions;
    private MultiReader multiFormatReader;

    private boolean mZxingUseMultiReader = false;

    // 性能优化
    private BalanceExecutor<ZxingRunnable> executor;

    /**
     * Milliseconds within which a result whose text matches the previous one is suppressed.
     */
    private int DUPLICATE_INTERVAL = 2000;

    private Context mContext;
    /**
     * Written by worker threads after each reported success and read by the duplicate check.
     */
    private volatile long lastDecodedTime;
    private String lastResult;

    private boolean checkPattern = true;
    private String productId;

    /**
     * Stays null only if ServiceLoader.load returns null; every use checks for null and empty.
     */
    private List<ScanResultObserver> mScanResultObserverList;

    /**
     * Must run on the main thread. Only one of the two readers is built, chosen by
     * ZxingUseMultiReader, and decodeByZxing locks on that one. The hints come from buildHints,
     * which also writes QR_CODE into the decoder's options when no formats were set; in
     * multi-reader mode the options come from a new decoder made from those hints instead.
     */
    public MultiDecoderThread(Context context, CameraInstance cameraInstance, Decoder decoder, Handler resultHandler, QRCodeMode qrCodeMode, boolean ZxingUseMultiReader) {
        Util.validateMainThread();
        this.mContext = context.getApplicationContext();
        this.cameraInstance = cameraInstance;
        this.decoder = decoder;
        this.resultHandler = resultHandler;
        this.QRMode=qrCodeMode;
        this.mZxingUseMultiReader=ZxingUseMultiReader;
        if (ZxingUseMultiReader){
            qrCodeMultiReader=new QRCodeMultiReader();
            Map < DecodeHintType, ?> baseHints = buildHints(decoder.getDecodeOptions());
            multiReaderDecodeOptions = new DefaultDecoderFactory().createDecoder(baseHints).getDecodeOptions();
            qrCodeMultiReader.setOptions(multiReaderDecodeOptions);
        } else {
            Map < DecodeHintType, ?> baseHints = buildHints(decoder.getDecodeOptions());
            multiFormatReader=new MultiReader();
            multiFormatReader.setHints(baseHints);
            multiFormatReader.setOptions(decoder.getDecodeOptions());
        }

        // Collects every ScanResultObserver registered through the service loader; they hear each
        // frame's outcome and, in stop(), cancellation.
        ServiceLoader<ScanResultObserver> scanResultObserverServiceLoader = ServiceLoader.load(ScanResultObserver.class);
        if (scanResultObserverServiceLoader != null) {
            mScanResultObserverList = new ArrayList<>();
            for (ScanResultObserver scanResultObserver : scanResultObserverServiceLoader) {
                mScanResultObserverList.add(scanResultObserver);
            }
        }
    }

//预览的回调
    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            // Checking running inside LOCK means a frame either posts before stop() clears the
            // queue or sees running false afterwards, so nothing is posted to a quitting thread.
            synchronized (LOCK) {
                if (running) {
                    handler.obtainMessage(R.id.zxing_decode, sourceData).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewError(Exception e) {
            // handleMessage acts only on zxing_decode, so this message is consumed without any
            // action.
            synchronized (LOCK) {
                if (running) {
                    handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
                }
            }
        }

        @Override
        public boolean oneShot() {
            // start() requests the preview only once, so continued frames rely on this callback
            // not being one-shot.
            return false;
        }
    };

    private volatile boolean qrGet;
    private CameraInstance cameraInstance;
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            try {
                if (message == null || !running) {
                    return true;
                }
                if (message.what == R.id.zxing_decode) {
                    // Reuses a pooled task when the executor has one, replacing its frame;
                    // otherwise it creates a task that calls decode on its frame and prints any
                    // exception.
                    ZxingRunnable zxingTask = executor.obtain();
                    if (zxingTask == null) {
                        zxingTask = new ZxingRunnable((SourceData) message.obj) {
                            @Override
                            public void execute() {
                                try {
                                    decode(getSource());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    } else {
                        zxingTask.setSource((SourceData) message.obj);
                    }
                    executor.execute(zxingTask);
                }
            } catch (Exception e) {
                }
            return true;
        }
    };

    /**
     * Shared by all workers, so the alternating modes switch across frames in arrival order rather
     * than per thread.
     */
    private volatile BinarizerEnum lastBinarizer;
    /**
     * Counts frames passed to decode; drives the every-Nth-frame switch to a reversed
     * LuminanceBitmap.
     */
    private volatile int decodeCount;

    /**
     * When neither a manual crop nor a frame crop is set, the whole frame is used, e.g. a 1280x720
     * frame gets Rect(0, 0, 1280, 720).
     */
    protected LuminanceSource createSource(SourceData sourceData) {
        //如果我们没有手动设置裁剪区域
        if (cropRect == null && sourceData.getCropRect() == null) {
            Rect defaultRect = new Rect(0, 0, sourceData.getDataWidth(), sourceData.getDataHeight());
            sourceData.setCropRect(defaultRect);
        }
        return sourceData.createSource();
    }

    public Decoder getDecoder() {
        return decoder;
    }

    @Override
    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        if (null != cropRect) {
            String string = cropRect.toString();
        }
    }

    /**
     * Does nothing when the camera is missing or closed.
     */
    private void requestNextPreview() {
        if (cameraInstance != null && cameraInstance.isOpen()) {
            cameraInstance.requestPreview(previewCallback);
        }
    }

    @Override
    public void start() {
        Util.validateMainThread();
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper(), callback);
            DecodeConfig config = DecodeConfigUtil.getConfig();
            // The interval and pool size that pause() saved seed the executor, defaulting to 100
            // and DEFAULT_POOL_SIZE.
            int initInterval = DqrStore.getInstance().getInt(mContext, "key_interval", 100);
            if (config != null && config.threadCountRelatedCpu()) {
                int cpuCores = Runtime.getRuntime().availableProcessors();
                int storePoolSize = DqrStore.getInstance().getInt(mContext, "key_poolSize", DEFAULT_POOL_SIZE);
                // The maximum grows with the core count but never falls below the core size, e.g.
                // 8 cores give max(3, 10) = 10 and 1 core gives 3.
                int maxPoolSize = Math.max(DEFAULT_POOL_SIZE, cpuCores + 2);
                executor = new BalanceExecutor<>(mContext, DEFAULT_POOL_SIZE, maxPoolSize, storePoolSize, initInterval);
            } else {
                executor = new BalanceExecutor<>(mContext, DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 100);
            }
        }
        running = true;
        //开始请求，会在handler中进行轮询解码
        requestNextPreview();
        // Reaction times reported to observers are measured from this moment, not from each
        // frame's arrival.
        startDecodeTime = SystemClock.elapsedRealtime();
        DqrStatisticsWrapper.getWrapper().startTrack(2);
    }

    @Override
    public void stop() {
        Util.validateMainThread();
        running = false;

        if (null != mScanResultObserverList && mScanResultObserverList.size() > 0) {
            for (ScanResultObserver scanResultObserver : mScanResultObserverList) {
                scanResultObserver.onCancel();
            }
        }
        synchronized (LOCK) {
            handler.removeCallbacksAndMessages(null);
            thread.quit();
            thread = null;
            executor.destroy();
        }
        DqrStatisticsWrapper.getWrapper().stopTrack();
    }

    @Override
    public void pause() {
        running = false;
        if (cameraInstance != null && cameraInstance.isOpen()) {
            cameraInstance.removePreviewCallBack();
        }
        DqrStore.getInstance().putAndSave(mContext, "key_interval", executor.getInitInterval());
        DqrStore.getInstance().putAndSave(mContext, "key_poolSize", executor.getPoolSize());
    }

    private void decode(final SourceData sourceData) {
        // Runs on executor workers, possibly several at once. The frame's crop is overwritten with
        // the current cropRect; when that is null, createSource falls back to the full frame.
        decodeCount++;
        sourceData.setCropRect(cropRect);
        if (QRMode == QRCodeMode.ZXING) {
            decodeByZxing(sourceData);
        }
    }

    private void decodeByZxing(SourceData sourceData) {
        BinaryBitmap bitmap = null;
        DqrStatisticsWrapper.getWrapper().stashProvider("zxing");
        LuminanceSource source = createSource(sourceData);
        if (source != null) {
            com.google.zxing.Binarizer binarizer;

            // Fixed modes always use their own binarizer. Commixture alternates GlobalHistogram
            // and Hybrid through lastBinarizer. CommixtureWithOpenCV alternates an OpenCV
            // LuminanceBitmap and Hybrid, falling through to Commixture when the native library
            // failed to load. OpenCV falls through to the default Hybrid in that case; the OpenCV
            // and default cases leave lastBinarizer untouched.
            switch (decoder.getDecodeOptions().binarizer) {
                case HybridBinarizer:
                    lastBinarizer = BinarizerEnum.HybridBinarizer;
                    binarizer = new HybridBinarizer(source);
                    break;
                case GlobalHistogramBinarizer:
                    lastBinarizer = BinarizerEnum.GlobalHistogramBinarizer;
                    binarizer = new GlobalHistogramBinarizer(source);
                    break;
                case CommixtureWithOpenCV:
                    if (LuminanceBitmap.isLoadLibraryError()) {
                        // OpenCV 不可用时按 Commixture 处理
                    } else {
                        // After an OpenCV frame the next uses Hybrid; after a Hybrid frame, or on
                        // the first frame with null, the next uses OpenCV.
                        if (lastBinarizer == BinarizerEnum.OpenCV) {
                            lastBinarizer = BinarizerEnum.HybridBinarizer;
                            binarizer = new HybridBinarizer(source);
                            break;
                        } else {
                            lastBinarizer = BinarizerEnum.OpenCV;
                            LuminanceBitmap cvb = new LuminanceBitmap(source);
                            DecodeConfig decodeConfig = DecodeConfigUtil.getConfig();
                            if (null != decodeConfig) {
                                cvb.setBlockSizeFact(decodeConfig.cvBlockSizeFact());
                            }
                            binarizer = cvb;
                            break;
                        }
                    }
                case Commixture:
                    // Anything but GlobalHistogram last, including null on the first frame, picks
                    // GlobalHistogram, giving Global, Hybrid, Global and so on.
                    if (lastBinarizer == BinarizerEnum.GlobalHistogramBinarizer) {
                        lastBinarizer = BinarizerEnum.HybridBinarizer;
                        binarizer = new HybridBinarizer(source);
                    } else {
                        lastBinarizer = BinarizerEnum.GlobalHistogramBinarizer;
                        binarizer = new GlobalHistogramBinarizer(source);
                    }
                    break;
                case OpenCV:
                    if (LuminanceBitmap.isLoadLibraryError()) {
                        // OpenCV 不可用时使用默认的 HybridBinarizer
                    } else {
                        LuminanceBitmap cvb = new LuminanceBitmap(source);
                        DecodeConfig decodeConfig = DecodeConfigUtil.getConfig();
                        if (null != decodeConfig) {
                            cvb.setBlockSizeFact(decodeConfig.cvBlockSizeFact());
                        }
                        binarizer = cvb;
                        break;
                    }
                default:
                    binarizer = new HybridBinarizer(source);
                    break;
            }
            DecodeConfig decodeConfig = DecodeConfigUtil.getConfig();
            // With a non-zero rate, every rate-th frame is decoded with a reversed
            // LuminanceBitmap, e.g. rate 5 affects decodes 5, 10, 15. Skipping a zero rate also
            // keeps the modulo from dividing by zero.
            if (null != decodeConfig && decodeConfig.oppositeBinarizerRate() != 0) {
                if (decodeCount % decodeConfig.oppositeBinarizerRate() == 0) {
                    // A fresh LuminanceBitmap replaces the chosen binarizer unless the library
                    // failed or lastBinarizer reads OpenCV; then the existing binarizer is kept if
                    // it is already a LuminanceBitmap.
                    if (!LuminanceBitmap.isLoadLibraryError() && lastBinarizer != BinarizerEnum.OpenCV) {
                        binarizer = new LuminanceBitmap(source);
                    }
                    // ZXing's own binarizers cannot reverse; the tree's LuminanceBitmap does.
                    LuminanceBitmap reversed = binarizer instanceof LuminanceBitmap
                            ? (LuminanceBitmap) binarizer : new LuminanceBitmap(source);
                    reversed.setShouldReverseBitMatrix(true);
                    binarizer = reversed;
                }
            }
            // When createSource returns null, bitmap stays null and goes to the reader as is.
            bitmap = new BinaryBitmap(binarizer);
        }
        Log.d("decodeByZxing", "decodeByZxing: " + mZxingUseMultiReader);
        Result[] results = null;
        if (mZxingUseMultiReader) {
            // Concurrent workers share a single reader, so each decode holds its lock and resets
            // it in finally, keeping one frame's state out of the next.
            synchronized (qrCodeMultiReader) {
                try {
                    // A null from the reader or any exception leaves results null, which counts as
                    // failure.
                    results = toResults(qrCodeMultiReader.decodeMultiple(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    qrCodeMultiReader.reset();
                }
            }
        } else {
            synchronized (multiFormatReader) {
                try {
                    // The single-reader path yields at most one result, wrapped as a one-element
                    // array.
                    Result result = new Result(multiFormatReader.decodeWithState(bitmap).getResult());
                    results = new Result[1];
                    results[0] = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    multiFormatReader.reset();
                }
            }
        }
        // Results that finish after pause or stop are dropped without notifying anyone.
        if (!running) {
            return;
        }
        boolean success = results != null && results.length > 0;
        long spendTime = SystemClock.elapsedRealtime() - startDecodeTime;
        long time = SystemClock.elapsedRealtime();
        extractedObserver(sourceData, success, spendTime, time);

        if (success) {
            // Only the first result's text is compared. A repeat within DUPLICATE_INTERVAL is
            // dropped without refreshing lastDecodedTime, so a code held in view is reported again
            // about every 2 seconds: reported at 0 ms, dropped at 1500 ms, reported at 2100 ms.
            if (TextUtils.equals(lastResult, results[0].getText())) {
                if (SystemClock.elapsedRealtime() - lastDecodedTime < DUPLICATE_INTERVAL) {
                    return;
                }
            }
            lastResult = results[0].getText();
            lastDecodedTime = SystemClock.elapsedRealtime();
            long currentTimeMillis = System.currentTimeMillis();
            if (null != resultHandler) {
                int width;
                int height;
                // Dimensions are swapped for portrait rotations, e.g. a 1280x720 frame at 90
                // degrees reports width 720 and height 1280, sent as arg1 and arg2 with the
                // results array as obj.
                if (sourceData.getRotation() == 90 || sourceData.getRotation() == 270) {
                    width = sourceData.getDataHeight();
                    height = sourceData.getDataWidth();
                } else {
                    width = sourceData.getDataWidth();
                    height = sourceData.getDataHeight();
                }
                Message message = Message.obtain(resultHandler, R.id.zxing_multi_decode_succeeded, width, height, results);
                Bundle bundle = new Bundle();
                bundle.putParcelable("sourceData", sourceData);
                bundleThumbnail(sourceData.createSource(), bundle);
                bundle.putBoolean("isZxing", true);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (null != resultHandler) {
                // The failure message carries no data.
                Message message = Message.obtain(resultHandler, R.id.zxing_decode_failed);
                message.sendToTarget();
            }
        }
    }

    //生成预览缩略图
    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {

        // Renders the luminance thumbnail into an ARGB bitmap and compresses it as JPEG at quality
        // 50. It stores the bytes together with the ratio of thumbnail width to source width, e.g.
        // a 320-wide thumbnail of a 640-wide source gives 0.5, which relates thumbnail coordinates
        // to source coordinates.
        int[] pixels = source.
                renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.
                createBitmap(pixels, 0, width, width, height,
                        Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.
                toByteArray());
        bundle.putFloat("barcode_scaled_factor", (float) width /
                source.getWidth());
    }

    /**
     * Copies the base hints, sets the possible formats, turns TRY_HARDER off, and adds the
     * character set only when one is given. Null or empty formats are replaced with QR_CODE in the
     * options object itself, so every holder of those options sees the change.
     */
    private Map<DecodeHintType, ?> buildHints(DecodeOptions decodeOptions) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeOptions.baseHints != null) {
            hints.putAll(decodeOptions.baseHints);
        }
        if (decodeOptions.decodeFormats == null || decodeOptions.decodeFormats.isEmpty()) {
            decodeOptions.decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeOptions.decodeFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.FALSE);
        if (decodeOptions.characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, decodeOptions.characterSet);
        }
        return hints;
    }

    /**
     * Each observer gets success or failure for the frame, with the end time and the time since
     * start().
     */
    private void extractedObserver(SourceData sourceData, boolean success, long reactionTime, long endTime) {
        if (null != mScanResultObserverList && mScanResultObserverList.size() > 0) {
            for (ScanResultObserver scanResultObserver : mScanResultObserverList) {
                if (success) {
                    scanResultObserver.onScanSuccess(endTime, reactionTime, sourceData);
                } else {
                    scanResultObserver.onScanFail(endTime, reactionTime, sourceData);
                }
            }
        }
    }

    @Override
    public void setCheckPattern(boolean checkPattern) {
        this.checkPattern = checkPattern;
    }

    @Override
    public void setProductId(String productId) {
        // A null id is stored as "notSet".
        this.productId = productId == null ? "notSet" : productId;
    }


    /**
     * A null array from the reader maps to null; an empty array maps to an empty array, which
     * decodeByZxing also treats as failure.
     */
    private static Result[] toResults(BarcodeResult[] barcodeResults) {
        if (barcodeResults == null) {
            return null;
        }
        Result[] results = new Result[barcodeResults.length];
        for (int i = 0; i < barcodeResults.length; i++) {
            results[i] = new Result(barcodeResults[i].getResult());
        }
        return results;
    }

}
