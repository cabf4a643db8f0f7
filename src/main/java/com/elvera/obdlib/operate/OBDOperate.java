/*
 * Drives one OBD Bluetooth session by exchanging local broadcasts with BluetoothLeService, which
 * the constructor starts. connect posts the check code to the Handler after one second. The
 * handler checks permission and the adapter, registers the receiver, creates the
 * BluetoothConnector, broadcasts the code and arms a ten-second no-device timeout. The receiver
 * turns status broadcasts into connected or error callbacks, and data broadcasts into ReportData,
 * DeviceInfo or CarInfo, naming report values by the order of OBDOption's mask params. disconnect
 * tears down the connector, receiver and cached report, while sendFile pauses reporting and
 * schedules a reconnect broadcast once transfer progress stops.
 */
package com.elvera.obdlib.operate;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.tracklib.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvera.obdlib.thread.BluetoothConnector;
import com.elvera.obdlib.thread.FileSenderThread;
import com.elvera.obdlib.bean.CarInfo;
import com.elvera.obdlib.bean.DeviceInfo;
import com.elvera.obdlib.bean.OBDOption;
import com.elvera.obdlib.bean.ReportContent;
import com.elvera.obdlib.bean.ReportData;
import com.elvera.obdlib.bean.MaskParam;
import com.elvera.obdlib.listener.OnCarInfoListener;
import com.elvera.obdlib.listener.OnConnectionListener;
import com.elvera.obdlib.listener.OnDeviceInfoListener;
import com.elvera.obdlib.listener.OnFileSenderListener;
import com.elvera.obdlib.listener.OnOBDDataListener;
import com.elvera.obdlib.service.BluetoothLeService;
import com.elvera.obdlib.utils.PermissionUtils;
import com.elvera.obdlib.utils.param.ParamType;
import com.elvera.obdlib.utils.message.ObdMessage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OBDOperate implements IOBDOperate {
    private Context context;//上下文
    private Handler handler;//Handler
    private BroadcastReceiver receiver;//广播接收器

    private OnConnectionListener connectionListener;//连接回调
    private OnDeviceInfoListener deviceInfoListener;//设备信息回调
    private OnOBDDataListener obdDataListener;//OBD数据回调
    private OnCarInfoListener carInfoListener;//车辆信息回调
    private BluetoothConnector connectThread;//蓝牙连接Thread

    private Gson gson;//JSON解析Gson
    /**
     * Most recent parsed report; clearReportData resets it, and hasReportData only tests it for
     * null.
     */
    private ReportData reportData;//OBD数据
    /**
     * Set true only by a status-2 broadcast and cleared by failure or disconnect; the no-device
     * timeout leaves it unchanged.
     */
    private boolean connected; //是否已连接
    /**
     * Starts as a default instance and setOption ignores null, so parseReport can read its mask
     * params without a null check.
     */
    private OBDOption option;//OBD操作参数

    private OBDOperate(Context context) {
        connected = false;
        gson = new Gson();
        option = new OBDOption();
        // Built without a Looper argument, so it runs on the constructing thread's Looper; both
        // connect requests and report delivery pass through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://OBD数据
                        // The instanceof test also rejects a null obj, so the data listener is
                        // never called with null.
                        if (obdDataListener != null && msg.obj instanceof ReportData)
                            obdDataListener.onDataReceived((ReportData) msg.obj);
                        break;
                    case 2://连接设备
                        if (msg.obj instanceof String) {
                            String code = (String) msg.obj;
                            if (PermissionUtils.hasBluetoothPermission(OBDOperate.this.context)) {
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter == null) {
                                    notifyConnectionError(991, "Bluetooth unsupported.");
                                } else {
                                    if (!bluetoothAdapter.isEnabled()) {
                                        // enable only requests power-on and returns at once; the
                                        // connect steps below do not wait for the adapter to come
                                        // up.
                                        bluetoothAdapter.enable();
                                    }
                                    // A code that fails the length rule ends the request here with
                                    // no callback and no timeout armed.
                                    if (isValidCode(code)) {
                                        // The receiver is registered and the connector created
                                        // before the code is broadcast, so a status reply finds
                                        // both in place.
                                        registerReceiver2();
                                        startConnectThread();
                                        Intent intent = new Intent("conn_blue_service");
                                        intent.putExtra("conn_check_code", code);
                                        LocalBroadcastManager.getInstance(OBDOperate.this.context).sendBroadcast(intent);
                                        LogUtil.log("OBDOperate", "[connect] intent sent.");
                                        // Posts message 3 to this handler; unless a status
                                        // broadcast removes it within ten seconds, the listener
                                        // gets error 992.
                                        sendEmptyMessageDelayed(3, 10 * 1000); //如果没有扫描到设备，中断连接
                                    }
                                }
                            } else {
                                notifyConnectionError(999, "Unauthorized to access bluetooth.");
                            }
                        }
                        break;
                    case 3: //无设备
                        notifyConnectionError(992, "No device found");
                        break;
                }
            }
        };
        receiver = new BroadcastReceiver() {

            // Rebuilds the comma-separated content as JSON keyed by parameter names, then lets
            // Gson map it into ReportData; for example two mask params and content "12, 34" yield
            // timeStamp, msgType and two named values.
            private ReportData parseReport(String in) {
                if (TextUtils.isEmpty(in))
                    return null;
                ReportContent content = gson.fromJson(in, ReportContent.class);
                // Whitespace is stripped first so "12, 34" splits into "12" and "34" rather than "
                // 34".
                String valuesStr = content.getContent().replaceAll("\\s", "");
                String[] values = valuesStr.split(",");

                //输出Json
                StringBuilder builder = new StringBuilder();

                builder.append("{");
                builder.append("\"timeStamp\":").append("\"").append(content.getTimeStamp()).append("\",");
                builder.append("\"msgType\":").append("\"").append(content.getMsgType()).append("\",");
                List<MaskParam> maskParamList = option.getMaskParams();
                // Values are paired with mask params purely by position, so a count mismatch drops
                // every value and leaves only timeStamp and msgType.
                if (maskParamList.size() > 0 && maskParamList.size() == values.length) {
                    for (int i = 0; i <  maskParamList.size(); i++) {
                        if (!TextUtils.isEmpty(values[i]) && !values[i].equals("null")) {
                            // The param id is a string that must parse as an integer before
                            // ParamType can map it to a name.
                            ParamType paramType = ParamType.fromId(Integer.valueOf(maskParamList.get(i).getParamId()));
                            builder.append("\"").append(paramType.getName()).append("\":");
                            builder.append("\"").append(values[i]).append("\",");
                        }
                    }
                }
                builder.append("}");
                // Every field ends with a comma, so the last comma always sits just before the
                // closing brace: {"timeStamp":"t","msgType":"m",} becomes valid JSON.
                builder.deleteCharAt(builder.lastIndexOf(","));
                ReportData data = gson.fromJson(builder.toString(), ReportData.class);
                LogUtil.log("OBDOperate", "report: " + builder.toString());
                return data;
            }

            // Splits carInfoContent as VIN, error count, then the codes; "V,2,P1,P2" sets vin V,
            // count "2" and errCode "P1,P2".
            private CarInfo parseCarInfo(String in) {
                CarInfo info = gson.fromJson(in, CarInfo.class);
                if (!TextUtils.isEmpty(info.getCarInfoContent())) {
                    String[] contents = info.getCarInfoContent().split(",");
                    info.setVin(contents[0]);
                    if (contents.length > 1) {
                        info.setErrCodeCount(contents[1]);
                        // Codes are only joined when at least one code field follows and the count
                        // is positive; "V,0" keeps just the VIN and count.
                        if (contents.length > 2 && !TextUtils.isEmpty(contents[1]) && Integer.parseInt(contents[1]) > 0) {
                            StringBuilder errCodeBuilder = new StringBuilder();
                            if (Integer.parseInt(info.getErrCodeCount()) == (contents.length - 2)) {
                                for (int i = 0; i < Integer.parseInt(info.getErrCodeCount()); i++) {
                                    errCodeBuilder.append(contents[i + 2]).append(",");
                                }
                                errCodeBuilder.deleteCharAt(errCodeBuilder.lastIndexOf(","));
                                info.setErrCode(errCodeBuilder.toString());
                            } else {
                                LogUtil.log("错误码总数和返回错误码数量不符");
                                // A declared count that differs from the codes present makes the
                                // method return null, which the car info listener then receives.
                                info = null;
                            }
                        }
                    }
                }
                return info;
            }

            // Empty content is ignored for every type; type 2 is routed through the handler, while
            // types 19 and 20 call their listeners directly on the receiver's thread.
            private void dispatch(int type, String content) {
                if (!TextUtils.isEmpty(content)) {
                    switch (type) {
                        default:
                            break;
                        case 2: //OBD数据
                            // The parsed report is cached here before queuing, and clearReportData
                            // can remove the queued message 1 before it is delivered.
                            reportData = parseReport(content);
                            Message message = Message.obtain();
                            message.obj = reportData;
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        case 19:
                            DeviceInfo info = gson.fromJson(content, new TypeToken<DeviceInfo>() {
                            }.getType());
                            LogUtil.log("OBDOperate", "device info resp: " + info);
                            if (info != null) {
                                //发送监听
                                if (deviceInfoListener != null)
                                    deviceInfoListener.onDeviceInfo(info);
                            }
                            break;
                        case 20:
                            if (carInfoListener != null) {
                                carInfoListener.onCarInfo(parseCarInfo(content));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action))
                    switch (action) {
                        case "mnc_blue_device_status":
                            // Any status broadcast, even an unknown state, cancels the no-device
                            // timeout.
                            handler.removeMessages(3);
                            // A missing status extra defaults to 0 and is handled as a failure.
                            int status = intent.getIntExtra("blue_status", 0);
                            switch (status) {
                                case 0: //连接失败
                                    onBluetoothFailed();
                                    break;
                                case 2: //成功
                                    onBluetoothConnected();
                                    break;
                                default:
                                    LogUtil.log("OBDOperate", "bluetooth state: " + status);
                                    break;
                            }
                            break;
                        case "ACTION_DATA_AVAILABLE":
                            ObdMessage msg = intent.getParcelableExtra("msg");
                            if (msg != null) {
                                dispatch(msg.getType(), msg.getContent());
                            }
                            break;
                    }
            }
        };
        this.context = context;
        startService();
    }

    //如果蓝牙连接设备成功
    private void onBluetoothConnected() {
        LogUtil.log("OBDOperate", "[onBluetoothConnected]");
        connected = true;
        // connectThread exists here because the receiver is only registered in the connect path,
        // right after startConnectThread; the current option is applied at this point.
        connectThread.prepareConnection();
        connectThread.startReport();
        connectThread.setOption(option);
        if (connectionListener != null)
            connectionListener.onConnected();
    }

    private void onBluetoothFailed() {
        connected = false;
        // Failures from the service are reported with code 0, unlike the 99x codes raised before
        // connecting.
        notifyConnectionError(0, "Fail to connect to bluetooth");
    }

    //创建OBD操作类
    public static IOBDOperate create(Context context) {
        return new OBDOperate(context);
    }

    /**
     * 连接OBD设备
     * @param code OBD设备校验码
     */
    @Override
    public void connect(String code) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = code;
        // Returns immediately; every outcome, including permission and adapter errors, arrives
        // later through the connection listener.
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void disconnect() {
        // The connector is stopped before the close broadcasts, and the receiver is removed
        // afterwards so no further status or data reaches the listeners.
        stopConnectThread();
        connected = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dis_conn_device"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("blue_service_close"));
        unregisterReceiver2();
        clearReportData();
    }

    @Override
    public void disconnectWithService(boolean closeService) {
        // The service is stopped before disconnect sends its broadcasts.
        if (closeService)
            stopService();
        disconnect();
    }

    private boolean isValidCode(String code) {
        // The code must have at least six characters after trimming; " 12345 " trims to five and
        // is rejected.
        return !TextUtils.isEmpty(code) && code.trim().length() >= 6;
    }

    private void notifyConnectionError(int code, String message) {
        if (connectionListener != null)
            connectionListener.onConnectionError(code, message);
    }

    //注册OBD广播接收
    private void registerReceiver2() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("ACTION_DATA_AVAILABLE");
        intent.addAction("mnc_blue_device_status");
        // Unregistering first keeps repeated connect calls from registering the same receiver
        // twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intent);
    }

    //注销OBD接收广播
    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    //启动蓝牙连接线程
    private void startConnectThread() {
        // An existing connector is reused, so repeated connect calls share one instance until
        // disconnect quits it.
        if (connectThread == null)
            connectThread = new BluetoothConnector(context);
    }

    //停止连接线程
    private void stopConnectThread() {
        if (connectThread != null) {
            connectThread.quit();
            // Dropping the reference makes the next connect build a fresh connector.
            connectThread = null;
        }
    }

    //启动蓝牙服务
    private void startService() {
        context.startService(new Intent(context, BluetoothLeService.class));
    }

    //停止蓝牙服务
    private void stopService() {
        context.stopService(new Intent(context, BluetoothLeService.class));
    }


    //设置OBD数据监听
    @Override
    public void setOBDDataListener(OnOBDDataListener listener) {
        this.obdDataListener = listener;
    }

    //获取当前是否已连接设备
    @Override
    public boolean isConnected() {
        return connected;
    }

    //设置OBD操作的参数
    @Override
    public void setOption(OBDOption opt) {
        // A new option reaches the connector only on the next successful connection, though
        // parseReport reads it immediately.
        if (opt != null)
            option = opt;
    }


    @Override
    public void setCarInfoListener(OnCarInfoListener listener) {
        this.carInfoListener = listener;
    }

    @Override
    public void setConnectionListener(OnConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public void setDeviceInfoListener(OnDeviceInfoListener listener) {
        this.deviceInfoListener = listener;
    }

    private void clearReportData() {
        // Removing queued message 1 keeps a report parsed before the clear from reaching the
        // listener afterwards.
        handler.removeMessages(1);
        reportData = null;
    }

    @Override
    public void sendFile(byte[] fileData, OnFileSenderListener listener) {
        // Requires a connector created by an earlier connect; reporting is paused and the cached
        // report dropped before the transfer starts.
        connectThread.pauseReporting();
        clearReportData();
        FileSenderThread fsd = new FileSenderThread(context, fileData);
        fsd.setListener(new FileSenderAdapter(listener) {

            @Override
            public void onProgress(int percent) {
                // The field is read once into a local so the null check and the call use the same
                // reference even if disconnect nulls it meanwhile.
                BluetoothConnector connector = connectThread;
                if (connector != null)
                    connector.setProgress(percent);
                // Each progress update replaces the pending timer, so one reconnect broadcast
                // fires ten seconds after the last update.
                scheduleReconnect();
                super.onProgress(percent);
            }
        });
        fsd.start();
    }

    /**
     * Pending reconnect timer; access goes through the synchronized scheduleReconnect.
     */
    private Timer reconnectTimer;

    /**
     * Synchronized so concurrent progress callbacks cannot both create timers and leave one
     * uncancelled.
     */
    private synchronized void scheduleReconnect() {
        // The previously scheduled timer is cancelled before a new one is created.
        if (reconnectTimer != null)
            reconnectTimer.cancel();
        // Each Timer owns its own background thread, and cancel stops the earlier one along with
        // its pending task.
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After ten quiet seconds the service is asked to re-establish the Bluetooth link.
                Intent intent = new Intent("reconnection_blue_service");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }, 10 * 1000);
    }

    @Override
    public boolean hasReportData() {
        // True once a report has been parsed since the last disconnect or sendFile.
        return reportData != null;
    }
}
