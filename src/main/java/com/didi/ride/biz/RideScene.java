package com.didi.ride.biz;

/**
 * Scenes a ride request is made from; the scene value is the biz type (1 bike, 2 ebike) whose
 * source code the backend expects.
 */
public final class RideScene {

    public static final Companion Companion = new Companion();

    private RideScene() {
    }

    public static final class Companion {

        private Companion() {
        }

        public String getBizCode(int scene) {
            return RideRetryConfig.BizCodeHelper.getBizCode(scene);
        }
    }
}
