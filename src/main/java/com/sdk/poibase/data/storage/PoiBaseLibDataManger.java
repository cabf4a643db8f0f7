/*
 * Keeps a per-user history of chosen addresses in an encrypted greenDAO table, merges that history
 * into recommendation lists from a server, and syncs pending changes back to the server. init must
 * run first: it opens the database, sets the shared context and DAO fields, and moves rows from
 * the older unencrypted table into the new one. Every public method checks those fields and does
 * nothing, or hands back the server list unchanged, when init has not succeeded. Most database
 * work runs in greenDAO async-session transactions, and merged lists reach callers on the main
 * thread through postMain. Rows carry a status that the delete and sync paths move between 0, 1
 * and 2.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.auto.DaoMaster;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.AddressStore;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * All mutable state lives in the single shared instance, so every caller sees the same context,
 * session and DAOs.
 */
public class PoiBaseLibDataManger {

    /**
     * Used as business_id values in stored rows and queries; car-hailing and dolphin histories are
     * kept apart by this column.
     */
    public static final String KEY_PROJECT_CAR_HAILING = "car_hailing";
    public static final String KEY_PROJECT_DOLPHIN = "dolphin";

    /**
     * Fixed language value written into the lang column of every row migrated from the old table.
     */
    private static final String DB_RPC_LANG = "zh-CN";

    private static final String TAG = "PoiBaseLibDataManger";
    /**
     * Input to secKey3 in init; if that call throws, this constant is used as the database key as
     * it stands.
     */
    private static final String DB_KEY_VALUE = "REC_DB_KEY_VALUE";

    private static final String DB_NAME_ENCRYPTED = "poi_base_lib_task_data_encrypt.db";


    private Context context;
    /**
     * Bound to the main looper so postMain can deliver listener callbacks on the UI thread from
     * greenDAO's async worker.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until init opens the database; the public methods test it before starting an async
     * transaction.
     */
    private DaoSession daoSession;

    /**
     * Older DAO, read only during migration and then emptied; the newer DAO below is the one every
     * other method reads and writes.
     */
    private PoiBaseLibDataBaseEntityForRecDao poiDataBaseEntityForRecDao;
    private PoiBaseLibDataBaseEntityForRecNewDao poiBaseLibDataBaseEntityForRecNewDao;

    private PoiBaseLibDataManger() {
    }

    /**
     * The holder class is initialised on first access, so the JVM creates the instance lazily and
     * exactly once without explicit locking.
     */
    public static PoiBaseLibDataManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static PoiBaseLibDataManger INSTANCE = new PoiBaseLibDataManger();
    }



    public void init(Context context) {
        // A second call returns at once when context and the old DAO are already set; if an
        // earlier call failed part way, the next call tries the whole setup again.
        if (this.context != null && poiDataBaseEntityForRecDao != null) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger init repeat return");
            return;
        }
        try {
            this.context = context;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME_ENCRYPTED, null);
            // The key starts as the constant and is replaced by the secKey3 result; a failure
            // there is only logged, so opening goes on with the unchanged constant.
            String dbKey = DB_KEY_VALUE;
            try {
                dbKey = SecurityWrapper.secKey3(dbKey);
            }catch (Exception e) {
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger init exception: " + e.getMessage());
            }
            // Opens the file encrypted with dbKey; any failure here or below is caught, logged,
            // and leaves the session fields unset or partly set.
            Database db = helper.getEncryptedReadableDb(dbKey);
            // Passing true creates the new table only if it is missing, so the new table exists
            // before the session and migration use it.
            PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, true);
            daoSession = new DaoMaster(db).newSession();
            poiDataBaseEntityForRecDao = daoSession.getPoiBaseLibDataBaseEntityForRecDao();
            poiBaseLibDataBaseEntityForRecNewDao = daoSession.getPoiBaseLibDataBaseEntityForRecNewDao();
            // Runs after both DAOs are assigned because the migration needs the old and the new
            // table.
            backupPoiBaseLibDataBaseEntityForRec();
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger init Success");
        }catch (Exception e) {
            e.printStackTrace();
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger init exception2: " + e.getMessage());
        }
    }

    /**
     * 将老的未加密的数据备份到新的加密的表中
     */
    private void backupPoiBaseLibDataBaseEntityForRec() {
        if (daoSession == null || poiDataBaseEntityForRecDao == null) {
            return;
        }
        try {
            // This read of every old row happens on the calling thread; only the copy and the
            // delete below run on greenDAO's async executor.
            final List<PoiBaseLibDataBaseEntityForRec> recList = poiDataBaseEntityForRecDao.queryBuilder().list();
            if (CollectionUtil.isEmpty(recList)) {
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                return;
            }
            // The set removes duplicate user ids, so each user's rows are copied once whatever
            // number of old rows they own.
            final Set<String> userSet = new HashSet<>();
            for (PoiBaseLibDataBaseEntityForRec poiBaseLibDataBaseEntityForRec : recList) {
                userSet.add(poiBaseLibDataBaseEntityForRec.getUser_id());
            }
            // The copy and the final delete share one transaction, so a failure inside it should
            // not leave the old table emptied with the copies missing.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // For each user, three groups are copied, each limited to its 100 newest rows
                    // by saveTime: car-hailing ends (type 2), dolphin starts (type 1) and dolphin
                    // ends (type 2). Car-hailing starts are not copied, which matches
                    // insertSingBasePoiForRec refusing them. After the loop every old row is
                    // deleted, including rows beyond the 100 limit, so a later init finds the old
                    // table empty and returns early.
                    for (String userId : userSet) {
                        //终点补偿100个
                        final List<PoiBaseLibDataBaseEntityForRec> endCarList = poiDataBaseEntityForRecDao
                                .queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_CAR_HAILING),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100).list();
                        // Empty query results convert to an empty list, so insertInTx receives a
                        // list and not null.
                        List<PoiBaseLibDataBaseEntityForRecNew> endCarResList = convertPoiBaseLibDataBaseEntityForRec(endCarList);
                        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: "+endCarResList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(endCarResList);

                        //起点补偿100个
                        final List<PoiBaseLibDataBaseEntityForRec> startDolphinList = poiDataBaseEntityForRecDao
                                .queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(1))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> startDolphinResList = convertPoiBaseLibDataBaseEntityForRec(startDolphinList);
                        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: "+startDolphinResList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(startDolphinResList);

                        //终点补偿100个
                        final List<PoiBaseLibDataBaseEntityForRec> endDolphinList = poiDataBaseEntityForRecDao
                                .queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                        PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endDolphinResList = convertPoiBaseLibDataBaseEntityForRec(endDolphinList);
                        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: "+endDolphinList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(endDolphinResList);
                    }
                    //删除未加密的全部数据表
                    poiDataBaseEntityForRecDao.queryBuilder().buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one new-table row per old row by copying the shared columns; a null or empty input
     * gives an empty list.
     */
    private List<PoiBaseLibDataBaseEntityForRecNew> convertPoiBaseLibDataBaseEntityForRec(final List<PoiBaseLibDataBaseEntityForRec> mList) {
        final List<PoiBaseLibDataBaseEntityForRecNew> resultList = new ArrayList<>();
        if (CollectionUtil.isEmpty(mList)) {
            return resultList;
        }
        if (!CollectionUtil.isEmpty(mList)) {
            for (PoiBaseLibDataBaseEntityForRec poiBaseLibDataBaseEntityForRec : mList) {
                PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRec2 = new PoiBaseLibDataBaseEntityForRecNew();
                poiBaseLibDataBaseEntityForRec2.setPoi_id(poiBaseLibDataBaseEntityForRec.getPoi_id());
                poiBaseLibDataBaseEntityForRec2.setAddress(poiBaseLibDataBaseEntityForRec.getAddress());
                poiBaseLibDataBaseEntityForRec2.setAddressType(poiBaseLibDataBaseEntityForRec.getAddressType());
                poiBaseLibDataBaseEntityForRec2.setBusiness_id(poiBaseLibDataBaseEntityForRec.getBusiness_id());
                poiBaseLibDataBaseEntityForRec2.setCity_id(poiBaseLibDataBaseEntityForRec.getCity_id());
                poiBaseLibDataBaseEntityForRec2.setCity_name(poiBaseLibDataBaseEntityForRec.getCity_name());
                poiBaseLibDataBaseEntityForRec2.setDisplayname(poiBaseLibDataBaseEntityForRec.getDisplayname());
                poiBaseLibDataBaseEntityForRec2.setSaveTime(poiBaseLibDataBaseEntityForRec.getSaveTime());
                poiBaseLibDataBaseEntityForRec2.setUser_id(poiBaseLibDataBaseEntityForRec.getUser_id());
                // rec_id is filled from the old poi_id, so migrated rows can be matched by recId
                // in composeForDolphinRecListWithLocal.
                poiBaseLibDataBaseEntityForRec2.setRec_id(poiBaseLibDataBaseEntityForRec.getPoi_id());
                poiBaseLibDataBaseEntityForRec2.setLang(DB_RPC_LANG);
                // The sync flag is read again for each row: rows get status 1 when history sending
                // is on and 0 when off, so 0 rows are later picked up by the batch sync.
                final boolean syncStatus = PoiBaseLibCommonUtil.isSupportSendHistory(context);
                if (syncStatus) {
                    poiBaseLibDataBaseEntityForRec2.setStatus(1);
                }else {
                    poiBaseLibDataBaseEntityForRec2.setStatus(0);
                }
                // Looks up a stored RpcPoi by the old row's poi_key; when none is found or it has
                // no base_info, rpc_content stays unset.
                RpcPoi rpcPoi = AddressStore.getRpcPoi(context, poiBaseLibDataBaseEntityForRec.getPoi_key());
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    if (rpcPoi.extend_info != null) {
                        // When extend_info is present, the left icon is set to one of two icon
                        // addresses depending on whether the row belongs to dolphin.
                        rpcPoi.extend_info.poi_left_icon = KEY_PROJECT_DOLPHIN.equals(poiBaseLibDataBaseEntityForRec.getBusiness_id()) ? "https://img.example/static/img/icon_left_a.png"
                                : "https://img.example/static/img/icon_left_b.png";
                    }
                    // The whole RpcPoi is stored as JSON in rpc_content, the same column that
                    // PoiBaseLibDataUtil.translateRpcPoi reads back into RpcPoi objects.
                    poiBaseLibDataBaseEntityForRec2.setRpc_content(new Gson().toJson(rpcPoi));
                }
                resultList.add(poiBaseLibDataBaseEntityForRec2);
            }
        }
        return resultList;
    }

    /**
     * Records one chosen address for a user and business; the checks and the normalisation of
     * addressType run on the calling thread, and the database writes run later in an async
     * transaction.
     */
    public void insertSingBasePoiForRec(RpcPoi rpcPoi,
                                        final int cityId,
                                        final int addressType,
                                        final String userId,
                                        final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }
        if (rpcPoi == null || rpcPoi.base_info == null) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }
        // Car-hailing start points are never stored; only car-hailing ends and dolphin starts and
        // ends pass this check.
        if (KEY_PROJECT_CAR_HAILING.equals(businessId) && 1 == addressType) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return;
        }
        int finalAddressType = addressType;
        // Type 5 is stored as type 2. Examples: car_hailing with 5 becomes 2 and is kept;
        // car_hailing with 1 is dropped above; dolphin with 3 fails the check below and is
        // dropped.
        if (addressType == 5) {
            finalAddressType = 2;
        }
        if (finalAddressType != 1 && finalAddressType != 2) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: "+finalAddressType);
            return;
        }
        // Read before the async task so the status of the new row follows the flag as it is at
        // call time.
        final boolean syncStatus = PoiBaseLibCommonUtil.isSupportSendHistory(context);
        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec cityId: "+cityId + " addressType: "+finalAddressType + " userId: "+userId + " syncStatus: "+syncStatus);
        final RpcPoi finalRpcPoi = PoiBaseLibDataUtil.insertWithRemoveUnUseProperties(rpcPoi, businessId);
        int finalAddressType1 = finalAddressType;
        // Checked after normalisation, so an uninitialised manager still logs the call but writes
        // nothing.
        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The order matters: first the rows with the same poi are removed, then the active
                // list is trimmed to 99, then the new row is inserted, so a user keeps at most 100
                // active rows per business and type, with the new one newest.
                insertWithRemoveRepeatData(businessId,finalAddressType1,userId,finalRpcPoi.base_info != null ? finalRpcPoi.base_info.poi_id : "");
                insertWithRemoveOverData(businessId,finalAddressType1,userId);
                PoiBaseLibDataBaseEntityForRecNew poiDataBaseEntity = PoiBaseLibDataUtil.insertConvertRpcPoi2DataEntity(
                        finalRpcPoi, userId,finalAddressType1, businessId,syncStatus);
                // The converter's result is not checked for null elsewhere, so a null here skips
                // the insert while the removals above still stand.
                if (poiBaseLibDataBaseEntityForRecNewDao == null || poiDataBaseEntity == null) {
                    return;
                }
                try {
                    long result = poiBaseLibDataBaseEntityForRecNewDao.insert(poiDataBaseEntity);
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec result: "+result);
                }catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec exception: "+e.getMessage());
                }
            }
        });
    }



    /**
     * Receives the merged list; postMain always calls it on the main thread.
     */
    public interface OnComposeRecPoiListener {
        void onComposeRecPoiComplete(ArrayList<RpcPoi> rpcPoiList);
    }

    /**
     * Merges a server recommendation list for car-hailing with up to 15 local history rows, local
     * rows first and duplicates by poi_id removed.
     */
    public void composeForRecListWithLocal(final ArrayList<RpcPoi> recPoiList,
                                           final int cityId,
                                           final int addressType,
                                           final String userId,
                                           final OnComposeRecPoiListener onComposeRecPoiListener) {
        if (onComposeRecPoiListener == null) {
            return;
        }
        // Start-point requests skip the local history, because no car-hailing start rows are
        // stored.
        if (addressType == 1) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }
        int finalAddressType2 = addressType;
        if (addressType == 5) {
            finalAddressType2 = 2;
        }
        final int finalAddressType = finalAddressType2;
        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeForRecListWithLocal cityId: "+cityId + " addressType: "+finalAddressType + " userId: "+userId);
        // Without a session the server list is passed through unchanged, so the caller still gets
        // a callback.
        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RpcPoi> localRpcPoi = new ArrayList<>();
                List<PoiBaseLibDataBaseEntityForRecNew> recList;
                try {
                    QueryBuilder qb = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                    // Unlike the dolphin path, this query is also filtered by city; status 2 rows
                    // are left out because they await deletion on the server.
                    recList = qb.where(
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_CAR_HAILING),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1,0))
                            .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                            .limit(15).list();
                    // A failure in the query is only logged, leaving localRpcPoi empty, so the
                    // server list is returned below.
                    localRpcPoi.addAll(PoiBaseLibDataUtil.translateRpcPoi(recList));
                }catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeWithGetRecPoiList exception: "+e.getMessage());
                }
                // An empty server list returns the local rows alone, which may also be empty.
                if (CollectionUtil.isEmpty(recPoiList)) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                    postMain(onComposeRecPoiListener, localRpcPoi);
                    return;
                }
                if (CollectionUtil.isEmpty(localRpcPoi)) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                    postMain(onComposeRecPoiListener, recPoiList);
                    return;
                }

                // Local rows come first, then every server item whose poi_id matches no local row.
                // Example: local [A, B] and server [B, C] give [A, B, C].
                final ArrayList<RpcPoi> resultList = new ArrayList<>();
                resultList.addAll(localRpcPoi);
                for (int i = 0; i < recPoiList.size(); i++) {
                    boolean isSame = false;
                    for (int j = 0; j < localRpcPoi.size(); j++) {
                        // A server item without base info or with an empty poi_id never counts as
                        // a match, so it is always appended.
                        if (recPoiList.get(i).isBaseInforNotEmpty() && localRpcPoi.get(j).isBaseInforNotEmpty() && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id)) {
                            if (recPoiList.get(i).base_info.poi_id.equals(localRpcPoi.get(j).base_info.poi_id)) {
                                isSame = true;
                                break;
                            }
                        }
                    }
                    if (!isSame) {
                        resultList.add(recPoiList.get(i));
                    }
                }
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeWithGetRecPoiList resultList: "+resultList.size());
                postMain(onComposeRecPoiListener, resultList);
            }
        });
    }

    /**
     * Merges a dolphin server list with a window of local history; recCount of zero or less
     * returns the server list unchanged, and there is no city filter.
     */
    public void composeForDolphinRecListWithLocal(final ArrayList<RpcPoi> recPoiList,
                                                  final int addressType,
                                                  final String userId,
                                                  final String recId,
                                                  final int recCount,
                                                  final OnComposeRecPoiListener onComposeRecPoiListener) {
        if (onComposeRecPoiListener == null) {
            return;
        }
        if (recCount <= 0) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }
        int finalAddressType2 = addressType;
        if (addressType == 5) {
            finalAddressType2 = 2;
        }
        final int finalAddressType = finalAddressType2;
        PoiBaseBamaiLog.i(TAG,"composeForDolphinRecListWithLocal addressType: "+finalAddressType + " userId: "+userId + " recId: "+ recId + " recCount: "+recCount);
        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RpcPoi> localRpcPoi = new ArrayList<>();
                List<PoiBaseLibDataBaseEntityForRecNew> recList;
                try {
                    // With a recId the local part is the rows that follow the row whose rec_id
                    // equals recId, searched among the 100 newest; without a recId it is the
                    // newest recCount rows.
                    if (!TextUtils.isEmpty(recId)) {
                        QueryBuilder qb = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                        recList = qb.where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1,0))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .limit(100)
                                .list();
                        List<PoiBaseLibDataBaseEntityForRecNew> resultList = new ArrayList<>();
                        for (int i = 0; i < recList.size(); i++) {
                            if (recId.equals(recList.get(i).getRec_id())) {
                                // Takes up to recCount rows starting at the match. Example: rows
                                // r0 to r9, match at r3, recCount 4 gives subList(3, 7) = [r3, r4,
                                // r5, r6].
                                resultList = recList.subList(i,Math.min(recCount + i,recList.size()));
                                break;
                            }
                        }
                        // The matched row itself is dropped, so the example yields [r4, r5, r6];
                        // with no match resultList stays empty and no local rows are added.
                        if (resultList.size() > 0) {
                            //删除第一个
                            resultList = resultList.subList(1,resultList.size());
                        }
                        localRpcPoi.addAll(PoiBaseLibDataUtil.translateRpcPoi(resultList));
                    }else {
                        QueryBuilder qb = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                        recList = qb.where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1,0))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .limit(recCount)
                                .list();
                        localRpcPoi.addAll(PoiBaseLibDataUtil.translateRpcPoi(recList));
                    }
                }catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeForDolphinRecListWithLocal exception: "+e.getMessage());
                }
                // The empty checks and the merge below behave as in composeForRecListWithLocal.
                if (CollectionUtil.isEmpty(recPoiList)) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeForDolphinRecListWithLocal recPoiList empty return local");
                    postMain(onComposeRecPoiListener, localRpcPoi);
                    return;
                }
                if (CollectionUtil.isEmpty(localRpcPoi)) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeForDolphinRecListWithLocal local empty return recPoi");
                    postMain(onComposeRecPoiListener, recPoiList);
                    return;
                }

                final ArrayList<RpcPoi> resultList = new ArrayList<>();
                resultList.addAll(localRpcPoi);
                for (int i = 0; i < recPoiList.size(); i++) {
                    boolean isSame = false;
                    for (int j = 0; j < localRpcPoi.size(); j++) {
                        if (recPoiList.get(i).isBaseInforNotEmpty() && localRpcPoi.get(j).isBaseInforNotEmpty() && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id)) {
                            if (recPoiList.get(i).base_info.poi_id.equals(localRpcPoi.get(j).base_info.poi_id)) {
                                isSame = true;
                                break;
                            }
                        }
                    }
                    if (!isSame) {
                        resultList.add(recPoiList.get(i));
                    }
                }
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger composeForDolphinRecListWithLocal resultList: "+resultList.size());
                postMain(onComposeRecPoiListener, resultList);
            }
        });
    }


    /**
     * Removes one poi from a user's history for one business and address type; addressType is used
     * as given, without mapping 5 to 2.
     */
    public void deletePoiListForRecByKey(final RpcPoiBaseInfo baseInfo,
                                         final String userId,
                                         final int addressType,
                                         final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }
        if (baseInfo == null || TextUtils.isEmpty(baseInfo.poi_id)) {
            return;
        }
        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList--" + baseInfo.poi_id);
        try {
            if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
                return;
            }
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // With history sending on, matching rows are deleted at once in a single bulk
                    // delete.
                    if (PoiBaseLibCommonUtil.isSupportSendHistory(context)) {
                        poiBaseLibDataBaseEntityForRecNewDao
                                .queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(baseInfo.poi_id),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }else {
                        List<PoiBaseLibDataBaseEntityForRecNew> list = poiBaseLibDataBaseEntityForRecNewDao
                                .queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(baseInfo.poi_id),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                                .list();
                        for (PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRec : list) {
                            // With sending off, rows already synced (status 1) become status 2, so
                            // the next batch sync reports them and then deletes them; rows with
                            // any other status are deleted at once.
                            if (poiBaseLibDataBaseEntityForRec.getStatus() == 1) {
                                poiBaseLibDataBaseEntityForRec.setStatus(2);
                                poiBaseLibDataBaseEntityForRecNewDao.update(poiBaseLibDataBaseEntityForRec);
                            } else {
                                poiBaseLibDataBaseEntityForRecNewDao.delete(poiBaseLibDataBaseEntityForRec);
                            }
                        }
                    }
                }
            });
        }catch (Exception e) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e.getMessage());
        }
    }

    /**
     *  删除某个Business的历史
     *
     * @param userId
     * @param businessId
     */
    public void deletePoiListForRecByBusinessId(final String userId,final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByBusinessId businessId is empty");
            return;
        }
        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByBusinessId deletePoiList: " + businessId);
        try {
            if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
                return;
            }
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Deletes every row of the user for this business, whatever its status, so
                    // status 2 rows are removed too and are not reported by a later sync.
                    poiBaseLibDataBaseEntityForRecNewDao
                            .queryBuilder()
                            .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            });
        }catch (Exception e) {
            PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger deletePoiListForRecByBusinessId exception: " + e.getMessage());
        }
    }


    /**
     * Converts the AddressParam to a PoiSelectParam and passes it with the same switch to the
     * overload below.
     */
    public void checkBatchUpdateRecInfoSync(AddressParam addressParam, boolean syncSwitch) {
        PoiSelectParam poiSelectParam = ParamUtil.getPoiSelectParamFromAddressParam(addressParam);
        checkBatchUpdateRecInfoSync(poiSelectParam,syncSwitch);
    }

    /**
     * Starts a background sync only when the switch is on and the user has active rows; it never
     * changes the stored switch.
     */
    public void checkBatchUpdateRecInfoSync(final PoiSelectParam poiSelectParam,final boolean syncSwitch) {
        if (!syncSwitch || poiSelectParam == null) {
            return;
        }
        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Prefers getUid and falls back to the userId field when that is empty.
                String userId = poiSelectParam.getUid();
                if (TextUtils.isEmpty(userId)) {
                    userId = poiSelectParam.userId;
                }
                // Counts the user's status 0 and 1 rows; status 2 rows alone do not trigger a sync
                // here.
                long result = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder()
                        .where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1,0),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                        .buildCount()
                        .count();
                if (result > 0) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + result);
                    // Called with changeSwitch false and no listener, so the stored sending flag
                    // keeps its value whatever the outcome.
                    batchUpdateRecInfoSyncInner(poiSelectParam,true,null,false);
                }
            }
        });
    }

    /**
     * Public path for a user turning sync on or off: changeSwitch is true, so the outcome updates
     * the stored sending flag.
     */
    public void batchUpdateRecInfoSync(PoiSelectParam poiSelectParam,boolean syncSwitch,IHttpListener<HttpResultBase> listener) {
        batchUpdateRecInfoSyncInner(poiSelectParam,syncSwitch,listener,true);
    }

    /**
     * Sends one batch request to the server and, on success, brings local statuses up to date;
     * when called from checkBatchUpdateRecInfoSync it runs on the async worker, otherwise the
     * database read runs on the caller's thread.
     */
    private void batchUpdateRecInfoSyncInner(PoiSelectParam poiSelectParam,final boolean syncSwitch,final IHttpListener<HttpResultBase> listener,final boolean changeSwitch) {
        final BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam);
        // The scene is set before the userId check, and both are read from the batch param built
        // from poiSelectParam.
        batchUpdateParam.requestScene = "search_history";

        // With no user id the method returns before any request, so the listener is never called.
        if (TextUtils.isEmpty(batchUpdateParam.userId)) {
            return;
        }
        // With the switch on, the request carries searchSwitch 1 and the user's status 0 and 2
        // rows, meaning rows not yet sent and rows marked for deletion.
        if (syncSwitch) {
            batchUpdateParam.searchSwitch = 1;
            if (poiBaseLibDataBaseEntityForRecNewDao != null) {
                List<PoiBaseLibDataBaseEntityForRecNew> recList = poiBaseLibDataBaseEntityForRecNewDao
                        .queryBuilder()
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0,2))
                        .list();
                // poi_info stays unset when the DAO is null, and the request is still sent.
                batchUpdateParam.poi_info = PoiBaseLibDataUtil.getBatchRecDataParam(recList);
            }
        }else {
            batchUpdateParam.searchSwitch = 0;
        }
        PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchUpdateParam + " syncSwitch: "+syncSwitch);
        // The request goes out in both switch states; with the switch off it carries searchSwitch
        // 0 and no rows.
        PoiBaseApiFactory.createDidiApi(context).batchUpdateHcInfo(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // Only errno 0 counts as success; any other errno takes the failure path, yet the
                // listener still gets onSuccess with the result below.
                if (result.errno == 0) {
                    if (syncSwitch) {
                        if (poiBaseLibDataBaseEntityForRecNewDao == null) {
                            return;
                        }
                        // The rows are read again here rather than reused from the request, so any
                        // status 0 rows added in the meantime are also marked 1.
                        List<PoiBaseLibDataBaseEntityForRecNew> recList1 = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(0))
                                .list();
                        for (PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRec : recList1) {
                            poiBaseLibDataBaseEntityForRec.setStatus(1);
                        }
                        poiBaseLibDataBaseEntityForRecNewDao.updateInTx(recList1);
                        // Status 2 rows were reported as deletions, so they are removed locally
                        // after the server accepts the batch.
                        List<PoiBaseLibDataBaseEntityForRecNew> recList2 = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(2))
                                .list();
                        poiBaseLibDataBaseEntityForRecNewDao.deleteInTx(recList2);
                        changeSwitchSuccess(changeSwitch,true);
                    } else {
                        changeSwitchSuccess(changeSwitch,false);
                    }
                } else {
                    // A rejected batch sets the flag to the opposite of the requested state when
                    // changeSwitch is true.
                    changeSwitchFailure(changeSwitch,syncSwitch);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A transport failure is treated like a rejected batch before the listener sees
                // the exception.
                changeSwitchFailure(changeSwitch,syncSwitch);
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * Stores the requested state as the sending flag, but only for calls that are allowed to
     * change the switch.
     */
    private void changeSwitchSuccess(boolean changeSwitch,boolean syncSwitch) {
        if (!changeSwitch) {
            return;
        }
        if (syncSwitch) {
            PoiBaseLibCommonUtil.setSupportSendHistory(context,true);
        }else {
            PoiBaseLibCommonUtil.setSupportSendHistory(context,false);
        }
    }

    /**
     * Stores the opposite of the requested state. Example: a request to turn sync on that fails
     * leaves the flag false; a failed request to turn it off leaves it true.
     */
    private void changeSwitchFailure(boolean changeSwitch,boolean syncSwitch) {
        if (!changeSwitch) {
            return;
        }
        if (syncSwitch) {
            PoiBaseLibCommonUtil.setSupportSendHistory(context,false);
        }else {
            PoiBaseLibCommonUtil.setSupportSendHistory(context,true);
        }
    }

    /**
     * Deletes every row, of any status, with the same business, type, user and poi, so
     * re-selecting an address moves it to the top instead of duplicating it.
     */
    private void insertWithRemoveRepeatData(final String businessId,
                                            final int finalAddressType,
                                            final String userId,
                                            final String poiId) {
        //根据addressType businessId userId 和poiId 删除重复数据
        if (poiBaseLibDataBaseEntityForRecNewDao != null) {
            try {
                poiBaseLibDataBaseEntityForRecNewDao
                        .queryBuilder()
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }catch (Exception e) {
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e.getMessage());
            }
        }
    }

    private void insertWithRemoveOverData(final String businessId,
                                                    final int finalAddressType,
                                                    final String userId) {
        //只保留最新的99条, 删除超出的数据
        if (poiBaseLibDataBaseEntityForRecNewDao != null) {
            try {
                // Skips the 99 newest active rows and deletes up to 100 after them. Example: 120
                // active rows lose the 21 oldest, leaving 99 before the insert; with more than 199
                // rows only 100 are removed per call.
                List<PoiBaseLibDataBaseEntityForRecNew> result = poiBaseLibDataBaseEntityForRecNewDao
                        .queryBuilder()
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1,0))
                        .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                        .offset(99)
                        .limit(100)
                        .list();
                if (!CollectionUtil.isEmpty(result)) {
                    PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + result.size());
                    poiBaseLibDataBaseEntityForRecNewDao.deleteInTx(result);
                }
            }catch (Exception e) {
                PoiBaseBamaiLog.i(TAG,"PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e.getMessage());
            }
        }
    }

    /**
     * Calls the listener on the main thread; a null listener is ignored.
     */
    private void postMain(final OnComposeRecPoiListener onComposeRecPoiListener,final ArrayList<RpcPoi> rpcPoiArrayList) {
        if (onComposeRecPoiListener == null) {
            return;
        }
        // When already on the main thread the listener is called at once, so the callback comes
        // before this call returns; otherwise it is posted to the main looper.
        if (Thread.currentThread() == mHandler.getLooper().getThread()) {
            onComposeRecPoiListener.onComposeRecPoiComplete(rpcPoiArrayList);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onComposeRecPoiListener.onComposeRecPoiComplete(rpcPoiArrayList);
                }
            });
        }
    }

}
