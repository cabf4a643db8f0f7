/*
 * Turns a stream of network location fixes into candidate movement segments keyed by timestamp and
 * bearing. Each update drops stale clusters, merges the new fix into a cluster of nearby points
 * and averages every cluster into a center. The centers, in cluster creation order, then feed
 * pair, corner and forward-projected offset candidates, all written into one shared map. The map
 * is cleared at the start of every update, so getCandidates reflects only the latest call, while
 * the clusters persist across calls and carry the history.
 */
package com.didi.flp.v2.candidate;

import com.didi.flp.data_structure.Candidate;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CandidateGenerator {
    /**
     * Rebuilt on every update; keys join timestamp, bearing and a suffix, so two candidates
     * sharing all three collapse into one entry and the later put wins.
     */
    private Map<String, Candidate> candidates = null;
    private List<NetLocation> centers = null;
    /**
     * Groups of fixes chained within 20 distance units of one another, kept in creation order and
     * dropped once their newest fix is more than 300 timestamp units behind the current one.
     */
    private List<List<NetLocation>> clusters = null;

    public CandidateGenerator() {
        this.candidates = new ConcurrentHashMap<String, Candidate>();
        this.centers = new CopyOnWriteArrayList<>();
        this.clusters = new CopyOnWriteArrayList<>();
    }

    /**
     * The order matters: clearing drops the previous call's candidates, expiry runs before merging
     * so the new fix cannot join a stale cluster, and offset candidates come last because they
     * extend pair candidates already in the map that end at one of the two newest centers.
     */
    public void update(NetLocation curLocation, List<GPSInternalWrapper> gpslist) {
        candidates.clear();
        expireClusters(curLocation.getTimeStamp());
        centers = computeClusterCenters(addToCluster(curLocation));
        addNeighbourCandidates(centers);
        List<Integer> cornerIndexes = detectTurns(centers);
        addTurnCandidates(centers, cornerIndexes);
        long lag = computeTimeLag(curLocation, gpslist);
        extendCandidates(centers, lag);
    }

    private void expireClusters(long curtime) {
        if (clusters == null || clusters.size() <= 0) return;
        List<List<NetLocation>> toExpires = new ArrayList<>();
        for (List<NetLocation> cluster : clusters) {
            // A cluster's age is judged by its newest point, so one recent fix keeps the whole
            // cluster alive; e.g. newest 1000 and curtime 1301 give a gap of 301, and the cluster
            // is dropped.
            long latestTs = Long.MIN_VALUE;
            for (NetLocation point : cluster) {
                if (point.getTimeStamp() > latestTs) {
                    latestTs = point.getTimeStamp();
                }
            }
            // 清除过期的区域
            if (curtime - latestTs > 300) {
                toExpires.add(cluster);
            }
        }
        clusters.removeAll(toExpires);
    }

    public Map<String, Candidate> getCandidates() {
        return this.candidates;
    }

    public List<NetLocation> getCenters() {
        return this.centers;
    }

    /**
     * Returns one flag per center: the first two are -1 because a turn needs two segments, and
     * flag i judges the bearing change at center i-1 between segments (i-2 to i-1) and (i-1 to i),
     * the indexing addTurnCandidates relies on.
     */
    private List<Integer> detectTurns(List<NetLocation> mGPSCenters) {
        // per-center turn flag: -1 not evaluated, 0 straight, 1 corner
        List<Integer> ret = new ArrayList<Integer>();
        List<Double> accAngles = new ArrayList<Double>();
        List<Double> sumAngles = new ArrayList<Double>();
        ret.add(-1);
        ret.add(-1);

        // 相邻中心点的方位角
        for (int i = 1; i < mGPSCenters.size(); ++i) {
            double angle = GeoUtils.bearing(mGPSCenters.get(i - 1).getLon(),
                    mGPSCenters.get(i - 1).getLat(),
                    mGPSCenters.get(i).getLon(),
                    mGPSCenters.get(i).getLat());
            accAngles.add(angle);
        }

        for (int i = 1; i < accAngles.size(); ++i) {
            // 累计角度
            double sumAngle = GeoUtils.turnAngle(accAngles.get(i - 1),
                    accAngles.get(i));
            sumAngles.add(sumAngle);
            // A bearing change of at least 20 degrees either way marks a corner; e.g. a turn of
            // -25 yields flag 1.
            if (Math.abs(sumAngles.get(sumAngles.size() - 1)) >= 20) {
                ret.add(1);
            } else if (sumAngles.size() >= 2
                    && Math.abs(sumAngles.get(sumAngles.size() - 1)
                    + sumAngles.get(sumAngles.size() - 2)) >= 45
                    && ret.get(ret.size() - 1) == 0) {
                ret.add(1);
            } else {
                ret.add(0);
            }
        }

        return ret;
    }

    // 合并逻辑
    private List<List<NetLocation>> addToCluster(NetLocation curLocation) {
        if (clusters == null) {
            clusters = new CopyOnWriteArrayList<List<NetLocation>>();
        }

        if (clusters.size() == 0) {
            List<NetLocation> cluster = new ArrayList<>();
            cluster.add(curLocation);
            clusters.add(cluster);
            return clusters;
        }
        // 是否能加入到某个Cluster

        for (int i = 0; i < clusters.size(); ++i) {
            for (NetLocation point : clusters.get(i)) {
                if (GeoUtils.distance(point.getLon(), point.getLat(), curLocation.getLon(), curLocation.getLat()) < 20.0) {
                    clusters.get(i).add(curLocation);
                    return clusters;
                }
            }
        }

        List<NetLocation> newCluster = new ArrayList<>();
        newCluster.add(curLocation);
        clusters.add(newCluster);

        return clusters;
    }

    // 将聚类后的簇求一个平均点
    private List<NetLocation> computeClusterCenters(List<List<NetLocation>> clusters) {

        List<NetLocation> centers = new ArrayList<>();

        for (List<NetLocation> cluster : clusters) {

            NetLocation c = new NetLocation();

            double lon = 0.0;
            double lat = 0.0;
            long ts = 0;
            for (NetLocation point : cluster) {
                lon += point.getLon();
                lat += point.getLat();
                if (point.getTimeStamp() > ts) {
                    ts = point.getTimeStamp();
                }
            }
            c.setLon(lon * 1.0 / cluster.size());
            c.setLat(lat * 1.0 / cluster.size());
            c.setTimeStamp(ts);
            centers.add(c);
        }

        return centers;
    }

    /**
     * Bearing is rounded to three decimals, e.g. 87.12349 becomes 87.123; the timestamp is p1's
     * when valid, else p2's, giving a key such as 500_87.123000_c.
     */
    private Candidate buildPairCandidate(NetLocation p1, NetLocation p2) {
        Candidate candi = new Candidate();
        candi.start = p1;
        candi.end = p2;
        double dis = GeoUtils.bearing(p1.getLon(),
                p1.getLat(),
                p2.getLon(),
                p2.getLat());
        candi.bearing =
                (float) (Math.round(dis * 1000) / 1000.0);
        candi.timeStamp = p1.tsIsValid() ? p1.getTimeStamp() : p2.getTimeStamp();
        candi.key = String.format("%d_%f_c", candi.timeStamp, candi.bearing);
        return candi;
    }

    /**
     * Projects p1 by dis1 along the bearing, split into sin and cos parts; e.g. bearing 90 and
     * distance 500 give parts 500 and about 0. The end point is rounded to five decimals and the
     * bearing then recomputed from p1, so it can differ slightly from bearing1.
     */
    private Candidate buildOffsetCandidate(NetLocation p1, double bearing1,
                                                   double dis1) {
        double bearing = Math.round(bearing1 * 1000) / 1000.0;
        double spatialOffset = dis1 * Math.sin(Math.toRadians(bearing));
        double verticalOffset = dis1 * Math.cos(Math.toRadians(bearing));
        double[] delta = GeoUtils.offsetLocation(p1.getLon(), p1.getLat(),
                spatialOffset, verticalOffset);
        NetLocation point = new NetLocation();
        point.setLon(Math.round(delta[0] * 100000) / 100000.0);
        point.setLat(Math.round(delta[1] * 100000) / 100000.0);
        Candidate candiOffset = buildPairCandidate(p1, point);
        // The projected point carries no timestamp of its own, so p1's is preferred; suffix d
        // keeps these keys apart from pair keys with the same timestamp and bearing.
        candiOffset.timeStamp = p1.tsIsValid() ? p1.getTimeStamp() : point.getTimeStamp();
        candiOffset.key = String.format("%d_%f_d",
                candiOffset.timeStamp, candiOffset.bearing);
        return candiOffset;
    }

    /**
     * Links each interior center back to its predecessor and forward to its successor when they
     * are at most 1000 apart, then adds two skip-one segments among the newest centers; e.g. five
     * centers 0..4 add 2 to 4 and 1 to 3. Fewer than three centers add nothing.
     */
    private void addNeighbourCandidates(List<NetLocation> mGPSCenters) {
        for (int i = 1; i < mGPSCenters.size() - 1; ++i) {
            if (GeoUtils.distance(mGPSCenters.get(i - 1).getLon(),
                    mGPSCenters.get(i - 1).getLat(),
                    mGPSCenters.get(i).getLon(),
                    mGPSCenters.get(i).getLat()) <= 1000) {
                Candidate candi = buildPairCandidate(mGPSCenters.get(i),
                        mGPSCenters.get(i - 1));
                if (candi.bearing >= 0) {
                    candidates.put(candi.key, candi);
                }
            }
            if (GeoUtils.distance(mGPSCenters.get(i).getLon(),
                    mGPSCenters.get(i).getLat(),
                    mGPSCenters.get(i + 1).getLon(),
                    mGPSCenters.get(i + 1).getLat()) <= 1000) {
                Candidate candi = buildPairCandidate(mGPSCenters.get(i),
                        mGPSCenters.get(i + 1));
                if (candi.bearing >= 0) {
                    candidates.put(candi.key, candi);
                }
            }
        }
        // pair non-adjacent recent centers
        if (mGPSCenters.size() >= 3) {
            Candidate candi = buildPairCandidate(mGPSCenters.get(0 + mGPSCenters.size() - 3),
                    mGPSCenters.get(0 + mGPSCenters.size() - 1));
            if (candi.bearing >= 0) {
                candidates.put(candi.key, candi);
            }
        }
        if (mGPSCenters.size() >= 4) {
            Candidate candi = buildPairCandidate(mGPSCenters.get(0 + mGPSCenters.size() - 4),
                    mGPSCenters.get(0 + mGPSCenters.size() - 2));
            if (candi.bearing >= 0) {
                candidates.put(candi.key, candi);
            }
        }
    }

    /**
     * For each corner, replaces the bent path through center i-1 with two legs at a right angle:
     * the last leg's length is projected onto the incoming direction, e.g. length 100 and included
     * angle 60 give 50, and the corner point sits 50 from center i-1 along bearing1.
     */
    private void addTurnCandidates(List<NetLocation> centers, List<Integer> cornerIndexes) {
        for (int i = 0; i < cornerIndexes.size(); ++i) {
            // Indexes 0 and 1 always carry -1, so any index reaching the geometry below is at
            // least 2 and i-2 is valid.
            if (cornerIndexes.get(i) == 0
                    || cornerIndexes.get(i) == -1) {
                continue;
            }
            if (GeoUtils.distance(centers.get(i - 1).getLon(),
                    centers.get(i - 1).getLat(),
                    centers.get(i).getLon(),
                    centers.get(i).getLat()) > 500) {
                continue;
            }
            double bearing1 = GeoUtils.bearing(
                    centers.get(i - 2).getLon(),
                    centers.get(i - 2).getLat(),
                    centers.get(i - 1).getLon(),
                    centers.get(i - 1).getLat()
            );
            double bearing2 = GeoUtils.bearing(
                    centers.get(i - 1).getLon(),
                    centers.get(i - 1).getLat(),
                    centers.get(i).getLon(),
                    centers.get(i).getLat()
            );
            double bearing = GeoUtils.includedAngle(bearing1, bearing2);
            /**
             * create corner points ,unfold turning points to 90-degree
             */
            double dist1 = GeoUtils.distance(
                    centers.get(i - 1).getLon(),
                    centers.get(i - 1).getLat(),
                    centers.get(i).getLon(),
                    centers.get(i).getLat()
            );
            double dist2 = dist1 * Math.cos(Math.toRadians(bearing));
            double spatialOffset = dist2 * Math.sin(Math.toRadians(bearing1));
            double verticalOffset = dist2 * Math.cos(Math.toRadians(bearing1));
            double[] delta = GeoUtils.offsetLocation(centers.get(i - 1).getLon(),
                    centers.get(i - 1).getLat(),
                    spatialOffset, verticalOffset);

            NetLocation cornerPoint = new NetLocation();
            cornerPoint.setLon(delta[0]);
            cornerPoint.setLat(delta[1]);
            Candidate candi1 = buildPairCandidate(centers.get(i - 1), cornerPoint);
            Candidate candi2 = buildPairCandidate(cornerPoint, centers.get(i));
            if (candi1.timeStamp >= 0) {
                candidates.put(candi1.key, candi1);
            }
            if (candi2.timeStamp >= 0) {
                candidates.put(candi2.key, candi2);
            }
        }
    }

    /**
     * Among GPS fixes at most 60 timestamp units older than the location, scanned newest first,
     * picks the nearest and returns the timestamp gap; ties keep the newer fix and a fix stamped
     * later gives a negative lag. No list gives 40; no fix in the window gives 0.
     */
    private long computeTimeLag(NetLocation location, List<GPSInternalWrapper> gpslist) {
        if (gpslist == null || gpslist.size() <= 0) {
            return 40;
        }
        long timeLag = 0;
        double minDist = Float.MAX_VALUE;
        if (gpslist.size() > 0) {
            for (int i = gpslist.size() - 1; i >= 0; --i) {
                if ((location.getTimeStamp() - gpslist.get(i).timeStamp) > 60) {
                    continue;
                }
                double dist = GeoUtils.distance(location.getLon(),
                        location.getLat(),
                        gpslist.get(i).lon,
                        gpslist.get(i).lat);
                if (dist < minDist) {
                    minDist = dist;
                    timeLag = location.getTimeStamp() - gpslist.get(i).timeStamp;
                }
            }
        }
        return timeLag;
    }

    /**
     * Matches candidates ending at p by identity, which works because centers are fresh objects
     * stored directly in pair candidates; new entries are put after the scan so it covers only the
     * entries present when it began.
     */
    private void addOffsetCandidates(NetLocation p, double offset) {
        List<Candidate> offsetCandidates = new ArrayList<Candidate>();
        for (Map.Entry<String, Candidate> pair : candidates.entrySet()) {
            if (pair.getValue().end == p) {
                Candidate offsetCandi = buildOffsetCandidate(p,
                        pair.getValue().bearing,
                        offset);
                offsetCandidates.add(offsetCandi);
            }
        }
        for (Candidate candi : offsetCandidates) {
            candidates.put(candi.key, candi);
        }
    }

    private void extendCandidates(List<NetLocation> centers, long timeLag) {
        if (centers.size() > 2) {
            // Offset shrinks by 5 per unit of lag, e.g. lag 40 gives 700 - 200 = 500 and lag 0
            // gives 700.
            double offset = 700 - timeLag * 5.0;
            addOffsetCandidates(centers.get(centers.size() - 1), offset);
            addOffsetCandidates(centers.get(centers.size() - 2), offset);
        }
    }

}
