/*
 * Decides whether GNSS signals on one side of the vehicle are blocked. It splits the visible
 * satellites along the road direction taken from map matching. updateMM stores the latest match,
 * and updateSlopeStatus opens a time window. While that window is open and a valid match exists,
 * updateGnssStatus turns each GpsStatus into a GnssStatusInfo with an average SNR for each side
 * and stores it in GnssStore. shadeIdentify then reads this history: a large gap between the sides
 * marks the weaker side as shaded; otherwise each side is tested for a steady decline.
 */
package com.didi.flp.gnss;

import android.location.GpsStatus;
import android.os.SystemClock;

import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************
 * 辅助gnss的管理类，根据GNSS信号和MM结果进行遮挡识别
 ******************************************************************/
public class GnssAssistManager {

    private GnssAssistManager() {
        // The configuration elements, in order, are: enable flag, slope window in seconds, status
        // freshness in seconds, absolute threshold, relative threshold, allowed direction change,
        // and allowed SNR rise. A null array keeps the field defaults.
        int[] gnssShadeIdentifyConfigure = ApolloProxy.getInstance().getGnssShadeIdentifyConfigure();
        if (gnssShadeIdentifyConfigure != null) {
            mIsShadeIdentify = gnssShadeIdentifyConfigure[0] == 1;
            mShadeIdentifyTimeGap = gnssShadeIdentifyConfigure[1] * 1000L;
            mGnssInfoValidTimeGap = gnssShadeIdentifyConfigure[2] * 1000L;
            mGnssAbsoluteThresholdValue = gnssShadeIdentifyConfigure[3];
            mGnssRelativeThresholdValue = gnssShadeIdentifyConfigure[4];
            mGnssRelativeLineAngle = gnssShadeIdentifyConfigure[5];
            mGnssRelativeChangeIntervalValid = gnssShadeIdentifyConfigure[6];

            // Element 1 also sets the GnssStore history capacity when it is positive. For example,
            // 30 gives a 30 000 ms window and a 30-entry history.
            int maxGnssStatusInfoCount = gnssShadeIdentifyConfigure[1];
            if (maxGnssStatusInfoCount > 0) {
                GnssStore.getInstance().setMaxGnssStatusInfoCount(maxGnssStatusInfoCount);
            }
        }
        StringUtils.force2Bamai("gnss shade identify config: "
                + "enable = " + mIsShadeIdentify + ";"
                + "mShadeIdentifyTime = " + mShadeIdentifyTimeGap + ";"
                + "mGnssInfoValidTime = " + mGnssInfoValidTimeGap + ";"
                + "mGnssAbsoluteThresholdValue = " + mGnssAbsoluteThresholdValue + ";"
                + "mGnssRelativeThresholdValue = " + mGnssRelativeThresholdValue + ";"
                + "mGnssRelativeLineAngle = " + mGnssRelativeLineAngle + ";"
                + "mGnssRelativeChangeIntervalValid = " + mGnssRelativeChangeIntervalValid + ";"
        );
    }

    public static GnssAssistManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holds the elapsedRealtime of the last updateSlopeStatus call. At 0, the window checks fail
     * once the device has been up longer than mShadeIdentifyTimeGap.
     */
    private long mLastUpdateSlopeStatusTs = 0;

    //gnss遮挡识别逻辑开关， true：开启， false：关闭
    private boolean mIsShadeIdentify = false;

    //满足Gnss遮挡识别的SLOPE_STATUS 和 MM 的最大有效时间间隔，单位：ms
    private long mShadeIdentifyTimeGap = 30000L;

    //gnss数据最早有效保存时间，单位：ms
    private long mGnssInfoValidTimeGap = 2000L;

    /**
     * The latest map-matching result. Only mPlanLinkID and mPlanDirection are read here.
     */
    private VDRLinkInfo mLastMMInfo = null;

    //gnss首次遮挡识别阈值
    private int mGnssAbsoluteThresholdValue = 5;

    //gnss相对遮挡识别阈值
    private int mGnssRelativeThresholdValue = 4;

    //比较的两次基准方向间的绝对差值；当小于此值时采用相对遮挡比较，当大于此值时不进行相对遮挡比较
    private int mGnssRelativeLineAngle = 10;

    //相对遮挡识别时，相邻两次snr允许的最大回升值
    private int mGnssRelativeChangeIntervalValid = 1;

    //GnssStatus上次更新的时间戳(elapsedRealtime)
    private long mLastUpdateGnssStatusTime = 0;

    /**
     * 更新MM结果
     */
    public void updateMM(VDRLinkInfo info) {
        mLastMMInfo = info;
    }

    /**
     * 遮挡识别
     *
     * @return 识别结果，识别失败是返回null
     */
    public GnssShadeIdentifyResult shadeIdentify() {
        if (!mIsShadeIdentify) {
            return null;
        }

        // With the default 30000 ms window, a slope update 31 s ago returns null here.
        if ((SystemClock.elapsedRealtime() - mLastUpdateSlopeStatusTs) > mShadeIdentifyTimeGap) {
            return null;
        }

        //若MM失败
        if (mLastMMInfo == null ||
                mLastMMInfo.mPlanLinkID <= 0 || mLastMMInfo.mPlanDirection < 0 || mLastMMInfo.mPlanDirection > 360) {
            StringUtils.force2Bamai("GNSS:" + (mLastMMInfo == null ? "MM is null" : "MM is unvalid"));
            return null;
        }

        //获取缓存的gnss状态列表
        List<GnssStatusInfo> gnssStatusInfoList = GnssStore.getInstance().getGnssStatusList();
        if (gnssStatusInfoList == null || gnssStatusInfoList.isEmpty()) {
            StringUtils.force2Bamai("GNSS Status is null");
            return null;
        }

        // The last stored entry is treated as the newest and must be fresh and fully computed
        // before any judgement is made.
        GnssStatusInfo currentGnssStatusInfo = gnssStatusInfoList.get(gnssStatusInfoList.size() - 1);

        //gnss信号超时
        if (SystemClock.elapsedRealtime() - currentGnssStatusInfo.getElapsedRealtime() > mGnssInfoValidTimeGap) {
            StringUtils.force2Bamai("GNSS last data is unvalid");
            return null;
        }

        // Negative values are the GnssStatusInfo defaults. They mean the entry was stored without
        // a valid base direction or without side averages.
        if (currentGnssStatusInfo.getShadeIdentifyBaseDirection() < 0 ||
                currentGnssStatusInfo.getAnticlockwiseSnrAvg() < 0 || currentGnssStatusInfo.getClockwiseSnrAvg() < 0) {
            //gnss计算数据有误
            StringUtils.force2Bamai("GNSS identify data is unvalid");
            return null;
        }

        GnssShadeIdentifyResult result = new GnssShadeIdentifyResult();
        result.setAnticlockwiseSnrAvg(currentGnssStatusInfo.getAnticlockwiseSnrAvg());
        result.setClockwiseSnrAvg(currentGnssStatusInfo.getClockwiseSnrAvg());
        result.setBaseDirection(currentGnssStatusInfo.getShadeIdentifyBaseDirection());

        //首次遮挡识别：两侧平均信号差值超过绝对阈值
        if (Math.abs(result.getAnticlockwiseSnrAvg() - result.getClockwiseSnrAvg()) >=
                mGnssAbsoluteThresholdValue) {

            //信号弱的一侧判定为遮挡
            if (result.getAnticlockwiseSnrAvg() > result.getClockwiseSnrAvg()) {
                // Example: anticlockwise 38 and clockwise 32 with threshold 5 gives a gap of 6, so
                // the clockwise side is marked SHADE. The other side stays UNKNOWN.
                result.setClockwiseShadeTag(GnssShadeIdentifyResult.SHADE);
            } else {
                result.setAnticlockwiseShadeTag(GnssShadeIdentifyResult.SHADE);
            }
            return result;
        }

        //从后向前遍历
        List<Float> baseDirectionList = new ArrayList<>();
        // The walk runs from newest to oldest and collects one unbroken run of usable entries.
        // Each entry is inserted at index 0, so the lists end up oldest first.
        List<Float> clockwiseSnrList = new ArrayList<>();
        List<Float> antiClockwiseSnrList = new ArrayList<>();
        for (int i = gnssStatusInfoList.size() - 1; i >= 0; i--) {
            GnssStatusInfo tempGnssStatusInfo = gnssStatusInfoList.get(i);

            float baseDirection = tempGnssStatusInfo.getShadeIdentifyBaseDirection();
            float clockwiseSnr = tempGnssStatusInfo.getClockwiseSnrAvg();
            float anticlockwiseSnr = tempGnssStatusInfo.getAnticlockwiseSnrAvg();

            // The walk stops at the first entry without computed values. It also stops at the
            // first entry whose direction differs, by getAbsDiffAngle, by more than
            // mGnssRelativeLineAngle from the entry collected just before it.
            if (baseDirection < 0 ||
                    clockwiseSnr < 0 || anticlockwiseSnr < 0 ||
                    (!baseDirectionList.isEmpty() &&
                            CoordinateUtils.getAbsDiffAngle(baseDirection, baseDirectionList.get(0)) > mGnssRelativeLineAngle)) {
                //这里处理了容错，之前的Base方向和当前的方向差异过大，后面的忽略
                break;
            }

            if (baseDirection >= 0) {
                baseDirectionList.add(0, baseDirection);
                clockwiseSnrList.add(0, clockwiseSnr);
                antiClockwiseSnrList.add(0, anticlockwiseSnr);
            }
        }

        if (baseDirectionList.isEmpty()) {
            return result;
        }

        //相对遮挡识别：判断两侧信号是否从最大值处持续下降
        int clockwiseShadeTag = isRelativeShade(clockwiseSnrList);
        int antiClockwiseShadeTag = isRelativeShade(antiClockwiseSnrList);

        result.setAnticlockwiseShadeTag(antiClockwiseShadeTag);
        result.setClockwiseShadeTag(clockwiseShadeTag);
        return result;
    }

    /**
     * 判断当前数组是否为收敛状态
     *
     * @param snrList 当前的信号值数组
     * @return SHADE表示遮挡，NOT_SHADE表示未遮挡，UNKNOWN表示未判断出状态
     */
    private int isRelativeShade(List<Float> snrList) {

        if (snrList == null || snrList.isEmpty()) {
            return GnssShadeIdentifyResult.UNKNOWN;
        }

        //找收敛点
        float max = snrList.get(0);
        // The peak search covers only indices 0 to size-2, so the last value is never the peak.
        // This means the tail from the peak holds at least two values whenever the list has two or
        // more.
        int maxIndex = 0;
        for (int i = 1; i < snrList.size() - 1; i++) {
            if (snrList.get(i) > max) {
                max = snrList.get(i);
                maxIndex = i;
            }
        }

        List<Float> lastSubList = snrList.subList(maxIndex, snrList.size());

        //这种情况认为没有收敛过
        if (lastSubList.size() < 2) {
            // Reached only for a single-element list.
            return GnssShadeIdentifyResult.NOT_SHADE;
        }

        float lastSubBeginSnr = lastSubList.get(0);
        float lastSubEndSnr = lastSubList.get(lastSubList.size() - 1);

        //这是有没有收敛
        if (lastSubBeginSnr - lastSubEndSnr > mGnssRelativeThresholdValue) {

            //下降区间内不允许出现超过阈值的回升
            for (int i = 1; i < lastSubList.size() - 1; i++) {

                // Each element from index 1 to the second-last is compared with the one before it.
                // A rise larger than mGnssRelativeChangeIntervalValid cancels the decline.
                if (lastSubList.get(i) - lastSubList.get(i - 1) > mGnssRelativeChangeIntervalValid) {
                    return GnssShadeIdentifyResult.NOT_SHADE;
                }
            }

            // Example: [30, 35, 33, 32, 30] with threshold 4 and allowed rise 1. The peak is 35 at
            // index 1, and 35 - 30 = 5 > 4. The steps are -2 and -1, so the result is SHADE.
            return GnssShadeIdentifyResult.SHADE;
        }

        return GnssShadeIdentifyResult.NOT_SHADE;
    }

    /**
     * 更新GNSS信息
     *
     * @param gpsStatus
     * @param currentTs RealTime
     */
    public void updateGnssStatus(GpsStatus gpsStatus, long currentTs) {
        // When disabled, nothing is stored, so the history in GnssStore stays empty.
        if (!mIsShadeIdentify) {
            return;
        }

        //同一个ts的gps数据不处理
        if (mLastUpdateGnssStatusTime == currentTs) {
            // Repeated callbacks carrying the same timestamp add no duplicate entries.
            return;
        }

        // The entry starts with -1 defaults. Entries stored outside the window, or without a
        // matched link, keep those defaults, and shadeIdentify's backward walk stops at them.
        GnssStatusInfo gnssStatusInfo = new GnssStatusInfo(gpsStatus, currentTs);
        if (mIsShadeIdentify && (SystemClock.elapsedRealtime() - mLastUpdateSlopeStatusTs <= mShadeIdentifyTimeGap)) {
            if (mLastMMInfo != null && mLastMMInfo.mPlanLinkID > 0) {
                float direction = mLastMMInfo.mPlanDirection;
                // Only directions in (0, 360] become the base; any other value leaves it at -1.
                if (direction > 0 && direction <= 360) {
                    gnssStatusInfo.setShadeIdentifyBaseDirection(direction);
                }

                calculatorSatelliteSnrAvg(gnssStatusInfo);
            }
        }

        // The entry is stored whether or not its averages were computed.
        GnssStore.getInstance().addGnssStatus(gnssStatusInfo);
        mLastUpdateGnssStatusTime = currentTs;
    }

    /**
     * Splits the satellites by the line through baseDirection and its opposite, then averages the
     * SNR of used-in-fix satellites on each side. A side with no such satellite keeps 0, which
     * still passes shadeIdentify's negative check.
     */
    private void calculatorSatelliteSnrAvg(GnssStatusInfo gnssStatusInfo) {
        float baseDirection = gnssStatusInfo.getShadeIdentifyBaseDirection();
        //一条当前迎着车头的线，一条背着车头的线
        float clockwiseFixSnr = 0;
        float antiClockwiseFixSnr = 0;

        int clockwiseFixCount = 0;
        int antiClockwiseFixCount = 0;

        //与基准方向相反的方向
        double oppositeDirection = CoordinateUtils.addAngle(baseDirection, 180.0);
        List<GnssStatusInfo.GnssSatelliteInfo> satelliteInfoList = gnssStatusInfo.getSatellites();
        for (int i = 0; i < satelliteInfoList.size(); i++) {
            GnssStatusInfo.GnssSatelliteInfo satelliteInfo = satelliteInfoList.get(i);
            //方位角相对于地理北方向，顺时针为0～360
            float azimuth = satelliteInfo.getAzimuth();
            boolean isUsedInFix = satelliteInfo.isUsedInFix();
            float snr = satelliteInfo.getSnr();

            //相反方向小于基准方向
            if (oppositeDirection < baseDirection) {
                //如果该卫星小于车头的基线，并且大于逆时针的线
                if (azimuth <= baseDirection && azimuth > oppositeDirection) {
                    if (isUsedInFix) {
                        if (antiClockwiseFixCount == 0) {
                            antiClockwiseFixSnr = snr;
                        } else {
                            // Running mean: new = (snr + n * old) / (n + 1). For example, 30 then
                            // 40 gives 30 and then (40 + 30) / 2 = 35.
                            antiClockwiseFixSnr = (snr + antiClockwiseFixCount * antiClockwiseFixSnr) / (antiClockwiseFixCount + 1);
                        }
                        antiClockwiseFixCount++;
                    }
                } else {
                    if (isUsedInFix) {
                        if (clockwiseFixCount == 0) {
                            clockwiseFixSnr = snr;
                        } else {
                            clockwiseFixSnr = (snr + clockwiseFixCount * clockwiseFixSnr) / (clockwiseFixCount + 1);
                        }
                        clockwiseFixCount++;
                    }
                }
            } else {
                // Here the clockwise side is [base, opposite] and everything else is
                // anticlockwise. With base 90 and opposite 270, a satellite at 180 counts as
                // clockwise and one at 300 as anticlockwise.
                if (azimuth >= baseDirection && azimuth <= oppositeDirection) {
                    if (isUsedInFix) {
                        if (clockwiseFixCount == 0) {
                            clockwiseFixSnr = snr;
                        } else {
                            clockwiseFixSnr = (snr + clockwiseFixCount * clockwiseFixSnr) / (clockwiseFixCount + 1);
                        }
                        clockwiseFixCount++;
                    }
                } else {
                    if (isUsedInFix) {
                        if (antiClockwiseFixCount == 0) {
                            antiClockwiseFixSnr = snr;
                        } else {
                            antiClockwiseFixSnr = (snr + antiClockwiseFixCount * antiClockwiseFixSnr) / (antiClockwiseFixCount + 1);
                        }
                        antiClockwiseFixCount++;
                    }
                }
            }
        }

        gnssStatusInfo.setAnticlockwiseSnrAvg(antiClockwiseFixSnr);
        gnssStatusInfo.setClockwiseSnrAvg(clockwiseFixSnr);
    }

    public void updateSlopeStatus(int slopeStatus) {
        // Only the arrival time is kept. shadeIdentify and the averaging in updateGnssStatus run
        // only within mShadeIdentifyTimeGap of it.
        mLastUpdateSlopeStatusTs = SystemClock.elapsedRealtime();
    }

    /**
     * 清空内部缓存信息
     */
    public void clear() {
        // Resets the stored history, the duplicate-timestamp guard, the slope window and the map
        // match, so both entry points return to their initial behaviour.
        GnssStore.getInstance().clear();
        mLastUpdateGnssStatusTime = 0;
        mLastUpdateSlopeStatusTs = 0;
        mLastMMInfo = null;
    }

    /**
     * The JVM initializes the holder class, and so creates the single instance, on the first
     * getInstance call. Class initialization is thread-safe.
     */
    private static class InstanceHolder {
        private static final GnssAssistManager INSTANCE = new GnssAssistManager();
    }

}
