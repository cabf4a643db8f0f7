/*
 * Route-search entry point that takes search parameters and reports the outcome through a
 * callback.
 */
package com.didichuxing.routesearchsdk;

/**
 * 算路的api接口
 */
public interface IRouteSearchApi {
	
    public void search(RouteSearchParam param, IRouteSearchCallback callback);
}
