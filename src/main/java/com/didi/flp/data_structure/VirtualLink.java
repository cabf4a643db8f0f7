package com.didi.flp.data_structure;

/**
 * A straight link made between two network locations (or from one along a heading): its start and
 * end node, its direction in degrees from north, the time of its start and its key.
 */
public class VirtualLink {

    public NetLocation sNode;
    public NetLocation eNode;
    public float direction;
    public long timeStamp;
    public String linkId;
}
