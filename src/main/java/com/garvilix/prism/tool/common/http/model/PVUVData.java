/*
 * Plain serializable counter holder with no Gson annotations, so any JSON keys must match the
 * field names exactly.
 */
package com.garvilix.prism.tool.common.http.model;

import java.io.Serializable;

public class PVUVData implements Serializable {

    public boolean multiplex;
    public int pv;
    public int uv;
    /**
     * These four fields start at -1 so that 0 can be told apart from never assigned.
     */
    public int itemIndexPV = -1;
    public int itemIndexUV = -1;
    public int itemNamePV = -1;
    public int itemNameUV = -1;
}
