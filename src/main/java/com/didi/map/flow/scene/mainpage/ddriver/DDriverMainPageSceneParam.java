/*
 * Driver scene parameters: main-page settings plus the query that fetches nearby drivers and an
 * optional listener for marker clicks.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverClickedListener;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverQuery;

public class DDriverMainPageSceneParam extends MainPageSceneParam {

    public IDriverQuery driverQuery;

    public IDriverClickedListener driverClickedListener;

}
