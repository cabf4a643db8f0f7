/*
 * Lazy-holder singleton that creates one RideRecoveryProtocol in its private constructor and hands
 * it out as a RecoverProtocol, and declares a Callback for reporting a recovered HTOrder or a
 * failure with errno, message and a show flag.
 */
package com.didi.bike.htw.biz.recovery;

import com.didi.bike.base.receiver.RecoverProtocol;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.spi.recovery.RideRecoveryProtocol;

public class RideRecoveryManager {
    private RideRecoveryProtocol mProtocol;

    private RideRecoveryManager() {
        mProtocol = new RideRecoveryProtocol();
    }

    public static RideRecoveryManager getInstance() {
        return Holder.INSTANCE;
    }

    public RecoverProtocol getRecoveryProtocol() {
        return mProtocol;
    }

    /**
     * The JVM loads Holder only on the first getInstance call, so the manager and its protocol are
     * built then, once.
     */
    static class Holder {
        private static RideRecoveryManager INSTANCE = new RideRecoveryManager();
    }

	public interface Callback {
		void onSuccess(HTOrder htOrder);

		void onFail(boolean show, int errno, String error);
	}
}
