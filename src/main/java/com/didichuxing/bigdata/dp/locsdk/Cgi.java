package com.didichuxing.bigdata.dp.locsdk;

/**
 * One base station heard by the phone (cell global identity): country and network codes as text,
 * area and cell ids, signal in dBm and the cell type (ordinal of {@link CellTypeEnum}).
 */
public class Cgi {

    public String mcc = "0";
    public String mnc_sid = "0";
    public long lac_nid;
    public long cid_bid;
    public int sig;
    public int type;
}
