/*
 * A plain list of coordinates, holding one driver's track in the order it was added.
 */
package com.didi.sdk.map.mapbusiness.carsliding.model;

import com.didichuxing.carsliding.model.VectorCoordinate;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<VectorCoordinate> {

}
