package com.didi.map.flow.scene.mainpage.walking;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingClickedListener;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingQuery;

/**
 * 步行页参数
 */
public class WalkingMainPageSceneParam extends MainPageSceneParam {
    /**
     * 步行页由外部传入IWalkingQuery
     */
    public IWalkingQuery walkingQuery;
    /**
     * 步行页markerclick回调的listener
     */
    public IWalkingClickedListener walkingClickedListener;
    /**
     * 步行页城市选择回调的listener
     */
    public ICitySelectedListener walkingCitySelectedListener;
}
