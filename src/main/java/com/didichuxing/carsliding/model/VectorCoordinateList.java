package com.didichuxing.carsliding.model;

import java.util.ArrayList;

/**
 * 坐标点集合
 */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
