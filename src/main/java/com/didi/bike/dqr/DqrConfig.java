/*
 * Supplies decoder tuning values to the scanning library through the DecodeConfig interface, and
 * the annotation registers it as a service provider. Most getters first call ensureFeatureLoaded
 * to fetch the remote feature object lazily. They then read one named parameter and fall back to a
 * fixed default when the feature is missing. Integer parameters become booleans either by
 * comparing with 1 or by testing for a positive value. One static reporting hook, shared by all
 * instances, sends scan analytics events to the tracking utility and merges in the static extras
 * map.
 */
package com.didi.bike.dqr;

import android.os.Build;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.feature.DqrScanAppoloFeature;
import com.didi.dqr.BinarizerEnum;
import com.didi.dqrutil.analysis.AnalysisInter;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ServiceProvider(DecodeConfig.class)
public class DqrConfig implements DecodeConfig {

    private static final String TAG = "DqrConfig";

    // Extra parameters merged into every event that is reported with a parameter map
    private static Map<String, Object> extras = new ConcurrentHashMap<>();

    /**
     * Cached after the first lookup that returns non-null; until then it stays null and is looked
     * up again on each call, so every getter that reads it checks for null.
     */
    private DqrScanAppoloFeature feature;

    /**
     * Static, so every DqrConfig instance hands out this same reporter; its only state is the
     * shared extras map.
     */
    private static AnalysisInter analysisInter = new AnalysisInter() {
        @Override
        public void report(String event) {
            OmegaUtils.trackEvent(event);
        }

        @Override
        public void report(String event, Map<String, Object> map) {
            // Extras are written into the caller's map before sending, so an extras key replaces a
            // same-named caller key, and the caller's map stays modified afterwards.
            map.putAll(extras);
            OmegaUtils.trackEvent(event, map);
        }

        @Override
        public void reportSingle(String key, String value1, String value2) {
            OmegaUtils.trackEvent(key, value1, value2);
        }
    };

    @Override
    public float cvBlockSizeFact() {
        ensureFeatureLoaded();
        // 1.0 is kept when the feature is absent or parsing throws; Float.parseFloat accepts a
        // trailing f, so the default string "1.0f" itself parses to 1.0.
        float result = 1.0f;
        if (feature != null) {
            String finderblockFactStr = feature.getParam("cvBlockSizeFact", "1.0f");
            AmmoxTechService.getLogService().info(TAG, "cvBlockSizeFact = " + finderblockFactStr);
            try {
                result = Float.parseFloat(finderblockFactStr);
            } catch (Exception e) {
                // do nothing
            }
        }
        return result;
    }

    @Override
    public int binarizerType() {
        ensureFeatureLoaded();
        // With no feature the type is 1, but a loaded feature without binaryType yields -1, so the
        // two fallbacks differ.
        int value = 1;
        if (feature != null) {
            value = feature.getParam("binaryType", -1);
            AmmoxTechService.getLogService().info(TAG, "binarizerType = " + value);

            // OS releases listed in "filterErrOs" always use the commixture binarizer
            String filterOsVersions = feature.getParam("filterErrOs", "");
            // The parameter is a comma-separated list such as "8.0,9"; matching is exact text
            // equality with Build.VERSION.RELEASE, so "9" does not match "9.0" and " 9" with a
            // space does not match "9".
            String[] osVersions = filterOsVersions.split(",");
            for (String version : osVersions) {
                if (TextUtils.equals(Build.VERSION.RELEASE, version)) {
                    // This override replaces whatever binaryType gave, and break stops at the
                    // first matching entry.
                    value = BinarizerEnum.Commixture.ordinal();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Called at the start of each feature-backed getter; it repeats the lookup on every call until
     * it returns non-null.
     */
    private void ensureFeatureLoaded() {
        if (feature == null) {
            feature = BikeApollo.getFeature(DqrScanAppoloFeature.class);
        }
    }

    @Override
    public int zoomSize() {
        return 0;
    }

    @Override
    public AnalysisInter getAnalysis() {

        return analysisInter;
    }

    @Override
    public boolean analysisDqr() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("report2", 0) == 1;
    }

    @Override
    public boolean useContourFinder() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("useCF3", 0) == 1;
    }

    @Override
    public boolean useDynamicCVBlocksize() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("useDynamicCV", 0) == 1;
    }

    @Override
    public int contourDilateCount() {
        ensureFeatureLoaded();
        // A loaded feature without dilateCount yields 3, but no feature at all yields 0.
        return feature != null ? feature.getParam("dilateCount", 3) : 0;
    }

    @Override
    public boolean cropRect() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("cropRect2", 0) == 1;
    }

    @Override
    public int cropRedundancy() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("cropRedundancy", 20) : 20;
    }

    @Override
    public boolean autoZoom() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("autoZoom", 0) == 1;
    }

    @Override
    public int patternMinValidCount() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("patternMc", 3) : 3;
    }

    @Override
    public int zoomMinDp() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("zoomMinDp", 4) : 4;
    }

    @Override
    public int findBestPatternType() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("findPatternType", 1) : 1;
    }

    @Override
    public int opencvBlockBulking() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("opencvBlockBulking", 1) : 1;
    }

    @Override
    public boolean threadCountRelatedCpu() {
        ensureFeatureLoaded();
        // This flag and the next ones use -1 as the missing value and treat any positive number as
        // on, unlike the == 1 checks; for example 2 turns threadCountRelatedCpu on but would leave
        // cropRect off.
        return feature != null && feature.getParam("threadCountRelatedCpu", -1) > 0;
    }

    @Override
    public boolean usePatternAutoComple() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("usePatternAutoComple", -1) > 0;
    }

    @Override
    public boolean usePatternCorrect() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("usePatternCorrect2", -1) > 0;
    }

    @Override
    public float patternCorrectLimit() {
        ensureFeatureLoaded();
        if (feature != null) {
            // A missing feature, a missing parameter and a value that fails to parse all yield 15.
            String finderblockFactStr = feature.getParam("patternCorrectLimit", "15");
            try {
                return Float.parseFloat(finderblockFactStr);
            } catch (Exception e) {
                return 15;
            }
        }
        return 15;
    }

    @Override
    public boolean useSurfaceView() {
        ensureFeatureLoaded();
        return feature != null && feature.getParam("useSurfaceView", -1) > 0;
    }

    @Override
    public int newFinderRate() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("newFinderRate", 0) : 0;
    }

    @Override
    public int useNativeDecodeRate() {
        // 5 applies when there is no feature or the parameter is negative (for example -3 becomes
        // 5), while a loaded feature without the parameter gives 0.
        int rtn = 5;
        ensureFeatureLoaded();
        if (feature != null) {
            rtn = feature.getParam("useNativeDecodeRate", 0);
            if (rtn < 0) {
                rtn = 5;
            }
        }
        return rtn;
    }

    @Override
    public int contourFinderRate() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("contourFinderRate", 0) : 0;
    }

    @Override
    public int patternCorrectRate() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("patternCorrectRate", 0) : 0;
    }

    @Override
    public boolean useFilter() {
        ensureFeatureLoaded();

        // Filtering defaults to on: true without the feature and when useFilter is absent (default
        // 1); only an explicit value other than 1 turns it off.
        return feature != null ? feature.getParam("useFilter", 1) == 1 : true;
    }

    @Override
    public boolean caculateIncline() {
        ensureFeatureLoaded();

        return feature != null ? feature.getParam("caculateIncline",  0) == 1 : false;
    }

    @Override
    public float patternTolerant() {
        ensureFeatureLoaded();

        if (feature != null) {
            String patternTolerant = feature.getParam("patternTolerant", "0.4f");
            try {
                return Float.parseFloat(patternTolerant);
            } catch (Exception e) {
            }
        }
        return 0.4f;
    }


    @Override
    public boolean useContinousFocusMode() {
    	ensureFeatureLoaded();
        return feature != null ? feature.getParam("useContinousFocusMode", 0) == 1 : false;
    }

    @Override
    public int useContinousFocusModeStartTime() {
    	ensureFeatureLoaded();
        return feature != null ? feature.getParam("useContinousFocusModeStartTime", 0) : 0;
    }

    @Override
    public int useContinousFocusModeEndTime() {
    	ensureFeatureLoaded();
        return feature != null ? feature.getParam("useContinousFocusModeEndTime", 0) : 0;
    }

    @Override
    public boolean autoTorch() {
    	ensureFeatureLoaded();
        return feature != null ? feature.getParam("autoTorch", 0) == 1 : false;
    }

    @Override
    public int autoTorchLum() {
    	ensureFeatureLoaded();

        return feature != null ? feature.getParam("autoTorchLum", 30) : 30;
    }

    @Override
    public int autoFocusTimeout() {
    	ensureFeatureLoaded();
        return feature != null ? feature.getParam("autoFocusTimeout", 5000) : 5000;
    }

    @Override
    public int useContinousFocusModeLum() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("useContinousFocusModeLum", 100) : 100;
    }

    @Override
    public boolean autoSelectFocusMode() {
        ensureFeatureLoaded();
        return feature != null ? feature.getParam("autoSelectFocusMode", 0) == 1 : false;
    }

    /**
     * Returns the live shared map, so entries added by callers are merged into every later
     * report(event, map) call; ConcurrentHashMap rejects null keys and null values.
     */
    public static Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * No extra barcode formats (the interface's newer member; shell's twin ScanDecodeConfigImpl
     * answers the same).
     */
    @Override
    public String extraBarcodeFormats() {
        return null;
    }

    /**
     * The opposite binarizer is never interleaved (as shell's twin ScanDecodeConfigImpl).
     */
    @Override
    public int oppositeBinarizerRate() {
        return 0;
    }
}
