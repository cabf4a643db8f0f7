package com.didichuxing.carsliding.model;

/**
 * A car on the map, by id, with its recent positions, oldest first.
 */
public class Driver {

    private final String id;
    private VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getVectorCoordinateList() {
        return vectorCoordinateList;
    }

    public void setVectorCoordinateList(VectorCoordinateList list) {
        this.vectorCoordinateList = list == null ? new VectorCoordinateList() : list;
    }
}
