/*
 * Runs a camera-frame bank card scan session through a pipeline that ends in one result callback.
 * Each frame goes to the AoE client, is logged for tracking, and then passes the policy's detect
 * filters, recognize filters and card number processors in that order. A delayed handler message
 * enforces the session timeout. The session state gates which frames are handled: start() arms the
 * scanner, and read() only works while the state is READY. Either a recognized number or the
 * timeout posts a BankcardInfo, clears the pending timeout, and moves the state out of READY until
 * start() is called again.
 */
package com.didi.aoe.ocr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.stat.TrackUtils;
import com.didi.aoe.utils.FileUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 银行卡扫描输入流程控制
 * <p>
 * 1. 检测
 * 2.识别
 * 2.1 识别结果过滤
 * 2.2 识别结果拟合
 */
public final class BankcardScanner {

    /**
     * Fired once per session, from postBankcardInfo, with either a recognized card or a timeout
     * result; check getState() to tell which.
     */
    public interface Callback {
        void onCardInfoRecognized(BankcardInfo info);
    }

    /**
     * 就绪，扫描中
     */
    public static final int STATE_READY = 0;

    /**
     * 初始化失败
     */
    public static final int STATE_INIT_FAILED = 1;

    /**
     * 超时
     */
    public static final int STATE_TIMEOUT = 2;

    /**
     * 识别完成
     */
    public static final int STATE_RECOGNIZED = 3;

    /**
     * 未知状态
     */
    public static final int STATE_UNKNOWN = 4;

    /**
     * 超时
     */
    private static final int MSG_TIMEOUT = 11;
    private final AoeClient<VisionImage, CardInfo> mClient;
    private final Logger mLogger = LoggerFactory.getLogger("GlobalBankcardScanner");
    /**
     * An instance field, so each scanner gets its own FittingCardNumProcessor and its own
     * multi-frame buffer; policies merged in setPolicy reuse these same filter and processor
     * objects.
     */
    private final ScanPolicy DEFAULT_POLICY = new ScanPolicy.Builder()
            .addDetectFilter(new ConfidenceDetectFilter())
            .addRecognizeFilter(new LengthRecognizeFilter())
            .addCardNumProcessor(new FittingCardNumProcessor())
            .build();
    private Context mContext;
    private ScanPolicy mScanPolicy;
    private Callback mCallback;
    /**
     * start() sets READY, stop() sets UNKNOWN, and a posted result or timeout sets RECOGNIZED or
     * TIMEOUT; read() does work only while the state is READY.
     */
    private AtomicInteger mProcessState = new AtomicInteger(STATE_UNKNOWN);
    /**
     * The frame whose card number region had the highest detection confidence so far in this
     * session, kept together with mCardInfo.
     */
    private VisionImage mCardImage;
    private CardInfo mCardInfo;
    /**
     * Every frame that returned data while READY is appended here; postBankcardInfo samples it for
     * image cleanup and clears it only when the upload toggle is on.
     */
    private List<CardInfo> mHistoryCardInfos = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the scanner must
     * be built on a Looper thread, and the timeout callback runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_TIMEOUT == msg.what) {
                handleProcessTimeout();
            }
        }
    };

    public BankcardScanner(Context context) {
        mContext = context;
        mClient = new AoeClient<>(context, "bank_ocr_detect", "bank_ocr_recognition");
        setPolicy(DEFAULT_POLICY);
    }

    public void init() {
        mClient.initAsync();
    }

    public void init(final boolean autoStart, final AoeClient.ReadyListener listener) {
        mClient.initAsync(autoStart, listener);
    }

    public boolean isReady() {
        return mClient.isReady();
    }

    /**
     * Returns true only when the client was ready, not yet running, and bindService was called by
     * this call.
     */
    public boolean startService() {
        if (mClient != null && mClient.isReady() && !mClient.isRunning()) {
            mClient.bindService();
            return true;
        }
        return false;
    }

    /**
     * Processes one frame synchronously: model inference, best-frame caching, tracking, filtering,
     * then number fitting; a result is posted only when a processor yields a number.
     */
    public void read(final byte[] image, final int w, final int h, final int orientation) {
        // Frames arriving outside READY are dropped and the cached best frame is reset, so the
        // next session cannot reuse a stale image.
        if (STATE_INIT_FAILED == mProcessState.get()
                || STATE_TIMEOUT == mProcessState.get()
                || STATE_RECOGNIZED == mProcessState.get()
                || STATE_UNKNOWN == mProcessState.get()) {
            mCardImage = null;
            mCardInfo = null;
            return;
        }
        VisionImage visionImage = new VisionImage(image, w, h, orientation);
        ProcessResult<CardInfo> result = mClient.process(visionImage);
        // Falls back to the default policy before mScanPolicy is read below.
        prepareScanPolicy();
        if (result == null || result.getData() == null) {
            return;
        }
        CardInfo info = result.getData();
        // Caching happens before filtering, so the best image can come from a frame that the
        // filters later reject.
        cacheMaxConfidenceVisionImage(visionImage, info);
        Map<String, Object> params = TrackHelper.wrapProcessTrackResult(info, null);
        TrackUtils.report(OcrTrackDefine.EVENT_PROCESS, params);
        mHistoryCardInfos.add(info);
        CardInfo recognizInfo = result.getData();
        if (recognizInfo.getRecongnitionInfo() == null || recognizInfo.getDetectCardNum() == null) {
            return;
        }
        DetectInfo detectInfo = null;
        RecongnitionInfo recognitionInfo = null;
        mLogger.debug("Scan [1] 检测过滤");
        // A filter returning true rejects the whole frame; the remaining filters and the
        // processors are skipped.
        if (mScanPolicy.getDetectFilters() != null) {
            //检测阶段
            for (Filter<DetectInfo> filter : mScanPolicy.getDetectFilters()) {
                detectInfo = recognizInfo.getDetectCardNum();
                if (filter.filter(detectInfo)) {
                    return;
                }
            }
        }
        mLogger.debug("Scan [2] 识别过滤");
        if (mScanPolicy.getRecognizeFilters() != null) {
            //识别结果过滤
            for (Filter<RecongnitionInfo> filter : mScanPolicy.getRecognizeFilters()) {
                recognitionInfo = recognizInfo.getRecongnitionInfo();
                if (filter.filter(recognitionInfo)) {
                    return;
                }
            }
        }
        mLogger.debug("Scan [3] 识别结果处理");
        // 识别结果处理
        String number = null;
        // The first processor returning a non-empty string wins; FittingCardNumProcessor returns
        // null until frames agree, so most frames end here with number still null.
        if (mScanPolicy.getCardNumProcessors() != null) {
            for (Processor<String, String> p : mScanPolicy.getCardNumProcessors()) {
                String pNumber = p.process(recognizInfo.getRecongnitionInfo().getCardNumber());
                if (!TextUtils.isEmpty(pNumber)) {
                    number = pNumber;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(number)) {
            mLogger.debug("Scan [4] 返回结果:" + result);
            // The number and expiry date come from the current frame, while the image and detect
            // regions come from the cached best frame; with no cached frame, nothing is posted,
            // but the cache is still reset.
            if (mCardImage != null && mCardInfo != null) {
                BankcardInfo bankcardInfo = new BankcardInfo();
                bankcardInfo.setState(STATE_RECOGNIZED);
                bankcardInfo.setCardNumber(number);
                bankcardInfo.setExpiryDate(recognizInfo.getRecongnitionInfo().getExpiryDate());
                bankcardInfo.setImage(mCardImage);
                bankcardInfo.setCardNumberDetectInfo(mCardInfo.getDetectCardNum());
                bankcardInfo.setCardExpiryDateDetectInfo(mCardInfo.getDetectValidDate());
                bankcardInfo.setImageUri(mCardInfo.getImageUri());
                postBankcardInfo(bankcardInfo, mCardInfo);
            }
            mCardImage = null;
            mCardInfo = null;
        }
    }

    /**
     * Cancels the pending timeout and stores the result state, which stops read() from handling
     * later frames until start() is called.
     */
    private void postBankcardInfo(final BankcardInfo bankcardInfo, final CardInfo bestCardInfo) {
        mLogger.debug("postBankcardInfo: " + mHistoryCardInfos);
        mHandler.removeMessages(MSG_TIMEOUT);
        mProcessState.set(bankcardInfo.getState());
        if (toggleAllow("aoe_biz_bank_card_china_image_upload")) {
            List<CardInfo> cardInfos = new ArrayList<>();
            if (STATE_RECOGNIZED == bankcardInfo.getState()) {
                if (bestCardInfo != null) {
                    cardInfos.add(bestCardInfo);
                }
            } else {
                //从历史记录中等间隔抽样，最多约10张
                if (!mHistoryCardInfos.isEmpty()) {
                    // For example, 25 history entries give step 25/10+1 = 3, which samples indices
                    // 0, 3, …, 24 (9 entries); step grows with size, so at most 10 are taken.
                    int step = mHistoryCardInfos.size() / 10 + 1;
                    for (int i = 0; i < mHistoryCardInfos.size(); i += step) {
                        cardInfos.add(mHistoryCardInfos.get(i));
                    }
                }
            }
            List<String> imageUrls = new ArrayList<>();
            try {
                for (CardInfo info : cardInfos) {
                    if (!TextUtils.isEmpty(info.getImageUri())){
                        imageUrls.add(info.getImageUri());
                    }
                }
                //删除未被选中的图片
                String path = FileUtil.prepareTempFilesDirPath(mContext, "bank_ocr_china_images");
                File dir = new File(path);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String f = Uri.fromFile(file).getPath();
                            if (!imageUrls.contains(f)) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                mLogger.warn("postBankcardInfo", e);
            }
            mHistoryCardInfos.clear();
        }
        if (mCallback != null) {
            mCallback.onCardInfoRecognized(bankcardInfo);
        }
    }

    private void prepareScanPolicy() {
        if (mScanPolicy == null) {
            mScanPolicy = DEFAULT_POLICY;
        }
    }

    /**
     * Frames without a valid card number region are never cached; on equal confidence the earlier
     * frame is kept because the comparison is strict.
     */
    private void cacheMaxConfidenceVisionImage(VisionImage cardImage, CardInfo cardInfo) {
        if (cardInfo.getDetectCardNum() == null || !cardInfo.getDetectCardNum().sizeVaild()) {
            return;//仅记录检测到有效卡号区域的图片
        }
        if (mCardInfo == null || mCardInfo.getDetectCardNum() == null
                || mCardInfo.getDetectCardNum().getConf() < cardInfo.getDetectCardNum().getConf()) {
            mCardInfo = cardInfo;
            mCardImage = cardImage;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setPolicy(ScanPolicy policy) {
        mScanPolicy = mergeDefaultPolicy(policy);
    }

    /**
     * Only the timeout is taken from the given policy, and only when it is above 100 ms; for
     * example, 50 leaves the default of 300000 ms.
     */
    private ScanPolicy mergeDefaultPolicy(ScanPolicy policy) {
        ScanPolicy.Builder builder = new ScanPolicy.Builder().setPolicy(DEFAULT_POLICY);
        if (policy.getTimeoutInMills() > 100) {
            builder.setTimeoutInMills(policy.getTimeoutInMills());
        }
        return builder.build();
    }

    /**
     * The timer is armed only if none is pending, so calling start() twice does not extend the
     * deadline.
     */
    public void start() {
        mProcessState.set(STATE_READY);
        if (!mHandler.hasMessages(MSG_TIMEOUT)) {
            prepareScanPolicy();
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mScanPolicy.getTimeoutInMills());
        }
    }

    public void stop() {
        mProcessState.set(STATE_UNKNOWN);
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    public void destory() {
        stop();
        if (mClient != null) {
            mClient.release();
        }
    }

    private void handleProcessTimeout() {
        mProcessState.set(STATE_TIMEOUT);
        BankcardInfo bankcardInfo = new BankcardInfo();
        bankcardInfo.setState(STATE_TIMEOUT);
        postBankcardInfo(bankcardInfo, null);
    }

    /**
     * A missing toggle counts as not allowed.
     */
    private boolean toggleAllow(String prjName) {
        IToggle toggle = Apollo.getToggle(prjName);
        return toggle != null && toggle.allow();
    }
}
