/*
 * Callback contract for network location: a model is set on the manager, receives async requests
 * tagged with an id and a Location, and answers through its listener with results or an error
 * code.
 */
package com.didi.flp;

import android.location.Location;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

abstract public class FLPNlpManager {

    public static final int REQUEST_ERROR_NO_WIFI = 0;

    public interface NLPResultListener {
        void onNLPResult(long id, List<NetLocation> list);
        void onNLPErr(int errorCode);
    }

    public interface INLPModel {
        void requestNLPAsync(long id, Location location);
        void setNLPResultListener(NLPResultListener listener);
    }

    public abstract void setNLPModel(INLPModel nlpModel);
}
