/*
 * Supplies the scanner's decoding and camera settings by reading int and float parameters from one
 * experiment config, found through the service registry. Each configurable getter falls back to a
 * fixed default when the service is missing or the value fails that getter's range check. All
 * lookups and the analytics adapter use a static application context set by attachContext, so that
 * call must come before any getter that consults the experiment. Nothing is cached here: every
 * getter looks up the service and reads its parameter again on each call. Some settings ignore the
 * experiment entirely and return constants.
 */
package com.quavinex.blackhorse.baseservice.impl.qrcode;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.dqrutil.analysis.AnalysisInter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.analysis.AnalysisUtil;

import java.util.Map;

/**
 * Registered as the provider for ScanDecodeConfig, so instances come from the service loader.
 * Because the context field is static, every instance shares whatever attachContext last stored.
 */
@ServiceProvider(ScanDecodeConfig.class)
public class ScanDecodeConfigImpl implements ScanDecodeConfig {
    /**
     * Experiment name passed as the first argument to every getInt and getFloat lookup below. The
     * second argument picks the parameter within it.
     */
    private String KEY_DQR_CONFIG = "hm_dqr_scan_config";
    /**
     * Static so the analytics adapter and all instances read the same value. It holds the
     * application context rather than the caller's context, so no short-lived screen context is
     * retained.
     */
    private static Context context;

    @Override
    public void attachContext(Context context) {
        // A null argument leaves any previously stored context in place instead of clearing it.
        if (context != null) {
            ScanDecodeConfigImpl.context = context.getApplicationContext();
        }
    }

    @Override
    public int zoomSize() {
        return 0;
    }

    /**
     * The experiment value is an int widened to float, so only whole factors can come from it. For
     * example, 2 gives 2.0f, while 0 or a negative value gives the default 1.0f.
     */
    @Override
    public float cvBlockSizeFact() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int blockSizeFact = service.getInt(KEY_DQR_CONFIG, "cvBlockSizeFact");
            if (blockSizeFact > 0) {
                return blockSizeFact;
            }
        }
        return 1.0f;
    }

    /**
     * Zero is accepted as a valid type because the check is >= 0. Only a negative value or a
     * missing service yields the default 1.
     */
    @Override
    public int binarizerType() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int binaryType = service.getInt(KEY_DQR_CONFIG, "binaryType");
            if (binaryType >= 0) {
                return binaryType;
            }
        }
        return 1;
    }

    /**
     * Builds a new adapter on each call that forwards all three report overloads to AnalysisUtil
     * with the stored static context. This lets the scanner library report events without holding
     * a context itself.
     */
    @Override
    public AnalysisInter getAnalysis() {
        return new AnalysisInter() {
            @Override
            public void report(String eventId) {
                AnalysisUtil.report(context, eventId);
            }

            @Override
            public void report(String eventId, Map<String, Object> map) {
                AnalysisUtil.report(context, eventId, map);
            }

            @Override
            public void reportSingle(String eventId, String itemId, String extra) {
                AnalysisUtil.reportSingle(context, eventId, itemId, extra);
            }
        };
    }

    /**
     * Only exactly 1 enables reporting. A value of 1 gives true; 0, 2, a negative value or a
     * missing service all give false.
     */
    @Override
    public boolean analysisDqr() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int report = service.getInt(KEY_DQR_CONFIG, "report");
            if (report >= 0) {
                return report == 1;
            }
        }
        return false;
    }

    /**
     * Any nonzero value enables the contour finder, negatives included: -1 gives true, 0 gives
     * false.
     */
    @Override
    public boolean useContourFinder() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useCF3 = service.getInt(KEY_DQR_CONFIG, "useCF3");
            if (useCF3 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is used without a range check, so any nonzero value, including a negative one,
     * enables dynamic block size.
     */
    @Override
    public boolean useDynamicCVBlocksize() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int dynamicCV = service.getInt(KEY_DQR_CONFIG, "useDynamicCV");
            return dynamicCV != 0;
        }
        return false;
    }

    /**
     * Zero and above pass through unchanged; a negative value or a missing service gives 1.
     */
    @Override
    public int contourDilateCount() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useCF3 = service.getInt(KEY_DQR_CONFIG, "dilateCount");
            if (useCF3 >= 0) {
                return useCF3;
            }
        }
        return 1;
    }

    /**
     * Same rule as the dilate count: 0 is a valid type, and only a negative value or a missing
     * service gives 1.
     */
    @Override
    public int findBestPatternType() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int findPatternType = service.getInt(KEY_DQR_CONFIG, "findPatternType");
            if (findPatternType >= 0) {
                return findPatternType;
            }
        }
        return 1;
    }

    /**
     * A negative value or a missing service gives 1; 0 is returned as is.
     */
    @Override
    public int opencvBlockBulking() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useCF3 = service.getInt(KEY_DQR_CONFIG, "opencvBlockBulking");
            if (useCF3 >= 0) {
                return useCF3;
            }
        }
        return 1;
    }

    /**
     * Any nonzero value turns automatic zoom on; a missing service turns it off.
     */
    @Override
    public boolean autoZoom() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int autoZoom = service.getInt(KEY_DQR_CONFIG, "autoZoom2");
            return autoZoom != 0;
        }
        return false;
    }

    /**
     * A configured 0 is passed through unchanged; only a negative value or a missing service gives
     * the default of 3.
     */
    @Override
    public int patternMinValidCount() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int autoZoom = service.getInt(KEY_DQR_CONFIG, "patternMinValidCount");
            if (autoZoom >= 0) {
                return autoZoom;
            }
        }
        return 3;
    }

    /**
     * Accepts 0 and above; otherwise the result is 4.
     */
    @Override
    public int zoomMinDp() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int zoomMinDp = service.getInt(KEY_DQR_CONFIG, "zoomMinDp");
            if (zoomMinDp >= 0) {
                return zoomMinDp;
            }
        }
        return 4;
    }

    /**
     * This getter and the focus-mode getters below are fixed constants and never consult the
     * experiment, so they cannot be changed through config.
     */
    @Override
    public boolean useSurfaceView() {
        return false;
    }

    @Override
    public boolean useContinousFocusMode() {
        return false;
    }

    @Override
    public int useContinousFocusModeStartTime() {
        return 0;
    }

    @Override
    public int useContinousFocusModeEndTime() {
        return 0;
    }

    /**
     * Returns null rather than a format list, so this config supplies no extra formats.
     */
    @Override
    public String extraBarcodeFormats() {
        return null;
    }

    /**
     * Any nonzero value enables cropping.
     */
    @Override
    public boolean cropRect() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int cropRect = service.getInt(KEY_DQR_CONFIG, "cropRect2");
            return cropRect != 0;
        }
        return false;
    }

    /**
     * Defaults to 20. A configured 0 is kept, and only a negative value falls back.
     */
    @Override
    public int cropRedundancy() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int cropRedundancy = service.getInt(KEY_DQR_CONFIG, "cropRedundancy");
            if (cropRedundancy >= 0) {
                return cropRedundancy;
            }
        }
        return 20;
    }

    /**
     * Requires a strictly positive value, so unlike useContourFinder, a negative value such as -1
     * leaves the filter off.
     */
    @Override
    public boolean useFilter() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useFilter = service.getInt(KEY_DQR_CONFIG, "useFilter");
            if (useFilter > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a positive value enables this; 0 and negatives disable it.
     */
    @Override
    public boolean threadCountRelatedCpu() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int threadCount = service.getInt(KEY_DQR_CONFIG, "threadCountRelatedCpu");
            if (threadCount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled only for a positive value.
     */
    @Override
    public boolean usePatternAutoComple() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int usePatternAutoComple = service.getInt(KEY_DQR_CONFIG, "usePatternAutoComple");
            if (usePatternAutoComple > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled only for a positive value.
     */
    @Override
    public boolean usePatternCorrect() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int usePatternCorrect = service.getInt(KEY_DQR_CONFIG, "usePatternCorrect2");
            if (usePatternCorrect > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read as a float, and 0.0f is kept because the check is >= 0. For example, -1 gives the
     * default 15.
     */
    @Override
    public float patternCorrectLimit() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            float patternCorrectLimit = service.getFloat(KEY_DQR_CONFIG, "patternCorrectLimit");
            if (patternCorrectLimit >= 0) {
                return patternCorrectLimit;
            }
        }
        return 15;
    }

    /**
     * Fixed at 0 and not read from the experiment.
     */
    @Override
    public int oppositeBinarizerRate() {
        return 0;
    }

    /**
     * The result is never negative: a negative value falls back to 0, which is also the default.
     */
    @Override
    public int newFinderRate() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int usePatternCorrect = service.getInt(KEY_DQR_CONFIG, "newFinderRate");
            if (usePatternCorrect >= 0) {
                return usePatternCorrect;
            }
        }
        return 0;
    }

    /**
     * The result is never negative: a negative value falls back to the same default of 0.
     */
    @Override
    public int contourFinderRate() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int usePatternCorrect = service.getInt(KEY_DQR_CONFIG, "contourFinderRate");
            if (usePatternCorrect >= 0) {
                return usePatternCorrect;
            }
        }
        return 0;
    }

    /**
     * The result is never negative: a negative value falls back to the same default of 0.
     */
    @Override
    public int patternCorrectRate() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int usePatternCorrect = service.getInt(KEY_DQR_CONFIG, "patternCorrectRate");
            if (usePatternCorrect >= 0) {
                return usePatternCorrect;
            }
        }
        return 0;
    }

    /**
     * Enabled only for a positive value.
     */
    @Override
    public boolean caculateIncline() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int caculateIncline = service.getInt(KEY_DQR_CONFIG, "caculateIncline");
            if (caculateIncline > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a strictly positive value, unlike patternCorrectLimit: 0 or a negative value gives
     * 0.4f, and 0.6f is returned as is.
     */
    @Override
    public float patternTolerant() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            float useFinderRate = service.getFloat(KEY_DQR_CONFIG, "patternTolerant");
            if (useFinderRate > 0) {
                return useFinderRate;
            }
        }
        return 0.4f;
    }

    /**
     * Accepts 0 and above; a negative value or a missing service gives 4.
     */
    @Override
    public int useNativeDecodeRate() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useFinderRate = service.getInt(KEY_DQR_CONFIG, "useNativeDecodeRate");
            if (useFinderRate >= 0) {
                return useFinderRate;
            }
        }
        return 4;
    }

    /**
     * Enabled only for a positive value.
     */
    @Override
    public boolean autoTorch() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useFinderRate = service.getInt(KEY_DQR_CONFIG, "autoTorch");
            if (useFinderRate > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the configured value only when it is positive, otherwise 0, so the result is never
     * negative.
     */
    @Override
    public int autoTorchLum() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int autoTorchLum = service.getInt(KEY_DQR_CONFIG, "autoTorchLum");
            if (autoTorchLum > 0) {
                return autoTorchLum;
            }
        }
        return 0;
    }

    /**
     * Because the check is strictly positive, a timeout of 0 cannot be configured and falls back
     * to 5000. For example, 3000 is returned unchanged.
     */
    @Override
    public int autoFocusTimeout() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int autoFocusTimeout = service.getInt(KEY_DQR_CONFIG, "autoFocusTimeout");
            if (autoFocusTimeout > 0) {
                return autoFocusTimeout;
            }
        }
        return 5000;
    }

    /**
     * Returns the configured value only when it is positive, otherwise 0.
     */
    @Override
    public int useContinousFocusModeLum() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int useContinousFocusModeLum = service.getInt(KEY_DQR_CONFIG, "useContinousFocusModeLum");
            if (useContinousFocusModeLum > 0) {
                return useContinousFocusModeLum;
            }
        }
        return 0;
    }

    /**
     * Enabled only for a positive value.
     */
    @Override
    public boolean autoSelectFocusMode() {
        ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (service != null) {
            int autoSelectFocusMode = service.getInt(KEY_DQR_CONFIG, "autoSelectFocusMode");
            if (autoSelectFocusMode > 0) {
                return true;
            }
        }
        return false;
    }
}
