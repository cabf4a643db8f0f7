/*
 * Scores how well each GPS fix matches candidate road links as negative-log costs, where lower
 * means more likely, and chains the scores with a min-sum Viterbi. There are two parallel paths.
 * The wifi path builds a feature vector for JniUtils.predictObs, gets transition costs from
 * JniUtils over link-id arrays, and runs calcViterbiWifi over the underscore-suffixed maps. The
 * buffer path computes observation and transition costs in Java for each buffered point and runs
 * calcViterbi over the string-keyed maps. For a point, both cost maps must be filled before its
 * Viterbi step, and that step also reads the previous point's Viterbi map.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.v2.JniUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HMMProbability {

    /**
     * Returns a cost rather than a probability. The fixed fallback of 10 equals -log of about
     * 4.5e-5. It is used when there is no projection, when the fix is over 400 from the link, when
     * the prediction is negative, or when the call throws.
     */
    public static float calcObsProbWifi(GPSInternalWrapper lastGps, GPSInternalWrapper curGps, Point2Link point2link, List<NetLocation> wifis, LinkBrief link, float lineSpeed) {

        if (point2link == null) {
            return 10;
        }

        if (point2link.minDistGps > 400) { 
            return 10;
        }

        float is_main_road = 0, is_side_road = 0;
        // These are exact comparisons, so only these two kind values set a flag; both flags stay 0
        // for any other kind.
        if(link.kind==65536){
            is_main_road = 1;
        }
        if(link.kind == 1024){
            is_side_road = 1;
        }


        float out_range_dist = 0;
        // Measures how far the fix lies beyond the link's end along the nearest end segment. It
        // uses the first segment when closeIndex is 0 and otherwise the last segment walked
        // backwards. In the second case the sign is negative.
        if (point2link.notVertical && link.geoPreLinkCnt >= 2) {
            int start = 0, end = 0, symbol_flag = 1;
            if (point2link.closeIndex == 0) {
                start = 0;
                end = start + 1;
            } else {
                start = link.geoPreLinkCnt - 1;
                end = start - 1;
                symbol_flag = -1;
            }

            // Geometry points are Mercator, so they are converted to lon/lat before being measured
            // against the fix's lon/lat.
            double[] startGcj = CoordinateUtils.transMercator2LonLat(link.geoPreLink[start].lon, link.geoPreLink[start].lat);
            double[] endGcj = CoordinateUtils.transMercator2LonLat(link.geoPreLink[end].lon, link.geoPreLink[end].lat);
            float dist = (float)CoordinateUtils.calcdistance(startGcj[0], startGcj[1], curGps.lon, curGps.lat);
            float angle1 = (float)CoordinateUtils.computeLocAngle(startGcj[0], startGcj[1], curGps.lon, curGps.lat);
            float angle2 = (float)CoordinateUtils.computeLocAngle(endGcj[0], endGcj[1], startGcj[0], startGcj[1]);
            double theta = CoordinateUtils.getAbsDiffAngle(angle1, angle2);
            // Takes the absolute projection of the end-to-fix distance onto the segment direction,
            // then applies the sign. For example, dist 20 and theta 60 give |20·cos60°| = 10, or
            // -10 when closeIndex is not 0.
            out_range_dist = (float)(symbol_flag * Math.abs(dist * Math.cos(Math.toRadians(theta))));
        }

        // Scales distance to the link by 30; for example, 45 becomes 1.5.
        float obsProbDist = (float)(((double)point2link.minDistGps) / 30.0);
        float obsProbWithAngle = obsProbDist;

        float bearingLinkDiff = (float)CoordinateUtils.getAbsDiffAngle(curGps.bearing, point2link.lineDirection);
        // The heading penalty only applies when moving faster than 1.39 and the bearing is valid
        // (non-negative). For example, a 90° difference gives (1.5708+1)^3 ≈ 17, so 1.5 becomes
        // about 25.5.
        if(curGps.speed > 1.39 && curGps.bearing >= 0){
            double factor = Math.pow(Math.toRadians(bearingLinkDiff) + 1, 3);
            obsProbWithAngle = (float)(obsProbWithAngle * factor);
        }

        float obsProb = obsProbWithAngle;
        if (point2link.minDistGps > 0 && point2link.notVertical) { 
            // Subtracting log(0.8) adds about 0.223 for a non-perpendicular projection at a
            // non-zero distance.
            obsProb = (float)(obsProb - Math.log(0.8));
        }

        float notVertical = 0; 
        if (point2link.notVertical) {
            notVertical = 1;
        }

        // In this method, -1 marks a feature whose source value is unavailable, and that -1 is
        // sent to the model as is.
        float vdr_diff = -1, loc_diff = -1;
        if (curGps.vdrAngle >= 0 && point2link.lineDirection >= 0) {
            vdr_diff = (float) CoordinateUtils.getAbsDiffAngle(curGps.vdrAngle, point2link.lineDirection);
        }

        if (curGps.locDirection > 0) {
            loc_diff =  (float) CoordinateUtils.getAbsDiffAngle(curGps.locDirection, point2link.lineDirection);
        }

        float obs_prob_dist_50 = -1, obs_prob_dist_80 = -1, obs_prob_dist_vertical_50 = -1;
        // Distance relative to the fix's accuracy radius; for example, a distance of 30 with
        // dists50 of 15 gives 2.
        if (curGps.dists50 > 0) {
            obs_prob_dist_50 = (float) (point2link.minDistGps / curGps.dists50);
        }

        if (curGps.dists80 > 0) {
            obs_prob_dist_80 = (float) (point2link.minDistGps / curGps.dists80);
        }

        if (curGps.verticalDist50 > 0) {
            obs_prob_dist_vertical_50 = (float) (point2link.minDistGps / curGps.verticalDist50);
        }

        float dist_fused2link = -1, link_angle_diff = -1,
            virtual_angle_diff = -1;
        VirtualLink match_link = curGps.matchLink;
        // Without a matchLink, dist_fused2link, link_angle_diff and virtual_angle_diff all stay
        // -1.
        if (match_link != null) {

            if(match_link.direction >= 0 && point2link.lineDirection >= 0) {
                link_angle_diff = (float) CoordinateUtils.getAbsDiffAngle(match_link.direction, 
                    point2link.lineDirection);
            }

            virtual_angle_diff = (float) CoordinateUtils.getAbsDiffAngle(curGps.bearing, 
                    match_link.direction);

            dist_fused2link = (float) CoordinateUtils.calcdistance(
                    point2link.closeProjLon, point2link.closeProjLat,
                    curGps.fusion_lon, curGps.fusion_lat);
        }

        float wifi_direction = -1, wifi_proj_dist = -1, wifi_proj_dir = -1,  
            wifi_gps_dir = -1, wifi_link_dir_diff = -1, wifi_proj_dir_diff = -1, 
            wifi_gps_dist = -1, wifi_gps_time_diff = -1;
        // Entry 0 is the reference wifi fix. The wifi direction needs two entries and runs from
        // entry 1 to entry 0.
        if(wifis.size()>1){
            wifi_direction = (float)CoordinateUtils.computeLocAngle(wifis.get(1).getLon(), wifis.get(1).getLat(), wifis.get(0).getLon(), wifis.get(0).getLat());
            if(wifi_direction >=0 && point2link.lineDirection >= 0){
                wifi_link_dir_diff = (float)CoordinateUtils.getAbsDiffAngle(wifi_direction, point2link.lineDirection);
            }
        }
        if(wifis.size()>0){
            wifi_proj_dist = (float)CoordinateUtils.calcdistance(wifis.get(0).getLon(), wifis.get(0).getLat(), 
                    point2link.closeProjLon, point2link.closeProjLat);

            wifi_proj_dir = (float)CoordinateUtils.computeLocAngle(wifis.get(0).getLon(), wifis.get(0).getLat(), point2link.closeProjLon, point2link.closeProjLat);

            if(wifi_proj_dir >= 0){
                wifi_proj_dir_diff = (float)CoordinateUtils.getAbsDiffAngle(wifi_proj_dir, point2link.lineDirection);
            }

            wifi_gps_dir = (float)CoordinateUtils.computeLocAngle(wifis.get(0).getLon(), wifis.get(0).getLat(), 
                    curGps.lon, curGps.lat);
            wifi_gps_dist = (float)CoordinateUtils.calcdistance(wifis.get(0).getLon(), wifis.get(0).getLat(), 
                    curGps.lon, curGps.lat);

            // Absolute timestamp gap between the fix and wifi entry 0, converted from long to
            // float.
            wifi_gps_time_diff = Math.abs(curGps.timeStamp - wifis.get(0).getTimeStamp()); 
        }

        float is_route_plan = link.isRoutePlan ? 1 : 0;

        float is_contain_main_side_road = curGps.isContainMainSideRoad ? 1 : 0;

        // feature order must match the native observation model
        float[] features = new float[]{
                curGps.speed, 
                curGps.locDirection, 
                curGps.isVdrAngle,
                point2link.lineDirection, 
                point2link.minDistGps, 
                bearingLinkDiff, 
                notVertical,

                obsProbDist, 
                obsProbWithAngle, 
                obsProb, 

                dist_fused2link,
                link_angle_diff,
                virtual_angle_diff,
                wifi_direction,
                wifi_proj_dist,  
                wifi_proj_dir,  
                wifi_gps_dir,
                wifi_link_dir_diff,

                curGps.dists50,
                curGps.dists80,
                curGps.angleDiffs50,
                curGps.angleDiffs80,
                vdr_diff,
                loc_diff,
                obs_prob_dist_50,
                obs_prob_dist_80,

                wifi_proj_dir_diff,

                is_route_plan,
                lineSpeed,
                is_contain_main_side_road,

                out_range_dist,
                curGps.verticalDist50,
                obs_prob_dist_vertical_50,

                is_main_road,
                is_side_road,

                wifi_gps_dist,
                wifi_gps_time_diff
        };      

        try{

            // The prediction becomes a cost through -log; for example, 0.5 gives about 0.693, and
            // exactly 0 gives positive infinity.
            float predict = JniUtils.predictObs(features);

            if(predict >= 0){
                return (float)(-Math.log(predict));
            }else{
                return 10;
            }

        } catch (Throwable e) {

            // Catching Throwable also covers errors raised by the JniUtils call itself, so scoring
            // falls back to the fixed cost instead of propagating.
            return 10;
        }
    }

    /**
     * Builds a single link array with the last links first, followed by the current links, for
     * JniUtils.
     */
    public static int[][] calcTransProbability(LinkBrief[] lastLinks, LinkBrief[] curLinks, long[] lastLinkIds, long[] curLinkIds) {

        LinkBrief[] allLinks = new LinkBrief[lastLinks.length+curLinks.length];
        System.arraycopy(lastLinks,0,allLinks,0,lastLinks.length);
        System.arraycopy(curLinks, 0, allLinks, lastLinks.length, curLinks.length);

        if (lastLinkIds == null || curLinkIds == null) {
            return null;
        }

        try{

            // Returns whatever JniUtils produces; returns null on any throw or when either id
            // array is null.
            return JniUtils.calcTransProbability(allLinks, lastLinkIds, curLinkIds);
        } catch(Throwable e) {

            return null;
        }
    }

    /**
     * Min-sum Viterbi step over link-id maps. The current point's viterbi_ map must already exist
     * whenever transMatrix_ has entries.
     */
    public static void calcViterbiWifi(GPSInternalWrapper lastGps, GPSInternalWrapper curGps) {

        if(curGps.transMatrix_ == null){
            // Assigns the same map object, so later writes to viterbi_ also change obsMatrix_.
            curGps.viterbi_ = curGps.obsMatrix_;
        }else if(curGps.transMatrix_.size()==0){
            curGps.viterbi_ = curGps.obsMatrix_;
        }else{
            // Here the outer key is the current link id and the inner key is the previous link id,
            // which is the reverse of the string-keyed transMatrix.
            for(Map.Entry<Long, Map<Long, Float>> curIndex:curGps.transMatrix_.entrySet()){
                float minViterbi = Float.MAX_VALUE;
                for(Map.Entry<Long, Float> lastIndex:curIndex.getValue().entrySet()){
                    if(lastGps!=null && lastGps.viterbi_!=null){
                        if(lastGps.viterbi_.containsKey(lastIndex.getKey())) {
                            // Example: previous costs A=1.0 and B=2.0, with transitions A→X 0.5
                            // and B→X 0.1, give min(1.5, 2.1) = 1.5 before the observation cost is
                            // added.
                            float curViterbi = lastGps.viterbi_.get(lastIndex.getKey()) + lastIndex.getValue();
                            if(curViterbi < minViterbi){
                                minViterbi = curViterbi;
                            }
                        }
                    }
                }
                // A current link that no previous link reaches is left out of viterbi_ entirely,
                // rather than stored with a sentinel.
                if(minViterbi != Float.MAX_VALUE){
                    // Every current id in transMatrix_ needs an obsMatrix_ entry, because a
                    // missing one fails when it is unboxed.
                    minViterbi += curGps.obsMatrix_.get(curIndex.getKey());
                    curGps.viterbi_.put(curIndex.getKey(), minViterbi);
                }
            }
        }
    }

    /**
     * Heuristic observation cost for the point at index against each virtual link, stored as -log
     * of a probability in its obsMatrix.
     */
    public static void calcObsProbability(List<GPSInternalWrapper> gpsBuffer,
                                          Map<String, VirtualLink> links, int index) {

        if (index < gpsBuffer.size()) {

            // Finds the latest earlier point moving faster than 2. If there is none, it defaults
            // to index 0.
            int speedIndex = 0;
            for (int i = index - 1; i >= 0; --i) {
                if (gpsBuffer.get(i).speed > 2) {
                    speedIndex = i;
                    break;
                }
            }

            GPSInternalWrapper curGps = gpsBuffer.get(index);

            if (curGps.obsMatrix == null) {

                curGps.obsMatrix = new ConcurrentHashMap<String, Float>();
            }

            for (Map.Entry<String, VirtualLink> entry : links.entrySet()) {
                String lid = entry.getKey();

                // Links already scored are skipped, so repeated calls only add entries for links
                // not yet in the map.
                if (curGps.obsMatrix.containsKey(lid)) {

                    continue;
                }
                VirtualLink link = entry.getValue();
                // Projects the fix onto the straight line from sNode to eNode.
                double[] projs = CoordinateUtils.calaProjCoord(link.sNode.getLon(), link.sNode.getLat(),
                        link.eNode.getLon(), link.eNode.getLat(), curGps.lon, curGps.lat);
                double projDistance = CoordinateUtils.calcdistance(projs[0], projs[1], curGps.lon, curGps.lat);

                boolean isVerticalProjection = CoordinateUtils.isVerticalProjection(curGps, link);
                // A non-perpendicular projection scales the distance term by 0.8.
                double betaProjection = isVerticalProjection ? 1
                        : 0.8;
                double gpsDirection;
                // While moving faster than 2, heading comes from the previous point. Otherwise it
                // comes from the last fast point, so that slow, jittery steps do not set the
                // direction. A single-point buffer uses the bearing.
                if (gpsBuffer.size() > 1) {
                    if (gpsBuffer.get(index).speed > 2) {
                        gpsDirection = CoordinateUtils.computeLocAngle(gpsBuffer.get(index - 1).lon,
                                gpsBuffer.get(index - 1).lat, gpsBuffer.get(index).lon, gpsBuffer.get(index).lat);
                    }
                    else {
                        gpsDirection = CoordinateUtils.computeLocAngle(gpsBuffer.get(speedIndex).lon, gpsBuffer.get(speedIndex).lat, gpsBuffer.get(index).lon, gpsBuffer.get(index).lat);
                    }
                } else {
                    gpsDirection = gpsBuffer.get(index).bearing;
                }
                // A negative computed heading falls back to the point's bearing.
                if (gpsDirection < 0) { 
                    gpsDirection = gpsBuffer.get(index).bearing;
                }
                double gpsDirLinkDiff = CoordinateUtils.getAbsDiffAngle(link.direction, gpsDirection);
                double gpsBearingLinkDiff = CoordinateUtils.getAbsDiffAngle(link.direction, curGps.bearing);

                // Example: distance 60 with a perpendicular projection gives exp(-0.05) ≈ 0.951.
                double probDist = Math.exp(projDistance / 120.0 * (-0.1)) * betaProjection;

                // at low speed the direction term dominates, at high speed the bearing term
                double alpha;
                // Alpha grows linearly up to 2 at speed 10 and stays there. At speed 0, pow(x, 0)
                // is 1, so both angle terms become a constant exp(-0.1) ≈ 0.905.
                if (curGps.speed <= 10) {
                    alpha = curGps.speed / 5D;
                } else {
                    alpha = 2D;
                }
                // Example with alpha 1: a 20° difference gives exp(-0.1·4) ≈ 0.670.
                double probDirection = Math.exp(Math.pow(gpsDirLinkDiff / 5.0, alpha) * (-0.1));
                double probBearing = Math.exp(Math.pow(gpsBearingLinkDiff / 5.0, alpha) * -0.1);
                // The weights add up to 1. For example, at speed 5 (alpha 1) direction and bearing
                // each get 0.2, next to the 0.6 distance weight.
                double prob = 0.6 * probDist +
                        (1 - alpha / 2.0) * 0.4 * probDirection +
                        0.4 * alpha / 2.0 * probBearing;

                // Because prob is at most 1, the stored cost is always at least 0.
                curGps.obsMatrix.put(lid, (float) -Math.log(prob));
            }
            // Stores the same object back; obsMatrix was already updated in place.
            gpsBuffer.set(index, curGps);
        }
    }

    /**
     * Transition costs from each last link to each current link. They are stored in transMatrix
     * keyed by the last link, then by the current link.
     */
    public static void calcTransProbability(List<GPSInternalWrapper> gpsBuffer,
                                            Map<String, VirtualLink> lastLinks,
                                            Map<String, VirtualLink> curLinks, int index) {
        if (index < gpsBuffer.size()) {
            GPSInternalWrapper curGps = gpsBuffer.get(index);
            if (curGps.transMatrix == null) {
                curGps.transMatrix = new ConcurrentHashMap<String, Map<String, Float>>();
            }
            for (Map.Entry<String, VirtualLink> entry : lastLinks.entrySet()) {
                VirtualLink v1 = entry.getValue();
                // Creates the inner map for a last link on first use, so the lookups at 347 and
                // 351 find it.
                if (!curGps.transMatrix.containsKey(entry.getKey())) {
                    curGps.transMatrix.put(entry.getKey(), new ConcurrentHashMap<String, Float>());
                }
                for (Map.Entry<String, VirtualLink> entryCur : curLinks.entrySet()) {
                    // Pairs already scored are skipped, which makes repeated calls incremental.
                    if (curGps.transMatrix.get(entry.getKey()).containsKey(entryCur.getKey())) {
                        continue;
                    }
                    VirtualLink v2 = entryCur.getValue();
                    Map<String, Float> internalMap = curGps.transMatrix.get(entry.getKey());

                    if (entryCur.getKey().equals(entry.getKey())) {
                        internalMap.put(entryCur.getKey(), 0F);
                        curGps.transMatrix.put(entry.getKey(), internalMap);
                    }
                    // Both links are projected from the current fix, so dist is the gap between
                    // the two candidate positions of the same fix.
                    double[] projLast = CoordinateUtils.calcProjLine(v1.sNode.getLon(), v1.sNode.getLat(),
                            v1.eNode.getLon(), v1.eNode.getLat(), curGps.lon, curGps.lat);
                    double[] projCur = CoordinateUtils.calcProjLine(v2.sNode.getLon(), v2.sNode.getLat(),
                            v2.eNode.getLon(), v2.eNode.getLat(), curGps.lon, curGps.lat);

                    // Example: a gap of 50 gives exp(-0.5) ≈ 0.607.
                    double dist = CoordinateUtils.calcdistance(projLast[0], projLast[1], projCur[0], projCur[1]);

                    double directionDiffLast = CoordinateUtils.getAbsDiffAngle(curGps.locDirection, v1.direction);
                    double directionDiffCur = CoordinateUtils.getAbsDiffAngle(curGps.locDirection, v2.direction);
                    // Compares how far each link deviates from locDirection. For example,
                    // deviations of 10° and 50° give 40, and exp(-0.5) ≈ 0.607.
                    double directionDiff = Math.abs(directionDiffLast - directionDiffCur);
                    double Proto = Math.exp(dist * (-1) / 100);
                    double probDirection = Math.exp(-1 * directionDiff / 80);
                    long t1, t2;
                    // A link's time comes from sNode when it is valid, and from eNode otherwise.
                    if (v1.sNode.tsIsValid()) {
                        t1 = v1.sNode.getTimeStamp();
                    } else {
                        t1 = v1.eNode.getTimeStamp();
                    }

                    if (v2.sNode.tsIsValid()) {
                        t2 = v2.sNode.getTimeStamp();
                    } else {
                        t2 = v2.eNode.getTimeStamp();
                    }
                    float proTime;
                    // Moving to a link that is not older costs nothing here. An older link decays
                    // the term; for example, t2-t1 = -3 gives exp(-1) ≈ 0.368.
                    if (t2 - t1 >= 0){
                        proTime = 1f;
                    }else{
                        proTime = (float)Math.exp((t2 - t1)/3d);
                    }

                    // The weights 0.3, 0.2 and 0.5 add up to 1, so with every term at 1 the cost
                    // is 0.
                    double prob = 0.3 * Proto +
                            0.2 * probDirection + proTime * 0.5;
                    internalMap.put(entryCur.getKey(), (float) -Math.log(prob));
                    curGps.transMatrix.put(entry.getKey(), internalMap);
                }
            }
            gpsBuffer.set(index, curGps);
        }
    }

    /**
     * Min-sum Viterbi for the point at index, combining the previous point's viterbi, transMatrix
     * and obsMatrix.
     */
    public static void calcViterbi(List<GPSInternalWrapper> gpsBuffer, int index) {
        if (index < gpsBuffer.size()) {

            // This fresh map is replaced by the obsMatrix reference in both fallback branches
            // below.
            if (gpsBuffer.get(index).viterbi == null) {

                gpsBuffer.get(index).viterbi = new ConcurrentHashMap<String, Float>();
            }

            if (gpsBuffer.size() <= 1) {

                gpsBuffer.get(index).viterbi = gpsBuffer.get(index).obsMatrix;
            } else {

                // When there are no transitions or no previous Viterbi scores, the point's
                // observation costs are used directly, as a shared reference.
                if (gpsBuffer.get(index).transMatrix == null || gpsBuffer.get(index - 1).viterbi == null
                        || gpsBuffer.get(index).transMatrix.size() <= 0
                        || gpsBuffer.get(index - 1).viterbi.size() <= 0) {

                    gpsBuffer.get(index).viterbi = gpsBuffer.get(index).obsMatrix;

                    return;
                }

                // Links that already have a score keep it; only links missing from viterbi are
                // computed.
                for (Map.Entry<String, Float> obsEntry : gpsBuffer.get(index).obsMatrix.entrySet()) {
                    if (gpsBuffer.get(index).viterbi.containsKey(obsEntry.getKey())) {

                        continue;
                    }

                    float minProb = Float.MAX_VALUE;
                    for (Map.Entry<String, Float> lastViterBi : gpsBuffer.get(index - 1).viterbi.entrySet()) {
                        // Here transMatrix is keyed by the previous link first, which matches the
                        // layout calcTransProbability writes.
                        if (gpsBuffer.get(index).transMatrix.containsKey(lastViterBi.getKey())
                                && gpsBuffer.get(index).transMatrix.get(lastViterBi.getKey()).containsKey(obsEntry.getKey())) {
                            minProb = Math.min(minProb, lastViterBi.getValue()
                                    + gpsBuffer.get(index).transMatrix.get(lastViterBi.getKey())
                                    .get(obsEntry.getKey()) + obsEntry.getValue());
                        }
                    }
                    // A link with no reachable predecessor is stored as Float.MAX_VALUE, unlike
                    // the wifi variant, which omits it.
                    gpsBuffer.get(index).viterbi.put(obsEntry.getKey(), minProb);
                }
            }
        }
    }
}
