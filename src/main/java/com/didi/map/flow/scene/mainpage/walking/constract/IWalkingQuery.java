/*
 * Starts a walking destination query and reports its outcome through the given callback.
 */
package com.didi.map.flow.scene.mainpage.walking.constract;

/**
 * 步点项目数据查询接口
 */
public interface IWalkingQuery {
    void doQuery(IWalkingDataCallback callback);
}
