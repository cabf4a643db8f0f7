package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The state of a QR-code login session; once confirmed (status 3) it carries the new ticket.
 */
public class QRCodeStatusResponse extends BaseResponse implements Serializable {

    private String ticket;
    private Data data;

    public String getTicket() {
        return ticket;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "{\"status\":" + status + "}";
        }
    }
}
