package com.didi.loc.business.locatepoi;

/** A neighbouring base station of the location request. */
public class neigh_cell_t {
    public long lac;
    public long cid;
    public int rssi;
}
