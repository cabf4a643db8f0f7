/*
 * Turns stored address rows back into RpcPoi objects by parsing each row's poiJson with Gson. It
 * can return them as a flat list or sort them into upload groups keyed by business and type. Both
 * methods return a new list, empty for null or empty input, and print and swallow any exception.
 */
package com.sdk.poibase.data.storage;

import com.google.gson.Gson;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * DB实体类转换器
 */
public class PoiEntityConverter {

    /**
     * 表对象转换为普通对象List
     * @param records 表对象列表
     * @return 普通对象列表
     */
    public static ArrayList<RpcPoi> toRpcPoiList(List<PoiRecordEntity> records){
        ArrayList<RpcPoi> rpcPois = new ArrayList<>();
        // Null or empty input gives an empty list, not null.
        if (CollectionUtils.isEmpty(records)) {
            return rpcPois;
        }
        // An exception stops the loop, and the entries parsed before it are still returned.
        try {
            Gson gson = new Gson();
            for (int i = 0; i< records.size(); i++){
                RpcPoi rpcPoi = gson.fromJson(records.get(i).getPoiJson(), RpcPoi.class);
                rpcPois.add(rpcPoi);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return rpcPois;
    }

    /**
     * 表对象转换为参数对象List
     * @param records 表对象列表
     * @return 参数对象列表
     */
    public static List<BatchUpdateParam.PoiGroup> toBatchUpdateParams(List<PoiRecordEntity> records){
        // Empty input gives no groups at all; otherwise the four groups below are always returned.
        List<BatchUpdateParam.PoiGroup> datas = new ArrayList<>();
        if (CollectionUtils.isEmpty(records)) {
            return datas;
        }

        // Fixed order: anycar type 1, anycar type 2, dolphin type 1, dolphin type 2. Empty groups
        // are still sent.
        BatchUpdateParam.PoiGroup companyFGroup = new BatchUpdateParam.PoiGroup("anycar", 1);
        BatchUpdateParam.PoiGroup homeFGroup = new BatchUpdateParam.PoiGroup("anycar", 2);
        BatchUpdateParam.PoiGroup companyFGroupDol = new BatchUpdateParam.PoiGroup("dolphin", 1);
        BatchUpdateParam.PoiGroup homeFGroupDol = new BatchUpdateParam.PoiGroup("dolphin", 2);
        datas.add(companyFGroup);
        datas.add(homeFGroup);
        datas.add(companyFGroupDol);
        datas.add(homeFGroupDol);

        // A failing record ends the loop, and groups filled so far are returned.
        try {
            Gson gson = new Gson();
            for (PoiRecordEntity poiRecordEntity : records){
                RpcPoi rpcPoi = gson.fromJson(poiRecordEntity.getPoiJson(), RpcPoi.class);
                // Carries the local sync status into the upload, so the server sees each entry's
                // state.
                rpcPoi.status = poiRecordEntity.getStatus();
                // car_hailing rows go into the anycar groups. Rows with another business id, or a
                // type other than 1 or 2, are dropped.
                if ("car_hailing".equals(poiRecordEntity.getBusinessId())){
                    if (1 == poiRecordEntity.getType()){
                        companyFGroup.addPoi(rpcPoi);
                    } else if (2 == poiRecordEntity.getType()){
                        homeFGroup.addPoi(rpcPoi);
                    }
                } else if ("dolphin".equals(poiRecordEntity.getBusinessId())){
                    if (1 == poiRecordEntity.getType()){
                        companyFGroupDol.addPoi(rpcPoi);
                    } else if (2 == poiRecordEntity.getType()){
                        homeFGroupDol.addPoi(rpcPoi);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return datas;
    }

}
