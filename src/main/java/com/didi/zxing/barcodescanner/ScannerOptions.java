package com.didi.zxing.barcodescanner;

import com.didi.tracking.event.EventTracker;

/**
 * The scanner's options, which the app provides; the scanner reads them through the service
 * registry. The first group tunes the decoder, the second the camera frames handed to it.
 */
public interface ScannerOptions {

    float getCvBlockSizeFact();

    int getBinaryType();

    EventTracker getEventTracker();

    boolean useCf3();

    boolean isUseDynamicCV();

    int getDilateCount();

    int getFindPatternType();

    int getOpencvBlockBulking();

    boolean isAutoZoom2();

    int getPatternMinValidCount();

    int getZoomMinDp();

    boolean isCropRect2();

    int getCropRedundancy();

    int getReserved1();

    int getReserved2();

    int getReserved3();

    String getReserved4();

    int getReserved5();

    boolean isReserved6();

    boolean isReserved7();

    boolean isUseFilter();

    boolean isThreadCountRelatedCpu();

    boolean isUsePatternAutoComplete();

    boolean isUsePatternCorrect2();

    float getPatternCorrectLimit();

    int getNewFinderRate();

    int getContourFinderRate();

    int getPatternCorrectRate();

    boolean isCaculateIncline();

    float getPatternTolerant();

    int getUseNativeDecodeRate();

    boolean isAutoTorch();

    int getAutoTorchLum();

    int getAutoFocusTimeout();

    int getUseContinuousFocusModeLum();

    boolean isAutoSelectFocusMode();

    /** The character set of the codes; null or empty lets the decoder guess. */
    String getCharacterSet();

    /** Every how many frames a denoised decode is tried; 0 never. */
    int getDenoiseInterval();

    /** Every how many frames a frame is kept as a sample; 0 never. */
    int getSampleInterval();

    /** Whether decodes run on a pool of threads. */
    boolean isPoolEnabled();

    /** Whether the luminance is sharpened before OpenCV binarizes it. */
    boolean isSharpenEnabled();

    /** Whether the decoder looks only in the rect the view gives. */
    boolean useGivenRect();
}
