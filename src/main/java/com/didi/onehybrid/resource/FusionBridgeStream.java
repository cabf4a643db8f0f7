/*
 * Tees a network stream, so each byte returned by read() is also copied into an in-memory buffer.
 * On close the network stream is closed first. A weakly held listener, if it is still reachable,
 * then receives the buffered bytes and a flag saying whether end of stream was reached, which
 * tells it whether the copy is whole. The listener must be set before close to be called, and the
 * buffer reference is dropped afterwards.
 */
package com.didi.onehybrid.resource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Hybrid Resource Stream Wrapper
 */

@Deprecated
public class FusionBridgeStream extends InputStream {


    private BufferedInputStream mNetInputStream;

    private ByteArrayOutputStream mCacheOutputStream;

    private WeakReference<OnCloseListener> mCloseListenerReference;

    /**
     * Turns true only once read() returns -1; closing before that leaves it false, marking the
     * cached copy as partial.
     */
    private boolean mNetStreamReadComplete = false;

    public FusionBridgeStream(BufferedInputStream netStream) {
        this.mNetInputStream = netStream;
        mCacheOutputStream = new ByteArrayOutputStream();
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        // Held weakly so the stream does not keep the listener alive; if it has been collected by
        // close time, no callback happens.
        mCloseListenerReference = new WeakReference<>(closeListener);

    }

    @Override
    public int read() throws IOException {

        // Only the single-byte read is overridden, so InputStream's default bulk reads loop over
        // this method and every delivered byte still reaches the cache.
        int c = mNetInputStream.read();
        if (c != -1) {
            mCacheOutputStream.write(c);
        } else {
            mNetStreamReadComplete = true;
        }

        return c;

    }

    @Override
    public void close() throws IOException {
        // Closing the source before the callback means the listener gets the buffer after the
        // network stream has been released.
        mNetInputStream.close();

        if (mCloseListenerReference != null) {
            OnCloseListener closeListener = mCloseListenerReference.get();
            if (closeListener != null) {
                closeListener.onClose(mNetStreamReadComplete, mCacheOutputStream);
            }
        }

        // for gc
        mCacheOutputStream = null;
    }


    public interface OnCloseListener {

        /**
         * cacheOutputStream holds every byte delivered so far; netStreamReadComplete says whether
         * that is the full content.
         */
        void onClose(boolean netStreamReadComplete, ByteArrayOutputStream cacheOutputStream);
    }

}
