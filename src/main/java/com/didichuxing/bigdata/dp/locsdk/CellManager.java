/*
 * Lazily created singleton that passes every ICellManager call to a delegate fetched during init.
 * The delegate field is read and written only under the instance lock. init must run before any
 * other method; until then getDefaultImpl returns null and every forwarding call fails with a
 * NullPointerException.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public class CellManager implements ICellManager {

    private ICellManager mImpl;

    private CellManager(){
    }

    public static CellManager getInstance(){
        return CellManager.SingletonHolder.INSTANCE;
    }

    /**
     * The context is not used here: the delegate is always the v3 CellManager singleton, and it is
     * assigned again on every init call.
     */
    private synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl CellManager V3");
        mImpl = com.didichuxing.bigdata.dp.locsdk.impl.v3.CellManager.getInstance();
    }

    private synchronized ICellManager getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);

        getDefaultImpl().init(context);
    }

    @Override
    public void destroy() {
        getDefaultImpl().destroy();
    }

    @Override
    public boolean cgiNeedUpdate(boolean airPlaneModeOn) {
        return getDefaultImpl().cgiNeedUpdate(airPlaneModeOn);
    }

    @Override
    public void requestCgiLocationUpdate() {
        getDefaultImpl().requestCgiLocationUpdate();
    }

    @Override
    public void refresh() {
        getDefaultImpl().refresh();
    }

    @Override
    public void reset() {
        getDefaultImpl().reset();
    }

    @Override
    public void refineCellT() {
        getDefaultImpl().refineCellT();
    }

    @Override
    public List<Cgi> getDetectedCgiList() {
        return getDefaultImpl().getDetectedCgiList();
    }

    @Override
    public String getDeviceId() {
        return getDefaultImpl().getDeviceId();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call to getInstance, with no explicit
     * locking.
     */
    private static class SingletonHolder {
        static final CellManager INSTANCE = new CellManager();

    }

}
