/*
 * Singleton that owns the greenDAO DAOs for the old and new address tables, plus a context and a
 * main-thread Handler. composeRecListWithLocal reads saved rows on an async transaction and merges
 * them ahead of a recommended list. checkBatchUpdateRecInfo checks whether a user has pending rows
 * and then starts syncPoiListForRec. That method uploads rows in status 0 or 2 and, on success,
 * promotes status 0 to 1 and deletes status 2 rows. Results reach callers on the main thread, and
 * while daoSession or recNewDao is null the database paths are skipped.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.util.AddressUtil;
import com.sdk.poibase.util.AddressStore;
import com.sdk.poibase.data.storage.auto.PoiBaseDaoSession;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.HomeCompanyPoiProvider;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.PoiApiFactory;
import com.sdk.poibase.PoiBaseLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * PoiBaseLib本地数据管理器
 */
public class PoiLocalDataManager {

    /**
     * DB操作
     */
    private PoiBaseDaoSession daoSession;

    /**
     * 普通数据DB操作接口
     */
    PoiBaseLibDataBaseEntityForRecDao recDao;

    /**
     * 常用地址相关的DB操作接口
     */
    PoiBaseLibDataBaseEntityForRecNewDao recNewDao;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 主线程Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so the only instance comes from getInstance.
     */
    private PoiLocalDataManager() {

    }

    /**
     * 获取单例
     */
    public static PoiLocalDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder, and so creates INSTANCE exactly once, when getInstance
     * first touches it.
     */
    private static class SingletonHolder {
        static PoiLocalDataManager INSTANCE = new PoiLocalDataManager();
    }

    /**
     * 把实体类对象转换成表对象
     */
    final List<PoiRecordEntity> toEntityList(List<PoiRecord> oldDBList){
        // Builds one new-table entity per old row. The id is copied, so each new row keeps the old
        // row's key.
        List<PoiRecordEntity> datas = new ArrayList<>();
        if (CollectionUtils.isEmpty(oldDBList)){
            return datas;
        }

        PoiRecordEntity poiRecordEntity;
        if (!CollectionUtils.isEmpty(oldDBList)) {
            for (PoiRecord poiRecord : oldDBList) {
                poiRecordEntity = new PoiRecordEntity();
                poiRecordEntity.setType(poiRecord.getType());
                poiRecordEntity.setUserId(poiRecord.getUserId());
                poiRecordEntity.setCityId(poiRecord.getCityId());
                poiRecordEntity.setBusinessId(poiRecord.getBusinessId());
                poiRecordEntity.setSaveTime(poiRecord.getSaveTime());
                poiRecordEntity.setAddress(poiRecord.getAddress());
                poiRecordEntity.setPoiId(poiRecord.getPoiId());
                poiRecordEntity.setId(poiRecord.getId());
                poiRecordEntity.setName(poiRecord.getName());
                poiRecordEntity.setAddressType(poiRecord.getType());//AddressType与类型相同，不改老的相关逻辑
                // Language is fixed to zh-CN for every migrated row.
                poiRecordEntity.setLanguage("zh-CN");

                // Status 0 rows are the ones syncPoiListForRec uploads and later promotes to 1.
                if (AddressStore.isSearchSwitchOn(context)){
                    poiRecordEntity.setStatus(1);//有开关设置默认加入的就是正式状态
                } else {
                    poiRecordEntity.setStatus(0);//默认无开关设置加入都是同步状态
                }

                // poiJson is set only when the parsed RpcPoi has base_info; otherwise the entity
                // is stored without it.
                RpcPoi rpcPoi = HomeCompanyPoiProvider.getRpcPoi(context, poiRecord.getPoiData());
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    if (rpcPoi.extend_info != null) {
                        // Icon is chosen by business id: "dolphin" gets the dolphin icon, and any
                        // other id gets the default one.
                        rpcPoi.extend_info.poi_left_icon = "dolphin".equals(poiRecord.getBusinessId()) ? "https://static.example/img/dolphin_left_icon.png" : "https://static.example/img/default_left_icon.png";
                    }
                    poiRecordEntity.setPoiJson(new Gson().toJson(rpcPoi));
                }
                datas.add(poiRecordEntity);
            }
        }
        return datas;
    }

    /**
     * 请求推荐的地址列表后，结合本地缓存给出地址列表
     *
     * @param recPoiList 推荐地址列表
     * @param cityId     cityId
     * @param addressType    类型
     * @param userId     用户id
     * @param callback   回调
     */
    public void composeRecListWithLocal(final ArrayList<RpcPoi> recPoiList, int cityId, int addressType, String userId, final PoiListCallback callback) {
        // With no callback nothing runs, not even the database query.
        if (callback == null) {
            return;
        }

        // Type 1 skips the local merge and returns the recommended list as it is.
        if (addressType == 1){
            notifyPoiListCallback(callback, recPoiList);
            return;
        }
        // Type 5 is read as type 2, so a request with 5 queries rows whose AddressType is 2.
        addressType = addressType == 5 ? 2 : addressType;
        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + addressType + " userId: " + userId);
        // Copies the field into a final local, so the session checked here is the one the task
        // uses.
        final PoiBaseDaoSession poiBaseDaoSession = daoSession;
        if (poiBaseDaoSession != null && recNewDao != null) {
            final int addressTypueFinal = addressType;
            // greenDAO runs this Runnable on its async executor thread inside a transaction, so
            // results go out through notifyPoiListCallback.
            poiBaseDaoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<RpcPoi> poiLocaList = new ArrayList<>();
                    // If the query throws, poiLocaList stays empty and the recommended list is
                    // returned, or an empty list if that is empty too.
                    try {
                        QueryBuilder<PoiRecordEntity> builder = recNewDao.queryBuilder();
                        // Only car_hailing rows for this city, type and user in status 1 or 0 are
                        // read, so rows marked 2 (pending delete) are hidden. At most the 15
                        // newest are kept.
                        builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing")
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressTypueFinal)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .limit(15);
                        poiLocaList.addAll(PoiEntityConverter.toRpcPoiList(builder.list()));
                    } catch (Exception e) {
                        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList exception: " + e.getMessage());
                    }

                    if (CollectionUtils.isEmpty(recPoiList)) {
                        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                        notifyPoiListCallback(callback, poiLocaList);
                        return;
                    }

                    if (CollectionUtils.isEmpty(poiLocaList)) {
                        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                        notifyPoiListCallback(callback, recPoiList);
                        return;
                    }

                    // Local entries come first, then each recommended entry whose poi_id matches
                    // no local entry. For local [A,B] and recommended [B,C] the result is [A,B,C].
                    // Recommended entries with invalid base info or an empty poi_id are always
                    // kept.
                    final ArrayList<RpcPoi> resultList = new ArrayList<>();
                    resultList.addAll(poiLocaList);
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean isItemDuplcicate = false;
                        for (int j = 0; j < poiLocaList.size(); j++) {
                            if (recPoiList.get(i).isBaseInfoValid() && poiLocaList.get(j).isBaseInfoValid() && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) && recPoiList.get(i).base_info.poi_id.equals(poiLocaList.get(j).base_info.poi_id)) {
                                isItemDuplcicate = true;
                                break;
                            }
                        }
                        if (!isItemDuplcicate) {
                            resultList.add(recPoiList.get(i));
                        }
                    }
                    PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList resultList: " + resultList.size());
                    notifyPoiListCallback(callback, resultList);
                }
            });
        } else {
            // Without a session or recNewDao, the recommended list is returned unchanged.
            notifyPoiListCallback(callback, recPoiList);
        }
    }

    /**
     * 选择地址后检测地址，尝试同步到服务端
     */
    public void syncPoiListForAddress(AddressParam param, final boolean updateSwitch){
        // Converts the address parameter and delegates, so the same rules apply.
        checkBatchUpdateRecInfo(AddressUtil.toPoiSelectParam(param),updateSwitch);
    }

    /**
     * 选择地址后检测地址，尝试同步到服务端，不开启自动同步
     */
    public void checkBatchUpdateRecInfo(final PoiSelectParam param, final boolean updateSwitch) {
        // Does nothing when the switch is off or param is null.
        if(!updateSwitch || param == null) return;
        final PoiBaseDaoSession poiBaseDaoSession = daoSession;
        if (poiBaseDaoSession != null && recNewDao != null) {
            poiBaseDaoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    String userId = param.getUid();
                    // Falls back to param.userId when getUid() is empty.
                    userId = TextUtils.isEmpty(userId) ? param.userId : userId;
                    // Counts the user's rows in status 1 or 0. A user with only status 2 rows does
                    // not trigger a sync.
                    final long needSyncCount = recNewDao.queryBuilder()
                            .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                            .buildCount().count();
                    if (needSyncCount > 0) {
                        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + needSyncCount);
                        // local is false, so the stored search switch is never changed from this
                        // path. The upload's query runs on the async thread.
                        syncPoiListForRec(param, true, null,false);
                    }
                }
            });
        }
    }


    /**
     * 同步常用地址列表
     */
    private void syncPoiListForRec(PoiSelectParam param, final boolean updateSwitch, final HttpResponseCallback<HttpResultBase> httpResponseCallback, final boolean local) {

        final BatchUpdateParam batchUpdateParam = AddressUtil.toBatchUpdateParam(param);
        // Every upload from here is tagged with the search_history scene.
        batchUpdateParam.requestScene = "search_history";

        // Without a user id, no request is sent and no callback is called.
        if (TextUtils.isEmpty(batchUpdateParam.userId)) {
            return;
        }

        // Switch on: sends status 0 (pending) and 2 (pending delete) rows grouped by
        // PoiEntityConverter. Status 1 rows are not sent, and when recNewDao is null poi_info
        // stays as toBatchUpdateParam built it.
        if (updateSwitch) {
            batchUpdateParam.searchSwitch = 1;
            if (recNewDao != null) {
                List<PoiRecordEntity> localRecList = recNewDao.queryBuilder()
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0, 2))
                        .list();
                batchUpdateParam.poi_info = PoiEntityConverter.toBatchUpdateParams(localRecList);
            }
        } else {
            // Switch off: only searchSwitch 0 is sent, and no local rows are queried.
            batchUpdateParam.searchSwitch = 0;
        }

        PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchUpdateParam + " syncSwitch: " + updateSwitch);

        PoiApiFactory.getPoiApi(context).batchUpdate(batchUpdateParam, new HttpResponseCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase response) {
                // Only errno 0 counts as success. Any other value is handled like a network
                // failure.
                if (response.errno == 0) {
                    if (updateSwitch) {
                        if (recNewDao == null) {
                            return;
                        }
                        // Rows are queried again when the response arrives, so the update applies
                        // to status 0 rows present at that moment, not to the uploaded list.
                        List<PoiRecordEntity> updateList = recNewDao.queryBuilder()//转变为正式状态
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(0))
                                .list();
                        for (PoiRecordEntity poiRecord : updateList) {
                            poiRecord.setStatus(1);
                        }
                        // Promotion runs before the delete, and the two steps affect disjoint
                        // status values.
                        recNewDao.updateInTx(updateList);

                        List<PoiRecordEntity> deleteList = recNewDao.queryBuilder()//删除待删除状态的数据
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(2))
                                .list();
                        recNewDao.deleteInTx(deleteList);
                        // Stores the switch as on, but only when the request came from a local
                        // setting.
                        applySearchSwitch(local, true);
                    } else {
                        applySearchSwitch(local, false);
                    }
                }else {
                    // A server error restores the opposite of the requested switch value.
                    applySearchSwitchReverse(local,updateSwitch);
                }

                // The caller is notified after the local table and switch are updated, for both
                // success and error replies.
                if (httpResponseCallback != null) {
                    httpResponseCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is treated like a server error, and the row statuses are left
                // untouched.
                applySearchSwitchReverse(local,updateSwitch);
                if (httpResponseCallback != null) {
                    httpResponseCallback.onFailure(e);
                }
            }
        });
    }

    /***
     * 请求成功时，若是本地设置则更新SearchSwitch的值，所有失败的情况使用applySearchSwitchReverse
     */
    private void applySearchSwitch(boolean local, boolean updateSwitch){
        // Non-local requests never touch the stored switch; local ones store the requested value.
        if (!local) {
            return;
        }

        if (updateSwitch) {
            AddressStore.setSearchSwitch(context, true);
        } else {
            AddressStore.setSearchSwitch(context, false);
        }
    }

    /***
     * 请求失败时，若是本地设置则把SearchSwitch设为与请求相反的值
     */
    private void applySearchSwitchReverse(boolean local, boolean updateSwitch){
        // Stores the opposite of the requested value. For example, a failed request to turn the
        // switch on stores false.
        if (!local) {
            return;
        }

        if (updateSwitch) {
            AddressStore.setSearchSwitch(context, false);
        } else {
            AddressStore.setSearchSwitch(context, true);
        }
    }

    /**
     * 回调通知
     *
     * @param callback  回调
     * @param poiLocaList 推荐列表
     */
    private void notifyPoiListCallback(final PoiListCallback callback, final ArrayList<RpcPoi> poiLocaList) {
        // On the main thread the callback runs at once; from any other thread it is posted to the
        // main looper, so onPoiListResult always runs on the main thread.
        if (callback == null) {
            return;
        } else if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            callback.onPoiListResult(poiLocaList);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPoiListResult(poiLocaList);
                }
            });
        }
    }

    /**
     * Receives the final address list on the main thread. The list may be empty but is never null
     * from the DAO paths.
     */
    public interface PoiListCallback {

        /**
         * 地址列表推荐结果回调
         *
         * @param poiLocaList 地址列表
         */
        void onPoiListResult(ArrayList<RpcPoi> poiLocaList);
    }
}
