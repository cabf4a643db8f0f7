/*
 * Bridges the client API onto the shared manager: init, or start, which only calls it, hooks the
 * manager's token requests, received data and log lines to this object's fields. Commands and acks
 * are translated into manager configs, and the manager's results are turned back into client
 * models. Token requests go to whichever ResultListener was set last, received data is offered to
 * the DataCallbacks in registration order until one returns true, and every log line reaches every
 * LogListener. The listener lists are copy-on-write, so a dispatch walks a snapshot even if
 * callbacks add or remove listeners meanwhile.
 */
package com.didi.openble.api;

import android.content.Context;

import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.callback.DeviceListener;
import com.didi.openble.api.callback.ErrorCallback;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.callback.ResultListener;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.constant.Command2;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.interfaces.PlatformTokenRequestDelegate;
import com.didi.openble.api.interfaces.PlatformTokenRequestResultDelegate;
import com.didi.openble.api.model.AckConfig;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.model.KeyValue;
import com.didi.openble.api.model.RequestOptions;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.openble.common.callback.LogListener;
import com.didi.openble.common.log.LogCallback;
import com.didi.openble.core2.DataCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client API of the BLE service, over {@link OpenBleManager}: a command of
 * {@link RequestOptions} is sent as the {@link BleCmdEnum} of the same type code, a
 * {@link KeyValue} (device data, device address) is uploaded as an ack, and data from the devices
 * goes to the registered {@link DataCallback}s.
 */
public class OpenBle implements OpenBleApi {

    /**
     * The only instance: the constructor is private, so every caller shares these listeners and
     * this manager.
     */
    private static final OpenBle INSTANCE = new OpenBle();

    private final IOpenBleManager manager = OpenBleManager.getInstance();
    /**
     * Order matters, because the first callback that returns true from onData stops the rest from
     * seeing that data.
     */
    private final List<DataCallback> dataCallbacks = new CopyOnWriteArrayList<>();
    private final List<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    /**
     * Read each time a token request arrives, not captured at init, so a provider set after init
     * still answers.
     */
    private ResultListener authTokenProvider;
    /**
     * connect reads this once per command, so a listener set later is not told about commands
     * already sent.
     */
    private DeviceListener commandListener;

    private OpenBle() {
    }

    public static OpenBle getInstance() {
        return INSTANCE;
    }

    /**
     * The anonymous hooks read the fields at call time; until this runs, none of the providers or
     * listeners set here are reached by the manager.
     */
    public void init(Context context) {
        manager.init(context);
        manager.setPlatformTokenRequestDelegate(new PlatformTokenRequestDelegate() {
            @Override
            public void onRequestPlatformToken(CmdConfig params, final PlatformTokenRequestResultDelegate callback) {
                // A local copy so that the null check and the call see the same provider even if
                // it is replaced meanwhile.
                ResultListener provider = authTokenProvider;
                if (provider == null) {
                    // With no provider the manager gets code -1 at once instead of waiting.
                    callback.onRequestFail(-1, "no auth token provider");
                    return;
                }
                // The provider sees the command as RequestOptions; its onMessage text is passed on
                // as the token, and its failure code and message are passed on unchanged.
                provider.onDeviceResult(toOptions(params), new ErrorCallback() {
                    @Override
                    public void onMessage(String message) {
                        callback.onRequestSuccess(message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onRequestFail(code, msg);
                    }
                });
            }
        });
        // The return value tells the manager whether any callback claimed the data. For example,
        // with callbacks A then B, if A returns false and B returns true, the result is true and
        // any callback after B is not asked.
        manager.addLowPriorityBleDataListener(new BleDataListener() {
            @Override
            public boolean onHandleReceivedData(String data) {
                for (DataCallback callback : dataCallbacks) {
                    if (callback.onData(data)) {
                        return true;
                    }
                }
                return false;
            }
        });
        manager.setLogCallback(new LogCallback() {
            @Override
            public void onLogReceived(int level, String log) {
                for (LogListener listener : logListeners) {
                    listener.onLog(level, log);
                }
            }
        });
    }

    @Override
    public void start(Context context) {
        init(context);
    }

    /**
     * Replaces every listener with this one; with null, it just empties the list.
     */
    public void setLogListener(LogListener listener) {
        logListeners.clear();
        addLogListener(listener);
    }

    @Override
    public void addLogListener(LogListener listener) {
        // Nulls are skipped, but duplicates are not, so a listener added twice gets each log line
        // twice, unlike addCallback.
        if (listener != null) {
            logListeners.add(listener);
        }
    }

    /**
     * Asked for the platform token whenever a command needs one.
     */
    public void setAuthTokenProvider(ResultListener listener) {
        authTokenProvider = listener;
    }

    /**
     * Despite the add name, this replaces the single token provider.
     */
    @Override
    public void addStateListener(ResultListener listener) {
        setAuthTokenProvider(listener);
    }

    public void setCommandListener(DeviceListener listener) {
        commandListener = listener;
    }

    /**
     * Despite the add name, this replaces the single command listener.
     */
    @Override
    public void addScanListener(DeviceListener listener) {
        setCommandListener(listener);
    }

    @Override
    public void setAccessToken(String bluetoothSn, String accessToken) {
        manager.setPlatformToken(bluetoothSn, accessToken);
    }

    @Override
    public void addCallback(DataCallback callback) {
        // A callback that is already present, by equals, is not added again, so it is never asked
        // twice for the same data.
        if (callback != null && !dataCallbacks.contains(callback)) {
            dataCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(DataCallback callback) {
        dataCallbacks.remove(callback);
    }

    public void register(DataCallback callback) {
        addCallback(callback);
    }

    public void unregister(DataCallback callback) {
        removeCallback(callback);
    }

    /**
     * options must be non-null because its fields are read directly; macAddress becomes the device
     * serial, and without a command, bleCmd stays unset.
     */
    @Override
    public void connect(final RequestOptions options, final ResponseListener listener) {
        CmdConfig config = new CmdConfig();
        config.bluetoothSn = options.macAddress;
        config.params = options.params;
        if (options.command != null) {
            config.bleCmd = BleCmdEnum.create(options.command.getType(), options.command.getName());
        }
        final DeviceListener deviceListener = commandListener;
        if (deviceListener != null) {
            // Told before the manager is asked, so onSendCmd always comes before the success or
            // failure call for the same options.
            deviceListener.onSendCmd(options);
        }
        manager.sendCmd(config, new CmdCallback() {
            @Override
            public void onSuccess(CmdResult cmdResult) {
                // The command listener hears the outcome before the caller's listener does.
                if (deviceListener != null) {
                    deviceListener.onSendCmdSuccess(options);
                }
                if (listener != null) {
                    listener.onResult(toCommandResult(cmdResult));
                }
            }

            @Override
            public void onFail(CmdError error) {
                // The error is built once and given to both listeners, with the manager's code and
                // message.
                CommandError commandError = new CommandError(error.code, error.msg);
                if (deviceListener != null) {
                    deviceListener.onCommandFailed(options, commandError);
                }
                if (listener != null) {
                    listener.onError(commandError);
                }
            }
        });
    }

    /**
     * keyValue must be non-null; its key is sent as the ack text and its value as the device
     * serial.
     */
    @Override
    public void write(KeyValue keyValue, final ResponseListener listener) {
        AckConfig config = new AckConfig();
        config.ack = keyValue.key;
        config.bluetoothSn = keyValue.value;
        manager.uploadAck(config, new CmdCallback() {
            @Override
            public void onSuccess(CmdResult cmdResult) {
                if (listener != null) {
                    listener.onResult(toCommandResult(cmdResult));
                }
            }

            @Override
            public void onFail(CmdError error) {
                if (listener != null) {
                    listener.onError(new CommandError(error.code, error.msg));
                }
            }
        });
    }

    /**
     * Kept for the service's session; nothing in the app reads one yet.
     */
    @Override
    public void setProperty(String key, String value) {
        // A ConcurrentHashMap, so a null key or value throws NullPointerException.
        properties.put(key, value);
    }

    @Override
    public void disconnect() {
        manager.disconnectAll();
    }

    @Override
    public void stop() {
        manager.cleanUp();
    }

    public void release() {
        // Only the data callbacks are dropped; log listeners, the token provider and the command
        // listener stay set.
        dataCallbacks.clear();
        stop();
    }

    /**
     * The reverse of the mapping in connect; a null config gives empty options, and timeoutMillis
     * is always left at 0.
     */
    private static RequestOptions toOptions(CmdConfig config) {
        RequestOptions options = new RequestOptions();
        if (config != null) {
            options.macAddress = config.bluetoothSn;
            options.params = config.params;
            if (config.bleCmd != null) {
                options.command = Command2.create(config.bleCmd.getType(), config.bleCmd.getString());
            }
        }
        return options;
    }

    /**
     * A null result still yields a non-null CommandResult with its fields unset.
     */
    private static CommandResult toCommandResult(CmdResult cmdResult) {
        CommandResult result = new CommandResult();
        if (cmdResult != null) {
            result.commandType = cmdResult.cmdType;
            result.msgData = cmdResult.data;
        }
        return result;
    }
}
