/*
 * Runs three models as one pipeline: locationClient finds a box, the box is cropped and scaled,
 * then qridClient and qr4cClient each classify the crop. start loads all three and joins their
 * ready callbacks into one. detect turns NV21 bytes or a bitmap into ARGB bytes, and processFrame
 * does the pipeline and reports each frame to QrCodeExperiments. The released flag, checked first
 * in every public method, makes any use after release a no-op.
 */
package com.didi.aoe.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 多模型 qrcode 识别
 *
 * 调用流程 ：
 * {@link #start(boolean, AoeClient.ReadyListener) } 加载模型，如果autoStart设置为 true，资源加载后会自动进行绑定服务；
 * 否则 识别图片之前需要调用 {@link #startClients()}
 *
 * {@link #detect(byte[], int, int) } 进行识别，数据格式为 NV21
 *
 * {@link  #release() } 释放
 */
public final class GroupQrcodeClient {

    private QridClient qridClient;
    private Qr4cClient qr4cClient;
    private QrLocationClient locationClient;

    /**
     * One ready callback is expected from each of the three clients.
     */
    private static final int READY_COUNT = 3;
    private int readyCallbackCount;
    private QrCodeExperiments experiments;
    /**
     * Volatile so that unsynchronized methods such as isReady and start see a release made on
     * another thread.
     */
    private volatile boolean released;

    private final Logger logger = LoggerFactory.getLogger("GroupQrcodeClient");

    private boolean qridReady;
    private boolean qr4cReady;
    private boolean locationReady;

    public GroupQrcodeClient(Context context) {
        qridClient = new QridClient(context);
        qr4cClient = new Qr4cClient(context);
        locationClient = new QrLocationClient(context);
        readyCallbackCount = 0;
        experiments = new QrCodeExperiments();
    }

    /**
     * 异步加载模型
     *
     * @param readyListener 返回false时证明下载不完全
     */
    public void start(final boolean autoStart, final AoeClient.ReadyListener readyListener) {
        if (released) {
            return;
        }
        // Each client's listener records its own flag, starts all clients once all three flags are
        // true (when autoStart is set), and counts itself. The caller's listener fires only when
        // the count equals 3, with the AND of the three flags, so callbacks after the third do not
        // notify again.
        readyCallbackCount = 0;
        qridClient.load(new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean result) {
                qridReady = result;
                if (autoStart && qridReady && qr4cReady && locationReady) {
                    startClients();
                }
                readyCallbackCount++;
                if (readyListener != null && readyCallbackCount == READY_COUNT) {
                    readyListener.onReady(qridReady && qr4cReady && locationReady);
                }
            }
        });
        qr4cClient.load(new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean result) {
                qr4cReady = result;
                if (autoStart && qridReady && qr4cReady && locationReady) {
                    startClients();
                }
                readyCallbackCount++;
                if (readyListener != null && readyCallbackCount == READY_COUNT) {
                    readyListener.onReady(qridReady && qr4cReady && locationReady);
                }
            }
        });
        locationClient.load(new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean result) {
                locationReady = result;
                if (autoStart && qridReady && qr4cReady && locationReady) {
                    startClients();
                }
                readyCallbackCount++;
                if (readyListener != null && readyCallbackCount == READY_COUNT) {
                    readyListener.onReady(qridReady && qr4cReady && locationReady);
                }
            }
        });
    }

    public boolean isReady() {
        if (released) {
            return false;
        }
        return qridClient.isReady() && qr4cClient.isReady() && locationClient.isReady();
    }

    /**
     * 如果没有自动启动，则需要手动启动client
     * 异步
     */
    public boolean startClients() {
        // Returns true whenever all three are ready, even if some bindings were already alive.
        // Binding is asynchronous, so isAllInitialized may still be false right after this.
        if (released) {
            return false;
        }
        if (!isReady()) {
            return false;
        }
        qridClient.startClient();
        qr4cClient.startClient();
        locationClient.startClient();
        return true;
    }

    public boolean isAllInitialized() {
        if (released) {
            return false;
        }
        return qridClient.isInitialized() && qr4cClient.isInitialized() && locationClient.isInitialized();
    }

    /**
     * 识别 NV21 格式图片
     */
    public synchronized GroupOutputData detect(byte[] bytes, int width, int height) {
        if (released) {
            return null;
        }
        // Frames under 100 pixels on either side are rejected before any conversion.
        if (bytes == null || width < 100 || height < 100) {
            return null;
        }
        if (!isAllInitialized()) {
            return null;
        }
        // The NV21 frame is converted to ARGB_8888 bytes, the format processFrame expects.
        byte[] argb = AoeSupport.convertNV21ToARGB8888(bytes, width, height);
        if (argb == null) {
            logger.error("AoeSupport convertNV21ToARGB8888 fail");
            return null;
        }
        return processFrame(argb, width, height);
    }

    /**
     * 识别图片中的 qr图，目前支持 argb_8888
     *
     * @param bitmap argb 8888
     */
    public synchronized GroupOutputData detect(Bitmap bitmap) {
        if (released) {
            return null;
        }
        if (bitmap == null || bitmap.getWidth() < 100 || bitmap.getHeight() < 100) {
            return null;
        }
        if (!isAllInitialized()) {
            return null;
        }
        int size = bitmap.getByteCount();

        // Same reuse rule as in AbsQrCodeClinet: the buffer is cleared when large enough,
        // otherwise reallocated to the bitmap's byte count.
        if (pixelBuffer != null && pixelBuffer.capacity() >= size) {
            ((Buffer) pixelBuffer).clear();
        } else {
            pixelBuffer = ByteBuffer.allocate(size);
        }

        bitmap.copyPixelsToBuffer(pixelBuffer);
        return processFrame(pixelBuffer.array(), bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Shared by the synchronized detect(Bitmap) calls and released in release.
     */
    private ByteBuffer pixelBuffer;

    /**
     * 识别 ARGB 格式图片
     */
    public synchronized GroupOutputData processFrame(byte[] bytes, int width, int height) {
        if (released) {
            return null;
        }
        if (bytes == null || width < 100 || height < 100) {
            return null;
        }
        if (!isAllInitialized()) {
            return null;
        }
        String trackKey = QrCodeExperiments.generateId();
        long allStartTime = System.currentTimeMillis();
        long locationStartTime = System.currentTimeMillis();
        LocationInfo result = locationClient.locate(bytes, width, height);
        if (result == null) {
            logger.error("clientLocation processLocation got null");
            return null;
        }
        // No usable box: both model results stay -1, and the collection decision and tracking
        // still run with hasQrcode false.
        if (!result.sizeVaild()) {
            logger.info("clientLocation processLocation has qrcode false");
            GroupOutputData ret = new GroupOutputData(false);
            ret.setUploadPic(experiments.shouldCollect(ret.isHasQrcode(), ret.getQridRet(), ret.getQr4cRet()));
            ret.setAoeTrackKey(trackKey);
            experiments.reportTrack(ret, null, System.currentTimeMillis() - allStartTime);
            return ret;
        }
        logger.info("clientLocation processLocation cost:" + (System.currentTimeMillis() - locationStartTime));
        // Box values are multiplied by per-axis ratios and truncated to pixels, e.g. xmin 50 with
        // ratiox 2.0 gives 100.
        int xmin = (int) (result.getXmin() * result.getRatiox());
        int ymin = (int) (result.getYmin() * result.getRatioy());
        int boxw = (int) (result.getWidth() * result.getRatiox());
        int boxh = (int) (result.getHeight() * result.getRatioy());
        byte[] crop = AoeSupport.cropABGR(bytes, width, height, xmin, ymin, boxw, boxh);
        if (crop == null) {
            logger.error("AoeSupport cropABGR fail");
            return null;
        }
        // 宽高都大于 224 时按比例缩小，使较短边为 224
        if (boxw > 224 && boxh > 224) {
            // Example: a 448x336 box gives ratio min(2.0, 1.5) = 1.5 and scales to 298x224. A box
            // with either side at or below 224 is left as is.
            float ratio = Math.min(1.0f * boxw / 224
                    , 1.0f * boxh / 224);
            int scaledw = (int) (boxw / ratio);
            int scaledh = (int) (boxh / ratio);
            crop = AoeSupport.scaleBGRA(crop, boxw, boxh, scaledw, scaledh, 2);
            boxw = scaledw;
            boxh = scaledh;
        }
        long qrIdStartTime = System.currentTimeMillis();
        QrcodeOutputData qridResult = qridClient.detect(crop, boxw, boxh);
        logger.info("clientid process cost:" + (System.currentTimeMillis() - qrIdStartTime));

        long qr4cStartTime = System.currentTimeMillis();
        QrcodeOutputData qr4cResult = qr4cClient.detect(crop, boxw, boxh);
        logger.info("client4c process cost:" + (System.currentTimeMillis() - qr4cStartTime));

        GroupOutputData ret = new GroupOutputData(true);
        // A null model result leaves its field at -1.
        if (qridResult != null) {
            ret.setQridRet(qridResult.getRet());
        }
        if (qr4cResult != null) {
            ret.setQr4cRet(qr4cResult.getRet());
        }
        ret.setUploadPic(experiments.shouldCollect(ret.isHasQrcode(), ret.getQridRet(), ret.getQr4cRet()));
        ret.setAoeTrackKey(trackKey);
        // Filled once, on the first frame that reaches the classifiers, from the three clients'
        // name-version strings.
        if (TextUtils.isEmpty(experiments.getModelName())) {
            experiments.setModelName(String.format("%s,%s,%s"
                    , locationClient.getModelInfo(), qridClient.getModelInfo(), qr4cClient.getModelInfo()));
        }
        experiments.reportTrack(ret, result, System.currentTimeMillis() - allStartTime);
        return ret;
    }

    /**
     * 在完全使用完的时候进行调用
     */
    public synchronized void release() {
        // Repeated calls do nothing; the first call releases all three clients.
        if (released) {
            return;
        }
        released = true;
        qridClient.release();
        qr4cClient.release();
        locationClient.release();
        if (pixelBuffer != null) {
            ((Buffer) pixelBuffer).clear();
        }
    }
}
