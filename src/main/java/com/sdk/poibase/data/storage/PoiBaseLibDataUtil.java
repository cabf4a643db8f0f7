/*
 * Converts POI records between the network form RpcPoi and the database entity, which keeps the
 * full RpcPoi as JSON in rpc_content. insertWithRemoveUnUseProperties builds a reduced copy for
 * storage. insertConvertRpcPoi2DataEntity wraps an RpcPoi into an entity with owner, business,
 * address type and sync status. translateRpcPoi and getBatchRecDataParam parse the stored JSON
 * back, and getBatchRecDataParam also groups the records by business and by start or end type. All
 * methods are static and share only the constants.
 */
package com.sdk.poibase.data.storage;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于以下场景 1、接口数据（RpcPoi）转存数据库数据（PoiBaseLibDataBaseEntity） 2、数据库数据转接口数据 3、数据库数据转借口上传数据
 */
public class PoiBaseLibDataUtil {

	/**
	 * 业务名.扩展用.支持多个业务Anycar 默认支持
	 */
	public static final String CALLER_ANY_CAR = "anycar";

	/**
	 * Compared with the stored business_id, and also used to pick the left icon in
	 * insertWithRemoveUnUseProperties.
	 */
	public static final String CALLER_DOLPHIN = "dolphin";

	public static final int REC_SWITCH_OPEN = 1;
	public static final int REC_SWITCH_CLOSE = 0;

	/**
	 * 1：起点 2:终点
	 */
	public static final int POI_TYPE_START = 1;
	/**
	 * 1：起点 2:终点
	 */
	public static final int POI_TYPE_END = 2;

	/**
	 * 最大存储数量.默认100条
	 */
	public static final int MAX_REC_DATA_STORE_COUNT = 100;

	/**
	 * 单次展示的推荐数据条数
	 */
	public static final int CAR_HAILING_REC_DATA_SHOW_COUNT = 15;

	/**
	 * 逻辑上未同步
	 */
	public static final int POI_STATUS_NO_SYNC = 0;
	/**
	 * 逻辑上已同步
	 */
	public static final int POI_STATUS_SYNC = 1;
	/**
	 * 逻辑上删除
	 */
	public static final int POI_STATUS_DELETE = 2;

	/**
	 * Written into poi_left_icon: the dolphin icon for CALLER_DOLPHIN, the other one for any other
	 * business id.
	 */
	public static final String KEY_PROJECT_CAR_HAILING_LEFT_ICON = "https://cdn.example/static/img/car_left_icon.png";
	public static final String KEY_PROJECT_DOLPHIN_LEFT_ICON = "https://cdn.example/static/img/dolphin_left_icon.png";

	/**
	 * 转换Rpc数据至dB
	 */
	public static PoiBaseLibDataBaseEntityForRecNew insertConvertRpcPoi2DataEntity(RpcPoi rpc, String userId,
			int addressType, String businessId,boolean sync) {
		// Returns null for a missing RpcPoi or base_info, so callers must check the result before
		// inserting it.
		if (null == rpc || null == rpc.base_info) {
			return null;
		}
		PoiBaseLibDataBaseEntityForRecNew dbEntryInfo = new PoiBaseLibDataBaseEntityForRecNew();

		dbEntryInfo.setPoi_id(rpc.base_info.poi_id);

		dbEntryInfo.setDisplayname(rpc.base_info.displayname);
		dbEntryInfo.setAddress(rpc.base_info.address);
		dbEntryInfo.setCity_id(rpc.base_info.city_id);
		dbEntryInfo.setCity_name(rpc.base_info.city_name);
		dbEntryInfo.setUser_id(userId);
		dbEntryInfo.setAddressType(addressType);
		dbEntryInfo.setBusiness_id(businessId);
		dbEntryInfo.setLang(rpc.lang);
		// The status set here is later copied into each uploaded poi by getBatchRecDataParam.
		if(sync){
			dbEntryInfo.setStatus(POI_STATUS_SYNC);
		}else{
			dbEntryInfo.setStatus(POI_STATUS_NO_SYNC);
		}
		

		// 没有 recid 时以 poi_id 作为 recid
		if (!TextUtils.isEmpty(rpc.base_info.recId)) {
			dbEntryInfo.setRec_id(rpc.base_info.recId);
		} else {
			// The fallback is also written back into rpc, so the stored JSON and the caller's
			// object carry the same id: an empty recId with poi_id "abc" gives rec_id "abc" in
			// both.
			rpc.base_info.recId = rpc.base_info.poi_id;
			dbEntryInfo.setRec_id(rpc.base_info.recId);
		}
		
		//记录存储时间(秒)
		int now = (int) (System.currentTimeMillis()/1000L);
		// Stored in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
		dbEntryInfo.setSaveTime(now);
		
		rpc.saveTime = now;

		// 存储RpcPoi 完整json.
		Gson gson = new Gson();
		// The JSON is taken after recId and saveTime are written into rpc; serializing earlier
		// would store the old values.
		dbEntryInfo.setRpc_content(gson.toJson(rpc));

		return dbEntryInfo;
	}

	/**
	 * 插入db移除一些字段
	 */
	public static RpcPoi insertWithRemoveUnUseProperties(RpcPoi rpc, String businessId) {
		// rpc must not be null. The result always has non-null base_info and extend_info, even
		// when rpc lacks them.
		RpcPoi saveRpc = new RpcPoi();
		saveRpc.base_info = new RpcPoiBaseInfo();
		saveRpc.extend_info = new RpcPoiExtendInfo();
		if (null != rpc.extend_info) {
			// jumpInfo and transitList are the same objects as in rpc, so setting jumpInfo.content
			// below also changes rpc's jumpInfo.
			saveRpc.extend_info.jumpInfo = rpc.extend_info.jumpInfo;
			saveRpc.extend_info.enableEnterConfirmDropOffPage = rpc.extend_info.enableEnterConfirmDropOffPage;
			saveRpc.extend_info.transitList = rpc.extend_info.transitList;
			if (null != saveRpc.extend_info.jumpInfo) {
				saveRpc.extend_info.jumpInfo.content = "路线";
			}

			// pointOpType, distance and the icon are set only when rpc has extend_info; otherwise
			// the result keeps an empty extend_info.
			saveRpc.extend_info.pointOpType = "1";
			// 其余信息. 冗余信息
			saveRpc.extend_info.displayname_attribute = null;
			saveRpc.extend_info.distance = "";
			saveRpc.sub_poi_list = null;

			// 是否需要二次引导
			saveRpc.extend_info.enableEnterConfirmDropOffPage = rpc.extend_info.enableEnterConfirmDropOffPage;

			saveRpc.extend_info.poi_left_icon = CALLER_DOLPHIN.equals(businessId)?KEY_PROJECT_DOLPHIN_LEFT_ICON:KEY_PROJECT_CAR_HAILING_LEFT_ICON;
		}

		if (null != rpc.base_info) {
			// remove 无用信息
			saveRpc.base_info.canonicalCountryCode = rpc.base_info.canonicalCountryCode;
			saveRpc.base_info.coordinate_type = rpc.base_info.coordinate_type;
			saveRpc.base_info.city_id = rpc.base_info.city_id;
			saveRpc.base_info.countryCode = rpc.base_info.countryCode;
			saveRpc.base_info.lng = rpc.base_info.lng;
			saveRpc.base_info.city_name = rpc.base_info.city_name;
			saveRpc.base_info.displayname = rpc.base_info.displayname;
			saveRpc.base_info.categoryCode = rpc.base_info.categoryCode;
			saveRpc.base_info.addressAll = rpc.base_info.addressAll;
			saveRpc.base_info.countryId = rpc.base_info.countryId;
			saveRpc.base_info.poi_id = rpc.base_info.poi_id;
			saveRpc.base_info.lat = rpc.base_info.lat;
			// 添加本地标识
			saveRpc.base_info.srctag = rpc.base_info.srctag;
			saveRpc.base_info.type = rpc.base_info.type;
			saveRpc.base_info.specialPoiTag = rpc.base_info.specialPoiTag;
			// Appends the marker once: "abc" becomes "abc_local", "abc_local" stays as it is, and
			// a null or empty tag is left unchanged.
			if (!TextUtils.isEmpty(saveRpc.base_info.srctag) && !saveRpc.base_info.srctag.endsWith("_local")) {
				saveRpc.base_info.srctag += "_local";
			}

			saveRpc.base_info.address = rpc.base_info.address;
		}

		// 辅助信息. 多语言
		saveRpc.lang = rpc.lang;
		return saveRpc;
	}

	/**
	 * DB->RpcPoi
	 */
	public static ArrayList<RpcPoi> translateRpcPoi(List<PoiBaseLibDataBaseEntityForRecNew> list) {
		// Never returns null; a null or empty input gives an empty list.
		ArrayList<RpcPoi> rpcPois = new ArrayList<>();
		if (CollectionUtil.isEmpty(list)) {
			return rpcPois;
		}
		// One row that fails to parse ends the loop, and the rows parsed before it are still
		// returned.
		try {
			Gson gson = new Gson();

			for (int i = 0; i < list.size(); i++) {
				RpcPoi poi = gson.fromJson(list.get(i).getRpc_content(), RpcPoi.class);
				rpcPois.add(poi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rpcPois;
	}

	/**
	 * DB->批量请求上传需要数据<br>
	 */
	public static List<BatchUpdateParam.BatchPoiInfoParam> getBatchRecDataParam(List<PoiBaseLibDataBaseEntityForRecNew> list) {
		List<BatchUpdateParam.BatchPoiInfoParam> batchPoiInfoParamList = new ArrayList<>();
		if (CollectionUtil.isEmpty(list)) {
			return batchPoiInfoParamList;
		}

		// For non-empty input, the four groups are always returned in this order, even when some
		// stay empty: anycar start, anycar end, dolphin start, dolphin end.
		BatchUpdateParam.BatchPoiInfoParam anycarStart = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_START);
		BatchUpdateParam.BatchPoiInfoParam anycarEnd = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_END);

		BatchUpdateParam.BatchPoiInfoParam captainStart = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_START);
		BatchUpdateParam.BatchPoiInfoParam captainEnd = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_END);

		batchPoiInfoParamList.add(anycarStart);
		batchPoiInfoParamList.add(anycarEnd);

		batchPoiInfoParamList.add(captainStart);
		batchPoiInfoParamList.add(captainEnd);

		try {
			Gson gson = new Gson();

			for (PoiBaseLibDataBaseEntityForRecNew dbEntity : list) {
				// The stored status replaces the one inside the JSON, so a row marked
				// POI_STATUS_DELETE uploads with that status.
				RpcPoi poi = gson.fromJson(dbEntity.getRpc_content(), RpcPoi.class);
				// 状态更改
				poi.status = dbEntity.getStatus();

				// 依据业务和类型 填充至填充列表
				if ("car_hailing".equals(dbEntity.getBusiness_id())) {
					// Rows with business_id "car_hailing" go to the groups built with
					// CALLER_ANY_CAR. Rows with any other business id, or with an address type
					// other than 1 or 2, are skipped.
					if (POI_TYPE_START == dbEntity.getAddressType()) {
						anycarStart.addPoi(poi);
					} else if (POI_TYPE_END == dbEntity.getAddressType()) {
						anycarEnd.addPoi(poi);
					}
				} else if (CALLER_DOLPHIN.equals(dbEntity.getBusiness_id())) {
					if (POI_TYPE_START == dbEntity.getAddressType()) {
						captainStart.addPoi(poi);
					} else if (POI_TYPE_END == dbEntity.getAddressType()) {
						captainEnd.addPoi(poi);
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the grouping, and the groups keep whatever was added before it.
			e.printStackTrace();
		}
		return batchPoiInfoParamList;
	}

}
