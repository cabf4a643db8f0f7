/*
 * Watches the wifi buffer for new timestamps and replays HMM scoring over the buffered GPS points
 * from just before a given wifi fix. checkChange remembers the last buffer it was given and
 * returns its earliest fix when any timestamp is new. inTimeTunnel maps a wifi time to a start
 * index, and resetState walks forward from there. For each point, resetState runs transitions,
 * then observations, then Viterbi, in ascending order, so each step reads the predecessor's fresh
 * Viterbi map. The HMMProbability methods it calls only add entries for links not already in a
 * point's maps.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 时空隧道的策略，根据当前的wifi数据对于历史的GPS数据进行转移矩阵以及观测矩阵的重新计算
 */
public class TimeTunnel {

    /**
     * record the last wifi point buffer in memory
     */
    private List<NetLocation> mLastPolyMericWifis = null;


    /**
     * 构造函数，初始化wifi缓存
     */
    public TimeTunnel() {

        // This list is later replaced by the caller's own list in checkChange.
        this.mLastPolyMericWifis = new CopyOnWriteArrayList<>();
    }

    /**
     * 检查当前buffer中的WIFI定位list是否有更新
     *
     * @param newWifiPointBuffer 新的WifiBuffer
     * @return 如果WIFI BUFFER没有变化，则返回null，否则返回其中时间戳最早的wifi点
     */
    public NetLocation checkChange(List<NetLocation> newWifiPointBuffer) {
        List<NetLocation> differentWifiPoints = new ArrayList<>();
        // An empty buffer returns null without updating the remembered list.
        if (newWifiPointBuffer.size() == 0) {
            return null;
        }
        if (mLastPolyMericWifis != null) {
            // Compares by timestamp only: the buffer counts as changed when any new timestamp was
            // not seen before, while removals alone do not count.
            Set<Long> tsList = new HashSet<>();
            for (NetLocation nl : mLastPolyMericWifis) {
                tsList.add(nl.getTimeStamp());
            }
            int count = 0;
            for (NetLocation nnl : newWifiPointBuffer) {
                if (!tsList.contains(nnl.getTimeStamp())) {
                    count++;
                }
            }
            if (count == 0) {
                return null;
            }else {
                differentWifiPoints.addAll(newWifiPointBuffer);
                // 更新列表
                mLastPolyMericWifis = newWifiPointBuffer;
                if (differentWifiPoints.size() == 0)
                    return null;
                // The minimum is taken over the whole new buffer, not only the unseen entries. For
                // example, a previous {100, 200} and a new {200, 300} return the fix at 200.
                return Collections.min(differentWifiPoints, new Comparator<NetLocation>() {
                    @Override
                    public int compare(NetLocation o1, NetLocation o2) {
                        if (o1.getTimeStamp() > o2.getTimeStamp())
                            return 1;
                        else if (o1.getTimeStamp() < o2.getTimeStamp())
                            return -1;
                        return 0;
                    }
                });
            }
        }
        // Reached only when no previous list is held.
        return null;
    }

    /**
     * 进入时空隧道逻辑
     *
     * @param gpsPointBuffer 当前缓存的GPS点
     * @param virtualLinks   虚拟路段
     * @param wifiPoint      最新的wifi点
     */
    public void inTimeTunnel(List<GPSInternalWrapper> gpsPointBuffer, Map<String, VirtualLink> virtualLinks, NetLocation wifiPoint) {

        int historyGpsIndex = 0;
        // Scans from the newest point backwards for the first one more than 30 timestamp units
        // older than the wifi fix. For example, with a wifi time of 1000 and points at 940, 965
        // and 985, index 1 is chosen. If no point qualifies, the index stays 0.
        for (int i = gpsPointBuffer.size() - 1; i >= 0; --i) {
            if (gpsPointBuffer.get(i).timeStamp < wifiPoint.getTimeStamp() - 30L) {
                historyGpsIndex = i;
                break;
            }
        }
        resetState(gpsPointBuffer, virtualLinks, historyGpsIndex);
    }

    /**
     * 从指定GPS点之后重新计算转移矩阵、观测矩阵和viterbi
     */
    public void resetState(List<GPSInternalWrapper> gpsPointBuffer, Map<String, VirtualLink> virtualLinks, int gpsNeedChangedIndex) {
        Map<String, VirtualLink> lastLink, curLink;

        // Starts after the chosen index, because each step needs point i-1 as its predecessor.
        for (int i = gpsNeedChangedIndex + 1; i < gpsPointBuffer.size(); ++i) {

            lastLink = new HashMap<>();
            curLink = new HashMap<>();

            for(Map.Entry<String, VirtualLink> entry : virtualLinks.entrySet()){

                // A link is a candidate for a point when its timestamp is within 60 of that
                // point's, so one link can be in both sets.
                if(Math.abs(gpsPointBuffer.get(i-1).timeStamp - entry.getValue().timeStamp) < 60L){

                    lastLink.put(entry.getKey(), entry.getValue());
                }

                if(Math.abs(gpsPointBuffer.get(i).timeStamp - entry.getValue().timeStamp) < 60L){

                    curLink.put(entry.getKey(), entry.getValue());
                }
            }

            if (lastLink.size() > 0 && curLink.size() > 0) {

                HMMProbability.calcTransProbability(gpsPointBuffer, lastLink, curLink, i);
            } else {

                // Clearing the transitions makes calcViterbi fall back to this point's observation
                // costs.
                gpsPointBuffer.get(i).transMatrix.clear();
            }
            // Must run before calcViterbi, which reads the obsMatrix and transMatrix that the two
            // calls before it fill.
            HMMProbability.calcObsProbability(gpsPointBuffer, curLink, i);
            HMMProbability.calcViterbi(gpsPointBuffer, i);
        }
    }
}
