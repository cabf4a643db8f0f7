/*
 * Supplies the QR scanner's tuning options from the hm_dqr_scan_config group of StorageService,
 * falling back to built-in defaults. init stores the application context in a static field that
 * every getter passes to ServiceManager, so init has to run before any option is read. Each getter
 * looks StorageService up again on every call, reads one key and applies its own acceptance rule:
 * some keep zero, some treat zero as unset, and some treat any non-zero as on. The reserved
 * options return fixed values, and the event tracker forwards scanner events to AnalyticsHelper.
 */
package com.quavinex.blackhorse.baseservice.impl.qrcode;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.tracking.event.EventTracker;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.analytics.AnalyticsHelper;

import java.util.Map;

@ServiceInfo
public class QRScanConfigImpl implements QRScanConfig {
    /**
     * Storage group that every key of this class is read from.
     */
    private String configGroup = "hm_dqr_scan_config";
    /**
     * Static, so the context set by one init is seen by every instance; it holds the application
     * context rather than the one passed in.
     */
    private static Context appContext;

    @Override
    public void init(Context context) {
        // A null context is ignored, leaving any context from an earlier init in place.
        if (null != context) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * The factor is stored as an int and widened to float, so config can only give whole factors,
     * and only positive values count. Example: 3 gives 3.0f, while 0 or -2 gives the default 1.0f.
     */
    @Override
    public float getCvBlockSizeFact() {
        float defaultFactor = 1.0f;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int blockSize = mStorageService.getInt(configGroup, "cvBlockSizeFact");
            return blockSize > 0 ? blockSize : defaultFactor;
        }
        return defaultFactor;
    }

    /**
     * Zero and positive values are accepted as is, so 0 is a real setting here; only a negative
     * value falls back to 1.
     */
    @Override
    public int getBinaryType() {
        int defaultBinaryType = 1;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int binaryType = mStorageService.getInt(configGroup, "binaryType");
            return binaryType >= 0 ? binaryType : defaultBinaryType;
        }
        return defaultBinaryType;
    }

    /**
     * Builds a new forwarding tracker on each call; it reads the static context when an event
     * fires, not when the tracker is created.
     */
    @Override
    public EventTracker getEventTracker() {
        return new EventTracker() {
            @Override
            public void trackEvent(String eventName, Map<String, Object> params) {
                AnalyticsHelper.trackEvent(appContext, eventName, params);
            }
        };
    }

    /**
     * Any non-zero value turns this on, negative ones included, unlike the flags further down that
     * need a positive value: -1 gives true here.
     */
    @Override
    public boolean useCf3() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int useCf3 = mStorageService.getInt(configGroup, "useCF3");
            return useCf3 != 0;
        }
        return false;
    }

    @Override
    public boolean isUseDynamicCV() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int useDynamicCV = mStorageService.getInt(configGroup, "useDynamicCV");
            return useDynamicCV != 0;
        }
        return false;
    }

    /**
     * Same rule as getBinaryType: 0 is kept and a negative value gives the default 1.
     */
    @Override
    public int getDilateCount() {
        int defaultdilateCount = 1;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int dilateCount = mStorageService.getInt(configGroup, "dilateCount");
            return dilateCount >= 0 ? dilateCount : defaultdilateCount;
        }
        return defaultdilateCount;
    }

    /**
     * Negative values give 1; 0 is kept.
     */
    @Override
    public int getFindPatternType() {
        int defaultPatternType = 1;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int findPatternType = mStorageService.getInt(configGroup, "findPatternType");
            return findPatternType >= 0 ? findPatternType : defaultPatternType;
        }
        return defaultPatternType;
    }

    /**
     * Follows the >= 0 rule with a default of 1.
     */
    @Override
    public int getOpencvBlockBulking() {
        int defaultOpencvBlockBulking = 1;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int opencvBlockBulking = mStorageService.getInt(configGroup, "opencvBlockBulking");
            return opencvBlockBulking >= 0 ? opencvBlockBulking : defaultOpencvBlockBulking;
        }
        return defaultOpencvBlockBulking;
    }

    /**
     * Non-zero turns this on, as with useCf3, so a negative stored value also reads as true.
     */
    @Override
    public boolean isAutoZoom2() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int autoZoom2 = mStorageService.getInt(configGroup, "autoZoom2");
            return autoZoom2 != 0;
        }
        return false;
    }

    /**
     * Negative values give the default 3; 0 is passed through as a valid minimum.
     */
    @Override
    public int getPatternMinValidCount() {
        int defaultPatternMinValidCount = 3;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int patternMinValidCount = mStorageService.getInt(configGroup, "patternMinValidCount");
            return patternMinValidCount >= 0 ? patternMinValidCount : defaultPatternMinValidCount;
        }
        return defaultPatternMinValidCount;
    }

    /**
     * Negative values give 4; 0 is kept.
     */
    @Override
    public int getZoomMinDp() {
        int defaultZoomMinDp = 4;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int zoomMinDp = mStorageService.getInt(configGroup, "zoomMinDp");
            return zoomMinDp >= 0 ? zoomMinDp : defaultZoomMinDp;
        }
        return defaultZoomMinDp;
    }

    /**
     * Same non-zero test as isAutoZoom2.
     */
    @Override
    public boolean isCropRect2() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int cropRect2 = mStorageService.getInt(configGroup, "cropRect2");
            return cropRect2 != 0;
        }
        return false;
    }

    /**
     * Negative values give the default 20; 0 is kept, so config can set it to zero.
     */
    @Override
    public int getCropRedundancy() {
        int defaultCropRedundancy = 20;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int cropRedundancy = mStorageService.getInt(configGroup, "cropRedundancy");
            return cropRedundancy >= 0 ? cropRedundancy : defaultCropRedundancy;
        }
        return defaultCropRedundancy;
    }

    /**
     * The reserved options ignore the config group and always return fixed values: 0, null or
     * false.
     */
    @Override
    public int getReserved1() {
        return 0;
    }

    @Override
    public int getReserved2() {
        return 0;
    }

    @Override
    public int getReserved3() {
        return 0;
    }

    @Override
    public String getReserved4() {
        return null;
    }

    @Override
    public int getReserved5() {
        return 0;
    }

    @Override
    public boolean isReserved6() {
        return false;
    }

    @Override
    public boolean isReserved7() {
        return false;
    }

    /**
     * Needs a strictly positive value: 1 gives true, while 0 and -1 both give false, in contrast
     * to useCf3.
     */
    @Override
    public boolean isUseFilter() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);

        if (null != mStorageService) {
            int useFlag = mStorageService.getInt(configGroup, "useFilter");
            return useFlag > 0;
        }
        return false;
    }

    /**
     * Positive-only test, as in isUseFilter.
     */
    @Override
    public boolean isThreadCountRelatedCpu() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int threadCountRelatedCpu = mStorageService.getInt(configGroup, "threadCountRelatedCpu");
            return threadCountRelatedCpu > 0;
        }
        return false;
    }

    /**
     * Reads the key usePatternAutoComple, spelled as shown; only a positive value enables it.
     */
    @Override
    public boolean isUsePatternAutoComplete() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int usePatternAutoComple = mStorageService.getInt(configGroup, "usePatternAutoComple");
            return usePatternAutoComple > 0;
        }
        return false;
    }

    /**
     * Positive-only test: 2 gives true, while 0 and -1 give false.
     */
    @Override
    public boolean isUsePatternCorrect2() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int usePatternCorrect2 = mStorageService.getInt(configGroup, "usePatternCorrect2");
            return usePatternCorrect2 > 0;
        }
        return false;
    }

    /**
     * Read as a float; 0f is kept, and only a negative value such as -2.5f falls back to 15f.
     */
    @Override
    public float getPatternCorrectLimit() {
        float defaultPatternCorrectLimit = 15f;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            float patternCorrectLimit = mStorageService.getFloat(configGroup, "patternCorrectLimit");
            return patternCorrectLimit >= 0 ? patternCorrectLimit : defaultPatternCorrectLimit;
        }
        return defaultPatternCorrectLimit;
    }

    /**
     * With a default of 0 and a >= 0 test, this and the next two rates never return a negative
     * value: -5 becomes 0 and 7 stays 7.
     */
    @Override
    public int getNewFinderRate() {
        int defaultNewFinderRate = 0;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int newFinderRate = mStorageService.getInt(configGroup, "newFinderRate");
            return newFinderRate >= 0 ? newFinderRate : defaultNewFinderRate;
        }
        return defaultNewFinderRate;
    }

    @Override
    public int getContourFinderRate() {
        int defaultFinderRate = 0;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int contourFinderRate = mStorageService.getInt(configGroup, "contourFinderRate");
            return contourFinderRate >= 0 ? contourFinderRate : defaultFinderRate;
        }
        return defaultFinderRate;
    }

    @Override
    public int getPatternCorrectRate() {
        int defaultPatternCorrectRate = 0;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int patternCorrectRate = mStorageService.getInt(configGroup, "patternCorrectRate");
            return patternCorrectRate >= 0 ? patternCorrectRate : defaultPatternCorrectRate;
        }
        return defaultPatternCorrectRate;
    }

    /**
     * Reads the key caculateIncline, spelled as shown; positive values only.
     */
    @Override
    public boolean isCaculateIncline() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int caculateIncline = mStorageService.getInt(configGroup, "caculateIncline");
            return caculateIncline > 0;
        }
        return false;
    }

    /**
     * Zero is treated as unset here: 0f gives the default 0.4f, while 0.25f is returned unchanged.
     */
    @Override
    public float getPatternTolerant() {
        float defaultPatternTolerant = 0.4f;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            float patternTolerant = mStorageService.getFloat(configGroup, "patternTolerant");
            return patternTolerant > 0 ? patternTolerant : defaultPatternTolerant;
        }
        return defaultPatternTolerant;
    }

    /**
     * Negative values give 4; 0 is kept.
     */
    @Override
    public int getUseNativeDecodeRate() {
        int defaultUseNativeDecodeRate = 4;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int useNativeDecodeRate = mStorageService.getInt(configGroup, "useNativeDecodeRate");
            return useNativeDecodeRate >= 0 ? useNativeDecodeRate : defaultUseNativeDecodeRate;
        }
        return defaultUseNativeDecodeRate;
    }

    /**
     * Positive-only test, like the other boolean options from isUseFilter on.
     */
    @Override
    public boolean isAutoTorch() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int autoTorch = mStorageService.getInt(configGroup, "autoTorch");
            return autoTorch > 0;
        }
        return false;
    }

    /**
     * Positive values pass through and anything else becomes 0, so the result is the stored value
     * clamped at zero.
     */
    @Override
    public int getAutoTorchLum() {
        int defaultAutoTorchLum = 0;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int autoTorchLum = mStorageService.getInt(configGroup, "autoTorchLum");
            return autoTorchLum > 0 ? autoTorchLum : defaultAutoTorchLum;
        }
        return defaultAutoTorchLum;
    }

    /**
     * Zero or negative means unset: 0 gives 5000, while 3000 stays 3000.
     */
    @Override
    public int getAutoFocusTimeout() {
        int defaultAutoFocusTimeout = 5000;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int autoFocusTimeout = mStorageService.getInt(configGroup, "autoFocusTimeout");
            return autoFocusTimeout > 0 ? autoFocusTimeout : defaultAutoFocusTimeout;
        }
        return defaultAutoFocusTimeout;
    }

    /**
     * Reads the key useContinousFocusModeLum, spelled as shown, which a config entry must match;
     * non-positive values give 0.
     */
    @Override
    public int getUseContinuousFocusModeLum() {
        int defaultCfm = 0;
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int useCfm = mStorageService.getInt(configGroup, "useContinousFocusModeLum");
            return useCfm > 0 ? useCfm : defaultCfm;
        }
        return defaultCfm;
    }

    /**
     * Only a positive stored value enables it.
     */
    @Override
    public boolean isAutoSelectFocusMode() {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            int isAutoSelectFocusMode = mStorageService.getInt(configGroup, "autoSelectFocusMode");
            return isAutoSelectFocusMode > 0;
        }
        return false;
    }


    /**
     * The decoder guesses the character set when the config names none.
     */
    @Override
    public String getCharacterSet() {
        // Returns the stored string as is, with no default of its own; null comes back when no
        // StorageService is available.
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            return mStorageService.getString(configGroup, "characterSet");
        }
        return null;
    }

    /**
     * Negative stored values are clamped to 0 by readCount.
     */
    @Override
    public int getDenoiseInterval() {
        return readCount("denoiseInterval");
    }

    /**
     * Same clamping as getDenoiseInterval: negatives read as 0.
     */
    @Override
    public int getSampleInterval() {
        return readCount("sampleInterval");
    }

    /**
     * readCount has already clamped negatives, so this is true only for a positive stored value;
     * the same holds for the next flag.
     */
    @Override
    public boolean isPoolEnabled() {
        return readCount("poolEnabled") > 0;
    }

    @Override
    public boolean isSharpenEnabled() {
        return readCount("sharpenEnabled") > 0;
    }

    /**
     * True only for a positive stored value, after readCount's clamp.
     */
    @Override
    public boolean useGivenRect() {
        return readCount("useGivenRect") > 0;
    }

    /**
     * A count or flag of the config group; missing or negative values read as 0 (off).
     */
    private int readCount(String key) {
        StorageService mStorageService = ServiceManager.getInstance().getService(appContext, StorageService.class);
        if (null != mStorageService) {
            // Example: a stored -3 gives 0 and a stored 5 gives 5.
            return Math.max(mStorageService.getInt(configGroup, key), 0);
        }
        return 0;
    }
}
