/*
 * Records navigation statistics events: route-search outcomes, failed interface parameter checks
 * and the scene in which navigation started. Each public method returns at once on a null
 * argument. Otherwise it picks one of the event key constants and a success flag, then hands off
 * to accumulateNavSDKImpl. That method puts the enum's label and the detail text into a string map
 * and passes it, with a clamped duration, to BeaconAPI.accumulateEvent. The route-search methods
 * also attach a map carrying the way-out flag. The nested enums override toString so that each
 * constant reports its own label text.
 */
package com.tencent.map.ama.statistics;

import com.tencent.tencentmap.mapsdk.statistics.BeaconAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 导航上报数据统计类
 */
public class NavUserDataManager {

	/**
	 * Event keys passed to accumulateNavSDKImpl as opName, one for each kind of statistic.
	 */
	private static final String REAL_NAVI_DAU_OP = "REAL_NAVI_DAU_OP";
	private static final String ROUTE_SEARCH_OP = "ROUTE_SEARCH_OP";
	private static final String SAMEROUTE_SEARCH_OP = "SAMEROUTE_SEARCH_OP";
	private static final String SCTX_SEARCH_DRIVER_OP = "SCTX_SEARCH_DRIVER_OP";
	private static final String NAVI_PARAMS_OP = "NAVI_PARAMS_OP";//常规导航请求参数
	private static final String SCTX_DRIVER_PARAMS_OP = "SCTX_DRIVER_PARAMS_OP";//司机秒切接口
	private static final String SCTX_PASSENGER_PARAMS_OP = "SCTX_PASSENGER_PARAMS_OP";//乘客秒切接口

	/**
	 * Map keys under which accumulateNavSDKImpl stores the enum label and the caller's detail
	 * text.
	 */
	private static final String event_name = "map_name";
	private static final String event_detail = "map_detail";

	private static NavUserDataManager instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NavUserDataManager getInstance() {
		if (instance == null) {
			instance = new NavUserDataManager();
		}
		return instance;
	}

	private NavUserDataManager() {

	}

	/**
	 * 步行路线搜索成功率
	 * @param name
	 * @param detail 
	 * @param isWayOut
	 * @param time
	 */
	public void accumulateNomalWalk(RouteSearchOp name, String detail, boolean isWayOut, long time) {
		if (name == null)
			return;
		
		// The outcome counts as success only when the label matches WALK_ONLINE_SEARCH_SUCCESS,
		// ignoring case; passing WALK_ONLINE_SEARCH_FAILED, or any CAR_ constant, reports false.
		boolean success = true;
		if(!name.toString().equalsIgnoreCase(RouteSearchOp.WALK_ONLINE_SEARCH_SUCCESS.toString())){
			success = false;
		}
		accumulateNavSDKImpl(ROUTE_SEARCH_OP, name.toString(), detail, success, time, getWayoutData(isWayOut));
	}

	/**
	 * 常规路线搜索成功率
	 * @param name
	 * @param detail 
	 * @param isWayOut
	 * @param time
	 */
	public void accumulateNomalNav(RouteSearchOp name, String detail, boolean isWayOut, long time) {
		if (name == null)
			return;
		
		// Success here means the CAR_ONLINE_SEARCH_SUCCESS label; the driver and same-route
		// methods below use the same test but report under different event keys.
		boolean success = true;
		if(!name.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString())){
			success = false;
		}
		accumulateNavSDKImpl(ROUTE_SEARCH_OP, name.toString(), detail, success, time, getWayoutData(isWayOut));
	}
	
	/**
	 * 秒切路线司机成功率
	 * @param name
	 * @param detail
	 * @param isWayOut
	 * @param time
	 */
	public void accumulateSctxNav(RouteSearchOp name, String detail, boolean isWayOut, long time) {
		if (name == null)
			return;
		
		boolean success = true;
		if(!name.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString())){
			success = false;
		}
		// Reported under the driver key rather than ROUTE_SEARCH_OP.
		accumulateNavSDKImpl(SCTX_SEARCH_DRIVER_OP, name.toString(), detail, success, time, getWayoutData(isWayOut));
	}
	
	/**
	 * 秒切同终点路线乘客成功率
	 * @param name
	 * @param detail 
	 * @param isWayOut
	 * @param time
	 */
	public void accumulateSameNav(RouteSearchOp name, String detail, boolean isWayOut, long time) {
		if (name == null)
			return;
		
		boolean success = true;
		if(!name.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString())){
			success = false;
		}
		// Reported under the same-route key, so these results are counted apart from normal
		// navigation.
		accumulateNavSDKImpl(SAMEROUTE_SEARCH_OP, name.toString(), detail, success, time, getWayoutData(isWayOut));
	}
	
	/**
	 * 客户端业务接口参数校验
	 * @param name
	 * @param detail 
	 */
	public void accumulateNavParam(NavParam name, String detail) {
		if (name == null)
			return;
		
		// A parameter-check record is always sent with success false and time -1.
		// accumulateNavSDKImpl turns that time into 0 and gives the event a fresh map, since no
		// way-out data is passed.
		accumulateNavSDKImpl(NAVI_PARAMS_OP, name.toString(), detail, false, -1L, null);
	}
	
	/**
	 * 司机端业务接口参数校验
	 * @param name
	 * @param detail 
	 */
	public void accumulateSctxDriverParam(SctxDriverParam name, String detail) {
		if (name == null)
			return;
		
		accumulateNavSDKImpl(SCTX_DRIVER_PARAMS_OP, name.toString(), detail, false, -1L, null);
	}

	/**
	 * 乘客端业务接口参数校验
	 * @param name
	 * @param detail 
	 */
	public void accumulateSctxPassengerParam(SctxPassengerParam name, String detail) {
		if (name == null)
			return;
		
		accumulateNavSDKImpl(SCTX_PASSENGER_PARAMS_OP, name.toString(), detail, false, -1L, null);
	}

	/**
	 * sdk的日活数据
	 * @param scence
	 * @param detail
	 */
	public void accumulateRealNaviDau(RealNaviScence scence, String detail) {
		if (scence == null)
			return;

		// Daily-active records are always sent as successes; the time is sent as 0 and no way-out
		// map is attached.
		accumulateNavSDKImpl(REAL_NAVI_DAU_OP, scence.toString(), detail, true, -1L, null);
	}

	/**
	 * Returns a new one-entry map whose value is "true" or "false". It gives null only if building
	 * the map throws, and accumulateNavSDKImpl then starts from an empty map instead.
	 */
	private Map<String, String> getWayoutData(boolean isWayOut){
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("map_iswayout", Boolean.toString(isWayOut));
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 公共统计函数
	 * @param opName
	 * @param name
	 * @param detail 
	 * @param success
	 * @param time
	 * @param data
	 */
	private void accumulateNavSDKImpl(String opName, String name, String detail, boolean success, long time, Map<String, String> data) {
		// A null opName drops the event without reporting anything.
		if (opName == null)
			return;

		try {
			// The caller's map is filled in place; a null map is replaced so that the name and
			// detail can still be added.
			if (data == null)
				data = new HashMap<String, String>();
			// A null name or detail leaves its key out of the map rather than storing null.
			if (name != null)
				data.put(event_name, name);
			if (detail != null)
				data.put(event_detail, detail);
			// Only durations from 1 to 300000 are sent as given; anything else is sent as 0. For
			// example 1500 stays 1500, while -1 and 300001 both become 0.
			if (time > 0 && time <= 300000)//耗时时间（如路线检索时间）
				BeaconAPI.accumulateEvent(opName, success, time, data);
			else
				BeaconAPI.accumulateEvent(opName, success, 0, data);

		} catch (Exception e) {
			// Both Exception and Error are caught and printed, so a failure while reporting never
			// reaches the calling navigation code.
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}

	/**
	 * @description:SDK日活原始数据条目 key为REAL_NAVI_DAU_OP
	 * @描述：在开始导航时候，按照不同的场景进行区分
	 */
	public enum RealNaviScence {
		// 常规导航
		normal("normal"),
		// 秒切call导航
		sctx("sctx"),
		// 同线路call导航
		same("same");

		/**
		 * Label text returned by toString.
		 */
		private final String type;

		private RealNaviScence(String type) {
			this.type = type;
		}

		/**
		 * This label becomes the map_name value of the event.
		 */
		public String toString() {
			return type;
		}
	}

	/**
	 * @description:搜索路线原始数据条目 key为ROUTE_SEARCH_OP
	 * @描述：搜索路线时：搜索结果按正确与不正确进行区分，正确数据上报时间，错误数据上报错误码
	 */
	public enum RouteSearchOp {
		// 常规驾车在线成功
		CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"),
		// 在线请求返回数据错误
		CAR_ONLINE_SEARCH_DATAFAILED("CAR_ONLINE_SEARCH_DATAFAILED"),
		// 在线请求网络失败
		CAR_ONLINE_SEARCH_NETFAILED("CAR_ONLINE_SEARCH_NETFAILED"),
		// 网络不可用
		CAR_ONLINE_SEARCH_NETUNABLE("CAR_ONLINE_SEARCH_NETUNABLE"),
		// 在线请求解析异常
		CAR_ONLINE_SEARCH_EXCEPTION("CAR_ONLINE_SEARCH_EXCEPTION"),

		// 步行成功
		WALK_ONLINE_SEARCH_SUCCESS("WALK_ONLINE_SEARCH_SUCCESS"),
		// 步行失败
		WALK_ONLINE_SEARCH_FAILED("WALK_ONLINE_SEARCH_FAILED");

		private final String type;

		private RouteSearchOp(String type) {
			this.type = type;
		}

		/**
		 * The accumulate methods compare this label, not the constant itself, against the success
		 * constant's label.
		 */
		public String toString() {
			return type;
		}
	}

	/**
	 * @description:导航各个接口的参数错误统计条目 key为NAVI_PARAMS_OP
	 */
	public enum NavParam {
		// setMapView没有设置
		setMapView("setMapView"),
		// startNavi没有设置
		startNavi("startNavi"),
		// stopNavi没有设置
		stopNavi("stopNavi"),
		// setStartPoint没有设置
		setStartPoint("setStartPoint"),
		// setEndPoint没有设置
		setEndPoint("setEndPoint"),
		// setWayPoints没有设置
		setWayPoints("setWayPoints"),
		// orderId没有设置
		setOrder("setOrder"),
		// setTraverId没有设置
		setTraverId("setTraverId"),
		// 定位点为null
		noLoc("noLoc"),
		// 定位点无效
		noGpsLoc("noGpsLoc");

		private final String type;

		private NavParam(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	/**
	 * @description:司机端接口参数错误统计条目 key为SCTX_DRIVER_PARAMS_OP
	 */
	public enum SctxDriverParam {
		// init没有设置
		init("init"),
		// setDriverProperty没有设置
		setDriverProperty("setDriverProperty"),
		// setStartEnd传入参数错误
		setStartEnd("setStartEnd"),
		// start没有设置
		start("start"),
		// stop没有设置
		stop("stop"),
		// pause4Navi没有设置
		pause4Navi("pause4Navi"),
		// resume4Sctx没有设置
		resume4Sctx("resume4Sctx"),
		// startSctxNavi没有设置
		startSctxNavi("startSctxNavi");

		private final String type;

		private SctxDriverParam(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	/**
	 * @description:乘客端接口参数错误统计条目 key为SCTX_PASSENGER_PARAMS_OP
	 */
	public enum SctxPassengerParam {
		// init没有设置
		init("init"),
		// setOrderProperty没有设置
		setOrderProperty("setOrderProperty"),
		// show没有设置
		show("show"),
		// hide没有设置
		hide("hide"),
		// getOrderReq没有设置
		getOrderReq("getOrderReq"),
		// setOrderRes没有设置
		setOrderRes("setOrderRes");

		private final String type;

		private SctxPassengerParam(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	/**
	 * Labels for route-search error causes; toString returns the label text.
	 */
	public enum ErrorDetail {
		//didi路线返回错误
		didi_ret_error("didi_ret_error"),
		//tx路线返回错误
		tx_ret_error("tx_ret_error"),
		//对pb协议的解析失败
		pb_parse_fail("pb_parse_fail"),
		//对jce协议的解析失败
		jce_parse_fail("jce_parse_fail"),
		//解析后路线为空(tx在线)
		tx_route_null("tx_route_null"),
		//解析后路线为空(didi在线)
		didi_route_null("didi_route_null"),
		//进行tx路线检索时参数错误
		tx_param_error("tx_param_error"),
		//tx路线类型错误
		tx_type_error("tx_type_error");

		private final String type;

		private ErrorDetail(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}
}
