/*
 * Callback tracking a file transfer through percentage, chunk counts and failure text.
 */
package com.elvera.obdlib.listener;

public interface OnFileSenderListener {
    void onProgress(int percent);
    void onChunkSent(int chunk, int total);
    void onSendError(String message);
}
