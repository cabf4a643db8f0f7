/*
 * Storage contract for task file records, shaped like the slice record one: insert, bulk insert,
 * update, delete, and task-id query or removal.
 */
package com.didi.sdk.logging.upload.persist;

import java.util.List;

/**
 * 任务文件记录DAO
 */
public interface TaskFileRecordDao {

  void add(TaskFileRecord record);

  void addAll(List<TaskFileRecord> records);

  void delete(TaskFileRecord record);

  void deleteByTaskId(String taskId);

  void update(TaskFileRecord record);

  List<TaskFileRecord> getRecordsByTaskId(String taskId);
}
