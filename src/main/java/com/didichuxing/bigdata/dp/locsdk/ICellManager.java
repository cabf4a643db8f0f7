package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/** Reads the base stations around the phone for the location request. */
public interface ICellManager {

    void init(Context context);

    void destroy();

    /** Whether the stations held are stale (none held, or older than allowed); never in airplane mode. */
    boolean cgiNeedUpdate(boolean airPlaneModeOn);

    /** Asks the phone to read the stations anew. */
    void requestCgiLocationUpdate();

    /** Reads the stations the phone knows now into the list. */
    void refresh();

    /** Forgets the stations held. */
    void reset();

    /** Drops the stations whose type is unknown. */
    void refineCellT();

    List<Cgi> getDetectedCgiList();

    String getDeviceId();
}
