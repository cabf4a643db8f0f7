package com.didi.onehybrid.jsbridge;

/**
 * The bridge of a web view as its modules see it.
 */
public interface JavascriptBridge {
    ExportNamespace getExportModule(String exportName);
}
