package com.torlaren.downup.trans;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.downloads.DownloadThread;
import com.torlaren.downup.uploads.FileWrapper;
import com.torlaren.downup.uploads.UploadThread;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One transfer: a download (type 0) or a multipart upload (type 1) of the given URI. send() runs it
 * on its own thread (DownloadThread / UploadThread); the ProgressListener hears progress and the result.
 */
public class TransRequest {
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_UPLOAD = 1;
    private static final String NEW_LINE = "\r\n";

    public interface ProgressListener {
        void updateProgress(long totalBytes, long currentBytes);

        void updateResult(boolean success);

        /** The file is larger than the mobile-network limit; answer through the given listener. */
        void notifyTooLarge(long size, AllowLargeFileListener allowLargeFileListener);
    }

    public interface AllowLargeFileListener {
        /** true: go on with the transfer over the mobile network; false: give it up. */
        void allow(boolean allow);
    }

    public final Context mContext;
    public final int mType;
    public String mUri;
    public String mHint;
    public int mDestination;
    public String mETag;
    public long mCurrentBytes;
    public long mTotalBytes;
    public String mFileName;
    public String mDescription;
    public String mMimeType;
    public int mStatus = TransStatus.STATUS_PENDING;
    public volatile boolean mCanceled;
    public volatile boolean mAllowLargeOverMobile;
    public int mNumFailed;
    public String mMethod = "POST";

    public final List<FileWrapper> mRequestUploadFs = new ArrayList<FileWrapper>();
    public final String boundary;
    public final byte[] boundaryBytes;

    private final List<Pair<String, String>> mHeaders = new ArrayList<Pair<String, String>>();
    private final List<Pair<String, String>> mParams = new ArrayList<Pair<String, String>>();
    private ProgressListener mProgressListener;
    private TransThread mExecuteThread;

    public TransRequest(Context context, String uri, int type) {
        mContext = context;
        mUri = uri;
        mType = type;
        boundary = "---------------------------" + UUID.randomUUID().toString().replace("-", "");
        boundaryBytes = bytes(NEW_LINE + "--" + boundary + NEW_LINE);
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    public boolean isUpload() {
        return mType == TYPE_UPLOAD;
    }

    public TransRequest addHeader(String key, String value) {
        mHeaders.add(new Pair<String, String>(key, value));
        return this;
    }

    public List<Pair<String, String>> getHeaders() {
        return mHeaders;
    }

    public TransRequest addParam(String key, String value) {
        mParams.add(new Pair<String, String>(key, value));
        return this;
    }

    public List<Pair<String, String>> getParams() {
        return mParams;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    /** One form field of the multipart body: its header, blank line and value. */
    public byte[] getParamBytes(String key, String value) {
        return bytes("Content-Disposition: form-data; name=\"" + key + "\"" + NEW_LINE + NEW_LINE + value);
    }

    public byte[] getTrailerBytes() {
        return bytes(NEW_LINE + "--" + boundary + "--" + NEW_LINE);
    }

    /** The multipart body's full length, as UploadThread writes it. */
    public long getBodyLength() {
        long len = 0;
        for (Pair<String, String> p : mParams) {
            len += boundaryBytes.length + getParamBytes(p.first, p.second).length;
        }
        for (FileWrapper f : mRequestUploadFs) {
            try {
                len += boundaryBytes.length + f.getMultipartHeader().length + f.length();
            } catch (UnsupportedEncodingException e) {
                len += boundaryBytes.length + f.length();
            }
        }
        return len + getTrailerBytes().length;
    }

    public TransRequest setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    /** Starts the transfer on a new thread; a request already running is not started twice. */
    public synchronized void send() {
        if (mExecuteThread != null && mExecuteThread.isAlive()) {
            return;
        }
        mCanceled = false;
        SystemFacade facade = new SystemFacade(mContext);
        mExecuteThread = isUpload() ? new UploadThread(mContext, facade, this)
                : new DownloadThread(mContext, facade, this);
        mStatus = TransStatus.STATUS_RUNNING;
        mExecuteThread.start();
    }

    /** The thread of the latest send(), or null before it. */
    public synchronized Thread getExecuteThread() {
        return mExecuteThread;
    }

    /** Stops the transfer at its next chunk; the listener hears a failure. */
    public void cancel() {
        mCanceled = true;
        TransThread t;
        synchronized (this) {
            t = mExecuteThread;
        }
        if (t != null) {
            t.abort();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void notifyProgress() {
        ProgressListener l = mProgressListener;
        if (l != null) {
            l.updateProgress(mTotalBytes, mCurrentBytes);
        }
    }

    void notifyResult(int status) {
        mStatus = status;
        ProgressListener l = mProgressListener;
        if (l != null) {
            l.updateResult(TransStatus.isStatusSuccess(status));
        }
    }

    /** Asks the listener whether a large file may go over the mobile network; true once it is asked. */
    boolean askTooLarge(long size) {
        final ProgressListener l = mProgressListener;
        if (l == null) {
            return false;
        }
        l.notifyTooLarge(size, new AllowLargeFileListener() {
            @Override
            public void allow(boolean allow) {
                if (allow) {
                    mAllowLargeOverMobile = true;
                    send();
                }
            }
        });
        return true;
    }
}
