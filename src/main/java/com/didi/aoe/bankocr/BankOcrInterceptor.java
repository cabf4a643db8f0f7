/*
 * Runs a two-model bank card OCR pipeline behind the Interceptor interface. init loads a detector
 * and then a recognizer, each from downloaded files or from app assets. run converts the NV21
 * frame to ARGB and lets processDetect find labelled boxes. It keeps the most confident box per
 * label and sends the number box, plus the date box when the date experiment is on, through
 * processRecognize to read text. Timings, flags and results collect in one CardInfo, and the
 * experiment settings decide whether the original frame is encrypted, zipped and its path
 * attached.
 */
package com.didi.aoe.bankocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.aoe.AoeInterface;
import com.didi.aoe.annotation.Source;
import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.core.AoeException;
import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.PerformanceData;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.runtime.ifx.Interpreter;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.stat.TimeStat;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The input and model-input types are the same, and so are the output types, because toModelInput
 * and fromModelOutput return their argument unchanged; all real work happens in run.
 */
@ServiceProvider(value = {Interceptor.class}, alias = BankOcrInterceptor.TAG_BANK_OCR)
public class BankOcrInterceptor
        implements Interceptor<VisionImage, CardInfo, VisionImage, CardInfo> {

    private final Logger mLogger = LoggerFactory.getLogger("BankOcrInterceptor");
    static final String TAG_BANK_OCR           = "tag_bank_ocr";

    private final TimeStat detectStat      = new TimeStat("BankOcr_detect");
    // recognizeStat is reused for the number and the date, and each read is timed separately
    // between its own markStart and markEnd.
    private final TimeStat recognizeStat   = new TimeStat("BankOcr_recognize");

    private final BankcardOcrExperiments mExperiments = new BankcardOcrExperiments();

    private Interpreter ifxDetect;
    private Interpreter ifxRecognize;
    private Context     mContext;

    // Every channel gets mean 127.5 and scale 0.007843, which is about 1/127.5; both arrays are
    // shared by the detector and recognizer preTreatment calls.
    private static float meanVals[] = new float[]{127.5f, 127.5f, 127.5f};
    private static float normVals[] = new float[]{0.007843f, 0.007843f, 0.007843f};

    // Orders boxes by descending confidence, so first() of a TreeSet is the most confident box.
    // Because TreeSet treats a comparator result of 0 as equal, a second box with exactly the same
    // confidence is not added.
    private Comparator<DetectInfo> confComparable = new Comparator<DetectInfo>() {
        @Override
        public int compare(DetectInfo o1, DetectInfo o2) {
            return Float.compare(o2.getConf(), o1.getConf());
        }
    };

    // processDetect sets these to the current frame size, and processRecognize clamps crops
    // against them, so detection must run before recognition on each frame; they stay 0 until the
    // first detection.
    private int dst_width  = 0;
    private int dst_height = 0;

    // Expects exactly two options, index 0 for the detector and index 1 for the recognizer; any
    // other count, or null, returns false before anything is loaded. An UPDATED option loads from
    // the files path "<modelDir>_<version>" (dir m with version 2 gives m_2), and any other source
    // loads from assets. The recognizer is loaded only when the detector succeeded, and the method
    // returns the last load result.
    @Override
    public boolean init(Context context, List<ModelOption> options) {
        mContext = context;
        boolean loadModelSucc = false;
        if (options == null || options.size() != 2) {
            mLogger.error("init option size error : " + options);
            return false;
        }

        ModelOption detectOption = options.get(0);
        if (Source.UPDATED.equals(detectOption.getSource())) {
            String modelDir = FileUtil.prepareFilesDirPath(context, detectOption.getModelDir() + "_" + detectOption.getVersion());
            ifxDetect = new Interpreter(modelDir, detectOption.getModelName(), 0, null);
            loadModelSucc = ifxDetect.isLoadModelSuccess();
            if (!loadModelSucc) {
                // Only a failed downloaded detector calls cleanDownloadsModels on its base model
                // dir; a failed recognizer load is reported only through the return value.
                FileUtil.cleanDownloadsModels(context, detectOption.getModelDir());
            }
        } else {
            ifxDetect = new Interpreter(context.getAssets(), detectOption.getModelDir(), detectOption.getModelName(), 0, null);
            loadModelSucc = ifxDetect.isLoadModelSuccess();
        }

        if (loadModelSucc) {
            ModelOption option = options.get(1);
            if (Source.UPDATED.equals(option.getSource())) {
                String modelDir = FileUtil.prepareFilesDirPath(context, option.getModelDir() + "_" + option.getVersion());
                ifxRecognize = new Interpreter(modelDir, option.getModelName(), 0, null);
                loadModelSucc = ifxRecognize.isLoadModelSuccess();
            } else {
                ifxRecognize = new Interpreter(context.getAssets(), option.getModelDir(), option.getModelName(), 0, null);
                loadModelSucc = ifxRecognize.isLoadModelSuccess();
            }
        }

        return loadModelSucc;
    }

    // Always returns a result holding one CardInfo and a four-slot timing array. If the image is
    // null, nothing runs and every slot stays 0. Slot 1 receives the detection time, slot 2 number
    // recognition and slot 3 date recognition.
    @Override
    public ProcessResult<CardInfo> run(VisionImage visionImage, IAoeCallback aoeCallback) throws AoeRemoteException {
        mLogger.debug("[1] run:" + visionImage);

        ProcessResult<CardInfo> processResult = new ProcessResult<CardInfo>();
        CardInfo cardInfo = new CardInfo();
        processResult.setData(cardInfo);
        PerformanceData perfromanceData = new PerformanceData();
        long[] times = new long[4];
        perfromanceData.setProcessTimesInMills(times);
        processResult.setPerformanceData(perfromanceData);
        if (visionImage == null) {
            return processResult;
        }

        mLogger.debug("[2] processDetect");
        detectStat.markStart();
        // Detection and recognition both read this converted buffer, while the upload step
        // encodes the original NV21 frame.
        VisionImage argbImage = new VisionImage(AoeSupport.convertNV21ToARGB8888(visionImage.getData(), visionImage.getWidth(), visionImage.getHeight()), visionImage.getWidth(), visionImage.getHeight(),visionImage.getRotate());
        float[] resultDetect = processDetect(argbImage);
        long timeSpent = detectStat.markEnd();

        times[1] = timeSpent;

        // A null, empty or non-multiple-of-six result skips recognition entirely, but the upload
        // check below still runs.
        if (isDetectResultValid(resultDetect)) {

            SortedSet<DetectInfo> cardList = new TreeSet<DetectInfo>(confComparable);
            SortedSet<DetectInfo> cardNumList = new TreeSet<DetectInfo>(confComparable);
            SortedSet<DetectInfo> cardDateList = new TreeSet<DetectInfo>(confComparable);

            // Each detection is six floats: label, confidence, xmin, ymin, xmax and ymax in
            // pixels. Labels other than 1, 2 and 3 are dropped.
            for (int i = 0; i < resultDetect.length; i += 6) {
                DetectInfo detectInfo = new DetectInfo();
                detectInfo.setLabel((int) resultDetect[i + 0]);
                detectInfo.setConf(resultDetect[i + 1]);
                detectInfo.setXmin((int) resultDetect[i + 2]);
                detectInfo.setYmin((int) resultDetect[i + 3]);
                detectInfo.setXmax((int) resultDetect[i + 4]);
                detectInfo.setYmax((int) resultDetect[i + 5]);
                if (detectInfo.getLabel() == 1) {
                    cardList.add(detectInfo);
                } else if (detectInfo.getLabel() == 2) {
                    cardNumList.add(detectInfo);
                } else if (detectInfo.getLabel() == 3) {
                    cardDateList.add(detectInfo);
                }
            }

            mLogger.debug("[3] cardNumList:" + Arrays.toString(cardNumList.toArray()));

            if (!cardList.isEmpty()) {
                DetectInfo detectCard = cardList.first();
                cardInfo.setDetectCard(detectCard);
                // Label 1 only marks a card box with flag 1; the number and date helpers add flags
                // 2 and 8, and 4 and 16.
                cardInfo.appendFlag(1);
            }

            RecongnitionInfo recongnitionInfo = new RecongnitionInfo();

            if (!cardNumList.isEmpty()) {
                DetectInfo detectNum = cardNumList.first();
                runBankcardNumOcr(argbImage, cardInfo, times, detectNum, recongnitionInfo);
            }

            // A date box is read only when the experiment map enables it and at least one label-3
            // box was found.
            if (mExperiments.expiryDateDetectEnable()) {
                if (!cardDateList.isEmpty()) {
                    DetectInfo detectDate = cardDateList.first();
                    runExpiryDateOcr(argbImage, cardInfo, times, detectDate, recongnitionInfo);
                }
            }

            cardInfo.setRecongnitionInfo(recongnitionInfo);
            mLogger.debug("[5] " + recongnitionInfo);
        }

        // Passes the original NV21 visionImage, not argbImage, because encryptImageToFile wraps
        // the bytes as an NV21 YuvImage; a null Uri leaves the image path unset.
        if (mExperiments.needUploadImage(cardInfo.getResultCode())) {
            Uri imageUri = encryptImageToFile(mContext, visionImage);
            mLogger.debug("encryptImageToFile : " + imageUri);
            if (imageUri != null) {
                cardInfo.setImageUri(imageUri.getPath());
            }
        }
        return processResult;
    }

    private Uri saveImage(VisionImage image) {

        String dirPath = "/sdcard/ocr";
        File dir = new File(dirPath);
        String destFilePath = dirPath + File.separator + System.currentTimeMillis() + ".aoe";
        File destFile = new File(destFilePath);

        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            AoeInterface.encryptToFile(image.getData(),
                    image.getData().length, destFile.getPath());


            if (!destFile.exists()) {
                return null;
            }
            String destFileZipPath = dirPath + File.separator + System.currentTimeMillis() + ".zip";
            File zipFles = new File(destFileZipPath);
            ZipUtil.writeToZip(zipFles, destFile);
            destFile.delete();
            return Uri.fromFile(zipFles);

        } catch (Exception e) {
            e.printStackTrace();
            return Uri.fromFile(destFile);
        }


    }

    // Widens the number box by 2% of its width on each side, stores the widened box on cardInfo
    // and writes the recognition time into times[2]. Flag 8 is added only when non-empty text
    // comes back. The widening mutates detectNum itself, which is also the first element of
    // cardNumList.
    private void runBankcardNumOcr(VisionImage argbImage, CardInfo cardInfo, long[] times, DetectInfo detectNum, RecongnitionInfo recongnitionInfo) {
        DetectInfo scaleDetectNum = reverseDetectInfoByRatio(detectNum, 1.02f,
                argbImage.getWidth(), argbImage.getHeight());
        cardInfo.setDetectCardNum(scaleDetectNum);
        cardInfo.appendFlag(2);
        mLogger.debug("[4] processRecognize");
        recognizeStat.markStart();
        String cardNum = processRecognize(argbImage, scaleDetectNum);
        long timeSpent = recognizeStat.markEnd();
        times[2] = timeSpent;
        recongnitionInfo.setCardNumber(cardNum);
        if (!TextUtils.isEmpty(cardNum)) {
            cardInfo.appendFlag(8);
        }
    }

    // Unlike the number path, the date box is recognized exactly as detected, with no widening.
    private void runExpiryDateOcr(VisionImage argbImage, CardInfo cardInfo, long[] times, DetectInfo detectDate, RecongnitionInfo recongnitionInfo) {
        cardInfo.setDetectValidDate(detectDate);
        cardInfo.appendFlag(4);
        recognizeStat.markStart();
        String validDate = processRecognize(argbImage, detectDate);
        long timeSpent = recognizeStat.markEnd();
        times[3] = timeSpent;
        recongnitionInfo.setExpiryDate(validDate);
        if (!TextUtils.isEmpty(validDate)) {
            cardInfo.appendFlag(16);
        }
    }

    // Expands the box horizontally by round((ratio - 1) * width) on each side, then clamps all
    // four edges to the frame. With ratio 1.02, xmin 100 and xmax 600, distance is (int)(0.5 + 10)
    // = 10, giving 90..610. It returns the same object it was given, and null stays null.
    private DetectInfo reverseDetectInfoByRatio(DetectInfo detectInfo, float ratio, int width, int height) {
        if (detectInfo != null) {
            int distance = (int) (0.5f + (ratio - 1) * (detectInfo.getXmax() - detectInfo.getXmin()));
            if (distance < 0) {
                distance = 0;
            }
            detectInfo.setXmin(detectInfo.getXmin() - distance);
            detectInfo.setXmax(detectInfo.getXmax() + distance);
            detectInfo.setXmin(Math.max(0, detectInfo.getXmin()));
            detectInfo.setYmin(Math.max(0, detectInfo.getYmin()));
            detectInfo.setXmax(Math.min(width, detectInfo.getXmax()));
            detectInfo.setYmax(Math.min(height, detectInfo.getYmax()));
        }
        return detectInfo;
    }

    // Compresses the NV21 frame to a quality-100 JPEG in memory and writes it encrypted as a
    // timestamped .aoe file in the temp dir. It then zips that file and returns the zip's Uri. It
    // returns null if the .aoe file is missing or any step throws.
    private Uri encryptImageToFile(Context context, VisionImage image) {

        String dirPath = FileUtil.prepareTempFilesDirPath(context, "bank_ocr_china_images");
        File dir = new File(dirPath);
        String destFilePath = dirPath + File.separator + System.currentTimeMillis() + ".aoe";
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            YuvImage yuvImage = new YuvImage(image.getData(), ImageFormat.NV21,
                    image.getWidth(), image.getHeight(), null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(),
                    image.getHeight()), 100, baos);

            AoeInterface.encryptToFile(
                    baos.toByteArray(),
                    baos.size(),
                    destFilePath);

            baos.close();

            File destFile = new File(destFilePath);
            if (!destFile.exists()) {
                return null;
            }

            // The zip name takes a fresh timestamp, so it can differ from the .aoe name; the .aoe
            // is deleted once zipped.
            String destFileZipPath = dirPath + File.separator + System.currentTimeMillis() + ".zip";
            File zipFles = new File(destFileZipPath);
            ZipUtil.writeToZip(zipFles, destFile);
            destFile.delete();
            return Uri.fromFile(zipFles);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Crops the box from the ARGB frame, feeds it to the recognizer and decodes the per-step class
    // scores into text over the alphabet below.
    private String processRecognize(VisionImage image, DetectInfo detectNum) {

        // (v + 1) / 2 * 2 rounds a non-negative start up to even: 7 becomes 8, while 6 stays 6.
        // Width and height still come from the unrounded edges.
        int left = (detectNum.getXmin() + 1) / 2 * 2;
        int top = (detectNum.getYmin() + 1) / 2 * 2;
        int width = detectNum.getXmax() - detectNum.getXmin();
        int height = detectNum.getYmax() - detectNum.getYmin();
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        // If the box runs past the frame recorded by processDetect, it is shortened to fit. For
        // example, left 600 with width 100 on a 640-wide frame becomes width 40.
        if (left + width > dst_width) {
            width = dst_width - left;
        }
        if (top + height > dst_height) {
            height = dst_height - top;
        }

        if (height % 2 == 1) {
            height -= 1;
        }

        // The crop is taken after the bounds and odd-height adjustments above, so it matches the
        // size passed to preTreatment.
        byte[] cropABGR = AoeSupport.cropABGR(image.getData(), image.getWidth(), image.getHeight(), left, top, width, height);

        // The crop is resized to the target size 256 by 32, with the shared mean and scale values.
        ifxRecognize.preTreatment(cropABGR, width, height, 256, 32, meanVals, normVals, 0);

        // 2048 bytes hold 512 floats. Native byte order is set before reading, because a
        // ByteBuffer reads big-endian by default.
        ByteBuffer outputValue = ByteBuffer.allocate(2048);
        ifxRecognize.run(null, outputValue);
        outputValue.order(ByteOrder.nativeOrder());
        outputValue.flip();
        int [] shape = ifxRecognize.getOutputTensor(0).shape();
        String alhpabet = "0123456789/";
        int index  = 0;
        int[] key = new int[32];
        int max_index = 0;
        float max = outputValue.getFloat(0);
        float t = 0;
        // Pick the highest-scoring class for every step of shape[0] values.
        for(int i=0; i<(shape[0]*shape[1]*shape[2]); i++) {
            t = outputValue.getFloat();
            // Each group of shape[0] values starts with max set to its first value. Because
            // max_index was reset to 0 after the previous group, a group whose first value stays
            // largest records class 0.
            if (i % shape[0] == 0) {
                max = t;
            }
            if (t > max) {
                max = t;
                max_index = i % shape[0];
            }
            if(((i+1)%shape[0])==0)
            {
                key[index]=max_index;
                index++;
                max_index=0;
            }
        }
        // Class 0 is blank; repeated classes in a row count once.
        StringBuilder sb_out = new StringBuilder();
        // Class k maps to alphabet character k - 1, so classes 1 to 10 give digits 0 to 9 and
        // class 11 gives '/'. For example, keys 0,3,3,0,3,1 decode to "220": the second 3 repeats
        // its neighbour, and the later 3 follows a blank.
        for (int i = 0; i < shape[2]; i++) {
            if (key[i] != 0){
                if (i > 0 && key[i - 1] == key[i]) {
                } else {
                    sb_out.append(alhpabet.charAt(key[i]-1));
                }
            }
        }

        return sb_out.toString();
    }

    // Records the frame size for later crop clamping, then runs the detector on the whole frame
    // resized to 320 by 320.
    private float[] processDetect(VisionImage image) {

        dst_width = image.getWidth();
        dst_height = image.getHeight();

        ifxDetect.preTreatment(image.getData(), dst_width, dst_height, 320, 320, meanVals, normVals, 0);

        ByteBuffer outputLocations = ByteBuffer.allocate(1024);
        ifxDetect.run(null, outputLocations);

        // The order must be set before the getFloat calls so that values written in native order
        // are read correctly.
        outputLocations.order(ByteOrder.nativeOrder());
        outputLocations.flip();
        int [] shape = ifxDetect.getOutputTensor(0).shape();
        // Coordinates are multiplied by the frame width or height, so 0.25 on a 640-wide frame
        // becomes 160. Label and confidence are copied as they are.
        if (shape[1] > 0) {
            float[] detectnetInfo = new float[shape[1] * 6];
            for (int i = 0; i < shape[1]; i++) {
                detectnetInfo[i * 6 + 0] = outputLocations.getFloat();
                detectnetInfo[i * 6 + 1] = outputLocations.getFloat();
                detectnetInfo[i * 6 + 2] = outputLocations.getFloat() * image.getWidth();
                detectnetInfo[i * 6 + 3] = outputLocations.getFloat() * image.getHeight();
                detectnetInfo[i * 6 + 4] = outputLocations.getFloat() * image.getWidth();
                detectnetInfo[i * 6 + 5] = outputLocations.getFloat() * image.getHeight();
            }
            return detectnetInfo;
        }

        // With no detections it returns null, which isDetectResultValid rejects.
        return null;

    }

    private boolean isDetectResultValid(float[] detectInfo) {
        return detectInfo != null && detectInfo.length > 0 && (detectInfo.length % 6) == 0;
    }

    @Override
    public VisionImage toModelInput(VisionImage in) throws AoeException {
        return in;
    }

    @Override
    public CardInfo fromModelOutput(CardInfo out) throws AoeException {
        return out;
    }

    // Each interpreter is set to null after closing, so a second close call skips it.
    @Override
    public void close() throws AoeRemoteException {
        if (ifxDetect != null) {
            ifxDetect.close();
            ifxDetect = null;
        }

        if (ifxRecognize != null) {
            ifxRecognize.close();
            ifxRecognize = null;
        }
    }

    // Reports the current remote toggle state; the map that setExperiments stores is what run
    // actually consults.
    @Override
    public Map<String, String> getExperiments() throws AoeException {
        return mExperiments.getExperiments();
    }

    @Override
    public void setExperiments(Map<String, Object> experiments) {
        mExperiments.setExperiments(experiments);
    }
}
