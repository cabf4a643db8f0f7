package com.didichuxing.download.engine.db;

import java.util.List;

/**
 * The saved progress of downloads: one row per download thread of a url.
 */
public interface DownloadDao {

    List<DownloadInfo> get(String url);

    void update(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);
}
