/*
 * Builds a small graph of virtual road links from a stream of network fixes. Each makeLinks call
 * drops stale clusters and adds the new fix to the first persistent cluster with a member within
 * 20, or starts a new cluster. Each cluster then becomes one averaged point. Neighbouring points
 * are joined by links, turns found from heading changes are bridged through a projected corner
 * point, and the last two points are extended ahead by a length that shrinks with the delay
 * estimated against the GPS buffer.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualRoadNetMaker {
    /**
     * Rebuilt on every makeLinks call and keyed by linkId, so a colliding id replaces the earlier
     * link; the getter returns this same map, which the next call clears and refills.
     */
    private Map<String, VirtualLink> mVirtualRoadNet = null;
    /**
     * Averaged cluster points in cluster creation order; each call replaces the list rather than
     * updating it.
     */
    private List<NetLocation> mNewWifiPointBuffer = null;
    /**
     * Clusters of raw fixes kept across calls; a cluster starts with one fix and only grows until
     * it ages out as a whole.
     */
    private List<List<NetLocation>> mLastNearWifis = null;
    public VirtualRoadNetMaker() {
        mVirtualRoadNet = new ConcurrentHashMap<>();
        mNewWifiPointBuffer = new CopyOnWriteArrayList<>();
        mLastNearWifis = new CopyOnWriteArrayList<>();
    }
    public void makeLinks(final NetLocation newWifiPoint, List<GPSInternalWrapper> mGpsBuffer) {
        // Links come only from the clusters, so the previous net is discarded first.
        mVirtualRoadNet.clear();
        // 多次未更新，删除旧点
        removeOutTSPoint(newWifiPoint.getTimeStamp());
        // 聚合点
        List<List<NetLocation>> nearWifis = polymeric(newWifiPoint);

        // nearWifis is mLastNearWifis itself, so every live cluster is averaged, not just the one
        // that received the new fix.
        mNewWifiPointBuffer = nearWifis2NewWifiPointBuffer(nearWifis);

        // 构造wifi连接信息
        connectWifiPoint(mNewWifiPointBuffer);

        // 检查转弯
        List<Integer> turns = checkTurn(mNewWifiPointBuffer);

        // 处理转弯点
        processTurn(mNewWifiPointBuffer, turns);

        // weight update
        long delay = getWifiDelayTime(newWifiPoint, mGpsBuffer);
        // Runs last because it extends links that connectWifiPoint and processTurn have already
        // stored.
        processCurrentPoint(mNewWifiPointBuffer, delay);
    }
    // 多次未更新，删除旧点
    private void removeOutTSPoint(long curTs) {
        if (mLastNearWifis == null || mLastNearWifis.size() <= 0) {
            return;
        }
        // A cluster is judged by its newest fix and dropped once curTs exceeds that timestamp by
        // more than 300, e.g. newest 1000 and curTs 1301.
        List<List<NetLocation>> removes = new ArrayList<>();
        for (List<NetLocation> list : mLastNearWifis) {
            long maxTs = Long.MIN_VALUE;
            for (NetLocation nl : list) {
                if (nl.getTimeStamp() > maxTs) {
                    maxTs = nl.getTimeStamp();
                }
            }
            if (curTs - maxTs > 300) {
                removes.add(list);
            }
        }
        mLastNearWifis.removeAll(removes);

    }
    public Map<String, VirtualLink>  getVirtualRoadNet() {
        return mVirtualRoadNet;
    }

    /**
     * A reference taken here keeps the old list after the next makeLinks call.
     */
    public List<NetLocation> getNewWifiPointBuffer() {
        return mNewWifiPointBuffer;
    }

    /**
     * Marks each index -1 (not judged), 0 (straight) or 1 (turn); the mark at index t describes
     * the heading change at point t-1, between segments t-2→t-1 and t-1→t.
     */
    private List<Integer> checkTurn(List<NetLocation> wifiPointBuffer) {
        // 检查转弯
        List<Double> directions = new ArrayList<>();
        List<Double> dDirections = new ArrayList<>();
        List<Integer> turns = new ArrayList<>();
        // The two placeholders align the marks with the indices processTurn uses for its points
        // i-2, i-1 and i.
        turns.add(-1);
        turns.add(-1);
        // 计算角度
        for (int i = 1; i < wifiPointBuffer.size(); i++) {
            directions.add(CoordinateUtils.computeLocAngle(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(),
                    wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat()));
        }
        // 计算角度变化
        for (int i = 1; i < directions.size(); i++) {
            dDirections.add(CoordinateUtils.getRelativeDiffAngle(directions.get(i - 1), directions.get(i)));
            int maxIndex = dDirections.size() - 1;
            // A single heading change of 20 or more is a turn, e.g. headings 10 then 35.
            if (Math.abs(dDirections.get(maxIndex)) >= 20.0) {
                turns.add(1);
            } else if (dDirections.size() >= 2 &&
                    Math.abs(dDirections.get(maxIndex) + dDirections.get(maxIndex - 1)) >= 45.0) {
                // If the last two changes together reach 45, the mark depends on the previous one:
                // after a turn it is 0 so one bend is not counted twice, e.g. changes 30 then 16
                // give marks 1 then 0.
                if (turns.get(turns.size() - 1) == 0) {
                    turns.add(1);
                } else {
                    // 连续转弯
                    turns.add(0);
                }
            } else {
                turns.add(0);
            }
        }

        return turns;
    }
    /**
     * Adds the fix to the first cluster in list order with any member closer than 20, otherwise
     * starts a new single-point cluster; returns the shared list itself.
     */
    private List<List<NetLocation>> polymeric(NetLocation curWifiPoint) {
        // 第一个位置，不需要聚合
        if (mLastNearWifis == null) {
            mLastNearWifis = new CopyOnWriteArrayList<>();
        }
        if (mLastNearWifis.size() == 0) {
            List<NetLocation> startPointList = new ArrayList<>();
            startPointList.add(curWifiPoint);
            mLastNearWifis.add(startPointList);
            return mLastNearWifis;
        }

        // Scanning stops at the first match, so a fix near two clusters joins only the earlier one
        // and clusters are never merged.
        for (int i = 0; i < mLastNearWifis.size(); i++) {
            for (NetLocation wifiPoint : mLastNearWifis.get(i)) {
                if (CoordinateUtils.calcdistance(wifiPoint.getLon(), wifiPoint.getLat(),
                        curWifiPoint.getLon(), curWifiPoint.getLat()) < 20.0) {
                    // 在小范围内
                    mLastNearWifis.get(i).add(curWifiPoint);
                    return mLastNearWifis;
                }
            }
        }
        // 未在附近20米，单独作为一个点，作为起始点
        List<NetLocation> startPointList = new ArrayList<>();
        startPointList.add(curWifiPoint);
        mLastNearWifis.add(startPointList);
        return mLastNearWifis;
    }
    /**
     * One output point per cluster in the same order, placed at the mean lon and lat with the
     * newest member timestamp.
     */
    private List<NetLocation>  nearWifis2NewWifiPointBuffer(List<List<NetLocation>> newWifis){
        // 每个wifi聚类取平均位置和最新时间
        List<NetLocation> newWifiPointBuffer = new ArrayList<>();
        for (List<NetLocation> es : newWifis) {
            double sumLon = 0.0, sumLat = 0.0;
            // Starting at 0 leaves the timestamp at 0 when no member is above zero.
            long maxTime = 0;
            for (NetLocation e : es) {
                sumLon += e.getLon();
                sumLat += e.getLat();
                if (e.getTimeStamp() > maxTime) {
                    maxTime = e.getTimeStamp();
                }
            }
            NetLocation newWifiPoint = new NetLocation();
            // e.g. members at lon 116.0 and 116.2 give 116.1; clusters always hold at least one
            // fix.
            newWifiPoint.setLon(sumLon * 1.0 / es.size());
            newWifiPoint.setLat(sumLat * 1.0 / es.size());
            newWifiPoint.setTimeStamp(maxTime);
            newWifiPointBuffer.add(newWifiPoint);
        }
        return newWifiPointBuffer;
    }
    private VirtualLink getVirtualLink(NetLocation startPoint, NetLocation endPoint) {
        VirtualLink vl = new VirtualLink();
        vl.sNode = startPoint;
        vl.eNode = endPoint;
        // Heading rounded to three decimals, e.g. 45.12345 becomes 45.123.
        float direction = (float) (Math.round(CoordinateUtils.computeLocAngle(
                startPoint.getLon(),
                startPoint.getLat(),
                endPoint.getLon(),
                endPoint.getLat()) * 1000.0) / 1000.0);
        vl.direction = direction;
        if (startPoint.tsIsValid()) {
            vl.timeStamp = startPoint.getTimeStamp();
        } else{
            vl.timeStamp =endPoint.getTimeStamp();
        }
        // e.g. timestamp 1000 and heading 45.123 give "1000_45.123000_c"; links with equal
        // timestamp and heading share an id.
        vl.linkId = String.format("%d_%f_c", vl.timeStamp, direction);
        return vl;

    }
    /**
     * Makes a link of length dist leaving startPoint along direction, ending at a newly placed
     * point.
     */
    private VirtualLink getVLPointDirection(NetLocation startPoint, double direction, double dist) {

        // 构造虚拟连接
        double direction1 = Math.round(direction * 1000.0) / 1000.0;
        // Sine feeds dx and cosine feeds dy, so direction 0 moves only along dy and 90 only along
        // dx; a negative dist places the end behind the start.
        double dx = Math.sin(Math.toRadians(direction1)) * dist;
        double dy = dist * Math.cos(Math.toRadians(direction1));
        double[] endLoc = CoordinateUtils.xy2Lonlat(startPoint.getLon(), startPoint.getLat(), dx, dy);
        NetLocation endPoint = new NetLocation();
        endPoint.setLon(Math.round(endLoc[0] * 100000.0) / 100000.0);
        endPoint.setLat(Math.round(endLoc[1] * 100000.0) / 100000.0);
        VirtualLink vl = getVirtualLink(startPoint, endPoint);
        if (startPoint.tsIsValid()) {
            vl.timeStamp = startPoint.getTimeStamp();
        } else{
            vl.timeStamp = endPoint.getTimeStamp();
        }
        // The _d suffix keeps extension ids apart from connection links with equal timestamp and
        // heading.
        vl.linkId = String.format("%d_%f_d", vl.timeStamp, vl.direction);
        return vl;
    }


    /**
     * Each interior point i gets outward links to i-1 and i+1 when that neighbour is within 1000,
     * kept only if the heading is at least 0; fewer than three points add nothing here.
     */
    private void connectWifiPoint(List<NetLocation> wifiPointBuffer) {
        for (int i = 1; i < wifiPointBuffer.size() - 1; i++) {
            // 构造连接
            if (CoordinateUtils.calcdistance(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(),
                    wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat()) <= 1000) {
                VirtualLink vl0 = getVirtualLink(wifiPointBuffer.get(i), wifiPointBuffer.get(i - 1));
                if (vl0.direction >= 0) {
                    mVirtualRoadNet.put(vl0.linkId, vl0);
                }
            }

            if (CoordinateUtils.calcdistance(wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat(),
                    wifiPointBuffer.get(i + 1).getLon(),
                    wifiPointBuffer.get(i + 1).getLat()) <= 1000) {
                VirtualLink vl1 = getVirtualLink(wifiPointBuffer.get(i), wifiPointBuffer.get(i + 1));
                if (vl1.direction >= 0) {
                    mVirtualRoadNet.put(vl1.linkId, vl1);
                }
            }
        }

        // The skip links over one point, n-3 to n-1 and n-4 to n-2, are added without the distance
        // check.
        if (wifiPointBuffer.size() >= 3) {
            VirtualLink vl0 = getVirtualLink(wifiPointBuffer.get(wifiPointBuffer.size() - 3),
                    wifiPointBuffer.get(wifiPointBuffer.size() - 1));
            if (vl0.direction >= 0) {
                mVirtualRoadNet.put(vl0.linkId, vl0);
            }
        }
        if (wifiPointBuffer.size() >= 4) {
            VirtualLink vl1 = getVirtualLink(wifiPointBuffer.get(wifiPointBuffer.size() - 4),
                    wifiPointBuffer.get(wifiPointBuffer.size() - 2));
            if (vl1.direction >= 0) {
                mVirtualRoadNet.put(vl1.linkId, vl1);
            }
        }
    }

    /**
     * For each index marked 1, adds links from i-1 to a projected corner and from the corner to i.
     */
    private void processTurn(List<NetLocation> wifiPointBuffer, List<Integer> turns) {
        // 转弯点生成虚拟点，新增两个虚拟link，原有link不变
        for (int i = 0; i < turns.size(); i++) {
            if (turns.get(i) == 0 || turns.get(i) == -1) {
                continue;
            }
            // i is at least 2 here because the first two marks are -1. Turns whose last segment
            // exceeds 500 are skipped.
            if (CoordinateUtils.calcdistance(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(),
                    wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat()) > 500) {
                continue;
            }

            // 沿上一段方向生成一个虚拟转弯点，和前一个点组成一个link
            // 同时和当前点组成一个link，作为虚拟link
            double direction0 = CoordinateUtils.computeLocAngle(wifiPointBuffer.get(i - 2).getLon(),
                    wifiPointBuffer.get(i - 2).getLat(),
                    wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat());
            double direction1 = CoordinateUtils.computeLocAngle(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(),
                    wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat());

            // 当前段长度投影到上一段方向上，得到转弯点
            double distL = CoordinateUtils.calcdistance(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(),
                    wifiPointBuffer.get(i).getLon(),
                    wifiPointBuffer.get(i).getLat());
            // Projects the last segment onto the previous heading: length 100 with a 60 degree
            // change puts the corner 50 along direction0 from i-1; beyond 90 degrees the length
            // turns negative and the corner falls behind i-1.
            double dist = Math.cos(Math.toRadians(CoordinateUtils.getAbsDiffAngle(direction0, direction1))) * distL;
            double dx = Math.sin(Math.toRadians(direction0)) * dist;
            double dy = dist * Math.cos(Math.toRadians(direction0));
            double[] locTurns = CoordinateUtils.xy2Lonlat(wifiPointBuffer.get(i - 1).getLon(),
                    wifiPointBuffer.get(i - 1).getLat(), dx, dy);
            NetLocation turnPoint = new NetLocation();
            turnPoint.setLon(locTurns[0]);
            turnPoint.setLat(locTurns[1]);
            // 构建和前方夹角的虚拟点
            VirtualLink vl0 = getVirtualLink(wifiPointBuffer.get(i - 1), turnPoint);

            // 构建虚拟链接
            VirtualLink vl1 = getVirtualLink(turnPoint, wifiPointBuffer.get(i));
            // These links are filtered on timestamp, not on heading as in connectWifiPoint.
            if (vl0.timeStamp >= 0) {
                mVirtualRoadNet.put(vl0.linkId, vl0);
            }
            if (vl1.timeStamp >= 0) {
                mVirtualRoadNet.put(vl1.linkId, vl1);
            }
        }
    }

    // 部分wifi点曝光延时, 判断延时，过了阈值，权重需不一样
    private long getWifiDelayTime(NetLocation curWifi, List<GPSInternalWrapper> mGpsBuffer) {
        // With no GPS the delay is 40, giving a 500 extension in processCurrentPoint.
        if (mGpsBuffer == null || mGpsBuffer.size() <= 0) {
            return 40;
        }
        double minDist = Float.MAX_VALUE;
        long delay = 0;
        // 从最新的gps点开始，找离当前wifi点最近的gps点
        if (mGpsBuffer.size() > 0) {
            // Walks from newest GPS sample to oldest, skipping those more than 60 older than the
            // fix; the nearest remaining sample sets delay as fix time minus GPS time, ties keep
            // the newer sample, and samples newer than the fix give a negative delay.
            for (int i = mGpsBuffer.size() - 1; i >= 0; i--) {
                // 太陈旧的gps点无效
                if (curWifi.getTimeStamp() - mGpsBuffer.get(i).timeStamp > 60) {
                    continue;
                }
                double dist = CoordinateUtils.calcdistance(curWifi.getLon(),
                        curWifi.getLat(),
                        mGpsBuffer.get(i).lon,
                        mGpsBuffer.get(i).lat);
                if (dist < minDist) {
                    minDist = dist;
                    delay = curWifi.getTimeStamp() - mGpsBuffer.get(i).timeStamp;
                }
            }
        }
        // Stays 0 when every sample was too old.
        return delay;
    }
    // 指定点的方向延伸，避免搜索
    private void buildVirtualLink(NetLocation wp, double dist) {
        // Matches links whose end is this very object, not equal coordinates, so only links ending
        // at buffer points qualify.
        List<VirtualLink> newVl = new ArrayList<>();
        for (Map.Entry<String, VirtualLink> entry : mVirtualRoadNet.entrySet()) {
            if (entry.getValue().eNode == wp) {
                VirtualLink vl = getVLPointDirection(wp, entry.getValue().direction, dist);
                newVl.add(vl);
            }
        }
        // Stored after the scan so the loop never visits the extensions it creates.
        for (VirtualLink vl: newVl) {
            mVirtualRoadNet.put(vl.linkId, vl);
        }
    }
    /**
     * Extends the last two entries, the most recently created clusters, along each link ending at
     * them.
     */
    private void processCurrentPoint(List<NetLocation> wifiPointBuffer, long delay) {
        // 当前在分叉口，位置不好确定，延长当前节点
        // 但是延长线的权重需要随延时而降低
        // 延长一点，模拟直行，权重越来越低
        if (wifiPointBuffer.size() <= 2) {
            return;
        }
        // 最新的两个wifi点
        double dist = 700.0 - delay * 5.0;
        // Length falls by 5 per unit of delay: 0 gives 700, 40 gives 500, 140 gives 0 and larger
        // delays point backwards.
        buildVirtualLink(wifiPointBuffer.get(wifiPointBuffer.size() - 1), dist);
        buildVirtualLink(wifiPointBuffer.get(wifiPointBuffer.size() - 2), dist);
    }
}
