// Replacement for the Tencent map library's task helper (the library is not served by any registry):
// hands on to Android's AsyncTask, which does the same work (background run, result on the main thread).
package com.tencent.map.lib.thread;

/**
 * A task run once in the background; onPreExecute and onPostExecute run on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
