/*
 * Pairs fetch, which supplies the request parameters, with parse, which takes the raw response
 * bytes and reports failure by throwing any Exception.
 */
package com.didi.navi.outer.route;

public interface RouteDataSource {

    public DriverRouteParam fetch();

    public void parse(byte[] ret) throws Exception;

}
