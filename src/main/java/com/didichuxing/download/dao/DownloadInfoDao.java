/*
 * Storage contract for DownloadInfo rows: look them up by URL, update them, or delete them.
 */
package com.didichuxing.download.dao;

import java.util.List;

public interface DownloadInfoDao {

    List<DownloadInfo> queryByUrl(String url);

    void update(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);
}
