/*
 * Storage contract for slice records: insert, bulk insert, update, delete, and query or delete by
 * task id.
 */
package com.didi.sdk.logging.upload.persist;

import java.util.List;

/**
 * 文件切片记录DAO
 */
public interface SliceRecordDao {

  void add(SliceRecord record);

  void addAll(List<SliceRecord> records);

  void delete(SliceRecord record);

  void deleteByTaskId(String taskId);

  void update(SliceRecord record);

  List<SliceRecord> getRecordsByTaskId(String taskId);
}
