/*
 * Records GPS points for a ride into an app-private file named by the order number stored in
 * OfoPreferences, and later reads or uploads them. recordPoint filters points onto a queue that a
 * Writer thread drains, serializing each point and appending a null end marker when recording
 * stops normally. Reader and Upload threads deserialize the same file: Reader hands the points to
 * a callback on the UI thread, while Upload sends them to the server and, on success, deletes the
 * file and clears the stored order number. All file access, including deletion, goes through one
 * static lock shared by every instance.
 */
package com.didi.ofo.business.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUploadLocationRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class OfoPositionRecorder {

    /**
     * Called on the UI thread after the delete thread has run, whether or not deletion succeeded.
     */
    public interface DeleteRecordFileCallback {
        void onDeleted();
    }

    /**
     * Reader posts both methods to the UI thread.
     */
    public interface ReadPointsCallback {
        void onPointsRead(List<OfoGpsPoint> data);

        void onReadFailed();
    }

    /**
     * 点排重计算时的距离要求
     */
    private static final int MIN_DISTANCE_METERS = 1000;

    /**
     * 后台线程的优先级
     */
    private static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

    /**
     * 最大数据写失败次数。
     */
    private static final int MAX_WRITE_FAILURES = 3;

    /**
     * Reads every point from the named file under fileLock and uploads them with the current order
     * number; read and request failures are only logged, so the file is kept for a later attempt.
     */
    private class Upload extends Thread {
        private String fileName = null;

        public volatile boolean cancelled = false;

        public Upload(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Sets the flag before interrupting, so the read loop stops at its next object; once the
         * request has been sent, cancelling does not stop it.
         */
        public void cancel() {
            cancelled = true;
            interrupt();
        }

        @Override
        public void run() {
            super.run();

            android.os.Process.setThreadPriority(THREAD_PRIORITY);

            Context context = GlobalContext.getContext();
            if (context == null) {
                return;
            }

            try {
                // Held while the file is read, so a concurrent Writer append or a delete waits
                // until reading is done.
                fileLock.lock();

                final List<OfoGpsPoint> points = new ArrayList<OfoGpsPoint>();

                FileInputStream fin = null;
                ObjectInputStream objs = null;

                try {
                    fin = context.openFileInput(fileName);
                    objs = new ObjectInputStream(fin);

                    // The loop ends at end of file after a null end marker the writer appends, or
                    // on cancel; EOF without a preceding marker falls into the IOException catch
                    // and skips the upload.
                    boolean ended = false;
                    while (true) {
                        OfoGpsPoint p;
                        try {
                            p = (OfoGpsPoint) objs.readObject();
                        } catch (EOFException e) {
                            if (ended) {
                                break;
                            }
                            throw e;
                        }
                        if (cancelled) {
                            break;
                        }
                        ended |= p == null;
                        if (p != null) {
                            points.add(p);
                        }
                    }

                    // Nothing is sent when the file held no points or the upload was cancelled.
                    if (points.size() > 0 && !cancelled) {
                        // Without a current order, an empty order number is sent.
                        String orderNo = OfoOrderHelper.getCurrentOrder() != null
                                ? OfoOrderHelper.getCurrentOrder().getOid() : "";

                        OfoUploadLocationRequest req = new OfoUploadLocationRequest();
                        req.uploadType = 0;
                        req.token = OfoLoginFacade.getInstance().getToken(context);
                        req.orderNo = orderNo;
                        req.points = points;
                        req.mapType = OfoMapTypeHelper.getMapType();

                        OfoRequestService.doHttpRequest(context, req, new OfoRpcCallback<OfoBaseObject>(new OfoBaseObject()) {
                            @Override
                            public void onResult(OfoBaseObject data) {
                                // Only a successful response deletes the file; clearing the stored
                                // name afterwards makes hasRecordFile report false.
                                deleteRecordFileAsync(context, new DeleteRecordFileCallback() {
                                    @Override
                                    public void onDeleted() {
                                        OfoPreferences.getInstance().setRouteRecordOrderNo("");
                                    }
                                });
                            }

                            @Override
                            public void onError(OfoBaseObject error) {
                                super.onError(error);
                                LogUtil.d("ofo upload gps fail");
                            }
                        });
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } finally {
                    if (objs != null) {
                        try {
                            objs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                fileLock.unlock();
            }
        }
    }

    /**
     * Reads the recorded points the same way Upload does, but delivers them, or a failure, to the
     * callback on the UI thread instead of uploading.
     */
    private class Reader extends Thread {

        /**
         * Set in the outer finally after the lock is released, so cancel does nothing once reading
         * is over.
         */
        private volatile boolean finished = false;

        private volatile boolean cancelled;

        private String fileName;

        private ReadPointsCallback callback;

        public Reader(String fileName, ReadPointsCallback callback) {
            this.fileName = fileName;
            this.callback = callback;
        }

        public void cancel() {
            if (finished) {
                return;
            }

            cancelled = true;
            interrupt();
        }

        @Override
        public void run() {
            super.run();

            android.os.Process.setThreadPriority(THREAD_PRIORITY);

            Context context = GlobalContext.getContext();
            if (context == null) {
                return;
            }

            try {
                fileLock.lock();

                final List<OfoGpsPoint> points = new ArrayList<OfoGpsPoint>();

                FileInputStream fin = null;
                ObjectInputStream objs = null;

                try {
                    fin = context.openFileInput(fileName);
                    objs = new ObjectInputStream(fin);

                    boolean ended = false;
                    while (true) {
                        OfoGpsPoint p;
                        try {
                            p = (OfoGpsPoint) objs.readObject();
                        } catch (EOFException e) {
                            if (ended) {
                                break;
                            }
                            throw e;
                        }
                        if (cancelled) {
                            break;
                        }
                        // Sticky flag: a file appended over several sessions can hold several null
                        // markers, such as point, null, point, null. Points after the first marker
                        // are still collected, and only an EOF after some marker ends the read
                        // normally.
                        ended |= p == null;
                        if (p != null) {
                            points.add(p);
                        }
                    }

                    // Also runs after a cancel, posting the points read up to that moment.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && points != null) {
                                callback.onPointsRead(points);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Reached for a missing file and for an EOF before any end marker, as well as
                    // other I/O errors.
                    e.printStackTrace();
                    notifyReadFailed();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    notifyReadFailed();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    notifyReadFailed();
                } finally {
                    if (objs != null) {
                        try {
                            objs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                fileLock.unlock();
                finished = true;
            }
        }

        /**
         * Posted to the UI thread so that failure and success callbacks arrive on the same thread.
         */
        private void notifyReadFailed() {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onReadFailed();
                    }
                }
            });
        }
    }

    /**
     * 写线程。
     */
    private class Writer extends Thread {
        /**
         * Both streams belong to this thread; openFile opens them and closeStreams closes them,
         * each under fileLock.
         */
        private FileOutputStream fout = null;
        private ObjectOutputStream objs = null;
        /**
         * Counts failed writes; reaching MAX_WRITE_FAILURES (3) ends the loop, skips the end
         * marker and deletes the file.
         */
        private int failureCount = 0;

        private String fileName;

        /**
         * Read after the loop: false skips the null end marker, so a later read fails with EOF
         * unless an earlier session left a marker in the file.
         */
        private volatile boolean keepWriting = true;

        public Writer(String fileName) {
            this.fileName = fileName;
        }

        public void setKeepWriting(boolean keepWriting) {
            this.keepWriting = keepWriting;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(THREAD_PRIORITY);

            // Opening under the lock keeps it from overlapping a pending delete or read.
            try {
                fileLock.lock();
                openFile();
            } finally {
                fileLock.unlock();
            }

            while (true) {
                // stopRecording clears recording before it interrupts, so the loop exits on this
                // check.
                if (!recording || failureCount < 0 || failureCount >= MAX_WRITE_FAILURES) {
                    // interrupted or write failed.
                    break;
                }

                try {
                    // Blocks until a point arrives. stopRecording's interrupt makes take throw
                    // InterruptedException, which is caught below; the loop check then sees
                    // recording false and exits.
                    OfoGpsPoint point = pointQueue.take();
                    if (point != null) {
                        try {
                            fileLock.lock();
                            writePoint(point);
                        } finally {
                            fileLock.unlock();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                fileLock.lock();

                if (objs != null) {
                    // After 3 failures no end marker is written, because the file is deleted
                    // below.
                    if (failureCount < 0 || failureCount >= MAX_WRITE_FAILURES) {
                        // error occurred.
                    } else {
                        // stopRecording 首先清空消息队列，此时写入结束标记。
                        if (keepWriting) {
                            objs.writeObject(null);
                            objs.flush();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStreams();
                fileLock.unlock();
            }

            // deleteRecordFile deletes the file named in preferences when its thread runs, which
            // is this writer's file unless startRecording has since stored another name.
            if (failureCount >= MAX_WRITE_FAILURES) {
                Context context = GlobalContext.getContext();
                if (context != null) {
                    deleteRecordFile(context);
                }
            }
        }

        /**
         * If context is null or opening fails, objs stays null and every writePoint does nothing
         * without counting a failure, so points are dropped until recording stops.
         */
        public void openFile() {
            Context context = GlobalContext.getContext();
            if (context == null) {
                return;
            }

            try {
                File file = new File(context.getFilesDir(), fileName);

                // MODE_APPEND keeps the points an earlier session wrote for the same order.
                fout = context.openFileOutput(fileName, Context.MODE_APPEND);
                // A non-empty file already starts with a stream header, and a second header would
                // break reading, so OfoObjectWrite omits it. The size is checked after
                // openFileOutput has created any missing file, so a new file has length 0 and gets
                // a normal header.
                if (file.exists() && file.length() > 0) {
                    objs = new OfoObjectWrite(fout);
                } else {
                    objs = new ObjectOutputStream(fout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void writePoint(OfoGpsPoint point) {
            try {
                if (objs != null) {
                    objs.writeObject(point);
                    // Flushing after each point means the points already written stay in the file
                    // even if the process ends before closeStreams.
                    objs.flush();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                failureCount++;
            } catch (Exception e) {
                failureCount++;
            }
        }

        public void closeStreams() {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }

            try {
                if (objs != null) {
                    objs.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Replaced on each startRecording and set to null by stopRecording, after which the old thread
     * finishes on its own.
     */
    private Writer writer = null;

    /**
     * lastPoint and lastRecordTime are the last accepted point and the time it was accepted, which
     * recordPoint uses to filter the next point.
     */
    private OfoGpsPoint lastPoint = null;
    private long lastRecordTime = 0;

    /**
     * Unbounded queue handing points from recordPoint's caller to the Writer thread.
     */
    private BlockingQueue<OfoGpsPoint> pointQueue
            = new LinkedBlockingQueue<OfoGpsPoint>();
    /**
     * Volatile because the Writer thread reads it to decide when to stop.
     */
    private volatile boolean recording = false;

    private Upload upload = null;
    private Reader reader = null;

    /**
     * Static, so every instance and thread, including the delete threads, shares one lock on the
     * record file.
     */
    private static Lock fileLock = new ReentrantLock();

    /**
     * 开始记录。
     */
    public void startRecording(Context context, final String fileName) {
        // A second call while recording does nothing.
        if (!recording) {
            // 判断历史记录文件
            String oldOrderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
            // A stored name that differs from fileName belongs to an older order. Its file is
            // deleted first, and recording starts only in the UI-thread callback after deletion,
            // with fileName stored as the new name.
            if (!TextUtils.isEmpty(oldOrderNo) && !TextUtils.equals(oldOrderNo, fileName)) {
                // 存在旧的记录文件
                deleteRecordFileAsync(context, new DeleteRecordFileCallback() {
                    @Override
                    public void onDeleted() {
                        OfoPreferences.getInstance().setRouteRecordOrderNo(fileName);
                        recording = true;
                        writer = new Writer(fileName);
                        writer.start();
                    }
                });
            } else {
                // When the stored name equals fileName, that order's existing file is appended to.
                if (TextUtils.isEmpty(oldOrderNo)) {
                    OfoPreferences.getInstance().setRouteRecordOrderNo(fileName);
                }

                recording = true;
                writer = new Writer(fileName);
                writer.start();
            }
        }
    }

    /**
     * 停止记录，是否持续写入。
     */
    public void stopRecording(boolean keepWriting) {
        if (recording) {
            recording = false;
            if (writer != null) {
                writer.setKeepWriting(keepWriting);
                // Clearing first drops queued points, so the Writer writes its end marker right
                // after the interrupt instead of draining them.
                pointQueue.clear();
                writer.interrupt();
                writer = null;
            }
        }
    }

    public void recordPoint(OfoGpsPoint point) {
        // A latitude or longitude of 0 is treated as no fix and dropped.
        if (point.latitude == 0 || point.longitude == 0) {
            return;
        }

        // 排重逻辑，点去重规则。
        if (lastPoint == null) {
            // stopRecording does not reset lastPoint, so this branch runs only for the first point
            // an instance ever sees.
            lastPoint = point;
            lastRecordTime = System.currentTimeMillis();

            pointQueue.add(point);
        } else {
            // Rejects a jump: within 20 s of the last accepted point, a point 1000 m or more away
            // is dropped, for example 1500 m after 5 s. A drop does not update lastRecordTime, so
            // at 25 s the same point passes this test.
            if (System.currentTimeMillis() - lastRecordTime < 20 * 1000
                    && DIDILocation.distanceBetween(lastPoint.latitude, lastPoint.longitude,
                    point.latitude, point.longitude) >= MIN_DISTANCE_METERS) {
                return;
            }

            // Otherwise the point is queued only if its accuracy differs or it moved 10 m or more;
            // a point 4 m away with equal accuracy is skipped.
            if (point.accuracy != lastPoint.accuracy
                    || DIDILocation.distanceBetween(lastPoint.latitude, lastPoint.longitude,
                    point.latitude, point.longitude) >= 10) {
                lastRecordTime = System.currentTimeMillis();
                lastPoint = point;

                pointQueue.add(point);
            }
        }
    }

    /**
     * 开始上传记录
     */
    public void startUpload() {
        // Only stopUpload sets upload back to null, so after an upload finishes, stopUpload must
        // be called before another can start.
        String fileName = OfoPreferences.getInstance().getRouteRecordOrderNo();

        if (upload == null) {
            upload = new Upload(fileName);
            upload.start();
        }
    }

    /**
     * 停止上传记录
     */
    public void stopUpload() {
        if (upload != null) {
            upload.cancel();
            upload = null;
        }
    }

    /**
     * 开始读取记录
     */
    public void startReading(ReadPointsCallback callback) {
        // Only stopReading sets reader back to null, so it must be called before a new read, even
        // after the previous read has finished.
        if (reader == null) {

            String fileName = OfoPreferences.getInstance().getRouteRecordOrderNo();

            reader = new Reader(fileName, callback);
            reader.start();
        }
    }

    public void stopReading() {
        if (reader != null) {
            reader.cancel();
            reader = null;
        }
    }

    /**
     * Deletes on a background thread without a callback.
     */
    public void deleteRecordFile(final Context context) {
        deleteRecordFileAsync(context, null);
    }

    /**
     * Runs on a new thread because it may have to wait for fileLock while a reader, uploader or
     * writer holds it.
     */
    public void deleteRecordFileAsync(final Context context, final DeleteRecordFileCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    fileLock.lock();
                    // The name is read when this thread runs, not when the method is called.
                    String fileName = OfoPreferences.getInstance().getRouteRecordOrderNo();
                    context.deleteFile(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fileLock.unlock();
                }

                // Posted even when the delete threw.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDeleted();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns false instead of blocking when another thread holds fileLock, so false can also mean
     * the file is busy. It also returns false when no name is stored.
     */
    public boolean hasRecordFile(Context context) {
        boolean acquired = false;
        try {
            acquired = fileLock.tryLock();
            if (!acquired) {
                return false;
            }

            String fileName = OfoPreferences.getInstance().getRouteRecordOrderNo();
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            return new File(context.getFilesDir(), fileName).exists();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLock.unlock();
            }
        }

        return false;
    }
}
