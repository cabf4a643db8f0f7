/*
 * Turns a location's extended fields into compact strings for reporting and logging. Each generate
 * method fills an ExtendInfo protobuf builder from location getters and, depending on the
 * overload, a GNSS shade result or caller-supplied Bluetooth, VDR and satellite data. It then
 * serializes the message and encodes it as Base64. The two strategy methods build comma-joined
 * plain text instead, using formatDouble and formatFloat for locale-independent numbers. The
 * deprecated overloads take the older data_structure.InternalLocation and branch on provider codes
 * rather than source codes. The shared static mLogInterface decides whether the two logging
 * methods forward anything.
 */
package com.didi.flp.utils;

import android.location.Location;
import android.util.Base64;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.gnss.GnssAssistManager;
import com.didi.flp.gnss.GnssShadeIdentifyResult;
import com.didi.flp.protobuff.ExtendInfo;
import com.didi.flp.protobuff.ExtraVdrPos;
import com.didi.flp.v2.LocUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;

import java.util.Locale;

public class StringUtils {

    /**
     * Static and publicly writable; while it is null, toBamai and force2Bamai drop every message
     * without error.
     */
    public static IBamaiLogInterface mLogInterface = null;

    /**
     * Formats with a point as the decimal separator in every locale, so the number never clashes
     * with the comma-joined output below. Example: formatDouble(116.3974, 2) gives "116.40".
     */
    public static String formatDouble(double d, int limit) {
        return String.format(Locale.US, "%." + limit + "f", d);
    }

    /**
     * Same locale rule as formatDouble, applied to floats: formatFloat(3.456f, 2) gives "3.46".
     */
    public static String formatFloat(float f, int limit) {
        return String.format(Locale.US, "%." + limit + "f", f);
    }

    /**
     * Only one branch of the first if-chain runs, so the GPS copy and vdr_or_bad are mutually
     * exclusive. The VDR, static, angle and shade fields after it are added in every case.
     */
    public static String generateExtendString(InternalLocation location) {
        ExtendInfo.Builder exBuilder = new ExtendInfo.Builder();
        // This test takes priority over the source checks: with scene source 2 and fusion allowed
        // by ApolloProxy, vdr_or_bad is never set, even for source 4.
        if (location.getSceneSource4Statistics() == 2 && ApolloProxy.getInstance().requestAllowFusion()) {
            Location gpsLocation = location.getNewestGpsPos4Statistics();
            // A GPS time of 0 or less leaves all seven GPS fields and is_fused unset.
            if (gpsLocation.getTime() > 0) {
                exBuilder.gps_ts(gpsLocation.getTime());
                exBuilder.longitude(gpsLocation.getLongitude());
                exBuilder.latitude(gpsLocation.getLatitude());
                exBuilder.altitude(gpsLocation.getAltitude());
                exBuilder.speed(gpsLocation.getSpeed());
                exBuilder.bearing(gpsLocation.getBearing());
                exBuilder.accuracy(gpsLocation.getAccuracy());
                // is_fused is true only for flp statistics sources 3, 8, 13, 14, 15 or 16, so
                // source 2 yields false.
                exBuilder.is_fused(location.getFlpSource4Statistics() == 3
                        || location.getFlpSource4Statistics() == 8
                        || location.getFlpSource4Statistics() == 13
                        || location.getFlpSource4Statistics() == 15
                        || location.getFlpSource4Statistics() == 16
                        || location.getFlpSource4Statistics() == 14);
            }
        } else if (location.getSource() == 4 ||
                location.getSource() == 7 ||
                location.getSource() == 5) {
            // Sources 4, 5 and 7 map to 0 and source 6 maps to 2. Sources 1, 11 and 12 map to 1
            // only in scene 2, which reaches this point only when fusion was refused.
            exBuilder.vdr_or_bad(0);
        } else if (location.getSource() == 6) {
            exBuilder.vdr_or_bad(2);
        } else if (location.getSource() == 1 || location.getSource() == 12 || location.getSource() == 11) {
            if (location.getSceneSource4Statistics() == 2) {
                exBuilder.vdr_or_bad(1);
            }
        }
        // A negative VDR bearing means none is available; bearing and confidence are written
        // together or not at all.
        if (location.getVdrBearing() >= 0) {
            exBuilder.vdr_bearing(location.getVdrBearing());
            exBuilder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }
        // A negative status leaves is_static unset; 1 becomes true and any other non-negative
        // value becomes false.
        if (location.getStaticStatus() >= 0) {
            exBuilder.is_static(location.getStaticStatus() == 1);
        }
        // Recall states 0, 2 and 3 report the measured angle diff; every other state writes the
        // fixed value 361.0 instead.
        if (location.getVdrRecallState() == 0 || location.getVdrRecallState() == 2 || location.getVdrRecallState() == 3) {
            exBuilder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            exBuilder.vdr_angle_change(361.0F);
        }
        // Written unconditionally, whatever the recall state.
        exBuilder.vdr_angle_change3(location.getVdrAngleDiffThree());

        // When the singleton returns no shade result, the five gnss_identify fields are left out.
        GnssShadeIdentifyResult shadeIdentifyResult = GnssAssistManager.getInstance().shadeIdentify();
        if (shadeIdentifyResult != null) {
            exBuilder.gnss_identify_base_direnction(shadeIdentifyResult.getBaseDirection());
            exBuilder.gnss_identify_anticlockwise_shade_tag(shadeIdentifyResult.getAnticlockwiseShadeTag());
            exBuilder.gnss_identify_clockwise_shade_tag(shadeIdentifyResult.getClockwiseShadeTag());
            exBuilder.gnss_identify_anticlockwise_snr_avg(shadeIdentifyResult.getAnticlockwiseSnrAvg());
            exBuilder.gnss_identify_clockwise_snr_avg(shadeIdentifyResult.getClockwiseSnrAvg());
        }

        // URL_SAFE replaces '+' and '/' with '-' and '_', and NO_WRAP drops line breaks, so the
        // text fits in one log line or URL parameter.
        return Base64.encodeToString(exBuilder.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Unlike generateExtendString, this version sends no shade or angle_change3 fields. It always
     * writes the three statistics sources and the tunnel flag, and it adds Bluetooth and EKF data
     * only when the caller supplies them.
     */
    public static String generateSimplifiedExtendString(InternalLocation location, int slopeStatus, int tunnelStatus,
                                                        Location lastBluetoothLocation, float hdop,
                                                        DidiVDRLocation lastSVdrLocation, int fixSatelliteNum) {
        ExtendInfo.Builder exBuilder = new ExtendInfo.Builder();
        if (location.getVdrBearing() >= 0) {
            exBuilder.vdr_bearing(location.getVdrBearing());
            exBuilder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }
        if (location.getStaticStatus() >= 0) {
            exBuilder.is_static(location.getStaticStatus() == 1);
        }
        if (location.getVdrRecallState() == 0 || location.getVdrRecallState() == 2 || location.getVdrRecallState() == 3) {
            exBuilder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            exBuilder.vdr_angle_change(361.0F);
        }
        // Same mapping as generateExtendString for sources 4, 5, 7 and 6; sources 1, 11 and 12
        // never set vdr_or_bad here.
        if (location.getSource() == 4 ||
                location.getSource() == 7 ||
                location.getSource() == 5) {
            exBuilder.vdr_or_bad(0);
        } else if (location.getSource() == 6) {
            exBuilder.vdr_or_bad(2);
        }
        // Only slopeStatus exactly 1 adds the slope and elevation fields; any other value,
        // including 0, omits all four.
        if (slopeStatus == 1) {
            exBuilder.nav_slope_status(slopeStatus);
            exBuilder.vdr_elevated_stauts(location.getIsElevated());
            exBuilder.vdr_elevated_confidence(location.getEleConfidence());
            exBuilder.vdr_relative_altitude(location.getRelativeAltitude());
        }


        // This list includes flp source 2, which the is_fused list in generateExtendString lacks.
        // No GPS time check is made before copying the newest fix.
        if (location.getFlpSource4Statistics() == 3
                || location.getFlpSource4Statistics() == 2
                || location.getFlpSource4Statistics() == 8
                || location.getFlpSource4Statistics() == 16
                || location.getFlpSource4Statistics() == 15
                || location.getFlpSource4Statistics() == 14
                || location.getFlpSource4Statistics() == 13) {
            exBuilder.longitude(location.getNewestGpsPos4Statistics().getLongitude());
            exBuilder.latitude(location.getNewestGpsPos4Statistics().getLatitude());
            exBuilder.accuracy(location.getNewestGpsPos4Statistics().getAccuracy());
            exBuilder.bearing(location.getNewestGpsPos4Statistics().getBearing());
        }
        // confidence_4use uses the same source set that yields vdr_or_bad 0.
        if (location.getSource() == 4 ||
                location.getSource() == 7 ||
                location.getSource() == 5) {
            exBuilder.confidence_4use(location.getVdrAllSceneConfidence4Use());
        }
        // These four fields are written whatever the branches above chose.
        exBuilder.vdr_source_4_statistics(location.getVdrSource4Statistics());
        exBuilder.flp_source_4_statistics(location.getFlpSource4Statistics());
        exBuilder.scene_source_4_statistics(location.getSceneSource4Statistics());
        exBuilder.tunnel_flag(tunnelStatus);

        // Both a non-null location and LocUtils.isBluetoothLocation are required; otherwise none
        // of the seven Bluetooth fields is set.
        if (lastBluetoothLocation != null && LocUtils.isBluetoothLocation(lastBluetoothLocation)) {
            double longitude = lastBluetoothLocation.getLongitude();
            double latitude = lastBluetoothLocation.getLatitude();
            exBuilder.bluetooth_longitude(longitude);
            exBuilder.bluetooth_latitude(latitude);
            exBuilder.bluetooth_speed(lastBluetoothLocation.getSpeed());
            exBuilder.bluetooth_bearing(lastBluetoothLocation.getBearing());
            exBuilder.bluetooth_accuracy(lastBluetoothLocation.getAccuracy());
            exBuilder.bluetooth_source(LocUtils.getBluetoothLocationSource(lastBluetoothLocation));
            exBuilder.bluetooth_time_2_mobile(lastBluetoothLocation.getTime());
        }
        if (lastSVdrLocation != null) {
            DidiVDRLocation extraVdrPos = lastSVdrLocation.extraVdrPos;
            // pos[0] feeds longitude and pos[1] latitude, and both must be strictly positive, so a
            // zero position is skipped. hdop and fixSatelliteNum are written only together with
            // this EKF position.
            if (extraVdrPos != null && extraVdrPos.pos[0] > 0 && extraVdrPos.pos[1] > 0) {
                exBuilder.ekf_latitude(extraVdrPos.pos[1]);
                exBuilder.ekf_longitude(extraVdrPos.pos[0]);
                exBuilder.ekf_gps_accuracy(extraVdrPos.ekfGpsAccuracy);
                exBuilder.hdop(hdop);
                exBuilder.fix_satellite_number(fixSatelliteNum);
            }
        }
        return Base64.encodeToString(exBuilder.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The caller supplies is_fused. Provider 2 plays the role of sources 4, 5 and 7 here, giving
     * vdr_or_bad 0 and confidence_4use, and provider 4 gives vdr_or_bad 2.
     */
    @Deprecated
    public static String generateSimplifiedExtendString(
            com.didi.flp.data_structure.InternalLocation location, boolean is_fused, int slopeStatus) {
        ExtendInfo.Builder exBuilder = new ExtendInfo.Builder();
        if (location.getVdrBearing() >= 0) {
            exBuilder.vdr_bearing(location.getVdrBearing());
            exBuilder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }
        if (location.getStaticStatus() >= 0) {
            exBuilder.is_static(location.getStaticStatus() == 1);
        }
        if (location.getVdrRecallState() == 0 || location.getVdrRecallState() == 2 || location.getVdrRecallState() == 3) {
            exBuilder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            exBuilder.vdr_angle_change(361.0F);
        }
        if (location.getProvider() == 2) {
            exBuilder.vdr_or_bad(0);
        } else if (location.getProvider() == 4) {
            exBuilder.vdr_or_bad(2);
        }
        if (slopeStatus == 1) {
            exBuilder.nav_slope_status(slopeStatus);
            exBuilder.vdr_elevated_stauts(location.getIsElevated());
            exBuilder.vdr_elevated_confidence(location.getEleConfidence());
            exBuilder.vdr_relative_altitude(location.getRelativeAltitude());
        }
        // When fused, the location's own coordinates are written, not a separate GPS fix.
        if (is_fused) {
            exBuilder.longitude(location.getLongitude());
            exBuilder.latitude(location.getLatitude());
            exBuilder.accuracy(location.getAccuracy());
            exBuilder.bearing(location.getBearing());
        }
        if (location.getProvider() == 2) {
            exBuilder.confidence_4use(location.getVdrAllSceneConfidence4Use());
        }
        // For provider 1, nests an ExtraVdrPos message: pos indices 0, 1 and 2 give longitude,
        // latitude and altitude, and the first elements of a and posa give bearing and accuracy.
        if (location.getProvider() == 1 && location.getExtraVdrPos() != null) {
            DidiVDRLocation extraLocation = location.getExtraVdrPos();
            ExtraVdrPos.Builder extraBuilder = new ExtraVdrPos.Builder();
            extraBuilder.longitude(extraLocation.pos[0]);
            extraBuilder.latitude(extraLocation.pos[1]);
            extraBuilder.altitude(extraLocation.pos[2]);
            extraBuilder.speed(extraLocation.s);
            extraBuilder.bearing(extraLocation.a[0]);
            extraBuilder.accuracy(extraLocation.posa[0]);
            extraBuilder.time(extraLocation.ts);
            extraBuilder.confidence_4use(extraLocation.confidence4Use);

            exBuilder.extra_vdr(extraBuilder.build());
        }

        // A single source_4_statistics field here, where the newer overload writes three.
        exBuilder.source_4_statistics(location.getSource4Statistics());

        return Base64.encodeToString(exBuilder.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * needFusion takes the place of the scene-and-fusion test. When it is true, the location's own
     * values and the caller's is_fused are written and vdr_or_bad is never set. bad matters only
     * for provider 1.
     */
    @Deprecated
    public static String generateExtendString(com.didi.flp.data_structure.InternalLocation location,
                                              boolean bad, boolean is_fused, boolean needFusion) {
        ExtendInfo.Builder exBuilder = new ExtendInfo.Builder();
        if (needFusion) {
            exBuilder.gps_ts(location.getTimestamp());
            exBuilder.longitude(location.getLongitude());
            exBuilder.latitude(location.getLatitude());
            exBuilder.altitude(location.getAltitude());
            exBuilder.speed(location.getSpeed());
            exBuilder.bearing(location.getBearing());
            exBuilder.accuracy(location.getAccuracy());
            exBuilder.is_fused(is_fused);
        } else if (location.getProvider() == 2) {
            exBuilder.vdr_or_bad(0);
        } else if (location.getProvider() == 4) {
            exBuilder.vdr_or_bad(2);
        } else if (location.getProvider() == 1) {
            if (bad) {
                exBuilder.vdr_or_bad(1);
            }
        }
        if (location.getVdrBearing() >= 0) {
            exBuilder.vdr_bearing(location.getVdrBearing());
            exBuilder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }
        if (location.getStaticStatus() >= 0) {
            exBuilder.is_static(location.getStaticStatus() == 1);
        }
        if (location.getVdrRecallState() == 0 || location.getVdrRecallState() == 2 || location.getVdrRecallState() == 3) {
            exBuilder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            exBuilder.vdr_angle_change(361.0F);
        }
        exBuilder.vdr_angle_change3(location.getVdrAngleDiffThree());
        return Base64.encodeToString(exBuilder.build().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Produces a plain prefix: "nogps" for providers "vdr" or "inertial", "bad" for "gps" when bad
     * is set, and nothing otherwise. The VDR triple follows when either value is non-negative. A
     * null provider throws inside the try, and the method returns "".
     */
    public static String getStrategyJsonFormat(com.didi.flp.data_structure.InternalLocation location, String provider, boolean bad) {
        try {
            StringBuilder builder = new StringBuilder();
            if (provider.equals("vdr") || provider.equals("inertial")) {
                builder.append("nogps");
            } else if (provider.equals("gps")) {
                if (bad) {
                    builder.append("bad");
                }
            }
            if (location.getVdrBearing() >= 0 || location.getStaticStatus() >= 0) {
                // A comma is added only after a non-empty prefix, so output with no prefix starts
                // directly with the bearing.
                if (!builder.toString().equals("")) {
                    builder.append(",");
                }
                builder.append(location.getVdrBearing());
                builder.append(",");
                builder.append(location.getVdrBearingConfidence());
                builder.append(",");
                builder.append(location.getStaticStatus());
            }
            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Field order is longitude and latitude at 5 decimals, then speed and bearing at 2, the raw
     * timestamp, accuracy at 2, and isFused as "true" or "false". Example: longitude 116.397428
     * becomes "116.39743". Any exception yields "".
     */
    public static String genStrategyJsonFormat(com.didi.flp.data_structure.InternalLocation location, String outputProvider, boolean isFused) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(StringUtils.formatDouble(location.getLongitude(), 5)).append(",");
            builder.append(StringUtils.formatDouble(location.getLatitude(), 5)).append(",");
            builder.append(StringUtils.formatFloat(location.getSpeed(), 2)).append(",");
            builder.append(StringUtils.formatFloat(location.getBearing(), 2)).append(",");
            builder.append(location.getTimestamp()).append(",");
            builder.append(StringUtils.formatFloat(location.getAccuracy(), 2)).append(",");

            builder.append(isFused);
            // The optional triple always follows isFused, so here it always needs a leading comma.
            if (location.getVdrBearing() >= 0 || location.getStaticStatus() >= 0) {
                builder.append(",");
                builder.append(location.getVdrBearing());
                builder.append(",");
                builder.append(location.getVdrBearingConfidence());
                builder.append(",");
                builder.append(location.getStaticStatus());
            }
            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Reads the field once into a local so the null check and the call use the same reference,
     * even if another thread clears mLogInterface in between.
     */
    public static void toBamai(String msg) {
        IBamaiLogInterface logInterface = mLogInterface;
        if (logInterface != null) {
            logInterface.log(msg);
        }
    }

    /**
     * Same guard as toBamai, but calls forceLog instead of log.
     */
    public static void force2Bamai(String msg) {
        IBamaiLogInterface logInterface = mLogInterface;
        if (logInterface != null) {
            logInterface.forceLog(msg);
        }
    }
}
