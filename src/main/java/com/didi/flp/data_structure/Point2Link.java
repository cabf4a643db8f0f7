package com.didi.flp.data_structure;

/**
 * Where a point lies against a road link: the distance to the closest edge, the index of that edge's
 * start and end way point, how far along the edge the projection lies, the projection and the edge's
 * ends (GCJ-02 degrees), the edge's direction, the link distance at the edge's start, and whether
 * the projection falls on an end of the link.
 */
public class Point2Link {

    public boolean notVertical;
    public float minDistGps;
    public int closeIndex;
    public int closeIndexEnd;
    public float distFraction;
    public float closeProjLon;
    public float closeProjLat;
    public float startCoordPLon;
    public float startCoordPLat;
    public float endCoordPLon;
    public float endCoorRLat;
    public float lineDirection;
    public float distOfClosedIndex;
}
