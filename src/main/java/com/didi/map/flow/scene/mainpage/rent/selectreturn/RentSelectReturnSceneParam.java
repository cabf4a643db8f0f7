/*
 * Input for the return scene: the query that supplies the destination and return points, and the
 * listener told about return marker clicks.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnQuery;

public class RentSelectReturnSceneParam extends RentBaseSceneParam {

    public IRentSelectReturnQuery rentSelectReturnQuery;
    public IRentSelectReturnClickedListener rentSelectReturnClickedListener;

}
