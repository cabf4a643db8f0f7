/*
 * Drives one TransRequest through repeated attempts on a background-priority thread. Each attempt
 * checks for cancellation, lets the subclass prepare the destination and add headers, executes the
 * HttpRequest through HttpWrapper, and hands the HttpResp to transferData. Helper methods let
 * subclasses map status codes, network loss and the mobile-size limit to StopRequestException or
 * RetryException. run() decides per exception whether to sleep and retry. It then calls
 * cleanupDestination, copies the file name back to the request and reports the status. The
 * request's cancel() sets its flag and calls abort(), which disconnects the exchange in flight.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Process;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.HttpWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Runs one TransRequest: opens the connection through HttpWrapper, lets the subclass move the bytes
 * (transferData), retries network failures a few times with a growing pause, and tells the request's
 * listener the result. Subclasses: DownloadThread, UploadThread.
 */
public abstract class TransThread extends Thread {
    private static final String TAG = "TransManager";
    /**
     * Counts retries, not attempts, so a transfer is tried at most four times.
     */
    public static final int MAX_RETRIES = 3;
    private static final long RETRY_FIRST_DELAY_MS = 2000;
    /**
     * Progress goes to the listener only when more than 4096 bytes and more than 500 ms have both
     * passed since the last report.
     */
    private static final long MIN_PROGRESS_STEP = 4096;
    private static final long MIN_PROGRESS_TIME_MS = 500;

    protected final Context mContext;
    protected final SystemFacade mSystemFacade;
    protected final TransRequest mRequest;
    /**
     * Set only while an exchange runs and cleared in run()'s finally, so abort() from another
     * thread finds either the live request or null.
     */
    private volatile HttpRequest mHttpRequest;

    /** What one run of the transfer holds. */
    public static class State {
        /**
         * One State lives across all attempts of a run, so the file name, the open stream and a
         * server's Retry-After carry over from one try to the next.
         */
        public String mFilename;
        public FileOutputStream mStream;
        public String mMimeType;
        public boolean mGotData;
        public int mRetryAfter;
        public String mRequestUri;

        public State(TransRequest request) {
            mFilename = request.mFileName;
            mMimeType = request.mMimeType;
            mRequestUri = request.mUri;
        }
    }

    /** What one HTTP exchange learnt from the headers, and when progress was last told. */
    public static class InnerState {
        public String mHeaderContentLength;
        public String mHeaderContentDisposition;
        public String mHeaderContentLocation;
        public String mHeaderETag;
        /**
         * True when this attempt resumes a partial file, which makes 206 the expected response
         * code.
         */
        public boolean mContinuingDownload;
        /**
         * InnerState is made fresh for each attempt, so both progress markers start at 0 and the
         * first report comes after 4096 bytes.
         */
        public long mBytesNotified;
        public long mTimeLastNotification;
    }

    /** Ends the transfer with the given final status. */
    public static class StopRequestException extends Exception {
        public final int mFinalStatus;

        public StopRequestException(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }

        public StopRequestException(int finalStatus, String message, Throwable cause) {
            super(message, cause);
            mFinalStatus = finalStatus;
        }
    }

    /** The exchange failed in a way worth another attempt. */
    public static class RetryException extends Exception {
        public RetryException(String message) {
            super(message);
        }
    }

    public TransThread(Context context, SystemFacade systemFacade, TransRequest info) {
        mContext = context;
        mSystemFacade = systemFacade;
        mRequest = info;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (RuntimeException ignored) {
            // not on a device thread
        }
        State state = new State(mRequest);
        int finalStatus = TransStatus.STATUS_UNKNOWN_ERROR;
        int attempt = 0;
        while (true) {
            InnerState inner = new InnerState();
            try {
                // Cancellation is checked before each attempt touches the file or the network.
                checkPausedOrCanceled();
                setupDestinationFile(state, inner);
                HttpRequest request = new HttpRequest(mRequest, state.mRequestUri);
                addRequestHeaders(inner, request);
                mHttpRequest = request;
                HttpWrapper wrapper = new HttpWrapper();
                HttpResp response = wrapper.execute(request);
                transferData(state, inner, response);
                finalStatus = TransStatus.STATUS_SUCCESS;
                break;
            } catch (StopRequestException e) {
                FLog.w(TAG, "Aborting request for " + mRequest.mUri + ": " + e.getMessage(), e);
                finalStatus = e.mFinalStatus;
                // Only a stop that asks to wait and retry is repeated, and only while retries
                // remain and the request isn't canceled; any other final status ends the run.
                if (finalStatus == TransStatus.STATUS_WAITING_TO_RETRY && attempt < MAX_RETRIES
                        && !mRequest.mCanceled) {
                    attempt++;
                    mRequest.mNumFailed = attempt;
                    // sleepBeforeRetry returns false on an interrupt or a cancel during the pause,
                    // which ends the loop with the status just set.
                    if (!sleepBeforeRetry(state, attempt)) {
                        break;
                    }
                    continue;
                }
                break;
            } catch (RetryException e) {
                FLog.w(TAG, "retry " + mRequest.mUri + ": " + e.getMessage());
                finalStatus = TransStatus.STATUS_WAITING_TO_RETRY;
                if (attempt < MAX_RETRIES && !mRequest.mCanceled) {
                    attempt++;
                    mRequest.mNumFailed = attempt;
                    if (!sleepBeforeRetry(state, attempt)) {
                        break;
                    }
                    continue;
                }
                // After three retries, a retryable failure such as a 503 ends as 495.
                finalStatus = TransStatus.STATUS_HTTP_DATA_ERROR;
                break;
            } catch (IOException e) {
                FLog.w(TAG, "network error on " + mRequest.mUri + ": " + e, e);
                // A canceled request's IOException ends as 490. Otherwise it is retried only while
                // the network is up, and ends as 495 when the network is down or retries are used
                // up.
                finalStatus = mRequest.mCanceled ? TransStatus.STATUS_CANCELED : TransStatus.STATUS_HTTP_DATA_ERROR;
                if (!mRequest.mCanceled && attempt < MAX_RETRIES && mSystemFacade.isNetworkAvailable()) {
                    attempt++;
                    mRequest.mNumFailed = attempt;
                    if (!sleepBeforeRetry(state, attempt)) {
                        break;
                    }
                    continue;
                }
                break;
            } catch (RuntimeException e) {
                FLog.e(TAG, "transfer of " + mRequest.mUri + " failed: " + e, e);
                finalStatus = TransStatus.STATUS_UNKNOWN_ERROR;
                break;
            } finally {
                mHttpRequest = null;
            }
        }
        if (!TransStatus.isStatusSuccess(finalStatus)) {
            FLog.w(TAG, "transfer of " + mRequest.mUri + " ended with status " + finalStatus);
        }
        // The subclass cleans up before the listener hears the result, and the file name is copied
        // from State so the listener sees the name the run settled on.
        cleanupDestination(state, finalStatus);
        mRequest.mFileName = state.mFilename;
        mRequest.notifyResult(finalStatus);
    }

    private boolean sleepBeforeRetry(State state, int attempt) {
        // A Retry-After from a 503 (1 to 60 s) is used once and then cleared. Otherwise the pause
        // doubles from 2 s: 2, 4 and 8 s for retries 1 to 3.
        long delay = state.mRetryAfter > 0 ? state.mRetryAfter * 1000L : RETRY_FIRST_DELAY_MS << (attempt - 1);
        state.mRetryAfter = 0;
        if (state.mStream != null) {
            try {
                state.mStream.close();
            } catch (IOException ignored) {
                // the next attempt opens the file again
            }
            state.mStream = null;
        }
        try {
            Thread.sleep(delay);
            return !mRequest.mCanceled;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Disconnects the running exchange (after cancel). */
    public void abort() {
        HttpRequest request = mHttpRequest;
        if (request != null) {
            request.abort();
        }
    }

    /** Prepares the file the data goes to (downloads); nothing to do by default. */
    protected void setupDestinationFile(State state, InnerState inner) throws StopRequestException {
    }

    /** Closes/removes what the run wrote once it has ended with finalStatus; nothing by default. */
    protected void cleanupDestination(State state, int finalStatus) {
    }

    protected abstract void addRequestHeaders(InnerState inner, HttpRequest request)
            throws UnsupportedEncodingException;

    protected abstract void transferData(State state, InnerState inner, HttpResp response)
            throws StopRequestException, IOException, RetryException;

    /** Tells the listener the progress, at most every 4 KB and 0.5 s. */
    protected void reportProgress(TransRequest request, InnerState inner) {
        long now = mSystemFacade.currentTimeMillis();
        // Both thresholds must be exceeded: 3000 new bytes after a second send nothing, and
        // neither do 10000 new bytes within 200 ms.
        if (request.mCurrentBytes - inner.mBytesNotified > MIN_PROGRESS_STEP
                && now - inner.mTimeLastNotification > MIN_PROGRESS_TIME_MS) {
            inner.mBytesNotified = request.mCurrentBytes;
            inner.mTimeLastNotification = now;
            request.notifyProgress();
        }
    }

    protected void checkPausedOrCanceled() throws StopRequestException {
        if (mRequest.mCanceled) {
            throw new StopRequestException(TransStatus.STATUS_CANCELED, "transfer canceled");
        }
        // Interrupting the thread ends the transfer as canceled (490), just as the request's flag
        // does.
        if (isInterrupted()) {
            throw new StopRequestException(TransStatus.STATUS_CANCELED, "transfer thread interrupted");
        }
    }

    /** Turns the response's status code into a stop or a retry; 200/206 go on. */
    protected void handleExceptionalStatus(State state, InnerState inner, HttpResp response)
            throws StopRequestException, RetryException, IOException {
        int code = response.getStatusCode();
        // A 503 is retried only while the request has failed fewer than three times. After that it
        // falls through to the mapping below and stops with status 503.
        if (code == 503 && mRequest.mNumFailed < MAX_RETRIES) {
            String retryAfter = response.getFirstHeader("Retry-After").second;
            if (retryAfter != null) {
                try {
                    // Retry-After is read as seconds and clamped to 1..60, so "120" gives 60 and
                    // "0" gives 1. A non-numeric value, such as an HTTP date, leaves no hint, so
                    // the doubling pause applies.
                    state.mRetryAfter = Math.max(1, Math.min(Integer.parseInt(retryAfter.trim()), 60));
                } catch (NumberFormatException ignored) {
                    state.mRetryAfter = 0;
                }
            }
            throw new RetryException("got 503 Service Unavailable, will retry later");
        }
        int expected = inner.mContinuingDownload ? 206 : 200;
        if (code == 416) {
            throw new StopRequestException(TransStatus.STATUS_CANNOT_RESUME, "requested range not satisfiable");
        }
        if (code == 200 && inner.mContinuingDownload) {
            // The server ignored the Range: the partial file can't be continued.
            throw new StopRequestException(TransStatus.STATUS_CANNOT_RESUME,
                    "server sent the whole file to a resumed download");
        }
        // Remaining codes map by range: a 4xx or 5xx code such as 404 becomes the status itself, a
        // 3xx becomes 493, and anything else (say 204) becomes 494. A 206 to a fresh download
        // passes.
        if (code != expected && code != 200 && code != 206) {
            int status;
            if (TransStatus.isStatusError(code)) {
                status = code;
            } else if (code >= 300 && code < 400) {
                status = TransStatus.STATUS_UNHANDLED_REDIRECT;
            } else {
                status = TransStatus.STATUS_UNHANDLED_HTTP_CODE;
            }
            throw new StopRequestException(status, "http error " + code);
        }
    }

    /** The status after a network failure: retry while the network is up and attempts are left. */
    protected int getFinalStatusForHttpError(State state) {
        // The network check comes first, so with no connection the status is 195 even when retries
        // are used up.
        if (!mSystemFacade.isNetworkAvailable()) {
            return TransStatus.STATUS_WAITING_FOR_NETWORK;
        }
        if (mRequest.mNumFailed < MAX_RETRIES) {
            return TransStatus.STATUS_WAITING_TO_RETRY;
        }
        return TransStatus.STATUS_HTTP_DATA_ERROR;
    }

    /**
     * Stops when there is no network; over a mobile network a file above the limit goes on only when
     * the listener allows it.
     */
    protected void checkConnectivity(State state) throws StopRequestException {
        if (!mSystemFacade.isNetworkAvailable()) {
            throw new StopRequestException(TransStatus.STATUS_WAITING_FOR_NETWORK, "no network");
        }
        long size = mRequest.mTotalBytes;
        if (mSystemFacade.isActiveNetworkMobile() && size > mSystemFacade.getMaxBytesOverMobile()
                && !mRequest.mAllowLargeOverMobile) {
            // askTooLarge hands the listener a callback. The attempt goes on only if that callback
            // sets the allow flag before askTooLarge returns; otherwise it stops as 196. Example:
            // 60 MB on a mobile network exceeds the 50 MB limit, so the listener is asked.
            mRequest.askTooLarge(size);
            if (!mRequest.mAllowLargeOverMobile) {
                throw new StopRequestException(TransStatus.STATUS_QUEUED_FOR_WIFI,
                        "file of " + size + " bytes waits for a wifi network");
            }
        }
    }

    protected void logNetworkState() {
        NetworkInfo info = mSystemFacade.getActiveNetworkInfo();
        FLog.i(TAG, "Net " + (info != null && info.isConnected() ? "Up (" + info.getTypeName() + ")" : "Down"));
    }

    /** Lower-cased MIME type without parameters ("text/html; charset=x" → "text/html"). */
    protected static String sanitizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        // Example: " Text/HTML ; charset=x" becomes "text/html"; Locale.ROOT keeps the
        // lower-casing independent of the device language.
        String type = mimeType.trim().toLowerCase(Locale.ROOT);
        int semicolon = type.indexOf(';');
        if (semicolon != -1) {
            type = type.substring(0, semicolon).trim();
        }
        return type;
    }
}
