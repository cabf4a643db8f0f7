/*
 * Scene parameters: the query object used to fetch car data and the listener for car marker
 * clicks. RentMainPageScene checks both for null before use.
 */
package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainClickedListener;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainQuery;

/**
 * 扫车页场景参数
 */
public class RentMainSceneParam extends RentBaseSceneParam {
    public IRentMainQuery rentMainQuery;
    public IRentMainClickedListener rentMainClickedListener;
}
