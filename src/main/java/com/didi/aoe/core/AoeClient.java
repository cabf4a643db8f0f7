/*
 * Loads a main model directory and any extra directories through ModelLoader. When every loaded
 * option is usable and autoStart is set, it starts and binds AoeProcessService, then hands the
 * service the options, the interceptor's experiments and a tracking callback. In process, the
 * interceptor found under clientId converts the input, which is then serialized and split into
 * messages for the remote service; the first non-empty reply is deserialized and converted back.
 * The ready and loadComplete flags, the options list and the proxy are shared by the init path,
 * the connection callbacks and process, so process returns null until both local init and remote
 * setup have finished.
 */
package com.didi.aoe.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.modelmgr.ModelLoader;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.aoe.stat.TrackUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AoeClient<TInput, TOutput> {
    /**
     * Single-thread executor for the initAsync variants, so queued inits run one after another;
     * release shuts it down.
     */
    private final ExecutorService executorService;
    protected final Logger mLogger = LoggerFactory.getLogger("AoeClient");
    protected final String mainModelDir;
    protected final String[] modelDirs;
    protected List<ModelOption> options = new ArrayList<>();
    protected Context context;
    private IAoeProcessService processProxy;
    protected String clientId;
    /**
     * Set when the connection arrives and cleared on disconnect; release uses getAndSet so
     * unbindService runs only while this is true.
     */
    private AtomicBoolean bServiceBinded = new AtomicBoolean(false);
    /**
     * When false, internalInit can still mark the client ready, but binding is left to the first
     * process call or an explicit bindService.
     */
    protected boolean autoStart = true;

    /**
     * Receives the outcome of model loading: internalInit only ever reports true, and false comes
     * only from a failed download through DownloadListener.
     */
    public interface ReadyListener {
        void notify(boolean isSuccess);

        /** The name the group clients call; the same as notify. */
        default void onReady(boolean result) {
            // Forwards to notify, so an implementer supplies notify alone.
            notify(result);
        }
    }

    /**
     * True when the last internalInit found no option with source "installed" that lacks its
     * content; process re-runs internalInit while this is false.
     */
    protected boolean ready;
    /**
     * Reset at the start of onServiceConnected and set again after the remote setup has run or
     * failed; process returns null while it is false.
     */
    protected boolean loadComplete;
    protected ReadyListener readyListener;

    /**
     * Passed to ModelLoader for each directory, so a finished download re-runs internalInit and a
     * failed one is reported to readyListener.
     */
    protected ReadyListener downloadListener = new DownloadListener();

    // 模型下载状态回调
    private class DownloadListener implements ReadyListener {
        @Override
        public void notify(boolean isSuccess) {
            mLogger.debug("DownloadListener notify: " + isSuccess);
            // On success, internalInit loads again and may bind the service and notify
            // readyListener with true.
            if (isSuccess) {
                // 模型下载完成，重新初始化模型
                internalInit();
            } else {
                // 下载失败
                if (readyListener != null) {
                    readyListener.notify(false);
                }
            }
        }
    }

    public AoeClient(Context context, String mainModelDir, String... modelDirs) {
        this.context = context.getApplicationContext();
        this.mainModelDir = mainModelDir;
        this.modelDirs = modelDirs;
        mLogger.debug("new client: " + mainModelDir + ", " + Arrays.toString(modelDirs));
        executorService = Executors.newSingleThreadExecutor();
    }

    public void init() {
        // Runs on the caller's thread with autoStart on and no listener.
        init(true, null);
    }

    public void initAsync() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                init(true, null);
            }
        });
    }

    public void init(boolean autoStart, ReadyListener listener) {
        // The listener and autoStart are set before loading, so this same call's ready
        // notification reaches the new listener.
        readyListener = listener;
        this.autoStart = autoStart;
        internalInit();
    }

    public void initAsync(boolean autoStart, ReadyListener listener) {
        // Both fields are written on the caller's thread before the task is queued, so the queued
        // internalInit sees them.
        readyListener = listener;
        this.autoStart = autoStart;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                internalInit();
            }
        });
    }

    /**
     * Synchronized because it can run from the caller's thread, the executor, the download
     * callback and process.
     */
    protected synchronized void internalInit() {
        // Options are gathered in a new list and the field is replaced only after all directories
        // are loaded, so it never holds a partly filled list.
        List<ModelOption> tempOptions = new ArrayList<>();
        boolean mResult = true;
        ModelOption mainOption = ModelLoader.getInstance().load(context, mainModelDir, downloadListener);
        // Only an option whose source is "installed" and which is not contained counts as
        // unavailable. For example, a contained main model plus one "installed" extra that is not
        // contained gives tResult false, so ready becomes false.
        if ("installed".equals(mainOption.getSource()) && !mainOption.isContained()) {
            mResult = false;
        }
        // The main model's tag is the id used for the remote service, the interceptor lookup and
        // tracking.
        clientId = mainOption.getTag();
        tempOptions.add(mainOption);
        boolean tResult = true;
        if (modelDirs != null) {
            for (String modelDir : modelDirs) {
                ModelOption tempOption = ModelLoader.getInstance().load(context, modelDir, downloadListener);
                if ("installed".equals(tempOption.getSource()) && !tempOption.isContained()) {
                    tResult = false;
                }
                tempOptions.add(tempOption);
            }
        }
        options = tempOptions;
        if (mResult && tResult) {
            ready = true;
        } else {
            ready = false;
        }

        mLogger.debug(">>>>>>>>>isRunning: " + isRunning());
        // Binds only when there is no live binder, so a repeat init after a download reuses the
        // current connection.
        if (ready && autoStart && !isRunning()) {
            bindService();
        }
        // A not-ready result produces no callback here; only DownloadListener reports false.
        if (ready && readyListener != null) {
            mLogger.debug("readyListener notify: true");
            readyListener.notify(true);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRunning() {
        // Running means a proxy exists and its binder is alive; onServiceDisconnected clears the
        // proxy, which makes this false.
        return processProxy != null && processProxy.asBinder() != null && processProxy.asBinder().isBinderAlive();
    }

    public void bindService() {
        Intent intent = new Intent(context, AoeProcessService.class);
        // The service is started as well as bound, so its lifetime is not tied to this binding
        // alone.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Cleared first, so process returns null while the remote setup below is in progress.
            loadComplete = false;
            bServiceBinded.set(true);
            processProxy = IAoeProcessService.Stub.asInterface(iBinder);
            // The remote steps run in order: init with the options, then experiments when an
            // interceptor is registered, then the callback. Any exception skips the remaining
            // steps and is only logged.
            if (isRunning()) {
                try {
                    // 调用远程的init方法
                    processProxy.init(clientId, options);
                    // 开始实验
                    Interceptor interceptor = InterpreterManager.getInstance().getInterpreter(context, clientId);
                    if (interceptor != null) {
                        processProxy.prepareExperiments(clientId, interceptor.getExperiments());
                    }
                    processProxy.setCallback(clientId, callback);
                    TrackUtils.report("aoe_event_init", "key_module_tag", clientId);
                } catch (Exception e) {
                    mLogger.error("onServiceConnected", e);
                }
            }
            // Set even when the setup failed, so process goes on to send messages rather than
            // waiting.
            loadComplete = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bServiceBinded.set(false);
            // With the proxy gone, isRunning is false and the next process call binds again.
            processProxy = null;
        }
    };

    private void unbindService() {
        context.unbindService(serviceConnection);
    }

    /**
     * Releases the remote model while the proxy is still alive, then unbinds, then shuts down the
     * executor; after this, initAsync submissions are rejected by the executor.
     */
    public void release() {
        mLogger.debug("release " + clientId);
        if (isRunning()) {
            try {
                processProxy.release(clientId);
                TrackUtils.report("aoe_event_release", "key_module_tag", clientId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (bServiceBinded.getAndSet(false)) {
            unbindService();
        }
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * Returns null when the client is not ready, remote setup is unfinished, no interceptor
     * exists, the converted input is null, or no message yields non-empty decodable data.
     */
    public ProcessResult<TOutput> process(TInput input) {
        // Retries loading, but returns null even if the retry succeeds, so the caller must call
        // again.
        if (!ready) {
            // 模型文件没准备好，尝试再初始化一下
            internalInit();
            return null;
        }
        if (!isRunning()) {
            // Binding completes asynchronously; on a first bind loadComplete is still false, so
            // this call returns null.
            bindService();
        }
        if (!loadComplete) {
            // 等待服务端初始化完毕，或初始化失败
            return null;
        }
        // 数据预处理
        Interceptor<TInput, TOutput, Object, Object> interceptor =
                InterpreterManager.getInstance().getInterpreter(context, clientId);
        if (interceptor != null) {
            try {
                Object modelInput = interceptor.toModelInput(input);
                if (modelInput != null) {
                    // Messages are sent one at a time. The first reply with non-empty data that
                    // decodes to a non-null object ends the loop, so later messages are not sent.
                    byte[] inputData = Paser.obj2Byte(modelInput);
                    List<Message> inputMessages = Paser.split(inputData);
                    for (Message message : inputMessages) {
                        ProcessResultData outMsg = process(message);
                        if (outMsg != null) {
                            byte[] outData = outMsg.getData();
                            if (outData != null && outData.length > 0) {
                                Object modelOutput = Paser.byte2Obj(outData);
                                if (modelOutput != null) {
                                    ProcessResult<TOutput> result = new ProcessResult<>();
                                    result.setData(interceptor.fromModelOutput(modelOutput));
                                    // The service's performance data travels with the converted
                                    // output.
                                    result.setPerformanceData(outMsg.getPerformanceData());
                                    return result;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, remote or in conversion, is logged and leads to the null return
                // below.
                mLogger.warn("AoeClient process error: ", e);
            }
        }
        return null;
    }

    /**
     * Receives tracking events from the remote service and forwards them to TrackUtils; it is
     * registered in onServiceConnected.
     */
    @Deprecated
    private IAoeCallback callback = new IAoeCallback.Stub() {

        @Override
        public void onTrackCallback(String eventId, Map params) throws RemoteException {
            mLogger.debug("onTrackCallback id: " + eventId + ", " + params);
            TrackUtils.report(eventId, params);
        }
    };

    /**
     * 交给远程服务处理单条消息，服务未运行时返回null
     */
    private ProcessResultData process(final Message message) throws RemoteException {
        // The binder is checked again for each message, since it can die between messages.
        if (isRunning()) {
            return processProxy.process(clientId, message);
        }
        return null;
    }
}
