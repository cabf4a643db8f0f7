package com.didi.flp.data_structure;

/**
 * A GPS fix kept for the quality estimate: where (GCJ-02 degrees), when, its bearing and speed, and
 * what the estimate found for it (distances to the nearest links and to the planned route, the
 * projection on the planned route and that link's ends; a distance is -1 until one is found).
 */
public class LocationWithQuality {

    public double lon;
    public double lat;
    public long timeStamp;
    public float bearing;
    public float speed;
    public float minDistAllLinks = -1.0f;
    public float minDistPlanLinks = -1.0f;
    public float planLinkProjX;
    public float planLinkProjY;
    public LinkGeoPointGcj startProj;
    public LinkGeoPointGcj endProj;
}
