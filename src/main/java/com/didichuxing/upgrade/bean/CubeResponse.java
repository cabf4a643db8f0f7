/*
 * Holds one parsed answer of the cube switch as final fields that are set once through Builder.
 * CubeRequester treats an errNo other than 0 as a failure with that code and update false as the
 * switch being off; otherwise it passes interval on.
 */
package com.didichuxing.upgrade.bean;

/**
 * The answer of the upgrade switch ("cube"): whether this client should check for an update, and
 * the least seconds between two checks.
 */
public class CubeResponse {

    public final int errNo;
    public final String errMsg;
    public final boolean update;
    public final int interval;

    /**
     * Copies the builder's values, so setter calls on the same builder after build leave an
     * already built response unchanged; setters never called leave 0, null or false.
     */
    private CubeResponse(Builder builder) {
        errNo = builder.errNo;
        errMsg = builder.errMsg;
        update = builder.update;
        interval = builder.interval;
    }

    @Override
    public String toString() {
        return "CubeResponse{errNo=" + errNo + ", errMsg=" + errMsg + ", update=" + update
                + ", interval=" + interval + "}";
    }

    public static class Builder {
        private int errNo;
        private String errMsg;
        private boolean update;
        private int interval;

        public Builder setErrNo(int errNo) {
            this.errNo = errNo;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setUpdate(boolean update) {
            this.update = update;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public CubeResponse build() {
            return new CubeResponse(this);
        }
    }
}
