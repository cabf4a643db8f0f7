/*
 * Result callback for a query: success delivers one destination and a list of station infos;
 * failure carries no data.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnDestInfo;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

import java.util.ArrayList;

public interface IRentSelectReturnDataCallback {

    void onSuccess(RentSelectReturnDestInfo destInfo, ArrayList<RentSelectReturnInfo> infoArray);

    void onFailure();
}
