/*
 * One snapshot of satellite status taken from a GpsStatus, with its timestamp, plus the
 * shade-detection values that GnssAssistManager fills in afterwards. The constructor copies each
 * GpsSatellite into a GnssSatelliteInfo. The base direction and the two side averages start at -1
 * and become non-negative only when GnssAssistManager computes them. shadeIdentify checks exactly
 * that before it uses an entry.
 */
package com.didi.flp.gnss;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GnssStatusInfo {

    /**
     * Set from the caller's timestamp. shadeIdentify subtracts it from
     * SystemClock.elapsedRealtime, so it must be on that clock.
     */
    private long elapsedRealtime;

    /**
     * getSatellites returns this list itself rather than a copy, so calculatorSatelliteSnrAvg
     * iterates the stored entries directly.
     */
    private List<GnssSatelliteInfo> satellites;

    /*************************************************************
     * gnss遮挡识别
     *************************************************************/
    //用于gnss遮挡识别的基线，地理北方向，正北为起始0度，正南为180
    private float shadeIdentifyBaseDirection;

    private float clockwiseSnrAvg;

    private float anticlockwiseSnrAvg;


    /**
     * -1 means "not computed". A GnssStatusInfo built here or from a GpsStatus stays unusable for
     * shade detection until the setters are called.
     */
    public GnssStatusInfo() {
        satellites = new ArrayList<>();
        shadeIdentifyBaseDirection = -1;
        clockwiseSnrAvg = -1;
        anticlockwiseSnrAvg = -1;
    }

    /**
     * Delegates to the no-argument constructor first, so the -1 defaults and the empty list exist
     * before the satellites are added.
     */
    public GnssStatusInfo(GpsStatus gpsStatus, long currentTs) {
        this();
        setElapsedRealtime(currentTs);
        // Every satellite that GpsStatus reports is copied, whether or not it was used in the fix.
        // The filtering on usedInFix happens later, during averaging.
        Iterable<GpsSatellite> iterable = gpsStatus.getSatellites();
        Iterator<GpsSatellite> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            GpsSatellite gpsSatellite = iterator.next();
            GnssSatelliteInfo gnssSatelliteInfo = new GnssSatelliteInfo(gpsSatellite);
            addSatellite(gnssSatelliteInfo);
        }
    }


    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public List<GnssSatelliteInfo> getSatellites() {
        return satellites;
    }

    public void addSatellites(List<GnssSatelliteInfo> satellites) {
        this.satellites.addAll(satellites);
    }

    public float getShadeIdentifyBaseDirection() {
        return shadeIdentifyBaseDirection;
    }

    public void setShadeIdentifyBaseDirection(float shadeIdentifyBaseDirection) {
        this.shadeIdentifyBaseDirection = shadeIdentifyBaseDirection;
    }

    public float getClockwiseSnrAvg() {
        return clockwiseSnrAvg;
    }

    public void setClockwiseSnrAvg(float clockwiseSnrAvg) {
        this.clockwiseSnrAvg = clockwiseSnrAvg;
    }

    public float getAnticlockwiseSnrAvg() {
        return anticlockwiseSnrAvg;
    }

    public void setAnticlockwiseSnrAvg(float anticlockwiseSnrAvg) {
        this.anticlockwiseSnrAvg = anticlockwiseSnrAvg;
    }

    public void addSatellite(GnssSatelliteInfo gnssSatelliteInfo) {
        satellites.add(gnssSatelliteInfo);
    }

    /**
     * A plain copy of one satellite's fields. Its values stay fixed after construction unless the
     * setters change them.
     */
    public static class GnssSatelliteInfo {
        /**
         * 卫星是否被定位服务使用，即是否对定位做过贡献
         */
        private boolean usedInFix;
        /**
         * prn编号
         */
        private int prn;
        /**
         * 信号噪声比
         */
        private float snr;
        /**
         * 卫星仰角
         */
        private float elevation;
        /**
         * 卫星与正北方向的夹角,方向是地理北方向，正北为起始0度，正南为180度
         */
        private float azimuth;

        private boolean hasEphemeris;

        private boolean hasAlmanac;

        public GnssSatelliteInfo() {
        }

        /**
         * A null satellite leaves every field at its Java default: false, 0 or 0.0.
         */
        public GnssSatelliteInfo(GpsSatellite satellite) {
            if (satellite != null) {
                hasAlmanac = satellite.hasAlmanac();
                hasEphemeris = satellite.hasEphemeris();
                usedInFix = satellite.usedInFix();
                prn = satellite.getPrn();
                snr = satellite.getSnr();
                elevation = satellite.getElevation();
                azimuth = satellite.getAzimuth();
            }
        }


        public boolean isHasEphemeris() {
            return hasEphemeris;
        }

        public void setHasEphemeris(boolean hasEphemeris) {
            this.hasEphemeris = hasEphemeris;
        }

        public boolean isHasAlmanac() {
            return hasAlmanac;
        }

        public void setHasAlmanac(boolean hasAlmanac) {
            this.hasAlmanac = hasAlmanac;
        }

        /**
         * Only satellites reporting true here contribute to the side averages in
         * GnssAssistManager.
         */
        public boolean isUsedInFix() {
            return usedInFix;
        }

        public void setUsedInFix(boolean usedInFix) {
            this.usedInFix = usedInFix;
        }

        public int getPrn() {
            return prn;
        }

        public void setPrn(int prn) {
            this.prn = prn;
        }

        /**
         * The value that calculatorSatelliteSnrAvg averages for each side.
         */
        public float getSnr() {
            return snr;
        }

        public void setSnr(float snr) {
            this.snr = snr;
        }

        public float getElevation() {
            return elevation;
        }

        public void setElevation(float elevation) {
            this.elevation = elevation;
        }

        /**
         * Compared against the base direction and its opposite to decide which side a satellite
         * belongs to.
         */
        public float getAzimuth() {
            return azimuth;
        }

        public void setAzimuth(float azimuth) {
            this.azimuth = azimuth;
        }

        @Override
        public String toString() {
            return "GnssSatelliteInfo{" +
                    "hasEphemeris=" + hasEphemeris +
                    ", hasAlmanac=" + hasAlmanac +
                    ", usedInFix=" + usedInFix +
                    ", prn=" + prn +
                    ", snr=" + snr +
                    ", elevation=" + elevation +
                    ", azimuth=" + azimuth +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GnssStatusInfo{" +
                "elapsedRealtime=" + elapsedRealtime +
                ", satellites=" + satellites +
                ", shadeIdentifyBaseDirection=" + shadeIdentifyBaseDirection +
                ", clockwiseSnrAvg=" + clockwiseSnrAvg +
                ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg +
                '}';
    }
}
