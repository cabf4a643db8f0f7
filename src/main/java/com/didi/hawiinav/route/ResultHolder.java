/*
 * Pairs a result code with a BaseInfo payload; message defaults to empty.
 */
package com.didi.hawiinav.route;

import com.didi.navi.outer.route.RouteResponse;

public class ResultHolder {

    public int code = 0;
    public String message = "";
    public BaseInfo data;
    public RouteResponse navInfo;

    public ResultHolder(int code, BaseInfo data) {
        this.code = code;
        this.data = data;
    }
}
