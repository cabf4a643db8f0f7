/*
 * Runs one model group against a separate process service, reached through a bound AIDL interface.
 * refreshModels loads a ModelOption for the main model and each extra model, decides readiness,
 * and may bind the service. Once connected, a task on the single-thread executor loads the models
 * into the service and sets `initialized`. process only works after that: it turns the input into
 * messages through the module's Interceptor and sends them under moduleTag. Release ends the
 * service-side module, then unbinds, then stops the executor.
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

public class AoeClient2<TInput, TOutput> {

    /**
     * Set false on each new connection and true only after the service-side setup task succeeds;
     * process returns null while it is false.
     */
    protected boolean initialized;
    /**
     * Result of the last refreshModels: true only when neither the main model nor any extra model
     * is an "installed" source that is not contained.
     */
    protected boolean ready;

    /**
     * Tag of the main model's option, refreshed on every refreshModels; it is the key for every
     * call into the process service and for the Interceptor lookup.
     */
    protected String moduleTag;

    protected AoeClient.ReadyListener readyListener;

    /**
     * Single worker thread, so async refreshes and post-connect setup run one at a time in submit
     * order; once shut down by release, new connections skip setup.
     */
    private final ExecutorService executor;

    protected final Logger logger = LoggerFactory.getLogger("AoeClient");
    protected Context context;
    protected final String modelName;
    protected final String[] extraModelNames;
    protected List<ModelOption> modelOptions = new ArrayList<>();

    private IAoeProcessService processService;
    /**
     * True between onServiceConnected and either onServiceDisconnected or release; release uses
     * getAndSet so it unbinds at most once per connection.
     */
    private AtomicBoolean bound = new AtomicBoolean(false);

    protected boolean autoBind = true;

    /**
     * Passed to every loadModelOption call, so a finished download re-runs refreshModels and a
     * failed one is reported to readyListener.
     */
    protected AoeClient.ReadyListener downloadListener = new DownloadListener();

    /**
     * @param context        context
     * @param modelName      主模型 ModelName
     * @param extraModelName 次要模型 ModelName
     */
    @SuppressWarnings("WeakerAccess")
    public AoeClient2(Context context, String modelName, String... extraModelName) {
        // Keeps the application context, so the client does not hold on to a short-lived caller
        // context.
        this.context = context.getApplicationContext();
        this.modelName = modelName;
        this.extraModelNames = extraModelName;
        logger.info("new client: " + modelName + ", " + Arrays.toString(extraModelName));
        executor = Executors.newSingleThreadExecutor();

    }

    /**
     * 启动，并自动绑定进程服务
     */
    public void start() {
        startWithListener(true, null);
    }

    /**
     * 异步启动，并自动绑定进程服务
     */
    @SuppressWarnings("unused")
    public void startAsync() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                startWithListener(true, null);
            }
        });
    }


    /**
     * 启动，是否绑定进程服务
     *
     * @param autoBind 资源就绪后是否绑定进程服务
     * @param listener 就绪回调
     */
    public void startWithListener(boolean autoBind, AoeClient.ReadyListener listener) {
        // The listener and the bind flag are stored before refreshing, because refreshModels and
        // later download callbacks read them from the fields.
        this.readyListener = listener;
        this.autoBind = autoBind;
        refreshModels();
    }

    /**
     * 异步启动，是否绑定进程服务
     *
     * @param autoBind 资源就绪后是否绑定进程服务
     * @param listener 就绪回调
     */
    public void startAsyncWithListener(boolean autoBind, AoeClient.ReadyListener listener) {
        this.readyListener = listener;
        this.autoBind = autoBind;
        // Only the refresh moves to the executor; the listener and flag are set at once on the
        // calling thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                refreshModels();
            }
        });
    }

    /**
     * 判断模型\扩展类是否都下载好了
     */
    protected synchronized void refreshModels() {
        boolean firstReady;
        boolean otherReady = true;

        List<ModelOption> modelOptions = new ArrayList<>();
        {
            ModelOption modelOption = ModelLoader.getInstance().loadModelOption(context, modelName, downloadListener);
            // Any source other than "installed" counts as ready here; an installed model counts as
            // ready only when it is contained.
            firstReady = !("installed".equals(modelOption.getSource()) && !modelOption.isContained());
            moduleTag = modelOption.getTag();

            modelOptions.add(modelOption);
        }

        if (extraModelNames != null) {
            for (String extraModelName : extraModelNames) {

                ModelOption modelOption = ModelLoader.getInstance().loadModelOption(context, extraModelName, downloadListener);

                // After the first unready extra model, later extras are still loaded and added but
                // no longer checked.
                if (otherReady) {
                    otherReady = !("installed".equals(modelOption.getSource()) && !modelOption.isContained());
                }

                modelOptions.add(modelOption);
            }
        }

        this.modelOptions = modelOptions;
        this.ready = firstReady && otherReady;
        logger.info(">>>>>>>>>isRunning: " + isServiceAlive());

        // Binding happens only when ready, when autoBind was requested, and when no live binder
        // exists yet; the connection callback does the rest.
        if (ready && autoBind && !isServiceAlive()) {
            bindService();
        }

        // Only success is reported here; failures reach readyListener through DownloadListener.
        if (ready) {
            if (readyListener != null) {
                logger.info("readyListener notify: true");
                readyListener.onReady(true);
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isServiceAlive() {
        // All three checks are needed: no proxy yet, a proxy without a binder, or a binder whose
        // remote process has died all count as not alive.
        return processService != null && processService.asBinder() != null && processService.asBinder().isBinderAlive();
    }

    public void bindService() {
        // BIND_AUTO_CREATE starts the service if needed. The outcome arrives asynchronously in
        // serviceConnection, so callers cannot process right after this returns.
        final Intent intent = new Intent(context, AoeProcessService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        context.unbindService(serviceConnection);
    }

    /**
     * 释放资源
     */
    public void release() {
        logger.info("release " + moduleTag);

        // The module is freed in the service before unbinding, while the binder can still be used;
        // a RemoteException is only printed, and the unbind still runs.
        if (isServiceAlive()) {
            try {
                processService.release(moduleTag);
                TrackUtils.track("aoe_event_release", "key_module_tag", moduleTag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (bound.getAndSet(false)) {
            unbindService();
        }

        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Returns null rather than blocking until ready, bound and initialized, so callers must retry.
     * With an interceptor, the first message whose reply holds non-empty bytes that deserialize to
     * a non-null object wins. Its postProcess output and extra form the result, and later messages
     * are not sent. Any exception is logged and yields null.
     */
    public ProcessResult<TOutput> process(TInput modelInput) {

        // The result of the refresh is not awaited; this call still returns null.
        if (!ready) {
            // 尚未就绪时重新检查模型状态
            refreshModels();
            return null;
        }
        // A dead or missing service triggers a rebind, but processing goes on to the initialized
        // check below.
        if (!isServiceAlive()) {
            bindService();
        }

        if (!initialized) {
            return null;
        }

        final Interceptor interceptor = InterpreterManager.getInstance().getInterceptor(context, moduleTag);

        if (interceptor != null) {
            try {
                {
                    final Object modelInputTransferred = interceptor.preProcess(modelInput);
                    if (modelInputTransferred != null) {

                        // The transformed input is serialized to bytes and split into one or more
                        // Messages, which are sent in order.
                        final List<Message> messages = Paser.toMessages(Paser.serialize(modelInputTransferred));
                        for (Message message : messages) {

                            final ProcessResultData resultData = processMessage(message);
                            if (resultData != null) {
                                byte[] resultDataBytes = resultData.getData();
                                if (resultDataBytes != null && resultDataBytes.length > 0) {
                                    final Object modelOutTransferred = Paser.deserialize(resultDataBytes);
                                    if (modelOutTransferred != null) {
                                        final ProcessResult<TOutput> processResult = new ProcessResult<>();
                                        processResult.setResult((TOutput) interceptor.postProcess(modelOutTransferred));
                                        processResult.setExtra(resultData.getExtra());
                                        return processResult;
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                logger.warn("AoeClient process error: ", e);
            }
        }
        return null;
    }

    private ProcessResultData processMessage(Message message) throws RemoteException {
        // Returns null when the binder is gone, which process treats like an empty reply.
        if (isServiceAlive()) {
            return processService.process(moduleTag, message);
        }
        return null;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Reset first so process refuses work until the new service instance has the models
            // loaded.
            initialized = false;
            bound.set(true);
            processService = IAoeProcessService.Stub.asInterface(service);

            if (isServiceAlive()) {
                if (!executor.isShutdown()) {
                    try {
                        // Setup does blocking binder calls, so it runs on the worker thread
                        // instead of the connection callback's thread.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Order matters: models are loaded under moduleTag before the
                                    // interpreter name and track callback are attached to that
                                    // module, and initialized is set only after all three calls
                                    // succeed.
                                    processService.loadModels(moduleTag, modelOptions);

                                    final Interceptor interceptor = InterpreterManager.getInstance().getInterceptor(context, moduleTag);

                                    if (interceptor != null) {
                                        processService.setInterpreter(moduleTag, interceptor.getInterpreterName());
                                    }

                                    processService.setTrackCallback(moduleTag, trackCallback);
                                    TrackUtils.track("aoe_event_init", "key_module_tag", moduleTag);
                                    initialized = true;

                                } catch (Exception e) {
                                    logger.error("onServiceConnected", e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // submit can still be rejected if release shuts the executor down between
                        // the check above and this call.
                        logger.error("onServiceConnected submit", e);
                    }
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes isServiceAlive false, so the next process call rebinds.
            bound.set(false);
            processService = null;
        }
    };
    @Deprecated
    private IAoeCallback trackCallback = new IAoeCallback.Stub() {
        @Override
        public void onTrackCallback(String key, Map params) throws RemoteException {

            logger.info("onTrackCallback id: " + key + ", " + params);

            TrackUtils.track(key, params);

        }
    };

    private class DownloadListener implements AoeClient.ReadyListener {

        @Override
        public void notify(boolean result) {
            logger.info("DownloadListener notify: " + result);
            if (result) {
                refreshModels();
            } else {
                if (readyListener != null) {
                    readyListener.onReady(false);
                }
            }
        }
    }

}
