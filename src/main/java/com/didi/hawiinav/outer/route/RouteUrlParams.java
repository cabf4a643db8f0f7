/*
 * Builds route-planning query strings by appending key=value fragments onto a caller-supplied
 * StringBuffer. Every method is static and writes straight into that buffer, so the parameter
 * order in the URL is the order in which the caller invokes them. The type argument 20001 switches
 * start, end and via points to a short coordinate-only form under the src and dst keys, while
 * other types use start and dest with a name, coordinates and address. Names, addresses and the
 * extra field go through StringUtil.encode, while args and ddfp are appended unchanged.
 */
package com.didi.hawiinav.outer.route;

import android.graphics.Point;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.GeoPointUtils;
import com.didi.hawiinav.route.NavAssets;
import com.didi.hawiinav.route.PassNodeInfo;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.map.common.utils.MapPointUtils;
import com.didi.map.common.utils.MathBaseUtil;
import com.didi.navi.outer.navigation.NavUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RouteUrlParams {
    /**
     * Each key carries its leading ampersand, so fragments concatenate directly after earlier
     * ones.
     */
    public static String startParam = "&start=";
    public static String destParam = "&dest=";
    public static String srcParam = "&src=";
    public static String dstParam = "&dst=";
    public static String extraParam = "&c=";
    public static String condParam = "&cond=";

    /**
     * Appends nothing when extra is empty; otherwise the encoded value follows the c key.
     */
    public static void appendExtra(StringBuffer sb, String extra) {
        if (StringUtil.isEmpty(extra)) {
            return;
        }
        sb.append(extraParam + StringUtil.encode(extra));
    }

    /**
     * 起点
     */
    public static void appendStartPoint(StringBuffer sb, RouteSpot requestSpot, int type) {
        // With no position, the spot is sent by address alone under marker 2, with asterisks
        // stripped before encoding; with a position, type 20001 sends only the converted point,
        // e.g. x 100 and y 200 give &src=100,200.
        if (type == 20001) {
            if (requestSpot.position == null) {
                sb.append(srcParam + "2" + ";;;;;;" + StringUtil.encode(requestSpot.address
                        .replaceAll("\\*", "")));
            } else {
                Point point = GeoPointUtils.toPoint(requestSpot.position);
                sb.append(srcParam + point.x + "," + point.y);
            }
        } else {
            // With a position, the non-20001 form uses marker 1, the encoded name, the point and
            // the encoded address, e.g. &start=1;;<name>;;100,200;;;;;;<address>.
            if (requestSpot.position == null) {
                sb.append(startParam + "2" + ";;;;;;" + StringUtil.encode(requestSpot.address
                        .replaceAll("\\*", "")));
            } else {
                Point point = GeoPointUtils.toPoint(requestSpot.position);
                // The name is encoded, like the address, before it goes into the URL.
                sb.append(startParam + "1" + ";;" + StringUtil.encode(requestSpot.name) + ";;" + point.x + "," + point.y);
                sb.append(";;;;;;" + StringUtil.encode(requestSpot.address.replaceAll("\\*", "")));
            }
        }
    }

    /**
     * 终点
     */
    public static void appendEndPoint(StringBuffer sb, RouteSpot requestSpot, int type) {
        // Mirrors appendStartPoint field for field, using dst for type 20001 and dest otherwise.
        if (type == 20001) {
            if (requestSpot.position == null) {
                sb.append(dstParam + "2" + ";;;;;;" + StringUtil.encode(requestSpot.address
                        .replaceAll("\\*", "")));
            } else {
                Point destPoint = GeoPointUtils.toPoint(requestSpot.position);
                sb.append(dstParam + destPoint.x + "," + destPoint.y);
            }
        } else {
            if (requestSpot.position == null) {
                sb.append(destParam + "2" + ";;;;;;" + StringUtil.encode(requestSpot.address
                        .replaceAll("\\*", "")));
            } else {
                Point destPoint = GeoPointUtils.toPoint(requestSpot.position);
                sb.append(destParam + "1" + ";;" + StringUtil.encode(requestSpot.name) + ";;" + destPoint.x + "," + destPoint.y);
                sb.append(";;;;;;" + StringUtil.encode(requestSpot.address.replaceAll("\\*", "")));
            }
        }
    }

    /**
     * 对应路线规划参数中的 cond 字段
     */
    public static void appendTrafficFlags(StringBuffer sb, boolean noToll) {
        // cond is always "0"; the traffic flag follows NavUtil.isTrafficDisabled, notoll the caller's
        // choice (the request holds no highway choice).
        if (NavUtil.isTrafficDisabled()) {
            sb.append(condParam + "0" + "&traffic=0");
        } else {
            sb.append(condParam + "0" + "&traffic=1");
        }
        // 是否不走高速
        sb.append("&nohighway=1");
        // 是否不走收费
        sb.append("&notoll=" + (noToll ? 1 : 0));
    }

    /**
     * A positive adsorbLen of 30 with yaw 5 gives &mt=0&reason=ph&adsorb_len=30&yawp=5; a zero or
     * negative adsorbLen gives &mt=2&yawp=-1 and yaw is ignored.
     */
    public static void appendAdsorb(StringBuffer sb, int adsorbLen, int yaw) {
        if (adsorbLen > 0) {
            sb.append("&mt=0");
            sb.append("&reason=ph");
            sb.append("&adsorb_len=" + adsorbLen);
            sb.append("&yawp=" + yaw);
        } else {
            sb.append("&mt=2");
            sb.append("&yawp=" + -1);
        }
    }

    /**
     * 途经点
     */
    public static void appendPassNodes(StringBuffer sb, List<PassNodeInfo> passNodes, int type) {
        // A null or empty list appends nothing and only logs; nodes that are null, lack a spot, or
        // fail MathBaseUtil.isValidPosition are skipped.
        if (passNodes != null && passNodes.size() != 0) {
            StringBuffer viaBuffer = new StringBuffer();
            StringBuffer viaType = new StringBuffer();
            String passFront = "";
            for (int i = 0; i < passNodes.size(); i++) {
                PassNodeInfo passNode = passNodes.get(i);
                if (passNode == null || passNode.spot == null) {
                    continue;
                }

                if (!MathBaseUtil.isValidPosition(passNode.spot.position)) {
                    continue;
                }

                RouteSpot requestPassNode = passNode.spot;
                // Entries are joined by ||, added only before the second and later kept entries,
                // so skipped nodes never leave empty slots.
                if (viaBuffer.length() != 0) {
                    viaBuffer.append("||");
                }

                // Type 20001 writes only the point for each entry and never fills viaType or
                // passFront, so passtag is appended with an empty value.
                if (type == 20001) {
                    if (requestPassNode.position == null) {
                        viaBuffer.append("2" + ";;;;;;" + StringUtil.encode(requestPassNode.address
                                .replaceAll("\\*", "")));
                    } else {
                        Point viaPoint = GeoPointUtils.toPoint(requestPassNode.position);
                        viaBuffer.append(viaPoint.x + "," + viaPoint.y);
                    }
                } else {
                    if (requestPassNode.position == null) {
                        viaBuffer.append("2" + ";;;;;;" + StringUtil.encode(requestPassNode.address
                                .replaceAll("\\*", "")));
                    } else {
                        Point viaPoint = GeoPointUtils.toPoint(requestPassNode.position);
                        viaBuffer.append("1" + ";;" + StringUtil.encode(requestPassNode.name) + ";;" + viaPoint.x + "," + viaPoint.y);
                        viaBuffer.append(";;;;;;" + StringUtil.encode(requestPassNode.address.replaceAll("\\*", "")));
                    }

                    // 第一个类型前不加分隔符
                    if (viaType.length() == 0) {
                        viaType.append(passNode.passType);
                    } else {
                        viaType.append(";" + (int) passNode.passType);
                    }

                    // passFront carries over between nodes: a type-1 node with both corners
                    // replaces it with a new bound, otherwise its scale is appended after whatever
                    // earlier nodes left, so only the last full bound survives.
                    if (passNode.passType == 1) {
                        if (passNode.boundLeftTop != null && passNode.boundRightBottom != null) {
                            // 左上角坐标
                            Point bmlt = MapPointUtils.toPoint(passNode.boundLeftTop);
                            // 右下角坐标
                            Point bmrb = MapPointUtils.toPoint(passNode.boundRightBottom);
                            passFront = "&bound=" + bmlt.x + "," + bmlt.y + ";" + bmrb.x + "," + bmrb.y;
                        }
                        if (StringUtil.isEmpty(passFront)) {
                            passFront = "&scale=" + passNode.scale;
                        } else {
                            passFront = passFront + "&scale=" + passNode.scale;
                        }
                    }

                }
            }

            // pass, passtag and any bound or scale are written only if at least one node survived
            // the filters.
            if (viaBuffer.length() > 0) {
                sb.append("&pass=" + viaBuffer.toString());
                sb.append("&passtag=" + viaType.toString());
                if (!StringUtil.isEmpty(passFront)) {
                    sb.append(passFront);
                }
            }
        } else {
            HWLog.log("passNodeBug", "pass nodes == null");
        }
    }

    /**
     * Yaw and location speed are formatted to one decimal place, e.g. 12.34 becomes 12.3; status
     * holds speed_, NavAssets.emptyText and location speed, while car_status repeats location
     * speed, yaw and speed_ separated by commas.
     */
    public static void appendCarStatus(StringBuffer sb, float location_Yaw, int speed_, float location_Speed) {
        DecimalFormat precision = new DecimalFormat("0.0");
        sb.append("&angle=" + precision.format(location_Yaw));
        sb.append("&status=" + speed_ + ";;" + NavAssets.emptyText + ";;" + precision.format(location_Speed));
        sb.append("&car_status=" + precision.format(location_Speed)
                + "," + precision.format(location_Yaw) + "," + speed_);
    }

    /**
     * Unlike appendExtra, args is appended without encoding, so the caller must supply it already
     * URL-safe.
     */
    public static void appendArgs(StringBuffer sb, String args) {
        if (!StringUtil.isEmpty(args)) {
            sb.append("&args=" + args);
        }
    }

    /**
     * Same rule as appendArgs: skipped when empty, otherwise appended without encoding.
     */
    public static void appendDdfp(StringBuffer sb, String ddfp) {
        if (!StringUtil.isEmpty(ddfp)) {
            sb.append("&ddfp=" + ddfp);
        }
    }
}
