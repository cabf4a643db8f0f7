/*
 * For each user id, copies up to 100 of the newest old-table records in each of three groups
 * (car_hailing with addressType 2, and dolphin with addressType 1 and 2) from manager.recDao into
 * manager.recNewDao, then empties the old table. Each group goes through the same steps: query,
 * convert with manager.toEntityList, log the count, then insert in one transaction. userIds and
 * manager must both be set before run is called.
 */
package com.sdk.poibase.data.storage;

import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.PoiBaseLog;

import java.util.List;
import java.util.Set;

/**
 * POI本地数据备份相关的线程任务
 */
class PoiBackupTask implements Runnable{

    /**
     * Users whose records are copied; each one runs three queries and three inserts.
     */
    Set<String> userIds;
    /**
     * Supplies both DAOs and the converter; its package-private DAO fields are read directly.
     */
    PoiLocalDataManager manager;

    @Override
    public void run() {
        for (String userId : userIds){
            // Newest first by SaveTime, so with more than 100 matches only the 100 most recent are
            // copied.
            List<PoiRecord> endCarList =  manager.recDao.queryBuilder()
                    .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq("car_hailing"),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                    .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                    .limit(100)
                    .list();

            // Conversion maps rows one to one, so the logged size matches the query result.
            List<PoiRecordEntity> endCarList1 = manager.toEntityList(endCarList);
            PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + endCarList1.size());
            manager.recNewDao.insertInTx(endCarList1);

            List<PoiRecord> startDolphinList =  manager.recDao.queryBuilder()
                    .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq("dolphin"),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(1))
                    .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                    .limit(100)
                    .list();
            List<PoiRecordEntity> startDolphinList1 = manager.toEntityList(startDolphinList);
            PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: " + startDolphinList1.size());
            manager.recNewDao.insertInTx(startDolphinList1);

            List<PoiRecord> endDolphinList =  manager.recDao.queryBuilder()
                    .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq("dolphin"),
                            PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                    .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                    .limit(100)
                    .list();
            List<PoiRecordEntity> endDolphinList1 = manager.toEntityList(endDolphinList);
            PoiBaseLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: " + endDolphinList.size());
            manager.recNewDao.insertInTx(endDolphinList1);
        }
        // Runs after the loop and deletes every old-table row, including rows of users not in
        // userIds and rows no query above selected.
        manager.recDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();//迁移完成后清空旧表数据
    }

}
