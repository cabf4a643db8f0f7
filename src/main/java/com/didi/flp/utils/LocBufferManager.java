/*
 * Judges whether each new network location jumps away from recently accepted points, keeping a
 * buffer of up to MAXLEN accepted points. isJumpPoint both judges a point and updates the buffer,
 * and clear empties it so that the next point is accepted.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.NetLocation;

import java.util.LinkedList;

public class LocBufferManager {
    private LinkedList<NetLocation> locBuffer;
    private long lastAddTs = 0;
    private final long TIMEOUT = 60 * 1000; //超时时间
    private final long DISTOUT = 10000; //跳变距离
    private final long MAXLEN = 10; //缓存的最大长度

    public LocBufferManager(){
        locBuffer = new LinkedList<NetLocation>();
        locBuffer.clear();
        lastAddTs = 0;
    }

    public void clear(){
        locBuffer.clear();
        lastAddTs = 0l;
    }

    public boolean isJumpPoint(NetLocation point) {
        //判读点跳变
        if (point == null){ //点为空肯定不行
            return true;
        }
        if (locBuffer.size() <= 0) {
            locBuffer.add(point);
            lastAddTs = System.currentTimeMillis();//单位ms
            return false;
        }
        long nowTs = System.currentTimeMillis();
        // If no point was accepted within TIMEOUT ms, the old buffer is dropped and the new point
        // starts a fresh one; rejected points do not refresh lastAddTs, so a long run of
        // rejections ends this way.
        if ((nowTs - lastAddTs) > TIMEOUT ) {
            locBuffer.clear();
            locBuffer.add(point);
            lastAddTs = nowTs;
            return false;
        }
        //查看是否有跳变
        int badCount = 0;
        double dist = 0;
        for (NetLocation nl : locBuffer) {
            dist = CoordinateUtils.calcdistance(nl.getLon(), nl.getLat(), point.getLon(), point.getLat());
            if (dist > DISTOUT) {
                ++badCount;
            }
        }

        // Accepted points are appended and the oldest are dropped so the buffer holds at most MAXLEN.
        if (badCount <= 0) {
            locBuffer.add(point);
            while (locBuffer.size() > MAXLEN) {
                locBuffer.removeFirst();
            }
            lastAddTs = nowTs;
            return false;
        } else if (badCount == locBuffer.size()){//都是坏点
            return true;
        }else{//跟之前的有跳变，重置并添加
            locBuffer.clear();
            locBuffer.add(point);
            lastAddTs = nowTs;
            return false;
        }
    }


}
