/*
 * Adapts an order route service to the navigation SDK. getRouteDownloader() records the start,
 * destination, waypoints and driver data in fields and hands out one lazily created downloader.
 * Its doParamGet() builds the request from whatever those fields hold at call time, and its
 * onRouteGet() parses the protobuf reply with Wire and passes it to createRouteProxy(). That
 * method decodes the route's delta-encoded points into LatLngs and publishes an
 * OnNavigationPlanner, which getNaviRouteProxy() returns; the planner stays null until a reply
 * with exactly one route arrives.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.util.Log;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * 一致性线路请求线路适配器
 */
public class DidiSameRouteProxy implements SameRouteAdapter {
    private OnNavigationDataDownloaderJson mDownloader = null;
    private OnNavigationPlanner routeProxy = null;
    
    private Context mContext = null;
    private DriverProperty driverProperty;
    private NavigationGpsDescriptor startGpsPt;
    private LatLng destinationPt;
    private List<LatLng> listPassWayPoints;

	/**
	 * Only this constructor sets up the shared NetUtils client, using the application context; a
	 * null context skips that step.
	 */
	public DidiSameRouteProxy(Context context) {
        this.mContext =context;
		if (null != context) {
			NetUtils.init(context.getApplicationContext());
		}
	}

	public DidiSameRouteProxy() {
	}

	@Override
	public OnNavigationDataDownloaderJson getRouteDownloader(
			NavigationGpsDescriptor didistartGpsPt,
			LatLng dididestinationPt,
			List<LatLng> didilistPassWayPoints,
			DriverProperty driverProperty) {
        startGpsPt = didistartGpsPt;
        destinationPt = dididestinationPt;
        listPassWayPoints = didilistPassWayPoints;
        this.driverProperty  = driverProperty;
		// Created once and then reused; later calls only replace the fields it reads, until
		// destroyRouteDownloader() clears it.
		if (mDownloader == null) {
			mDownloader = new OnNavigationDataDownloaderJson() {
				@Override
				public void onRouteGet(byte[] buffer) throws Exception {

					// A reply that fails to parse, or parses to null, is logged and dropped, and
					// any earlier route proxy stays in place.
					DriverOrderRouteRes oRoutes = null;
					try {
						Wire wire = new Wire();
						oRoutes = wire.parseFrom(buffer, DriverOrderRouteRes.class);
					}
					catch(Exception e) {
						Log.d("ccc", "driver-mDownloader-doRouteGet-Exception2, " + e.toString());
						return;
					}

					if (null == oRoutes) {
						Log.d("ccc", "driver-mDownloader-doRouteGet- null == res");
						return;
					}

					createRouteProxy(oRoutes);
				}

				@Override
				public DriverRouteParamReq doParamGet() {
					// A missing start or destination yields a null from or to in the request
					// rather than an error.
					NavigationGpsDescriptor fromDescriptor = null;
					if (null != startGpsPt) {
						fromDescriptor = new NavigationGpsDescriptor();
						fromDescriptor.latitude = startGpsPt.latitude;
						fromDescriptor.longitude = startGpsPt.longitude;
					}

					NavigationGpsDescriptor toDescriptor = null;
					if (null != destinationPt) {
						toDescriptor = new NavigationGpsDescriptor();
						toDescriptor.latitude = destinationPt.latitude;
						toDescriptor.longitude = destinationPt.longitude;
					}

                    // read the field, since this downloader is reused across calls
                    DriverProperty property = DidiSameRouteProxy.this.driverProperty;
                    // Without driver data, the phone number, traveler id, ticket and driver id are
                    // sent as empty strings; a null order id is also sent as "".
                    DriverRouteParamReq.Builder paramReq = new DriverRouteParamReq.Builder();
                        paramReq.
                            phoneNum(property != null ? property.driverPhoneNumber : "").
                            traverId(property != null ? property.traverId : "").
                            ticket( property != null ? property.driverTicket : "").
                            driverId(property != null ? String.valueOf(property.driverId) : "").
                            from(fromDescriptor).
                            to(toDescriptor).
                            orderId(NavigationGlobal.getOrderId() != null ? NavigationGlobal.getOrderId() : "").
                            source(getDriverRouteSourceReq());

					return paramReq.build();
				}
			};
		}

		return mDownloader;
	}

    /**
     * Fixed source code 2 for the request; because it is public and non-final, a subclass can
     * override it.
     */
    public int getDriverRouteSourceReq(){
        return 2;
    }

	@Override
	public OnNavigationPlanner getNaviRouteProxy() {
		return routeProxy;
	}

    @Override
    public void destroyRouteDownloader() {
        // Start, destination and waypoints are kept; the next getRouteDownloader() call builds a
        // new downloader.
        driverProperty  = null;
        mDownloader = null;
    }

    @Override
    public void destroyNaviRouteProxy() {
        routeProxy = null;
    }

    /**
     * Any route count other than one returns early and keeps the previous proxy.
     */
    private void createRouteProxy(final DriverOrderRouteRes oRoutes) {
		int routeNum = oRoutes.routeGeos.size();
		if (routeNum != 1) {
			return;
		}

		// save geo info
		DiffGeoPoints diffRouteGeos = oRoutes.routeGeos.get(0);
		if (null == diffRouteGeos) {
			return;
		}

        final List<LatLng> points = new ArrayList<LatLng>();
        double lat = 0;
        double lng = 0;
        // Coordinates are integers in units of 1e-5 degree, so a base lat of 3000000 becomes 30.0.
        // Without a base, the running sum starts at 0 and no first point is added.
        if (null != diffRouteGeos.base) {

            lat = diffRouteGeos.base.lat.floatValue();
            lng = diffRouteGeos.base.lng.floatValue();

            LatLng latlng = new LatLng((double) lat / 100000, (double) lng / 100000);
            points.add(latlng);
        }

        if (null != diffRouteGeos.dlats && null != diffRouteGeos.dlngs
                && diffRouteGeos.dlats.size() == diffRouteGeos.dlngs.size()) {
            int geoSize = diffRouteGeos.dlats.size();

            // Each delta is in hundredths of that unit and adds to the running sum: base lat
            // 3000000 plus dlat 150 gives 3000001.5, or 30.000015 degrees. If the delta lists
            // differ in length, no deltas are applied and only the base point remains.
            for (int i = 0; i < geoSize; i++) {
                lat += (double) diffRouteGeos.dlats.get(i) / 100;
                lng += (double) diffRouteGeos.dlngs.get(i) / 100;

                LatLng latlng = new LatLng((double) lat / 100000, (double) lng / 100000);
                points.add(latlng);
            }
        }

		final List<NavigationNodeDescriptor> wayPoints = new ArrayList<NavigationNodeDescriptor>();
		NavigationNodeDescriptor node = new NavigationNodeDescriptor();
		// curDstRouteGeoIndex indexes the decoded list. An index outside it leaves targetPoint
		// unset, but the node is still added.
		node.coorIndex = oRoutes.curDstRouteGeoIndex;

		if (node.coorIndex >= 0 && node.coorIndex < points.size()) {
			node.targetPoint = points.get(node.coorIndex);
		}

		wayPoints.add(node);

		// On every call the planner returns the same list objects built here.
		routeProxy = new OnNavigationPlanner() {
			@Override
			public List<NavigationNodeDescriptor> getWayPoints() {
				return  wayPoints;
			}

			@Override
			public List<LatLng> getRoutePoints() {
				return  points;
			}
		};
	}
}
