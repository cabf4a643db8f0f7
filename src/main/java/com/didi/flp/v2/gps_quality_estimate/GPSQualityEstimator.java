/*
 * Rates the newest GPS fix as good or bad by matching it against nearby road links and recent
 * network locations, then scoring a feature vector with a native model. Network locations arrive
 * through updateNetworkLocation and are stored with their distance to the nearest route-plan link.
 * GPS fixes arrive through estimateGPS, which buffers only sampled fixes and runs calcGPSFeatures
 * before evaluateTraceQuality. Evaluation first trims both buffers to a 150-unit window measured
 * from the newest fix's timestamp, then builds 27 features from the two buffers and passes them to
 * JniUtils.predictQuality. The two buffers and the sampling counter are shared across calls, and
 * clear resets all three.
 */
package com.didi.flp.v2.gps_quality_estimate;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.FishboneQuery;
import com.didi.flp.v2.JniUtils;
import com.didi.flp.v2.entity.InternalLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GPSQualityEstimator {

    /**
     * Age limit in timestamp units; removePointsByTs drops any GPS fix or network location older
     * than this, measured from the newest fix.
     */
    private final long mDefaultWindowSize = 150;
    /**
     * Newest fix is last. Each entry keeps the link features it got when it was newest, so later
     * evaluations reuse them for older neighbours.
     */
    private CopyOnWriteArrayList<LocationWithQuality> mGPSBuffer;
    /**
     * Network locations with their route-plan link distance, newest last; trimmed only when a GPS
     * fix is evaluated.
     */
    private CopyOnWriteArrayList<QualityNL> mNLBuffer;
    /**
     * Cycles through 0, 1, 2 so updateGPS can pick one fix in three.
     */
    private int qualityJudgeCount = 0;

    /**
     * Holder class: the shared instance is built on the first getInstance call, under the JVM's
     * class-initialisation locking. The constructor is public, so separate instances with their
     * own buffers can also exist.
     */
    private static class InstanceHolder {
        static final GPSQualityEstimator sInstance = new GPSQualityEstimator();
    }

    public GPSQualityEstimator() {
        mGPSBuffer = new CopyOnWriteArrayList<>();
        mNLBuffer = new CopyOnWriteArrayList<>();
    }

    public static GPSQualityEstimator getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returned for fixes that are not sampled and when evaluation throws.
     */
    public static final int QUALITY_INVALID = -1;
    public static final int QUALITY_GOOD = 0;
    public static final int QUALITY_BAD = 1;

    /**
     * Trace with a fresh counter: calls 1, 4, 7 and so on are buffered and scored; calls 2, 3, 5,
     * 6 return QUALITY_INVALID at once and leave the buffers untouched.
     */
    public int estimateGPS(InternalLocation loc) {
        if(!updateGPS(loc)) {
            return QUALITY_INVALID;
        }
        try {
            calcGPSFeatures();

            // updateGPS has just appended, so the buffer is not empty; this timestamp becomes the
            // reference clock for all windowing in the evaluation.
            long nowTs = mGPSBuffer.get(mGPSBuffer.size() - 1).timeStamp;
            int quality = evaluateTraceQuality(nowTs);
            // The result is kept on the buffered entry so forceChangeQuality can later override
            // it.
            mGPSBuffer.get(mGPSBuffer.size() - 1).qualityOut = quality;
            return quality;
        }catch (Exception ex) {
            StringUtils.force2Bamai("[FLP] --> GPSQualityEstimator.estimateGPS(): " + ex.toString());
        }
        return QUALITY_INVALID;
    }

    /**
     * Marks the newest buffered fix as good; set writes the same object back into the
     * copy-on-write list. Does nothing when the buffer is empty.
     */
    public void forceChangeQuality() {
        if(mGPSBuffer!=null && mGPSBuffer.size()>0) {
            LocationWithQuality tempLoc = mGPSBuffer.get(mGPSBuffer.size() - 1);
            tempLoc.qualityOut = QUALITY_GOOD;
            mGPSBuffer.set(mGPSBuffer.size() - 1, tempLoc);
        }
    }

    /**
     * With the counter at zero, the next fix passed to estimateGPS is buffered and evaluated.
     */
    public void clear() {
        mGPSBuffer.clear();
        mNLBuffer.clear();
        qualityJudgeCount = 0;
    }

    // Only every third fix is buffered and evaluated.
    private boolean updateGPS(InternalLocation loc) {
        boolean isUpdate = false;
        if(qualityJudgeCount % 3 == 0) {
            mGPSBuffer.add(new LocationWithQuality(loc));
            // Resetting here keeps the counter at 0, 1 or 2, so it cannot overflow however many
            // fixes arrive.
            qualityJudgeCount = 0;
            isUpdate = true;
        }
        qualityJudgeCount++;

        return isUpdate;
    }


    /**
     * Scores every link near the newest fix and stores on it the distance of the best-scoring
     * link, the best route-plan link's distance, projection and segment ends, and the median link
     * distance. If no rectangle or no links come back, the fix keeps its existing field values.
     */
    private void calcGPSFeatures() throws Exception{
        if (mGPSBuffer.size() <= 0) return;

        LocationWithQuality curGPS = mGPSBuffer.get(mGPSBuffer.size() - 1);
        float gps_bearing = curGPS.bearing;
        double gps_lat = curGPS.lat;
        double gps_lon = curGPS.lon;

        // Builds an integer query rectangle around the fix; the four entries are read as low x,
        // low y, high x, high y.
        int[] XY = CoordinateUtils.genRecBoundary(gps_lon, gps_lat, 50, "gcj");
        if (XY != null) {
            int low_x = XY[0];
            int low_y = XY[1];
            int high_x = XY[2];
            int high_y = XY[3];
            FishboneQuery query = new FishboneQuery();
            LinkBrief[] res = query.queryForResult(low_x, low_y, high_x, high_y, 100);
            if (res != null && res.length > 0) {
                //distances from the GPS point to every nearby link.
                ArrayList<Float> allDist = new ArrayList<>();
                // Starting at the lowest float makes the first link always take the lead.
                float max_gaussian_all_link = -Float.MAX_VALUE;
                float max_gaussian_route_link = -Float.MAX_VALUE;
                for (int i = 0; i < res.length; ++i) {
                    LinkBrief link = res[i];
                    boolean not_vertical_proj;
                    WifiMinDistWrapper wrapper = CoordinateUtils.calcPoint2LinkDist(gps_lon, gps_lat,link);
                    allDist.add(wrapper.dist);
                    not_vertical_proj = CoordinateUtils.isNotVerticalForLink(link,curGPS);
                    /** Using Geometrical info. **/
                    //1. obs prob based on dis.
                    double dis_dist = 30.0;
                    // The score is a negative log-like value where zero is best: a 15 distance
                    // gives -0.5 and a 60 distance gives -2.0.
                    float gaussian_obs_prob = (float) -(wrapper.dist / dis_dist);
                    //2. obs prob based on angle
                    //Link direction from the projection's start and end points.
                    float link_angle = -1.0f;
                    if (wrapper.startPorj != null && wrapper.endProj != null) {
                        link_angle = (float) CoordinateUtils.computeLocAngle(wrapper.startPorj.lon,wrapper.startPorj.lat,
                                wrapper.endProj.lon, wrapper.endProj.lat);
                    }
                    float gps_link_angle_diff = -1.0f;
                    if (link_angle >= 0.0f) {
                        gps_link_angle_diff = (float) CoordinateUtils.getAbsDiffAngle(gps_bearing, link_angle);
                    }
                    float vdr_link_angle_diff = -1.0f;
                    float vdr_angle = curGPS.vdrAngle;
                    //0 means VDR is not available for use.
                    if (curGPS.vdrBearingSrc != 0 && vdr_angle >= 0.0f && link_angle >= 0.0f) {
                        vdr_link_angle_diff = (float) CoordinateUtils.getAbsDiffAngle(vdr_angle, link_angle);
                    }

                    //3. Use angle as an additional factor
                    double factor;
                    // Above a speed of 1.39 with a valid bearing, the GPS bearing sets the angle
                    // penalty; otherwise a valid VDR angle is used. Factor is (1 +
                    // radians(diff))^3: a 0 degree difference gives 1, 90 degrees gives about
                    // 16.99. Since the score is not positive, a larger factor pushes it further
                    // down; a zero distance is unaffected.
                    if (curGPS.speed > 1.39 && gps_bearing >= 0.0f && gps_link_angle_diff >= 0.0f) {
                        factor = Math.pow((1.0f + Math.toRadians((double)gps_link_angle_diff)), 3.0);
                        gaussian_obs_prob *= factor;
                    } else if (vdr_link_angle_diff >= 0.0f) {
                        factor = Math.pow((1.0f + Math.toRadians((double)vdr_link_angle_diff)), 3.0);
                        gaussian_obs_prob *= factor;
                    }

                    //4. penalty when the point cannot be projected vertically onto the link.
                    if (wrapper.dist < Float.MAX_VALUE
                            && not_vertical_proj) {
                        gaussian_obs_prob += Math.log(0.8);
                    }

                    // The recorded distance belongs to the best-scoring link, which need not be
                    // the nearest one once angle and projection penalties apply.
                    if(gaussian_obs_prob > max_gaussian_all_link) {
                        max_gaussian_all_link = gaussian_obs_prob;
                        curGPS.minDistAllLinks = wrapper.dist;
                    }
                    // Route-plan matches also store the projected point and segment ends; later
                    // evaluations use them for trace-shape and VDR comparisons.
                    if (link.isRoutePlan) {
                        if(gaussian_obs_prob > max_gaussian_route_link) {
                            max_gaussian_route_link = gaussian_obs_prob;
                            curGPS.minDistPlanLinks = wrapper.dist;
                            curGPS.planLinkProjX = wrapper.projLon;
                            curGPS.planLinkProjY = wrapper.projLat;
                            curGPS.startProj = wrapper.startPorj;
                            curGPS.endProj = wrapper.endProj;
                        }
                    }
                }
                /* 5. median of distances*/
                Collections.sort(allDist);
                if (allDist.size() > 0) {
                    float percent_9_50 = allDist.get((int) (0.5 * allDist.size()));
                    curGPS.percentDist50 = percent_9_50;
                }
            }
            // Writes the same object back, so the copy-on-write list installs a new backing array
            // holding it.
            mGPSBuffer.set(mGPSBuffer.size() - 1, curGPS);
        }
    }

    /**
     * Network features are computed on arrival, so each buffered location already holds its
     * plan-link distance when GPS evaluation reads it.
     */
    public void updateNetworkLocation(NetLocation nl) {
        QualityNL qualityNl = new QualityNL(nl);
        mNLBuffer.add(qualityNl);
        calcWifiFeatures();
    }

    /**
     * Unlike the GPS path, only route-plan links are considered and the plain smallest distance
     * wins, with no angle or projection weighting. Exceptions are logged and swallowed, leaving
     * the appended location in the buffer.
     */
    private void calcWifiFeatures() {
        try {
            if (mNLBuffer.size() <= 0) return;

            QualityNL nl = mNLBuffer.get(mNLBuffer.size() - 1);
            double nl_lat = nl.lat;
            double nl_lon = nl.lon;

            int[] XY = CoordinateUtils.genRecBoundary(nl_lon, nl_lat, 50, "gcj");
            if (XY != null) {
                int low_x = XY[0];
                int low_y = XY[1];
                int high_x = XY[2];
                int high_y = XY[3];
                FishboneQuery query = new FishboneQuery();
                LinkBrief[] res = query.queryForResult(low_x, low_y, high_x, high_y, 100);
                if (res != null && res.length > 0) {
                    for (int i = 0; i < res.length; ++i) {
                        LinkBrief link = res[i];
                        if(link.isRoutePlan) {
                            WifiMinDistWrapper wrapper = CoordinateUtils.calcPoint2LinkDist(nl_lon, nl_lat, link);
                            // A value of -1 is treated as not yet set, so the first route-plan
                            // link always wins and later ones replace it only when strictly
                            // closer.
                            if (nl.minDistPlanLinks == -1.0f
                                    || (nl.minDistPlanLinks != -1.0f && wrapper.dist < nl.minDistPlanLinks)) {
                                nl.minDistPlanLinks = wrapper.dist;
                                nl.startProj = wrapper.startPorj;
                                nl.endProj = wrapper.endProj;
                                nl.projLon = wrapper.projLon;
                                nl.projLat = wrapper.projLat;
                            }
                        }
                    }
                }
            }
            // Same object written back; the features were set on it in place.
            mNLBuffer.set(mNLBuffer.size() - 1, nl);
        }catch (Exception ex) {
            StringUtils.force2Bamai("[FLP] --> GPSQualityEstimator.calcWifiFeatures(): " + ex.toString());
        }
    }

    /**
     * Builds the feature vector from the trimmed buffers. Most features default to -1 and stay
     * there when the data they need is missing, such as fewer than two network locations, no
     * plan-link projection, or a previous fix 15 or more units old.
     */
    private int evaluateTraceQuality(long curTs) throws Exception {
        // Trimming runs first so every later window check sees only the last 150 units; the newest
        // fix has age 0 and always survives.
        removePointsByTs(curTs);

        // Shortcut to good only when there are no network locations and the newest fix has a
        // negative all-links distance; otherwise evaluation goes on with the network features left
        // at -1.
        if (mNLBuffer.size() < 1) {
            if (mGPSBuffer.get(mGPSBuffer.size() - 1).minDistAllLinks < 0.0f) {
                return QUALITY_GOOD;
            }
        }

        // Collects locations younger than 120, newest first, each kept only if within 2000 of the
        // last one kept. Example: A, then B 3000 from A, then C 500 from A gives [A, C], because C
        // is compared with A, not with B.
        ArrayList<QualityNL> wifi_120s = new ArrayList<>();
        for (int i = mNLBuffer.size() - 1; i >= 0; --i) {
            QualityNL nl = mNLBuffer.get(i);
            if (curTs - nl.timeStamp < 120) {
                if (wifi_120s.size() == 0) {
                    wifi_120s.add(nl);
                } else {
                    if (CoordinateUtils.calcdistance(nl.lon, nl.lat,
                            wifi_120s.get(wifi_120s.size() - 1).lon,
                            wifi_120s.get(wifi_120s.size() - 1).lat) <= 2000.0) {
                        wifi_120s.add(nl);
                    }
                }
            }
        }

        float gps_wifi_dist = -1.0f;
        float wifi_to_plan_road_distance = -1.0f;
        // With two or more locations, the larger of the two newest plan distances is used; a -1
        // loses to any real value, so 25 and -1 give 25.
        if(wifi_120s.size() < 2){
            wifi_to_plan_road_distance = -1.0f;
        }else if (wifi_120s.get(0).minDistPlanLinks == -1.0f
                && wifi_120s.get(1).minDistPlanLinks == -1.0f){

            wifi_to_plan_road_distance = -1.0f;
        }else{
            //Keep the larger of the two distances.
            wifi_to_plan_road_distance = Math.max(wifi_120s.get(0).minDistPlanLinks,
                    wifi_120s.get(1).minDistPlanLinks);
        }

        LocationWithQuality curGps = mGPSBuffer.get(mGPSBuffer.size() - 1);
        if (wifi_120s.size() == 1) {
            gps_wifi_dist = (float) CoordinateUtils.calcdistance(curGps.lon, curGps.lat,
                    wifi_120s.get(0).lon, wifi_120s.get(0).lat);
        } else if (wifi_120s.size() > 1) {
            int gps_index_120 = mGPSBuffer.size() - 1;

            // The buffer is in time order and the loop runs downward, so it ends holding the
            // earliest older fix taken at or after the second network location, or the newest
            // index if none qualifies.
            for (int s = mGPSBuffer.size() - 2; s >= 0; --s) {
                if (s < mGPSBuffer.size()) {
                    long time_in_mGPS = mGPSBuffer.get(s).timeStamp;
                    if (time_in_mGPS - wifi_120s.get(1).timeStamp < 0) continue;
                    gps_index_120 = s;
                }
            }
            // No older fix in range, so the plain distance to the newest network location is used.
            if (gps_index_120 == mGPSBuffer.size() - 1) {
                gps_wifi_dist = (float) CoordinateUtils.calcdistance(curGps.lon, curGps.lat,
                        wifi_120s.get(0).lon, wifi_120s.get(0).lat);
            } else {
                float wifi_dirction = (float) CoordinateUtils.computeLocAngle(wifi_120s.get(1).lon, wifi_120s.get(1).lat,
                        wifi_120s.get(0).lon, wifi_120s.get(0).lat);
                float gps_direction = (float) CoordinateUtils.computeLocAngle(mGPSBuffer.get(gps_index_120).lon, mGPSBuffer.get(gps_index_120).lat, curGps.lon, curGps.lat);

                // When the network locations and the GPS fixes move within 20 degrees of each
                // other, the fix is projected onto the line through the two network points and the
                // distance to the nearer of them is used.
                float sin_direction = (float) CoordinateUtils.getAbsDiffAngle(wifi_dirction, gps_direction);
                if (sin_direction <= 20) {
                    double [] proj_extend = CoordinateUtils.calaProjCoord(wifi_120s.get(0).lon,wifi_120s.get(0).lat,
                            wifi_120s.get(1).lon, wifi_120s.get(1).lat, curGps.lon, curGps.lat);
                    gps_wifi_dist = Math.min(
                                        (float) CoordinateUtils.calcdistance(wifi_120s.get(0).lon,
                                                wifi_120s.get(0).lat, proj_extend[0], proj_extend[1]),
                                        (float) CoordinateUtils.calcdistance(wifi_120s.get(1).lon,
                                                wifi_120s.get(1).lat, proj_extend[0], proj_extend[1]));
                } else {
                    gps_wifi_dist = (float) CoordinateUtils.calcdistance(curGps.lon, curGps.lat,
                            wifi_120s.get(0).lon, wifi_120s.get(0).lat);
                }
            }
        }

        // Fixes younger than 15, newest first; the newest has age 0, so the list always holds at
        // least it.
        List<LocationWithQuality> gps15List = new ArrayList<LocationWithQuality>();
        for (int i = mGPSBuffer.size() - 1; i >= 0; --i) {
            if (curTs - mGPSBuffer.get(i).timeStamp < 15) {
                gps15List.add(mGPSBuffer.get(i));
            }else{
                break;
            }
        }

        //相邻前一个采样点跟最新的那个Wifi的距离最近的那个距离.
        //Distance between gps point and nearest link
        float closed_gps_min_dist_plan_links = -1.0f;
        float closed_gps_min_dist_all_links = -1.0f;
        //gps and wifi location distance
        float min_distance = -1.0f;
        // Finds the fix in the 15-unit window nearest the newest network location and copies that
        // fix's stored link distances.
        if (wifi_120s.size() >0) {
            float min_dist = Float.MAX_VALUE;
            LocationWithQuality close_gps = null;
            for (int i = 0; i < gps15List.size(); ++i){
                float dist = (float) CoordinateUtils.calcdistance(gps15List.get(i).lon, gps15List.get(i).lat,
                        wifi_120s.get(0).lon, wifi_120s.get(0).lat);
                if (dist < min_dist) {
                    min_dist =dist;
                    close_gps = gps15List.get(i);
                }
            }
            if (close_gps!=null){
                closed_gps_min_dist_plan_links = close_gps.minDistPlanLinks;
                closed_gps_min_dist_all_links = close_gps.minDistAllLinks;
                min_distance = min_dist;
            }
        }

        //Difference between the VDR angle change and the turn of the last three projected points.
        float vdr_angle_change_with_gps_proj_point_diff = -1.0f;
        // Compares the turn made by the last three plan-link projections with the VDR angle
        // change; 361 in vdrAngleChange excludes this feature.
        if (gps15List.size() >= 3){
            LocationWithQuality gpsnew = gps15List.get(0);
            LocationWithQuality gpsnold = gps15List.get(1);
            LocationWithQuality gpsnold_old = gps15List.get(2);
            if ( gpsnew.planLinkProjX >= 0.0f && gpsnew.planLinkProjY >= 0.0f
                    && gpsnold.planLinkProjX >= 0.0f && gpsnold.planLinkProjY >= 0.0f
                    && gpsnold_old.planLinkProjX >= 0.0f && gpsnold_old.planLinkProjY >= 0.0f
                    && gpsnew.vdrAngleChange != 361.0f) {
                //gpsnew - gpsnold - gpsnold_old

                float gps_link_angle2 = (float) CoordinateUtils.computeLocAngle(gpsnold_old.planLinkProjX, gpsnold_old.planLinkProjY,
                        gpsnold.planLinkProjX, gpsnold.planLinkProjY);
                float gps_link_angle1 = (float) CoordinateUtils.computeLocAngle(gpsnold.planLinkProjX, gpsnold.planLinkProjY,
                        gpsnew.planLinkProjX, gpsnew.planLinkProjY);

                // Relative turn from the older segment to the newer one; its absolute gap from the
                // VDR change becomes the feature.
                float gps_link_angle_diff = (float) CoordinateUtils.getRelativeDiffAngle(gps_link_angle2, gps_link_angle1);

                vdr_angle_change_with_gps_proj_point_diff = (float) CoordinateUtils.getAbsDiffAngle(gps_link_angle_diff, gpsnew.vdrAngleChange);
            }
        }

        // For each neighbouring pair with projections, compares the raw GPS step with the
        // projected step in length and direction; the features are the spread, max minus min, of
        // those mismatches.
        float dist_diff_max_min = -1.0f, angle_diff_max_min = -1.0f;
        ArrayList<Float> all_dist_diff = new ArrayList<>(); ArrayList<Float> all_angle_diff = new ArrayList<>();
        for (int i=0;i<gps15List.size()-1; ++i) {
            LocationWithQuality item_pre = gps15List.get(i);
            LocationWithQuality item_post = gps15List.get(i+1);
            if (item_pre.planLinkProjX>=0.0f && item_pre.planLinkProjY>=0.0f
                    && item_post.planLinkProjX>=0.0f && item_post.planLinkProjY>=0.0f) {
                float two_gps_dist, two_link_dist;
                float two_gps_angle, two_link_angle;
                two_gps_dist = (float) CoordinateUtils.calcdistance(item_pre.lon, item_pre.lat, item_post.lon, item_post.lat);
                two_link_dist = (float) CoordinateUtils.calcdistance(item_pre.planLinkProjX, item_pre.planLinkProjY,
                        item_post.planLinkProjX, item_post.planLinkProjY);

                two_gps_angle = (float) CoordinateUtils.computeLocAngle(item_pre.lon, item_pre.lat, item_post.lon, item_post.lat);
                two_link_angle = (float) CoordinateUtils.computeLocAngle(item_pre.planLinkProjX, item_pre.planLinkProjY,
                        item_post.planLinkProjX, item_post.planLinkProjY);

                all_dist_diff.add(Math.abs(two_gps_dist - two_link_dist));
                all_angle_diff.add((float) CoordinateUtils.getAbsDiffAngle(two_gps_angle, two_link_angle));
            }
        }
        if (all_dist_diff.size()>0){
            dist_diff_max_min = Collections.max(all_dist_diff) - Collections.min(all_dist_diff);
        }
        if (all_angle_diff.size()>0){
            angle_diff_max_min = Collections.max(all_angle_diff) - Collections.min(all_angle_diff);
        }

        float mid_gps_to_wifi_dist = -1.0f;
        float per_80_gps_to_wifi_dist = -1.0f;
        float mid_gps_to_plan_dist = -1.0f;
        float per_80_gps_to_plan_dist = -1.0f;

        ArrayList<LocationWithQuality> close_gpss = new ArrayList<>();
        // For each of the two newest network locations, picks the buffered fix closest to it in
        // time among fixes younger than 60; index 0 of close_gpss belongs to the newer location.
        if (wifi_120s.size() >= 2) {
            for (int i = 0; i <=1; ++i) {
                QualityNL nl = wifi_120s.get(i);
                int min_time_gap = Integer.MAX_VALUE;
                LocationWithQuality min_gap_gps = null;
                for (LocationWithQuality gps : mGPSBuffer) {
                    int time_gap = (int) Math.abs(gps.timeStamp - nl.timeStamp);
                    int gps_time_gsp = (int) Math.abs(curTs - gps.timeStamp);
                    if (gps_time_gsp < 60 && time_gap < min_time_gap) {
                        min_time_gap = time_gap;
                        min_gap_gps = gps;
                    }
                }
                if (min_gap_gps != null) {
                    close_gpss.add(min_gap_gps);
                }
            }
            if (close_gpss.size() >= 2){
                ArrayList<Float> gpss_12_dists = new ArrayList<>();
                ArrayList<Float> plan_dists = new ArrayList<>();
                // Fixes whose time lies inclusively between the two matched fixes give their
                // distance to the line through the two network points, plus any non-negative plan
                // distance. The loop stops before the newest fix.
                for (int i=0;i<mGPSBuffer.size()-1;++i){
                    LocationWithQuality gps = mGPSBuffer.get(i);
                    if (gps.timeStamp >= close_gpss.get(1).timeStamp
                            && gps.timeStamp <= close_gpss.get(0).timeStamp) {
                        gpss_12_dists.add((float) CoordinateUtils.computePoint2LineDistWithoutLimit(wifi_120s.get(0).lon, wifi_120s.get(0).lat,
                                wifi_120s.get(1).lon, wifi_120s.get(1).lat,
                                gps.lon,gps.lat));
                        if (gps.minDistPlanLinks >=0){
                            plan_dists.add(gps.minDistPlanLinks);
                        }
                    }
                }
                if (gpss_12_dists.size() > 0){
                    /* 50% and 80% percentiles of distances*/
                    Collections.sort(gpss_12_dists);
                    // Percentile index floor(p * n): five values give index 2 for the median and 4
                    // for the 80th; a single value serves as both.
                    mid_gps_to_wifi_dist = gpss_12_dists.get((int) (0.5 * gpss_12_dists.size()));
                    per_80_gps_to_wifi_dist = gpss_12_dists.get((int) (0.8 * gpss_12_dists.size()));
                }
                if (plan_dists.size() > 0) {
                    Collections.sort(plan_dists);
                    mid_gps_to_plan_dist = plan_dists.get((int) (0.5 * plan_dists.size()));
                    per_80_gps_to_plan_dist = plan_dists.get((int) (0.8*plan_dists.size()));
                }
            }
        }

        float wifi_same_line_with_gps_proj_dist = -1.0f;
        float gps_link_diff = -1.0f;
        float bearing_vdr_angle_diff = -1.0f;
        float loc_vdr_angle_diff = -1.0f;
        float last_gps_dist = -1.0f;
        float speed_with_dist_diff = -1.0f;
        // Needs a strictly positive bearing but accepts a VDR angle of zero.
        if (curGps.vdrAngle >= 0.0f && curGps.bearing > 0.0f) {
            bearing_vdr_angle_diff = (float) CoordinateUtils.getAbsDiffAngle(curGps.bearing, curGps.vdrAngle);
        }
        if (mGPSBuffer.size() >= 2) {

            LocationWithQuality lastGPS = mGPSBuffer.get(mGPSBuffer.size() - 2);
            //Check whether the time interval is too long.
            if (curTs - lastGPS.timeStamp >= 15) lastGPS = null;
            if (lastGPS != null && wifi_120s.size() >= 1) {
                // Distance from the newest network location to the line through the previous and
                // current fixes.
                wifi_same_line_with_gps_proj_dist = (float)CoordinateUtils.computePoint2LineDistWithoutLimit(
                       lastGPS.lon, lastGPS.lat, curGps.lon, curGps.lat,
                        wifi_120s.get(0).lon, wifi_120s.get(0).lat);
            }
            if (lastGPS!=null && lastGPS.planLinkProjY >= 0.0f
                    && lastGPS.planLinkProjX >= 0.0f
                    && curGps.planLinkProjX >= 0.0f
                    && curGps.planLinkProjY >= 0.0f) {
                float link_loc_angle = (float) CoordinateUtils.computeLocAngle(lastGPS.planLinkProjX, lastGPS.planLinkProjY,
                        curGps.planLinkProjX,curGps.planLinkProjY);
                float gps_loc_angle = (float) CoordinateUtils.computeLocAngle(lastGPS.lon, lastGPS.lat, curGps.lon, curGps.lat);

                float abs_gps_diff = (float) CoordinateUtils.getAbsDiffAngle(link_loc_angle,gps_loc_angle);
                gps_link_diff = abs_gps_diff;
            }
            if (lastGPS!= null && curGps.vdrAngle >= 0.0f) {
                float loc_angle = (float) CoordinateUtils.computeLocAngle(lastGPS.lon,lastGPS.lat,curGps.lon, curGps.lat);
                float loc_vdr_diff = (float) CoordinateUtils.getAbsDiffAngle(loc_angle, curGps.vdrAngle);
                loc_vdr_angle_diff = loc_vdr_diff;
            }
            if (lastGPS != null){
                last_gps_dist = (float)CoordinateUtils.calcdistance(lastGPS.lon, lastGPS.lat, curGps.lon, curGps.lat);
                // Reported speed minus speed implied by the step: speed 10 after moving 24 in 3
                // units gives 10 - 8 = 2. A zero or negative gap leaves the feature at -1.
                float timeDiff = curGps.timeStamp - lastGPS.timeStamp;
                if (timeDiff > 0) {
                    speed_with_dist_diff = curGps.speed - last_gps_dist / timeDiff;
                }
            }
        }
        float gps_same_line_with_wifi_proj_dist = -1.0f;
        // Distance from the current fix to the line through the two newest network locations.
        if (wifi_120s.size() > 1) {
            gps_same_line_with_wifi_proj_dist = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(
                    wifi_120s.get(0).lon, wifi_120s.get(0).lat, wifi_120s.get(1).lon, wifi_120s.get(1).lat,
                    curGps.lon, curGps.lat);
        }
        float gps_to_wifi_link_proj_dist = -1.0f;
        float gps_link_to_wifi_link_proj_dist = -1.0f;
        float wifi_min_dist_plan_links = -1.0f;
        float wifi_to_gps_link_proj_dist = -1.0f;
        // Uses the plan-link segment matched to the newest network location, only when its
        // direction is within 30 degrees of the VDR angle.
        if (wifi_120s.size() > 0 && wifi_120s.get(0).startProj != null && wifi_120s.get(0).endProj != null) {
            LinkGeoPointGcj start = wifi_120s.get(0).startProj;
            LinkGeoPointGcj end = wifi_120s.get(0).endProj;
            //find wifi proj in the same link as gps.
            float wifi_proj_angle = (float) CoordinateUtils.computeLocAngle(start.lon, start.lat, end.lon, end.lat);
            if (curGps.vdrAngle >= 0.0f
                    && CoordinateUtils.getAbsDiffAngle(wifi_proj_angle, curGps.vdrAngle) <= 30.0) {

                gps_to_wifi_link_proj_dist = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(
                        start.lon, start.lat, end.lon, end.lat, curGps.lon, curGps.lat);
                if (curGps.planLinkProjX >= 0.0f && curGps.planLinkProjY >= 0.0f) {
                    gps_link_to_wifi_link_proj_dist = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(
                            start.lon, start.lat, end.lon, end.lat, curGps.planLinkProjX, curGps.planLinkProjY);
                }
            }
        }

        if (wifi_120s.size() > 0) {
            QualityNL newestWifi = wifi_120s.get(0);
            wifi_min_dist_plan_links = newestWifi.minDistPlanLinks;
            // Distance from the newest network location to the line of the current fix's matched
            // plan-link segment.
            if (curGps.startProj != null && curGps.endProj != null) {
                wifi_to_gps_link_proj_dist = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(curGps.startProj.lon,
                        curGps.startProj.lat, curGps.endProj.lon, curGps.endProj.lat,
                        newestWifi.lon, newestWifi.lat);
            }
        }

        // Entry order is the layout handed to predictQuality; inserting, dropping or reordering
        // entries changes what the native model receives.
        float[] all_features = new float[]{curGps.minDistAllLinks,
                curGps.minDistPlanLinks,
                curGps.percentDist50,
                gps_same_line_with_wifi_proj_dist,
                wifi_same_line_with_gps_proj_dist,
                closed_gps_min_dist_all_links,
                closed_gps_min_dist_plan_links,
                min_distance,
                wifi_to_plan_road_distance,
                gps_link_diff,
                bearing_vdr_angle_diff,
                loc_vdr_angle_diff,
                last_gps_dist,// used to represent speed of gps.
                speed_with_dist_diff,
                curGps.speed,
                gps_wifi_dist,
                mid_gps_to_wifi_dist,
                per_80_gps_to_wifi_dist,
                mid_gps_to_plan_dist,
                per_80_gps_to_plan_dist,
                gps_to_wifi_link_proj_dist,
                wifi_min_dist_plan_links,
                gps_link_to_wifi_link_proj_dist,
                wifi_to_gps_link_proj_dist,
                vdr_angle_change_with_gps_proj_point_diff,
                dist_diff_max_min,
                angle_diff_max_min};
        // Any Throwable from the native call is ignored, leaving the score at 0 and the result
        // good.
        float predict = 0.0f;
        try {
            predict = JniUtils.predictQuality(all_features);
        }catch (Throwable t) {}

        // Only a score strictly above 0.7 counts as bad.
        if(predict > 0.7) {
            return QUALITY_BAD;
        }
        return QUALITY_GOOD;
    }

    /**
     * Collects expired entries first, then removes them in one removeAll call per buffer. An entry
     * exactly 150 units old is kept, because the test is strictly greater.
     */
    private void removePointsByTs(long curTs) {
        ArrayList<LocationWithQuality> judgeGpsBuffer = new ArrayList<>();
        ArrayList<QualityNL> judgeNLBuffer = new ArrayList<>();
        for (LocationWithQuality gpsPoint : mGPSBuffer) {
            if (curTs - gpsPoint.timeStamp > mDefaultWindowSize) {
                judgeGpsBuffer.add(gpsPoint);
            }
        }
        for (QualityNL nl : mNLBuffer) {
            if (curTs - nl.timeStamp > mDefaultWindowSize) {
                judgeNLBuffer.add(nl);
            }
        }
        mGPSBuffer.removeAll(judgeGpsBuffer);
        mNLBuffer.removeAll(judgeNLBuffer);
    }
}
