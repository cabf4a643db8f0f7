/*
 * Receives PVUV data on success. It declares no failure callback.
 */
package com.garvilix.prism.tool.common.http;

import com.garvilix.prism.tool.common.http.model.PVUVData;

public interface OnPVUVListener {

    void success(PVUVData pvuvData);

}
