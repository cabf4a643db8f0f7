/*
 * Declares one read-only accessor per decoder, camera-focus, torch, crop and zoom setting, with no
 * behaviour of its own. An implementation decides where each value comes from. Flags are booleans,
 * counts and thresholds are ints or floats, and the extra formats are text. Nothing here checks
 * ranges, so callers must handle any value an implementation returns.
 */
package com.didi.zxing.barcodescanner;

import com.didi.dqrutil.analysis.AnalysisInter;

/**
 * The decoder's tuning, which the app provides from its remote experiments; the scanner reads it
 * through the service registry.
 */
public interface DecodeConfig {

    int zoomSize();

    float cvBlockSizeFact();

    int binarizerType();

    AnalysisInter getAnalysis();

    boolean analysisDqr();

    boolean useContourFinder();

    boolean useDynamicCVBlocksize();

    int contourDilateCount();

    int findBestPatternType();

    int opencvBlockBulking();

    boolean autoZoom();

    int patternMinValidCount();

    int zoomMinDp();

    boolean useSurfaceView();

    boolean useContinousFocusMode();

    int useContinousFocusModeStartTime();

    int useContinousFocusModeEndTime();

    /**
     * Text rather than a list: Util.addExtraBarcodeFormats, where used on it, reads comma
     * separated BarcodeFormat names and skips unknown ones.
     */
    String extraBarcodeFormats();

    boolean cropRect();

    int cropRedundancy();

    boolean useFilter();

    boolean threadCountRelatedCpu();

    boolean usePatternAutoComple();

    boolean usePatternCorrect();

    float patternCorrectLimit();

    int oppositeBinarizerRate();

    int newFinderRate();

    int contourFinderRate();

    int patternCorrectRate();

    boolean caculateIncline();

    float patternTolerant();

    int useNativeDecodeRate();

    boolean autoTorch();

    int autoTorchLum();

    int autoFocusTimeout();

    int useContinousFocusModeLum();

    boolean autoSelectFocusMode();
}
