/*
 * Map-matches each incoming GPS fix, with its VDR reading, to a road position and keeps one shared
 * instance of the state this needs. updateGps stores the newest fix and updates a short history of
 * turn angles. fuseLoc then appends that fix to a buffer limited to 300 timestamp units and runs
 * two matchers on it. The first matches against virtual links built from network locations that
 * updateNetLocation feeds in, and writes fusion_lon/fusion_lat/fused. The second runs an HMM
 * (observation, transition, Viterbi) over road links from FishboneQuery, writes
 * fusion_lon_/fusion_lat_/fused_, and can reject a match and notify the NoFusionListener.
 */
package com.didi.flp.v2.scene_loc_fusion;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.MapValueComparator;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.FishboneQuery;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fusion with link matching.
 * This operation includes:
 * 1. generate virtual link
 * 2. calc obs/transitionProbability
 * **/
public class BadGPSFusion {
    /**
     * Double-checked singleton; volatile means a thread that reads a non-null value also sees the
     * fully constructed instance.
     */
    private volatile static BadGPSFusion mInstance = null;
    /**
     * Read only by postClearHistory; while it is null, posted history clears are dropped.
     */
    private volatile Handler mWorkHandler;
    /**
     * Fixes ordered oldest to newest as fuseLoc appends them; pruned to those within 300 timestamp
     * units of the newest.
     */
    private List<GPSInternalWrapper> mFuseGpsBuffer = null;
    /**
     * Fix from the latest updateGps call; fuseLoc returns null until this is set.
     */
    private GPSInternalWrapper mLastFuseGps;

    /**
     * Builds the virtual road net and the aggregated network-location buffer; updateNetLocation
     * copies both results into the next two fields.
     */
    private VirtualRoadNetMaker mVirtualRoadNetMaker = null;
    /**
     * Replaced on each updateNetLocation; read by calc_virtual_link_fused and passed to the time
     * tunnel.
     */
    private Map<String, VirtualLink> mVirtualRoadNet = null;//matched_road_net
    /**
     * Network points for both matchers; calc_virtual_link_fused needs at least two, and
     * calcFusedLoc uses those within 60 units of the fix.
     */
    private List<NetLocation> mPolymericWifiBuffer = null;
    /**
     * Chooses when calc_virtual_link_fused skips its HMM and hands the buffer to the time tunnel
     * instead.
     */
    private TimeTunnel mTimeTunnel = null;

    /**
     * Coordinates of the previous updateGps fix; 0 means none yet, and only positive values enable
     * the direction computed from them.
     */
    private double lastGPSLon = 0;
    private double lastGPSLat = 0;

    /**
     * Link candidates of the previous calcFusedLoc tick, used as the "from" side of transition
     * distances; cleared by nothing in this class.
     */
    private LinkBrief[] mLastLinkBriefs = null;//last tick link briefs
    /**
     * Orders observation entries before the top five link ids are taken for transitions.
     */
    private MapValueComparator mMapComparator = null;//support for transition probability, reusable
    /**
     * VDR angle changes summed since mFixDirection was set, added to it to rebuild the output
     * bearing.
     */
    private List<Float> mFixVdrChanges = null;
    private float mFixDirection = -1;//[0 360)
    private float mLastFixConf = -1;//mapmatching accuracy-->fix conf, [-1=no fix, 0.0:hight conf, 0.1:low conf]
    /**
     * Timestamp when mFixDirection was set; -1 while no direction is held.
     */
    private long mLastFixTs = -1;
    /**
     * Counts the entries in mFixVdrChanges; the two are reset and grown together.
     */
    private int mVdrChangeCnt = 0;
    private NoFusionListener mListener = null;
    /**
     * Run of recent angle samples whose timestamps are at most 2 units apart and within 15 units
     * of the newest; it drives the rejection checks in calcFusedLoc.
     */
    private List<NoFusionInfo> mNoFusionInfoList = null;
    private long mLastUpdateAngleChangeTs = 0;
    /**
     * Lists the road-link matcher walks while other calls may replace them are concurrent types;
     * mFixVdrChanges and mNoFusionInfoList are plain lists touched only by this class's private
     * methods.
     */
    private BadGPSFusion() {
        mFuseGpsBuffer = new CopyOnWriteArrayList<>();
        mVirtualRoadNetMaker = new VirtualRoadNetMaker();
        mVirtualRoadNet = new ConcurrentHashMap<>();
        mPolymericWifiBuffer = new CopyOnWriteArrayList<>();
        mTimeTunnel = new TimeTunnel();

        mMapComparator = new MapValueComparator();
        mFixVdrChanges = new ArrayList<>();
        mNoFusionInfoList = new ArrayList<>();
    }

    public static BadGPSFusion getInstance() {
        if (mInstance == null) {
            synchronized(BadGPSFusion.class) {
                if (mInstance == null) {
                    mInstance = new BadGPSFusion();
                }
            }
        }
        return mInstance;
    }

    /**
     * Needs a prior updateGps call. The fix gets a location direction, is appended and the buffer
     * pruned, then the virtual-link matcher and the road-link matcher run on it in that order. The
     * same object is returned, changed in place.
     */
    public GPSInternalWrapper fuseLoc() {
        if (mLastFuseGps == null) {
            StringUtils.toBamai("[FLP] --> BadGpsFusion：mLastFuseGps is null");
            return null;
        }
        if(mFuseGpsBuffer != null){
            if (mFuseGpsBuffer.size() == 0) {
                // No earlier fix to measure movement from, so the GPS bearing stands in.
                mLastFuseGps.locDirection = mLastFuseGps.bearing;
            } else {
                GPSInternalWrapper previousFuseGps = mFuseGpsBuffer.get(mFuseGpsBuffer.size() - 1);
                // Direction of travel from the previous buffered fix; a result of -1 is treated as
                // unknown and replaced by the bearing.
                mLastFuseGps.locDirection = (float) CoordinateUtils.computeLocAngle(previousFuseGps.lon, previousFuseGps.lat, mLastFuseGps.lon, mLastFuseGps.lat);
                if (mLastFuseGps.locDirection == -1) {
                    mLastFuseGps.locDirection = mLastFuseGps.bearing;
                }
            }

            // Frees the projection and observation maps of the fix two places back. The previous
            // fix keeps its maps because calcFusedLoc reads them as lastGps for transitions. As a
            // result, getMatchLinkInfo returns null for any older fix.
            if (mFuseGpsBuffer.size() > 1) {
                mFuseGpsBuffer.get(mFuseGpsBuffer.size() - 2).point2Links = null;
                mFuseGpsBuffer.get(mFuseGpsBuffer.size() - 2).obsMatrix_ = null;
            }

            // Appended before pruning; the new fix is 0 units older than itself, so it always
            // survives and stays the last element that both matchers take as the current fix.
            mFuseGpsBuffer.add(mLastFuseGps);
            removeGPSPointOutTs(mLastFuseGps.timeStamp);
            calc_virtual_link_fused(mLastFuseGps);
            calcFusedLoc(mLastFuseGps);

            // Remaps the statistics source only for fixes left fused by the road-link matcher: 1
            // becomes 3, 11 becomes 13, and any other value becomes 14.
            if(mLastFuseGps.fused_){
                if(mLastFuseGps.flpSource4Statistics == 1){
                    mLastFuseGps.flpSource4Statistics = 3;
                }else if(mLastFuseGps.flpSource4Statistics == 11){
                    mLastFuseGps.flpSource4Statistics = 13;
                }else{
                    mLastFuseGps.flpSource4Statistics = 14;
                }
            }
        }

        return mLastFuseGps;//return last tick
    }

    public void updateNetLocation(NetLocation nl) {
        if (nl != null) {
            // Divides the timestamp in place, so the caller's object changes and passing the same
            // object again divides it again.
            nl.setTimeStamp(nl.getTimeStamp() / 1000);
            // Links are built with the current fix buffer, so they depend on which fixes have been
            // fused so far.
            mVirtualRoadNetMaker.makeLinks(nl, mFuseGpsBuffer);
            mVirtualRoadNet = mVirtualRoadNetMaker.getVirtualRoadNet();
            mPolymericWifiBuffer = mVirtualRoadNetMaker.getNewWifiPointBuffer();
        }
    }

    /**
     * The listener is told when a road-link match is rejected by the direction checks; with none
     * set, only a log line is written.
     */
    public void setNoFusionListener(NoFusionListener listener) {
        this.mListener = listener;
    }

    public void setWorkHandler(Handler workHandler) {
        this.mWorkHandler = workHandler;
    }

    /**
     * update last longitude and latitude
     */
    private void updateLastLonLat(double lon, double lat) {
        // Must run after updateGPS4NoFusion so that the direction computed there is from the
        // previous fix to the current one.
        this.lastGPSLon = lon;
        this.lastGPSLat = lat;

    }

    /**
     * @param curGps:
     *            updateAngleInfo
     **/
    private void updateGPS4NoFusion(GPSInternalWrapper curGps) {

        // Adds an angle sample for the fix. A VDR change above 360 is treated as invalid and
        // clears the run. A gap over 2 units also clears the run without adding the current
        // sample. Example: samples at 10, 11, 12 form a run of three; a fix at 16 clears it, and
        // the next fix at 17 finds the list empty and starts a new run.
        if (mNoFusionInfoList != null) {
            NoFusionInfo noFusionInfo = new NoFusionInfo();
            noFusionInfo.setTs(curGps.timeStamp);
            // Without a positive previous position the movement direction is unknown, so the GPS
            // bearing is used.
            if (lastGPSLon > 0 && lastGPSLat > 0) {
                float locDirection = (float) CoordinateUtils.computeLocAngle(lastGPSLon, lastGPSLat, curGps.lon, curGps.lat);
                // A negative result from computeLocAngle means no usable direction, so the bearing
                // is used.
                if (locDirection < 0) {
                    noFusionInfo.setLocDirection(curGps.bearing);
                } else {
                    noFusionInfo.setLocDirection(locDirection);
                }

            } else {
                noFusionInfo.setLocDirection(curGps.bearing);
            }
            noFusionInfo.setGpsBearing(curGps.bearing);

            if (curGps.vdrAngleChange <= 360) {
                noFusionInfo.setVdrAngleChange(curGps.vdrAngleChange);
                if (mNoFusionInfoList.size() <= 0) {
                    mNoFusionInfoList.add(noFusionInfo);
                } else {
                    if (curGps.timeStamp - mNoFusionInfoList.get(mNoFusionInfoList.size() - 1).getTs() <= 2) {
                        mNoFusionInfoList.add(noFusionInfo);
                    } else {
                        clearAllAngleList();
                    }
                }
            } else {
                clearAllAngleList();
            }

            // Pruning runs even after a clear, keeping only samples within 15 units of this fix.
            removeCacheOutTs(curGps.timeStamp);
        }
    }



    /**
     * update GPS
     */
    public void updateGps(final Location gps, final DidiVDRLocation vdrloc,long timeStamp_) {
        // Wraps the raw fix and VDR data; updateGPS4NoFusion then runs before the previous
        // coordinates are overwritten.
        GPSInternalWrapper curGps = new GPSInternalWrapper(gps, vdrloc, timeStamp_);
        this.mLastFuseGps = curGps;
        updateGPS4NoFusion(curGps);
        updateLastLonLat(gps.getLongitude(), gps.getLatitude());

    }

    /**
     * Empties only the angle-sample run; the fix buffer is left as it is.
     */
    private void clearAllAngleList() {
        if (mNoFusionInfoList != null) {
            mNoFusionInfoList.clear();
        }

    }

    /**
     * Example: at curTs 100, samples with timestamps below 85 are removed and a sample at 85
     * stays.
     */
    private void removeCacheOutTs(long curTs) {
        List<NoFusionInfo> removeItems = new ArrayList<>();
        for (NoFusionInfo gpsInternalW : mNoFusionInfoList) {
            if (curTs - gpsInternalW.getTs() > 15) {
                removeItems.add(gpsInternalW);
            }
        }
        mNoFusionInfoList.removeAll(removeItems);
    }

    /**
     * Clears only the fix buffer; mLastLinkBriefs, the held fix direction and the angle samples
     * remain.
     */
    public void clearHistory(){
        if (mFuseGpsBuffer != null && mFuseGpsBuffer.size() > 0) {
            mFuseGpsBuffer.clear();
        }
    }

    /**
     * Runs clearHistory on the work handler's thread; does nothing if setWorkHandler has not been
     * called.
     */
    public void postClearHistory(){
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearHistory();
                }
            });
        }
    }

    /**
     * remove obsolete gps point according to timestamp
     *
     * @param curTs timestamp of current point
     */
    private void removeGPSPointOutTs(long curTs) {
        // Example: at curTs 1000, fixes older than 700 are dropped and a fix at exactly 700 is
        // kept.
        List<GPSInternalWrapper> removeItems = new ArrayList<>();
        for (GPSInternalWrapper gpsInternalW : mFuseGpsBuffer) {
            if (curTs - gpsInternalW.timeStamp > 300L) {
                removeItems.add(gpsInternalW);
            }
        }
        mFuseGpsBuffer.removeAll(removeItems);
    }

    /**
     * @param curGps
     * export handled gps value
     **/
    private void calcFusedLoc(GPSInternalWrapper curGps) {

        // 0.1 data checker
        if (this.mFuseGpsBuffer.size() <= 0) {
            // Road-link HMM step for the newest buffered fix. Candidates come from a 200-unit box
            // around the fix, then observation scores, transitions from the previous tick's top
            // links, Viterbi, and rejection checks run in turn. It ends with snapping, smoothing
            // and bearing correction written into the fix's underscore fields.
            StringUtils.toBamai("[FLP] --> BadGpsFusion：no buffer gps");
            return;
        }

        // From fuseLoc this is the index of curGps itself, because the fix was just appended, so
        // needFusedGps and curGps are the same object.
        int bufferMaxIndex = this.mFuseGpsBuffer.size() - 1;

        // 0.2 get road link relative to curGps
        int[] XY = CoordinateUtils.genRecBoundary(curGps.lon, curGps.lat, 200, "gcj");
        // Without a search box the raw position is the output.
        if (XY == null) {
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lon_ = curGps.lon;
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lat_ = curGps.lat;
            return;
        }

        LinkBrief[] res = new FishboneQuery().queryForResult(XY[0], XY[1], XY[2], XY[3], 100);
        if (res != null && res.length > 0)// check buffer is not null
        {
            ///////////////////
            // 0.3 init

            GPSInternalWrapper needFusedGps = this.mFuseGpsBuffer.get(bufferMaxIndex);
            ArrayList < NetLocation > wifis = new ArrayList <> ();
            // Network points less than 60 units older than the fix, newest first, used by the
            // observation score.
            for (int i = mPolymericWifiBuffer.size() - 1; i >= 0; i--) {
                if (curGps.timeStamp - mPolymericWifiBuffer.get(i).getTimeStamp() < 60) {
                    wifis.add(mPolymericWifiBuffer.get(i));
                }
            }

            ///////////////////
            // 1.1 calculate observation probability
            ArrayList < Float > dists = new ArrayList <> ();
            ArrayList < Float > angles = new ArrayList <> ();//cennter line angle in 0-360
            int planLinksNum = 0;
            ArrayList < Float > verticalDists = new ArrayList <>();

            for (int i = 0; i < res.length; i++) {
                LinkBrief link = res[i];
                // Any candidate with either of these values marks the fix as near a main/side road
                // pair.
                if (link.kind == 1024 || link.linkId == 65536) {
                    needFusedGps.isContainMainSideRoad = true;
                }
                // 1.1.1 get projection location
                Point2Link p2l = CoordinateUtils.calcPoint2LinkInfo2(link, needFusedGps);
                // Only perpendicular projections count toward verticalDist50.
                if (!p2l.notVertical) {
                    verticalDists.add(p2l.minDistGps);
                }
                dists.add(p2l.minDistGps);
                angles.add(p2l.lineDirection);

                if (link.isRoutePlan) {
                    planLinksNum += 1;
                }

                // Keyed by link id, so a repeated id keeps the last projection.
                needFusedGps.point2Links.put(link.linkId, p2l);
            }

            if (verticalDists.size() > 0) {
                Collections.sort(verticalDists);
                // Upper median: with 5 values the index is 2, and with 4 values it is also 2.
                needFusedGps.verticalDist50 = verticalDists.get((int)(verticalDists.size() * 0.5));
            }

            if (dists.size() > 0) {
                Collections.sort(dists);

                ArrayList < Float > angleDiffs = new ArrayList <> ();
                // A bearing of 0 or below is treated as unknown, so angle percentiles are left
                // untouched.
                if (needFusedGps.bearing > 0) {
                    for (Float angle: angles) {
                        angleDiffs.add((float) CoordinateUtils.getAbsDiffAngle(needFusedGps.bearing, angle));
                    }
                }

                // Percentile index is floor(size·p): with 10 distances, dists50 is index 5 and
                // dists80 is index 8.
                needFusedGps.dists50 = dists.get((int)(dists.size() * 0.5));
                needFusedGps.dists80 = dists.get((int)(dists.size() * 0.8));
                if (angleDiffs.size() > 0) {
                    Collections.sort(angleDiffs);

                    needFusedGps.angleDiffs50 = angleDiffs.get((int)(angleDiffs.size() * 0.5));
                    needFusedGps.angleDiffs80 = angleDiffs.get((int)(angleDiffs.size() * 0.8));
                }

                // Share of candidates on the planned route, e.g. 2 of 8 gives 0.25.
                needFusedGps.planCount = (float) planLinksNum / res.length;
            }

            ///////////
            float lineSpeed = needFusedGps.speed;

            // Speed derived from the straight distance to the previous fix over elapsed time, with
            // time clamped to at least 1. Example: 30 distance units at equal timestamps gives 30,
            // not a division by zero.
            if (bufferMaxIndex >= 1) {
                long t = needFusedGps.timeStamp - this.mFuseGpsBuffer.get(bufferMaxIndex - 1).timeStamp;
                if (t < 1) {
                    t = 1;
                }
                lineSpeed = (float)CoordinateUtils.calcdistance(needFusedGps.lon, needFusedGps.lat,
                        this.mFuseGpsBuffer.get(bufferMaxIndex - 1).lon, this.mFuseGpsBuffer.get(bufferMaxIndex - 1).lat) / t;
            }

            GPSInternalWrapper lastGps = null;
            if (bufferMaxIndex >= 1) {
                lastGps = this.mFuseGpsBuffer.get(bufferMaxIndex - 1);
            }

            // Lower scores mean a better fit; negative scores leave the link out of obsMatrix_,
            // and scores above 10 are capped at 10.
            if (needFusedGps.point2Links != null) {
                for (int i = 0; i < res.length; i++) {
                    if (needFusedGps.point2Links.containsKey(res[i].linkId)) {
                        float obs = HMMProbability.calcObsProbWifi(lastGps, needFusedGps, needFusedGps.point2Links.get(res[i].linkId), wifis, res[i], lineSpeed);
                        if (obs >= 0) {
                            if (obs > 10) {
                                obs = 10;
                            }
                            needFusedGps.obsMatrix_.put(res[i].linkId, obs);
                        }
                    }
                }
            }

            //last link briefs
            if (mLastLinkBriefs == null) {
                // First tick with candidates: no previous set yet, so transitions are skipped and
                // Viterbi runs on observations.
                mLastLinkBriefs = res.clone();
            } else {
                ///////////////////
                // 1.2 calculate transition probability
                if (lastGps != null) {

                    // 1.2.1 active transit link pair
                    float f = (float) CoordinateUtils.getAbsDiffAngle(lastGps.bearing, needFusedGps.bearing);
                    // Straight-line distance between the two fixes, compared with the road-net
                    // distance below.
                    float gpsPointDist = (float) CoordinateUtils.calcdistance(lastGps.lon, lastGps.lat, needFusedGps.lon, needFusedGps.lat);

                    float vdrAngleChange;
                    // Both turn readings valid: their sum is used. Only the current one valid: it
                    // alone is used. Otherwise 361 marks the turn as unusable. Example: 5 and 8
                    // give 13; 400 and 8 give 8.
                    if (lastGps.vdrAngleChange <= 360 && needFusedGps.vdrAngleChange <= 360) {
                        vdrAngleChange = lastGps.vdrAngleChange + needFusedGps.vdrAngleChange;
                    } else if (needFusedGps.vdrAngleChange <= 360) {
                        vdrAngleChange = needFusedGps.vdrAngleChange;
                    } else {
                        vdrAngleChange = 361;
                    }

                    long[] lastLinkIds = null;
                    long[] curLinkIds = null;

                    //current tick link ids
                    if (needFusedGps.obsMatrix_ != null && needFusedGps.obsMatrix_.size() > 0) {
                        int index = 0;
                        int curLinkCntForTrans;
                        // Up to five current links, taken in mMapComparator order of their
                        // observation scores, limit the transition pairs to at most 25.
                        if (needFusedGps.obsMatrix_.size() > 5) {
                            curLinkCntForTrans = 5;
                        } else {
                            curLinkCntForTrans = needFusedGps.obsMatrix_.size();
                        }

                        curLinkIds = new long[curLinkCntForTrans];

                        List < Map.Entry < Long, Float > > curList = new ArrayList <>();
                        curList.addAll(needFusedGps.obsMatrix_.entrySet());
                        Collections.sort(curList, mMapComparator);
                        for (Map.Entry < Long, Float > entry: curList) {
                            curLinkIds[index] = entry.getKey();
                            index += 1;
                            if (index >= curLinkCntForTrans) {
                                break;
                            }
                        }
                    }

                    // Same selection for the previous fix; its obsMatrix_ still exists because
                    // fuseLoc clears only older fixes.
                    if (lastGps.obsMatrix_ != null && lastGps.obsMatrix_.size() > 0) {
                        int index = 0;
                        int lastLinkCntForTrans;
                        if (lastGps.obsMatrix_.size() > 5) {
                            lastLinkCntForTrans = 5;
                        } else {
                            lastLinkCntForTrans = lastGps.obsMatrix_.size();
                        }

                        lastLinkIds = new long[lastLinkCntForTrans];

                        List < Map.Entry < Long, Float > > lastList = new ArrayList <>();
                        lastList.addAll(lastGps.obsMatrix_.entrySet());
                        Collections.sort(lastList, mMapComparator);
                        for (Map.Entry < Long, Float > entry: lastList) {
                            lastLinkIds[index] = entry.getKey();
                            index += 1;
                            if (index >= lastLinkCntForTrans) {
                                break;
                            }
                        }
                    }

                    // Transitions exist only when both ticks have scored links; otherwise
                    // transMatrix_ stays empty for this fix.
                    if (lastLinkIds != null && curLinkIds != null) {
                        // 1.2.2 calculate distance in road net
                        int[][] distMatrix = HMMProbability.calcTransProbability(mLastLinkBriefs, res, lastLinkIds, curLinkIds);

                        // 1.2.3 calculate trans probability in road net
                        if (distMatrix != null) {

                            // distMatrix is indexed [last][current] in the order of lastLinkIds
                            // and curLinkIds.
                            for (int i = 0; i < curLinkIds.length; i++) {
                                long curId = curLinkIds[i];

                                Point2Link curP2l = needFusedGps.point2Links.get(curId);

                                if (curP2l != null) {
                                    // Distance along the current link from its start to the
                                    // projected point.
                                    int dist2SnodeCur = (int)(curP2l.distOfClosedIndex + curP2l.distFraction);

                                    for (int j = 0; j < lastLinkIds.length; j++) {

                                        long lastId = lastLinkIds[j];

                                        Point2Link lastP2l = lastGps.point2Links.get(lastId);

                                        if (lastP2l != null) {
                                            int dist2SnodeLast = (int)(lastP2l.distOfClosedIndex + lastP2l.distFraction);

                                            // Road path from the last projection to the current
                                            // one, compared with the GPS straight distance.
                                            // Example: road distance 100, last offset 30, current
                                            // offset 20, GPS distance 85 gives |100 − 30 + 20 −
                                            // 85| = 5.
                                            int diffDistance = (int)(Math.abs(distMatrix[j][i] - dist2SnodeLast + dist2SnodeCur - gpsPointDist));

                                            // Each current link maps previous link id to
                                            // transition cost; the map is created on first use and
                                            // put back below.
                                            Map < Long, Float > internalMap = needFusedGps.transMatrix_.get(curId);
                                            if (internalMap == null) {
                                                internalMap = new HashMap <> ();
                                            }

                                            // Without a usable turn, cost is distance only: a
                                            // mismatch of 5 gives about 0.045.
                                            if (vdrAngleChange > 360) {
                                                float tp = (float)(diffDistance / 110.0);
                                                internalMap.put(lastId, tp);
                                            } else {
                                                    float angleDiff = CoordinateUtils.subAngle(lastP2l.lineDirection, curP2l.lineDirection);
                                                    //[0 1]
                                                    float probAngle = (float) Math.exp(-Math.abs(angleDiff - vdrAngleChange) / 10.0);
                                                    // Blends distance and turn agreement 70/30 into a
                                                    // negative log cost. Example: mismatch 5 gives
                                                    // probDist about 0.956; a perfect turn match gives
                                                    // probAngle 1; the cost is −ln(0.969), about 0.032.
                                                    float probDist = (float) Math.exp(-Math.abs(diffDistance / 110.0));
                                                    float tp = (float)-Math.log(0.7 * probDist + 0.3 * probAngle);
                                                    internalMap.put(lastId, tp);

                                            }

                                            needFusedGps.transMatrix_.put(curId, internalMap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // This tick's candidates become the "from" set for the next tick, whether or not
                // transitions were computed.
                mLastLinkBriefs = null;
                mLastLinkBriefs = res.clone();
            }

            // 4 HMM Viterbi calculation
            HMMProbability.calcViterbiWifi(lastGps, needFusedGps);

            // Lowest Viterbi cost wins; null means no candidate.
            Long matchLink = null;//-1: no match
            Long minViterbiLink = null;

            float minObs = Float.MAX_VALUE;
            for (Map.Entry < Long, Float > entry: needFusedGps.viterbi_.entrySet()) {
                if (entry.getValue() < minObs) {
                    minObs = entry.getValue();
                    matchLink = entry.getKey();
                }
            }

            // Kept even if later checks reject the match, so fixOutputBearing can still use the
            // best link.
            minViterbiLink = matchLink;


            if (matchLink != null) {
                // A best link whose own observation score exceeds 1.5 is dropped without notifying
                // the listener.
                float v = needFusedGps.obsMatrix_.get(matchLink);
                if (v > 1.5) {
                    matchLink = null;
                    StringUtils.toBamai("[FLP] --> BadGpsFusion：pb cut off");
                } else {
                    Point2Link fusionLink = needFusedGps.point2Links.get(matchLink);
                    // First check, newest sample back: add VDR turns until the sum passes 40, then
                    // take the fix that many places from the buffer end. If its matched link
                    // points within 20 degrees of the current link, the turn shows no change in
                    // link direction and the match is rejected. Example: turns 15, 20, 10 sum to
                    // 45 after three samples, so the third-last buffered fix is checked.
                    if(mNoFusionInfoList != null && mNoFusionInfoList.size() > 0){
                        float vdrSum = 0;
                        int vdrPointCount = 0;
                        for (int i = mNoFusionInfoList.size() - 1; i >= 0; i--) {
                            vdrSum += mNoFusionInfoList.get(i).getVdrAngleChange();

                            vdrPointCount += 1;
                            if (vdrSum > 40 && mFuseGpsBuffer.size() >= vdrPointCount) {
                                Point2Link vdrSum40LinkInfo = getMatchLinkInfo(mFuseGpsBuffer.get(mFuseGpsBuffer.size() - vdrPointCount));
                                if (vdrSum40LinkInfo != null) {
                                    if (Math.abs(vdrSum40LinkInfo.lineDirection - fusionLink.lineDirection) < 20) {
                                        matchLink = null;
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("vdr_sum", String.valueOf(vdrSum));
                                        params.put("vdr_point_count", String.valueOf(vdrPointCount));
                                        params.put("link_turn_direction", String.valueOf(vdrSum40LinkInfo.lineDirection));
                                        params.put("link_match_direction", String.valueOf(fusionLink.lineDirection));
                                        OmegaSDK.trackEvent("no_fusion_by_link_direction", (Map) params);
                                        StringUtils.toBamai("[FLP] --> BadGpsFusion：no_fusion_by_link_direction:" + vdrSum + "," + vdrPointCount + "," + vdrSum40LinkInfo.lineDirection + "," + fusionLink.lineDirection);
                                    }
                                }
                                // Only the first point where the sum passes 40 is checked, even if
                                // that fix has no link info.
                                break;
                            }
                        }
                    }
                    if (matchLink != null) {
                        // Second check needs at least nine samples. It sums, over each adjacent
                        // pair, the VDR turn, bearing change and movement-direction change. If all
                        // three agree within 10, but the link is more than 20 degrees off the
                        // bearing and more than 15 units away, the match is rejected.
                        if(mNoFusionInfoList != null && mNoFusionInfoList.size() > 8){
                            float vdrSum = 0;
                            float bearingSum = 0;
                            float locSum = 0;

                            for (int i = mNoFusionInfoList.size() - 2; i >= 0; i--) {
                                NoFusionInfo infoPre = mNoFusionInfoList.get(i);
                                NoFusionInfo infoPost = mNoFusionInfoList.get(i + 1);
                                vdrSum += infoPost.getVdrAngleChange();
                                bearingSum += CoordinateUtils.subAngle(infoPre.getGpsBearing(), infoPost.getGpsBearing());
                                locSum += CoordinateUtils.subAngle(infoPre.getLocDirection(), infoPost.getLocDirection());
                            }

                            if (Math.abs(vdrSum - bearingSum) < 10 && Math.abs(vdrSum - locSum) < 10) {
                                if (CoordinateUtils.getAbsDiffAngle(fusionLink.lineDirection, needFusedGps.bearing) > 20) {
                                    if (fusionLink.minDistGps > 15) {
                                        matchLink = null;
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("vdr_sum", String.valueOf(vdrSum));
                                        params.put("loc_sum", String.valueOf(locSum));
                                        params.put("bearing_sum", String.valueOf(bearingSum));
                                        params.put("bearing", String.valueOf(needFusedGps.bearing));
                                        params.put("line_direction", String.valueOf(fusionLink.lineDirection));
                                        params.put("min_dist", String.valueOf(fusionLink.minDistGps));
                                        OmegaSDK.trackEvent("no_fusion_by_vdr_angle", (Map) params);
                                        StringUtils.toBamai("[FLP] --> BadGpsFusion：no_fusion_by_vdr_angle:" + vdrSum + "," + locSum + "," + bearingSum + "," + needFusedGps.bearing + "," + fusionLink.lineDirection + "," + fusionLink.minDistGps);

                                    }
                                }
                            }
                        }
                    }

                    if (matchLink != null) {
                        // Third check, only with no angle samples: it looks at up to seven
                        // adjacent fix pairs, newest first. A pair counts when the later bearing
                        // is above 3, differs from the link by over 40, and changed less than 10
                        // from the earlier fix. More than five counts reject the match.
                        if(mNoFusionInfoList == null || mNoFusionInfoList.isEmpty()){
                            int count = 0;
                            float maxGpsBearing = Float.MIN_VALUE;
                            float minGpsBearing = Float.MAX_VALUE;
                            int checkCount = 0;
                            for (int i = mFuseGpsBuffer.size() - 1; i >= 1; i--) {
                                if (checkCount < 7) {
                                    GPSInternalWrapper prePoint = mFuseGpsBuffer.get(i-1);
                                    GPSInternalWrapper postPoint = mFuseGpsBuffer.get(i);
                                    if (postPoint.bearing > 3) {
                                        if (CoordinateUtils.getAbsDiffAngle(fusionLink.lineDirection, postPoint.bearing) > 40) {
                                            if (Math.abs(postPoint.bearing - prePoint.bearing) < 10) {
                                                maxGpsBearing = Math.max(maxGpsBearing, postPoint.bearing);
                                                minGpsBearing = Math.min(minGpsBearing, postPoint.bearing);
                                                count += 1;
                                            }

                                        }
                                    }
                                } else {
                                    break;
                                }
                                checkCount += 1;
                            }
                            if (count > 5) {
                                matchLink = null;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("max_gps_bearing", String.valueOf(maxGpsBearing));
                                params.put("min_gps_bearing", String.valueOf(minGpsBearing));
                                params.put("link_match_direction", String.valueOf(fusionLink.lineDirection));
                                OmegaSDK.trackEvent("no_fusion_by_gps_bearing", (Map) params);
                                StringUtils.toBamai("[FLP] --> BadGpsFusion：no_fusion_by_gps_bearing:" + maxGpsBearing + "," + minGpsBearing + "," + fusionLink.lineDirection);
                            }
                        }

                    }

                    // Reached only after the three direction checks, so the listener hears about
                    // these rejections but not the 1.5 cutoff.
                    if (matchLink == null) {
                        if (mListener != null) {
                            mListener.onCanNotFusion();
                        } else {
                            StringUtils.toBamai("[FLP] --> no fusion listener is null");
                        }
                    }
                }

                // A very good best-link score makes viterbi_ the same map object as obsMatrix_,
                // whether or not the match was rejected above.
                if (v < 0.1) {
                    needFusedGps.viterbi_ = needFusedGps.obsMatrix_;
                }
            }

            ////////////////////////////////////////////////////////////////////////
            if (matchLink != null) {
                //////////////////
                // 5 leagal link
                needFusedGps.fused_ = true;// flag
                // The fix is marked fused here; the retainDist test below can still undo it.
                Point2Link fusionLink = needFusedGps.point2Links.get(matchLink);

                // A strong match with a low score caps the reported accuracy at 20.
                if (needFusedGps.obsMatrix_.get(matchLink) < 0.2 &&
                        needFusedGps.accuracy > 20) {
                    needFusedGps.accuracy = 20;

                }

                // Snaps to the projection only when it lies beyond retainDist; a closer link keeps
                // the raw point and clears fused_.
                if(fusionLink.minDistGps > needFusedGps.retainDist){
                    needFusedGps.fusion_lon_ = fusionLink.closeProjLon;
                    needFusedGps.fusion_lat_ = fusionLink.closeProjLat;
                }else{
                    needFusedGps.fusion_lon_ = curGps.lon;
                    needFusedGps.fusion_lat_ = curGps.lat;
                    needFusedGps.fused_ = false;
                }

            }

            if(matchLink == null){
                needFusedGps.fusion_lon_ = curGps.lon;
                needFusedGps.fusion_lat_ = curGps.lat;
                needFusedGps.fused_ = false;
            }

            // Any exception here is logged, and matchLink_ stays unset for this fix.
            try{
                smooth_(bufferMaxIndex, needFusedGps, lineSpeed);


                // Uses the Viterbi winner even when the match was rejected, so a good link can
                // still correct the bearing.
                if(minViterbiLink != null){
                    Point2Link p2l = needFusedGps.point2Links.get(minViterbiLink);
                    float obs = needFusedGps.obsMatrix_.get(minViterbiLink);
                    fixOutputBearing(needFusedGps, p2l, obs);
                }

                needFusedGps.matchLink_ = matchLink;
                this.mFuseGpsBuffer.set(this.mFuseGpsBuffer.size() - 1, needFusedGps);
            }catch(Exception e){
                StringUtils.toBamai("[FLP] --> BadGpsFusion.calcFusedLoc() exception:" + e.getMessage());
            }

            return;
        }else{
            // No candidates: the raw position is the output and the log notes whether the query
            // returned null or an empty array.
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lon_ = curGps.lon;
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lat_ = curGps.lat;

            if(res != null){
                StringUtils.toBamai("flp core link brief count is zero :");
            }else{
                StringUtils.toBamai("flp core link brief is null:");
            }
            return;
        }
    }


    /**
     * Keeps a held heading taken from a well-matched link and rebuilds the fix bearing from it
     * plus the VDR turns accumulated since.
     */
    private void fixOutputBearing(GPSInternalWrapper curGps, Point2Link p2l, float obs){
        // A poor score caps the reported confidence by raising accuracy to at least 20.
        if(obs > 4 && curGps.accuracy < 20){
            curGps.accuracy = 20;
        }

        // A score of 0.1 or below replaces the held heading when there is none, when it is more
        // than 30 units old, or when this score beats the held one.
        if(obs <= 0.1){
            if(mFixDirection < 0 ||
                    (mFixDirection >= 0 &&
                            (curGps.timeStamp - mLastFixTs > 30 ||
                                    obs < mLastFixConf))){
                mFixDirection = p2l.lineDirection;
                mLastFixConf = obs;
                mLastFixTs = curGps.timeStamp;
                mFixVdrChanges.clear();

                curGps.bearing = mFixDirection;
                mVdrChangeCnt = 0;
            }
        }

        // After 60 units the held heading lapses and all its state resets.
        if(curGps.timeStamp - mLastFixTs > 60){
            mFixDirection = -1;
            mLastFixConf = -1;
            mLastFixTs = -1;
            mFixVdrChanges.clear();
            mVdrChangeCnt = 0;
        }else if(curGps.timeStamp - mLastFixTs > 0 && mFixDirection >= 0){
            if(curGps.vdrAngleChange <= 360){
                mFixVdrChanges.add(curGps.vdrAngleChange);
                mVdrChangeCnt += 1;
            }else{
                mFixDirection = -1;
                mLastFixConf = -1;
                mLastFixTs = -1;
                mFixVdrChanges.clear();
                mVdrChangeCnt = 0;
            }

            if(mFixDirection >= 0 && mFixVdrChanges.size() == mVdrChangeCnt){
                float sumAngle = 0;
                for(Float x : mFixVdrChanges){
                    sumAngle += x;
                }

                // Example: held 90 with turns 5 and −3 gives a bearing of 92, wrapped into range
                // by addAngle.
                curGps.bearing = (float)CoordinateUtils.addAngle(mFixDirection, sumAngle);
            }
        }
    }

    /**
     *max online virtual link genetation
     **/
    private void calc_virtual_link_fused(GPSInternalWrapper curGps) {

        // 0.1 data check
        int bufferMaxIndex = this.mFuseGpsBuffer.size() - 1;


        // Virtual-link matcher for the newest fix. With fewer than two network points the raw
        // position is copied and nothing else happens.
        if (mPolymericWifiBuffer.size() <= 1) {
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lon = curGps.lon;
            this.mFuseGpsBuffer.get(bufferMaxIndex).fusion_lat = curGps.lat;
        } else {
            // 0.2 match result
            GPSInternalWrapper needFusedGps = this.mFuseGpsBuffer.get(this.mFuseGpsBuffer.size() - 1);

            ////////////////////////////////////////////////////////////////////////////////////
            // 1 select time tunnel
            NetLocation changedWifiPoint = mTimeTunnel.checkChange(mPolymericWifiBuffer);
            // A changed network point, when virtual links exist, sends the buffer to the time
            // tunnel instead of the HMM steps below.
            if (changedWifiPoint != null && mVirtualRoadNet.size() > 0) {
                mTimeTunnel.inTimeTunnel(mFuseGpsBuffer, mVirtualRoadNet, changedWifiPoint);
            } else {
                ////////////////////////////////////////////////////////////////////////////////////////
                // 2.1 transit probability
                if (bufferMaxIndex >= 1) {


                    // The previous fix; transitions are only attempted when the buffer holds at
                    // least two fixes.
                    GPSInternalWrapper lastGps = this.mFuseGpsBuffer.get(bufferMaxIndex - 1);

                    Map < String, VirtualLink > lastLink = new HashMap <String, VirtualLink> ();
                    Map < String, VirtualLink > curLink = new HashMap <String, VirtualLink> ();


                    //active link record
                    for (Map.Entry < String, VirtualLink > entry: mVirtualRoadNet.entrySet()) {
                        if (lastGps != null) {
                            // Previous links are those created at or before the previous fix and
                            // less than 60 units older; current links are within 60 units either
                            // side.
                            if (lastGps.timeStamp - entry.getValue().timeStamp >= 0 && lastGps.timeStamp - entry.getValue().timeStamp < 60) {
                                lastLink.put(entry.getKey(), entry.getValue());
                            }
                        }
                        if (Math.abs(curGps.timeStamp - entry.getValue().timeStamp) < 60) {
                            curLink.put(entry.getKey(), entry.getValue());
                        }
                    }

                    // Without links on both sides, the previous transitions on this fix are
                    // cleared so Viterbi sees none.
                    if (lastLink.size() > 0 && curLink.size() > 0) {
                        HMMProbability.calcTransProbability(this.mFuseGpsBuffer, lastLink, curLink, bufferMaxIndex);
                    } else {
                        needFusedGps.transMatrix.clear();
                    }
                    HMMProbability.calcObsProbability(this.mFuseGpsBuffer, curLink, bufferMaxIndex);

                    // Observation scores and Viterbi run in that order for the newest buffer
                    // index.
                    HMMProbability.calcViterbi(this.mFuseGpsBuffer, bufferMaxIndex);

                }
            }

            // 1.4 Viterbi result
            String matchLinkID = "";

            // Lowest Viterbi cost wins; an empty id means no match.
            float minScore = Float.MAX_VALUE;
            for (Map.Entry < String, Float > item: needFusedGps.viterbi.entrySet()) {
                if (item.getValue() < minScore) {
                    minScore = item.getValue();
                    matchLinkID = item.getKey();
                }
            }
            // Unused placeholder pair; the projection comes from getGpsProjPoint2Link below.
            double[] ds = {
                0,
                0
            };
            // No virtual-link match: raw position, not fused.
            if (matchLinkID.isEmpty()) {
                StringUtils.toBamai("[FLP] --> BadGpsFusion：no matched linkId");
                needFusedGps.fused = false;
                needFusedGps.fusion_lon = needFusedGps.lon;
                needFusedGps.fusion_lat = needFusedGps.lat;
            }
            else {

                //////////////////////////////////////////////////////////////////////////////
                // 2.2 fused flag
                needFusedGps.matchLink = mVirtualRoadNet.get(matchLinkID);
                // A projection equal to the raw point counts as not fused; otherwise the link is
                // also recorded as smoothLink.
                double[] fusedLoc = CoordinateUtils.getGpsProjPoint2Link(needFusedGps, mVirtualRoadNet.get(matchLinkID));
                if (fusedLoc[0] == needFusedGps.lon && fusedLoc[1] == needFusedGps.lat) {
                    needFusedGps.fused = false;
                } else {
                    needFusedGps.fused = true;
                    needFusedGps.smoothLink = mVirtualRoadNet.get(matchLinkID);
                }

                //  viterbi probability is abrupt
                VirtualLink lastMatchLink = null;
                GPSInternalWrapper lastFusedGps = null;
                // Loads the previous fix and its match for the jump, migration and smoothing steps
                // below.
                if (bufferMaxIndex >= 1) {
                    lastFusedGps = mFuseGpsBuffer.get(bufferMaxIndex - 1);
                    lastMatchLink = lastFusedGps.matchLink;
                    if (lastMatchLink != null) {
                        if (lastFusedGps.viterbi.containsKey(lastMatchLink.linkId) && needFusedGps.viterbi.containsKey(matchLinkID)) {
                            // A Viterbi cost more than 1 above the previous fix's cost on its own
                            // link marks a jump and clears fused.
                            if (needFusedGps.viterbi.get(matchLinkID) - lastFusedGps.viterbi.get(lastMatchLink.linkId) > 1) {
                                needFusedGps.fused = false;
                            }
                        }
                    }
                }

                //emission probability is large
                if (needFusedGps.obsMatrix.containsKey(matchLinkID)) {
                    // An observation score above 0.5 clears fused.
                    if (needFusedGps.obsMatrix.get(matchLinkID) > 0.5) {
                        needFusedGps.fused = false;
                    }
                }

                //Excessive point migration before and after
                if (lastFusedGps != null && lastMatchLink != null) {
                    // The projection is compared with the previous raw fix to catch large snapping
                    // jumps.
                    double[] curProj = CoordinateUtils.getGpsProjPoint2Link(needFusedGps, needFusedGps.matchLink);
                    double projDist = CoordinateUtils.calcdistance(lastFusedGps.lon, lastFusedGps.lat, curProj[0], curProj[1]);
                    double oDist = CoordinateUtils.calcdistance(needFusedGps.lon, needFusedGps.lat, lastFusedGps.lon, lastFusedGps.lat);

                    //In the same matching series，the excessive point migration before and after
                    if (oDist <= 40 && projDist >= 70) {
                        // Raw movement of at most 40 with a projection at least 70 away clears
                        // fused when the link is unchanged.
                        if (needFusedGps.matchLink.linkId.equals(lastFusedGps.matchLink.linkId)) {
                            needFusedGps.fused = false;
                           }
                    }

                    // The same jump on a different link clears fused only if both links share a
                    // start-node timestamp.
                    if (oDist < 40 && projDist >= 70) {
                        if (!needFusedGps.matchLink.linkId.equals(lastFusedGps.matchLink.linkId)) {
                            if (needFusedGps.matchLink.sNode.getTimeStamp() == lastFusedGps.matchLink.sNode.getTimeStamp()) {
                                needFusedGps.fused = false;
                               }
                        }

                    }

                }

                //The slope is very small and does not conform to the direction
                if ((CoordinateUtils.getAbsDiffAngle(needFusedGps.matchLink.direction, needFusedGps.bearing) < 20) && needFusedGps.speed > 3) {
                    // Heading within 20 degrees of the link, speed above 3 and a score below 0.7
                    // restore fused, overriding the checks above but not those below.
                    if (needFusedGps.obsMatrix.get(needFusedGps.matchLink.linkId) < 0.7) {
                        needFusedGps.fused = true;
                        }
                }

                // The network data is too backward and has a certain influence on the map matching
                long linkLaterTime = (needFusedGps.matchLink.eNode.tsIsValid() ? needFusedGps.matchLink.eNode
                        : needFusedGps.matchLink.sNode).getTimeStamp();
                // The later-valid node timestamp marks the link's age; a link more than 45 units
                // behind the fix with a score above 0.3 clears fused.
                if ((needFusedGps.timeStamp - linkLaterTime) > 45) {
                    if (needFusedGps.obsMatrix.get(needFusedGps.matchLink.linkId) > 0.3) {
                        needFusedGps.fused = false;
                        }
                }

                // Big changes in the wifi area, low confidence level of positioning results


                NetLocation lastWifi = mPolymericWifiBuffer.get(mPolymericWifiBuffer.size() - 1);

                // Finds the fix within 120 units whose raw position is closest to the newest
                // network point; minIndex stays at the newest fix if none is nearer.
                double minDist = Double.MAX_VALUE;
                int minIndex = bufferMaxIndex;

                for (int i = bufferMaxIndex; i >= 0; i--) {
                    if (needFusedGps.timeStamp - mFuseGpsBuffer.get(i).timeStamp <= 120) {
                        double dist = CoordinateUtils.calcdistance(lastWifi.getLon(), lastWifi.getLat(), mFuseGpsBuffer.get(i).lon, mFuseGpsBuffer.get(i).lat);
                        if (dist < minDist) {
                            minDist = dist;
                            minIndex = i;
                           }
                    }
                }

                // Example: if that closest fix is 90 units older than the current one, the network
                // point lags too far and fused is cleared.
                if (needFusedGps.timeStamp - mFuseGpsBuffer.get(minIndex).timeStamp > 80) {
                    needFusedGps.fused = false;
                    }

                // Abnormal link matching results caused by map update delay
                int count = 0;

                // Walks back through fixes newer than this link's timestamp, stopping at the first
                // that is not, and counts those matched to newer links; more than five clear
                // fused.
                if (bufferMaxIndex > 1) {
                    for (int i = bufferMaxIndex - 1; i >= 0; i--) {
                        long diff = mFuseGpsBuffer.get(i).timeStamp - linkLaterTime;
                        if (diff > 0) {
                            if (mFuseGpsBuffer.get(i).matchLink != null) {
                                if (!mFuseGpsBuffer.get(i).matchLink.linkId.equals("")) {
                                    long lastLinkLaterTime = (mFuseGpsBuffer.get(i).matchLink.eNode.tsIsValid()
                                            ? mFuseGpsBuffer.get(i).matchLink.eNode
                                            : mFuseGpsBuffer.get(i).matchLink.sNode).getTimeStamp();
                                    if (lastLinkLaterTime > linkLaterTime) {
                                        count += 1;
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }

                if (count > 5) {
                    needFusedGps.fused = false;
                    StringUtils.toBamai("[FLP] --> BadGpsFusion：virtual link late");
                    }

                // Needs at least four fixes. It compares the direction between the two previous
                // raw points with the direction from the previous raw point to the new projection;
                // a turn over 100 with speed over 2 and a jump over 40 clears fused.
                if (bufferMaxIndex > 2) {
                    int gpsMaxSize = bufferMaxIndex + 1;
                    double angle1 = CoordinateUtils.computeLocAngle(mFuseGpsBuffer.get(gpsMaxSize -3).lon, mFuseGpsBuffer.get(gpsMaxSize -3).lat, mFuseGpsBuffer.get(gpsMaxSize -2).lon, mFuseGpsBuffer.get(gpsMaxSize -2).lat);
                    double angle2 = CoordinateUtils.computeLocAngle(mFuseGpsBuffer.get(gpsMaxSize -2).lon, mFuseGpsBuffer.get(gpsMaxSize -2).lat, fusedLoc[0], fusedLoc[1]);
                    double fusedDist = CoordinateUtils.calcdistance(mFuseGpsBuffer.get(gpsMaxSize -2).fusion_lon, mFuseGpsBuffer.get(gpsMaxSize -2).fusion_lat, fusedLoc[0], fusedLoc[1]);
                    // Angle values of 0 or below are treated as unknown and skip the test.
                    if (needFusedGps.speed > 2 && angle1 > 0 && angle2 > 0 && fusedDist > 40) {
                        if (CoordinateUtils.getAbsDiffAngle(angle1, angle2) > 100) {
                            needFusedGps.fused = false;
                            StringUtils.toBamai("[FLP] --> BadGpsFusion：pos angle change much");
                            }
                    }
                }


                ///////////////////////////////////////////////////////////////////////////////////////////////////////////
                // 3 smooth
                smooth(needFusedGps, lastFusedGps, fusedLoc);

            }

            // A fused point within 20 of the raw point is treated as not fused and reset to raw.
            if (CoordinateUtils.calcdistance(needFusedGps.lon, needFusedGps.lat, needFusedGps.fusion_lon, needFusedGps.fusion_lat) < 20) {
                needFusedGps.fused = false;
                needFusedGps.fusion_lon = needFusedGps.lon;
                needFusedGps.fusion_lat = needFusedGps.lat;
            }

            // Writes back the same object already at the last index.
            this.mFuseGpsBuffer.set(bufferMaxIndex, needFusedGps);
        }
    }

    /**
     * the last smooth
     **/
    private void smooth(GPSInternalWrapper needFusedGps, GPSInternalWrapper lastFusedGps, double[] fusedLoc) {
        // Adjusts the virtual-link output using the previous fix; lastFusedGps is dereferenced
        // directly, so it must be non-null.
        VirtualLink curLink = needFusedGps.matchLink;
        VirtualLink lastLink = lastFusedGps.matchLink;

        // Fused: start from the projection and damp it only when both fixes are fused on the same
        // link.
        if (needFusedGps.fused) {
            //After passing the algorithm, the points are in the same line
            needFusedGps.fusion_lon = fusedLoc[0];
            needFusedGps.fusion_lat = fusedLoc[1];
            // The same-link damping needs both fixes' observation maps to hold the current link
            // id.
            if (lastFusedGps.fused) {
                if (curLink.linkId.equals(lastLink.linkId)) {

                    //The emission probability of adjacent points is similar,
                    // and the distance between the mapmatching point and the post position point is short before,the actual value is different
                    double dist1 = CoordinateUtils.calcdistance(lastFusedGps.lon, lastFusedGps.lat, lastFusedGps.fusion_lon, lastFusedGps.fusion_lat);
                    double dist2 = CoordinateUtils.calcdistance(needFusedGps.lon, needFusedGps.lat, needFusedGps.fusion_lon, needFusedGps.fusion_lat);
                    // The angle is large, and the distance is large before


                    double angle1 = CoordinateUtils.getAbsDiffAngle(curLink.direction, needFusedGps.bearing);
                    double angle2 = CoordinateUtils.getAbsDiffAngle(lastLink.direction, lastFusedGps.bearing);

                    // If the offset grew and the previous score was lower, the offset is scaled by
                    // 0.5 + 0.5·d1/d2; e.g. d1 10 and d2 20 give 0.75 of the way from raw to the
                    // projection. Otherwise a rising heading mismatch over 40 at speed between 1
                    // and 3 puts the point 80% toward the previous fused point.
                    if (dist2 > dist1 && (lastFusedGps.obsMatrix.get(curLink.linkId) < needFusedGps.obsMatrix.get(curLink.linkId))) {
                        double distScale = (dist1 / dist2 * 0.5 + 0.5);
                        needFusedGps.fusion_lon = needFusedGps.lon + (needFusedGps.fusion_lon - needFusedGps.lon) * distScale;
                        needFusedGps.fusion_lat = needFusedGps.lat + (needFusedGps.fusion_lat - needFusedGps.lat) * distScale;

                    } else if (angle1 - angle2 > 10 && angle1 > 40 && needFusedGps.speed < 3 && needFusedGps.speed > 1) {
                        // 80% from former fused position，origin position 20%
                        needFusedGps.fusion_lon = needFusedGps.lon + (lastFusedGps.fusion_lon - needFusedGps.lon) * 0.8;
                        needFusedGps.fusion_lat = needFusedGps.lat + (lastFusedGps.fusion_lat - needFusedGps.lat) * 0.8;
                    }
                }
            }
        } else {
            // If the smooth distance is too far,draw the processing,direction(distance)is synchronized with the previous position

            double direction = CoordinateUtils.computeLocAngle(lastFusedGps.lon, lastFusedGps.lat, needFusedGps.lon, needFusedGps.lat);

            // Not fused: raw movement over 60 is replayed from the previous fused point, and under
            // 30 the point is blended toward it; between 30 and 60 the output is left as set
            // earlier.
            double fusedDist = CoordinateUtils.calcdistance(lastFusedGps.lon, lastFusedGps.lat, needFusedGps.lon, needFusedGps.lat);

            if (fusedDist > 60) {
                if (direction < 0) {
                    direction = needFusedGps.bearing;
                }

                double dis = CoordinateUtils.calcdistance(lastFusedGps.lon, lastFusedGps.lat, needFusedGps.lon, needFusedGps.lat);
                double dx = Math.sin(Math.toRadians(direction)) * dis;
                double dy = Math.cos(Math.toRadians(direction)) * dis;

                // Same distance and direction as the raw movement, applied from the previous fused
                // point.
                double[] loc = CoordinateUtils.xy2Lonlat(lastFusedGps.fusion_lon, lastFusedGps.fusion_lat, dx, dy);

                // Replays for up to four fixes after a fused one: the count is set to 4 and then
                // decremented while the previous count is positive.
                if (lastFusedGps.fused) {
                    needFusedGps.smoothCount = 4;
                    needFusedGps.fusion_lon = loc[0];
                    needFusedGps.fusion_lat = loc[1];
                } else {
                    if (lastFusedGps.smoothCount > 0) {
                        needFusedGps.smoothCount = lastFusedGps.smoothCount - 1;
                        needFusedGps.fusion_lon = loc[0];
                        needFusedGps.fusion_lat = loc[1];
                    }
                }
            } else if (fusedDist < 30) {
                // Weight is this fix's smoothCount as it stands before being reassigned; e.g. 2
                // gives a point halfway between raw and the previous fused point.
                double locX = needFusedGps.lon + (needFusedGps.smoothCount / 4.0) * (lastFusedGps.fusion_lon - needFusedGps.lon);
                double locY = needFusedGps.lat + (needFusedGps.smoothCount / 4.0) * (lastFusedGps.fusion_lat - needFusedGps.lat);

                if (lastFusedGps.fused) {
                    needFusedGps.smoothCount = 3;
                    needFusedGps.fusion_lon = locX;
                    needFusedGps.fusion_lat = locY;
                } else {
                    if (lastFusedGps.smoothCount > 0) {
                        needFusedGps.smoothCount = lastFusedGps.smoothCount - 1;
                        needFusedGps.fusion_lon = locX;
                        needFusedGps.fusion_lat = locY;
                    }
                }
            }

            // A zero coordinate is treated as unset and falls back to raw.
            if (needFusedGps.fusion_lon == 0 || needFusedGps.fusion_lat == 0) {
                needFusedGps.fusion_lon = needFusedGps.lon;
                needFusedGps.fusion_lat = needFusedGps.lat;
            }
        }
    }

    /**
     * the last smooth
     **/
    private void smooth_(int max_index, GPSInternalWrapper curGps, float lineSpeed){
        // Offset between raw and road-matched output, used by the retain and jump rules below.
        float fuse_dist = (float)CoordinateUtils.calcdistance(curGps.lon,curGps.lat,curGps.fusion_lon_,curGps.fusion_lat_);
        // With a previous fix, stationary or standalone fixes hold the previous output; moving
        // fixes shorten the offset by retainDist, hold output after a recent fused fix, or halve
        // large entry jumps.
        if(max_index >= 1){
            GPSInternalWrapper lastGps = mFuseGpsBuffer.get(max_index - 1);
            if( curGps.standalone || curGps.speed <= 0.10){
                // 1. update smooth smoothcnt
                curGps.smoothCount_ = 0;

                // 2. retian decision
                if (fuse_dist < 1 && !lastGps.fused_){
                    // A near-raw output after an unfused fix stays raw.
                    curGps.fusion_lon_ = curGps.lon;
                    curGps.fusion_lat_ = curGps.lat;
                }else{
                    // Otherwise the previous output is moved by this fix's raw displacement,
                    // keeping the previous snap offset.
                    float dist_gps = (float)CoordinateUtils.calcdistance(lastGps.lon, lastGps.lat, curGps.lon, curGps.lat);
                    float direction = (float)CoordinateUtils.computeLocAngle(lastGps.lon, lastGps.lat, curGps.lon, curGps.lat);

                    if (direction < 0) {
                        curGps.fusion_lon_ = lastGps.fusion_lon_;
                        curGps.fusion_lat_ = lastGps.fusion_lat_;
                    }
                    //hold last fused loc/ direction smooth
                    float dx = (float) Math.sin(Math.toRadians(direction)) * dist_gps;
                    float dy = (float) Math.cos(Math.toRadians(direction)) * dist_gps;
                    double[] point = CoordinateUtils.xy2Lonlat(lastGps.fusion_lon_, lastGps.fusion_lat_, dx, dy);
                    curGps.fusion_lon_ = point[0];
                    curGps.fusion_lat_ = point[1];
                }
                return;
            }else{
                // Pulls the output toward raw so that it lies fuse_dist − retainDist from raw.
                // Example: offset 25 and retainDist 10 leave 15.
                if (fuse_dist > curGps.retainDist) {
                    float correct_direction = (float)CoordinateUtils.computeLocAngle(curGps.lon, curGps.lat, curGps.fusion_lon_, curGps.fusion_lat_);
                    if (correct_direction < 0) {
                        return;
                    }

                    float correct_dist = (fuse_dist - curGps.retainDist);
                    float dx = (float) Math.sin(Math.toRadians(correct_direction)) * correct_dist;
                    float dy = (float) Math.cos(Math.toRadians(correct_direction)) * correct_dist;
                    double[] point = CoordinateUtils.xy2Lonlat(curGps.lon, curGps.lat, dx, dy);
                    curGps.fusion_lon_ = point[0];
                    curGps.fusion_lat_ = point[1];
                }

                // An unfused fix within four fixes after a fused one follows the previous output
                // by raw displacement and is marked restrained.
                int restrain = 0;
                if(!curGps.fused_){
                    if(mFuseGpsBuffer.get(max_index - 1).fused_){
                        restrain = 1;
                    }else if(max_index >= 2 && mFuseGpsBuffer.get(max_index - 2).fused_){
                        restrain = 1;
                    }else if(max_index >= 3 && mFuseGpsBuffer.get(max_index - 3).fused_){
                        restrain = 1;
                    }else if(max_index >= 4 && mFuseGpsBuffer.get(max_index - 4).fused_){
                        restrain = 1;
                    }
                }

                if(restrain == 1){
                    float direction = (float)CoordinateUtils.computeLocAngle(lastGps.lon, lastGps.lat, curGps.lon, curGps.lat);
                    float dist_gps = (float)CoordinateUtils.calcdistance(lastGps.lon, lastGps.lat, curGps.lon, curGps.lat);
                    float dx = (float) Math.sin(Math.toRadians(direction)) * dist_gps;
                    float dy = (float) Math.cos(Math.toRadians(direction)) * dist_gps;
                    double[] point = CoordinateUtils.xy2Lonlat(lastGps.fusion_lon_, lastGps.fusion_lat_, dx, dy);
                    curGps.fusion_lon_ = point[0];
                    curGps.fusion_lat_ = point[1];
                    curGps.isRestrain = true;
                    return;
                }


                // Newly fused after an unfused fix: if the output lies more than 70 from the
                // previous raw point, it moves halfway to raw.
                if(curGps.fused_ && !mFuseGpsBuffer.get(max_index - 1).fused_){
                    fuse_dist = (float)CoordinateUtils.calcdistance(mFuseGpsBuffer.get(max_index - 1).lon,
                            mFuseGpsBuffer.get(max_index - 1).lat,curGps.fusion_lon_,curGps.fusion_lat_);
                    if (fuse_dist > 70) {
                        curGps.fusion_lon_ = curGps.fusion_lon_ * 0.5 + curGps.lon * 0.5;
                        curGps.fusion_lat_ = curGps.fusion_lat_ * 0.5 + curGps.lat * 0.5;
                    }
                }

            }

        }else{
            // First fix in the buffer: only fused output is adjusted.
            if(curGps.fused_){
                // 1. retian decision
                if(fuse_dist > curGps.retainDist) {
                    float correct_direction = (float)CoordinateUtils.computeLocAngle(curGps.lon, curGps.lat, curGps.fusion_lon_, curGps.fusion_lat_);
                    if (correct_direction < 0) {
                        return;
                    }

                    float correct_dist = fuse_dist - curGps.retainDist;
                    float dx = (float) Math.sin(Math.toRadians(correct_direction)) * correct_dist;
                    float dy = (float) Math.cos(Math.toRadians(correct_direction)) * correct_dist;
                    double[] point = CoordinateUtils.xy2Lonlat(curGps.lon, curGps.lat, dx, dy);
                    curGps.fusion_lon_ = point[0];
                    curGps.fusion_lat_ = point[1];
                }

                // Uses the offset measured before shortening, so an original offset of 80 still
                // halves the shortened point toward raw.
                if(fuse_dist > 70){
                    curGps.fusion_lon_ = curGps.fusion_lon_ * 0.5 + curGps.lon * 0.5;
                    curGps.fusion_lat_ = curGps.fusion_lat_ * 0.5 + curGps.lat * 0.5;
                }
            }
        }

        return;
    }

    /**
     * @param
     *            location res
     **/
    private Point2Link getMatchLinkInfo(GPSInternalWrapper location) {
        // Projection of the fix onto its matched road link, or null when the fix, its projection
        // map or its match is missing. Fixes more than one place behind the newest have their map
        // cleared by fuseLoc.
        if(location !=null && location.point2Links != null && location.matchLink_ != null){
            return location.point2Links.get(location.matchLink_);
        }
        return null;
    }
}
