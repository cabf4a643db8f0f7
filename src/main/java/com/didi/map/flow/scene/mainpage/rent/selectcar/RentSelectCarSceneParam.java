/*
 * Parameters for the car-selecting scene: the query used to fetch cars for a location, and the
 * listener told when a car marker is tapped.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarQuery;

public class RentSelectCarSceneParam extends RentBaseSceneParam {
    public IRentSelectCarClickedListener rentSelectCarClickedListener;
    public IRentSelectCarQuery rentSelectCarQuery;
}
