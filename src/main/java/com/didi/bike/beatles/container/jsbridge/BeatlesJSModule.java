/*
 * Exposes a set of JavaScript-callable methods to a hybrid web container and hands each call to a
 * specialised sub-bridge. The constructor looks for a BeatlesWebView first by the R.id.webview id
 * in the container's activity, then in the container's own web view. If one is found, it builds
 * every sub-bridge from that view, its mini program, its page and the activity. Every exported
 * method checks that the web view was found and otherwise returns without touching the callback.
 * Each method then passes its JSON payload and callback on to one sub-bridge, sometimes with the
 * activity added.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

public class BeatlesJSModule extends BaseHybridModule {
    public static final String EXPORT_NAME = "BTBridgeModule";
    /**
     * Taken from the container at construction. It is given to the map, touch view, system info,
     * component, keyboard and Bluetooth bridges when they are built, and passed per call to
     * chooseImage and scanCode.
     */
    private Activity mActivity;

    /*****************JSBridge********************/
    private BeatlesWebView mBeatlesWebView;
    /**
     * The sub-bridge fields from here down are assigned only in the constructor, and only after a
     * web view is found. They stay null otherwise, which is why the exported methods test
     * mBeatlesWebView rather than the individual bridge.
     */
    private NavigateSubJSBridge mNavigator;
    private NavigationBarSubJSBridge mNavigationBar;
    private ToastSubJSBridge mToast;
    private HttpSubJSBridge mKopRequest;
    private StorageSubJSBridge mStorage;
    /**
     * Serves the four log entry points: logDebug, logInfo, logWarn and logError.
     */
    private Log2 mLog;
    private MapSubJSBridge mMap;
    /**
     * Serves the page-level mounted, updated and destroyed calls. The com-prefixed lifecycle calls
     * go to mComponent instead.
     */
    private TouchViewJsBridge mTouchView;
    private ApolloSubJSBridge mApollo;
    private OmegaSubJSBridge mOmega;
    private ImageSubJSBridge mImage;
    private PopupSubJSBridge mPopup;
    private SafeInjectSubJSBridge mSafeInject;
    private SystemInfoSubJSBridge mSystemInfo;
    private PublishSubJSBridge mPublish;
    private ScanCodeSubJSBridge mScan;
    /**
     * Serves comMounted, comUpdated and comDestroyed, kept apart from the page-level lifecycle
     * handled by mTouchView.
     */
    private Component2 mComponent;
    private KeyboardSubJSBridge mKeyboard;
    private FileSubJSBridge mFileOperation;
    private LoadingSubJSBridge mLoading;
    /**
     * Receives every Bluetooth and BLE call in this module, so each of them works against this one
     * instance built from the activity and web view.
     */
    private BluetoothSubJSBridge mBluetooth;

    /**
     * Resolves the web view and builds the sub-bridges. Any sub-bridge that reads the page or mini
     * program from the web view captures what the view returns at this moment.
     */
    public BeatlesJSModule(HybridContainer beatlesWebviewClient) {
        super(beatlesWebviewClient);
        BeatlesLog.logInfo("BeatlesJSModule init start");

        mActivity = beatlesWebviewClient.getActivity();
        // The activity lookup comes first. If a view with this id exists but is not a
        // BeatlesWebView, the cast throws a ClassCastException, and the fallback below is never
        // reached.
        mBeatlesWebView = (BeatlesWebView) mActivity.findViewById(R.id.webview);
        // Writes the lookup result to standard output as a debug trace. It has no effect on
        // control flow.
        System.out.println("beatles webview===" + mBeatlesWebView);
        // The fallback is used only when the activity has no view under the id. The instanceof
        // test keeps the cast from throwing when the container hosts some other kind of web view.
        if (mBeatlesWebView == null && (beatlesWebviewClient.getWebView() instanceof BeatlesWebView)) {
            mBeatlesWebView = (BeatlesWebView) beatlesWebviewClient.getWebView();
            System.out.println("beatles webview2===" + mBeatlesWebView);
        }
        // With no web view, construction stops here and every sub-bridge field stays null. The
        // "init end" log line is then never written, so a start entry without an end entry marks
        // this case.
        if (mBeatlesWebView == null) {
            return;
        }
        // Navigation and navigation-bar bridges get the web view itself. The toast bridge gets no
        // arguments at all.
        mNavigator = new NavigateSubJSBridge(mBeatlesWebView);
        mNavigationBar = new NavigationBarSubJSBridge(mBeatlesWebView);
        mToast = new ToastSubJSBridge();
        // Network requests, image info, and file operations are scoped by the mini program's
        // params (its bundle and namespace), read from the web view when the module is built. A
        // later change of mini program on the same web view is not seen by these three bridges.
        mKopRequest = new HttpSubJSBridge(mBeatlesWebView.getBeatlesMina().getContainer());
        // Storage is built from the web view, not the mini program container. Any per-program
        // scoping therefore has to come from inside StorageSubJSBridge.
        mStorage = new StorageSubJSBridge(mBeatlesWebView);
        mLog = new Log2();
        // The map and touch-view bridges both take the activity and the web view. They are the two
        // bridges behind the map calls and the page lifecycle calls.
        mMap = new MapSubJSBridge(mActivity, mBeatlesWebView);
        mTouchView = new TouchViewJsBridge(mActivity, mBeatlesWebView);
        mApollo = new ApolloSubJSBridge();
        mOmega = new OmegaSubJSBridge();
        mImage = new ImageSubJSBridge(mBeatlesWebView.getBeatlesMina().getContainer());
        // The popup bridge is bound to the page object the web view returns now, as is the loading
        // bridge further down.
        mPopup = new PopupSubJSBridge(mBeatlesWebView.getBeatlesPage());
        // The injection and publish bridges each receive both the mini program and the page, read
        // from the web view in that order.
        mSafeInject = new SafeInjectSubJSBridge(mBeatlesWebView.getBeatlesMina(), mBeatlesWebView.getBeatlesPage());
        mSystemInfo = new SystemInfoSubJSBridge(mBeatlesWebView, mActivity);
        mPublish = new PublishSubJSBridge(mBeatlesWebView.getBeatlesMina(), mBeatlesWebView.getBeatlesPage());
        // Built with no arguments. The activity is supplied on each scanCode call instead.
        mScan = new ScanCodeSubJSBridge();
        mComponent = new Component2(mActivity, mBeatlesWebView);
        mKeyboard = new KeyboardSubJSBridge(mActivity, mBeatlesWebView);
        mFileOperation = new FileSubJSBridge(mBeatlesWebView.getBeatlesMina().getContainer());
        mLoading = new LoadingSubJSBridge(mBeatlesWebView.getBeatlesPage());
        mBluetooth = new BluetoothSubJSBridge(mActivity, mBeatlesWebView);
        // Reached only when a web view was found and every sub-bridge above has been built.
        BeatlesLog.logInfo("BeatlesJSModule init end");
    }

    /**
     * Starts the page lifecycle calls, which go to mTouchView with the payload and callback
     * unchanged.
     */
    @JsInterface("mounted")
    public void mounted(JSONObject data, JsCallback callback) {
        // Same guard as in every exported method. Without a web view the call returns silently and
        // the callback is never invoked, so JS code waiting on it gets no reply.
        if (mBeatlesWebView == null) {
            return;
        }
        mTouchView.handleMounted(data, callback);
    }

    @JsInterface("updated")
    public void updated(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mTouchView.handleUpdated(data, callback);
    }

    @JsInterface("destroyed")
    public void destroyed(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mTouchView.handleDestroyed(data, callback);
    }

    /**
     * The next five methods make up the navigation group, all served by the single mNavigator
     * instance built from the web view.
     */
    @JsInterface("reLaunch")
    public void reLaunch(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigator.reLaunch(data, callback);
    }

    @JsInterface("redirectTo")
    public void redirectTo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigator.redirectTo(data, callback);
    }

    @JsInterface("navigateTo")
    public void navigateTo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigator.navigateTo(data, callback);
    }

    @JsInterface("navigateBack")
    public void navigateBack(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigator.navigateBack(data, callback);
    }

    @JsInterface("getCurrentPages")
    public void getCurrentPages(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigator.getCurrentPages(data, callback);
    }

    /**
     * Three navigation-bar setters share mNavigationBar. The JS name setNavigationTitleColor maps
     * to a method of the same name.
     */
    @JsInterface("setNavigationBarTitle")
    public void setNavigationBarTitle(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigationBar.setNavigationBarTitle(data, callback);
    }

    @JsInterface("setNavigationBarColor")
    public void setNavigationBarColor(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigationBar.setNavigationBarColor(data, callback);
    }

    @JsInterface("setNavigationTitleColor")
    public void setNavigationTitleColor(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mNavigationBar.setNavigationTitleColor(data, callback);

    }

    /**
     * Forwards the payload and callback to the toast bridge, which holds no web view or activity
     * reference.
     */
    @JsInterface("showToast")
    public void showToast(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mToast.showToast(data, callback);
    }

    /**
     * The JS name httpRequest maps to HttpSubJSBridge.request. The JS name request, below, maps to
     * a different method, requestComponent, so the two names do not line up.
     */
    @JsInterface("httpRequest")
    public void httpRequest(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mKopRequest.request(data, callback);
    }

    /**
     * Uses the same HttpSubJSBridge instance as httpRequest, but calls requestComponent on it.
     */
    @JsInterface("request")
    public void request(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mKopRequest.requestComponent(data, callback);
    }

    /**
     * Downloads are also routed through mKopRequest, so they share its construction-time container
     * with the two request calls.
     */
    @JsInterface("downloadFile")
    public void downloadFile(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mKopRequest.downloadFile(data, callback);
    }

    /**
     * Four storage calls (set, remove, get, clear) all go to the one StorageSubJSBridge built from
     * the web view.
     */
    @JsInterface("setStorage")
    public void setStorage(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mStorage.setStorage(data, callback);
    }

    @JsInterface("removeStorage")
    public void removeStorage(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mStorage.removeStorage(data, callback);
    }

    @JsInterface("getStorage")
    public void getStorage(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mStorage.getStorage(data, callback);
    }


    @JsInterface("clearStorage")
    public void clearStorage(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mStorage.clearStorage(data, callback);
    }


    /**
     * Four log levels each forward to the method of the same name on mLog. Only the level chosen
     * by the JS name differs.
     */
    @JsInterface("logDebug")
    public void logDebug(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLog.logDebug(data, callback);
    }

    @JsInterface("logInfo")
    public void logInfo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLog.logInfo(data, callback);
    }

    @JsInterface("logWarn")
    public void logWarn(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLog.logWarn(data, callback);
    }

    @JsInterface("logError")
    public void logError(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLog.logError(data, callback);
    }

    /**
     * Only this map call passes the payload. The three map calls after it hand mMap the callback
     * alone and drop the data argument.
     */
    @JsInterface("setMapProperties")
    public void setMapProperties(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mMap.setMapProperties(data, callback);
    }

    /**
     * Anything in data is ignored here, because only the callback reaches mMap.
     */
    @JsInterface("bindRegionChange")
    public void bindRegionChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mMap.bindRegionChange(callback);
    }

    /**
     * As with bindRegionChange, only the callback reaches the map bridge.
     */
    @JsInterface("bindMarkerTap")
    public void bindMarkerTap(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mMap.bindMarkerTap(callback);
    }

    /**
     * The payload is dropped, so the coordinate request cannot be parameterised from JS through
     * this entry point.
     */
    @JsInterface("getCurrentCoordinate")
    public void getCurrentCoordinate(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mMap.getCurrentCoordinate(callback);
    }

    /**
     * Both calls on mApollo pass the payload and callback through untouched. That bridge was built
     * without any web view or activity.
     */
    @JsInterface("enableApollo")
    public void enableApollo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mApollo.enableApollo(data, callback);
    }

    @JsInterface("dataFromApollo")
    public void dataFromApollo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mApollo.dataFromApollo(data, callback);
    }

    /**
     * Forwards to mOmega, which, like mApollo, was built with no arguments.
     */
    @JsInterface("trace")
    public void trace(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mOmega.trace(data, callback);
    }

    /**
     * Served by mImage, the same bridge as chooseImage. This call passes no activity.
     */
    @JsInterface("getImageInfo")
    public void getImageInfo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mImage.getImageInfo(data, callback);
    }

    /**
     * Show and hide go to the same PopupSubJSBridge, which is bound to the page captured at
     * construction.
     */
    @JsInterface("showPopup")
    public void showPopup(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mPopup.showPopup(data, callback);
    }

    @JsInterface("hidePopup")
    public void hidePopup(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mPopup.hidePopup(data, callback);
    }

    /**
     * The image bridge was built with only the container, so the activity is passed on this call.
     * It is the only image entry point that supplies it.
     */
    @JsInterface("chooseImage")
    public void chooseImage(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mImage.chooseImage(data, callback, mActivity);
    }

    /**
     * Forwards to the injection bridge, which holds both the mini program and the page.
     */
    @JsInterface("injectComplete")
    public void injectComplete(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mSafeInject.injectComplete(data, callback);
    }

    /**
     * Served by the bridge built from the web view and the activity.
     */
    @JsInterface("getSystemInfo")
    public void getSystemInfo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mSystemInfo.getSystemInfo(data, callback);
    }

    /**
     * Goes to the publish bridge, which holds the mini program and page captured at construction.
     */
    @JsInterface("publish")
    public void publish(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mPublish.publish(data, callback);
    }

    /**
     * The activity is supplied here on each call because mScan was constructed without one.
     */
    @JsInterface("scanCode")
    public void scanCode(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mScan.scanCode(data, callback, mActivity);
    }

    /**
     * The component lifecycle calls (mounted, updated, destroyed) go to mComponent, not to
     * mTouchView as the page-level equivalents do.
     */
    @JsInterface("comMounted")
    public void comMounted(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mComponent.comMounted(data, callback);
    }

    @JsInterface("comUpdated")
    public void comUpdated(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mComponent.comUpdated(data, callback);
    }

    @JsInterface("comDestroyed")
    public void comDestroyed(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mComponent.comDestroyed(data, callback);
    }

    /**
     * Served by the keyboard bridge built from the activity and web view. The payload is passed
     * along unchanged.
     */
    @JsInterface("hideKeyboard")
    public void hideKeyboard(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mKeyboard.hideKeyboard(data, callback);
    }

    /**
     * Four file calls (save, remove, list, info) share mFileOperation, which was built from the
     * mini program container.
     */
    @JsInterface("saveFile")
    public void saveFile(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mFileOperation.saveFile(data, callback);
    }

    @JsInterface("removeSavedFile")
    public void removeSavedFile(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mFileOperation.removeSavedFile(data, callback);
    }

    @JsInterface("getSavedFileList")
    public void getSavedFileList(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mFileOperation.getSavedFileList(data, callback);
    }

    @JsInterface("getFileInfo")
    public void getFileInfo(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mFileOperation.getFileInfo(data, callback);
    }

    /**
     * Show and hide share one LoadingSubJSBridge, bound to the page captured at construction.
     */
    @JsInterface("showLoading")
    public void showLoading(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLoading.showLoading(data, callback);
    }

    @JsInterface("hideLoading")
    public void hideLoading(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mLoading.hideLoading(data, callback);
    }

    /**
     * The Bluetooth block starts here. Each method below forwards to the same-named method on
     * mBluetooth, so any order the adapter needs between calls is enforced there.
     */
    @JsInterface("openBluetoothAdapter")
    public void openBluetoothAdapter(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.openBluetoothAdapter(data, callback);
    }

    /**
     * Stop and start discovery are declared in that order, but both reach the same instance, and
     * the JS caller decides the order at run time.
     */
    @JsInterface("stopBluetoothDevicesDiscovery")
    public void stopBluetoothDevicesDiscovery(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.stopBluetoothDevicesDiscovery(data, callback);
    }

    @JsInterface("startBluetoothDevicesDiscovery")
    public void startBluetoothDevicesDiscovery(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.startBluetoothDevicesDiscovery(data, callback);
    }

    /**
     * The on and off pairs for device discovery and adapter state forward to matching on and off
     * methods on the same bridge. What registration means is decided there.
     */
    @JsInterface("onBluetoothDeviceFound")
    public void onBluetoothDeviceFound(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.onBluetoothDeviceFound(data, callback);
    }

    @JsInterface("offBluetoothDeviceFound")
    public void offBluetoothDeviceFound(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.offBluetoothDeviceFound(data, callback);
    }

    @JsInterface("onBluetoothAdapterStateChange")
    public void onBluetoothAdapterStateChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.onBluetoothAdapterStateChange(data, callback);
    }

    @JsInterface("offBluetoothAdapterStateChange")
    public void offBluetoothAdapterStateChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.offBluetoothAdapterStateChange(data, callback);
    }

    /**
     * The device and adapter queries pass the payload and callback through and return their
     * results via the callback, if at all.
     */
    @JsInterface("getConnectedBluetoothDevices")
    public void getConnectedBluetoothDevices(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getConnectedBluetoothDevices(data, callback);
    }

    @JsInterface("getBluetoothDevices")
    public void getBluetoothDevices(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getBluetoothDevices(data, callback);
    }

    @JsInterface("getBluetoothAdapterState")
    public void getBluetoothAdapterState(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getBluetoothAdapterState(data, callback);
    }

    @JsInterface("closeBluetoothAdapter")
    public void closeBluetoothAdapter(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.closeBluetoothAdapter(data, callback);
    }

    /**
     * BLE connection setup and teardown share mBluetooth with the classic adapter calls above.
     */
    @JsInterface("createBLEConnection")
    public void createBLEConnection(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.createBLEConnection(data, callback);
    }

    @JsInterface("closeBLEConnection")
    public void closeBLEConnection(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.closeBLEConnection(data, callback);
    }

    @JsInterface("getBLEDeviceServices")
    public void getBLEDeviceServices(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getBLEDeviceServices(data, callback);
    }

    @JsInterface("getBLEDeviceRSSI")
    public void getBLEDeviceRSSI(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getBLEDeviceRSSI(data, callback);
    }

    @JsInterface("getBLEDeviceCharacteristics")
    public void getBLEDeviceCharacteristics(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.getBLEDeviceCharacteristics(data, callback);
    }

    /**
     * Pairing is routed like the BLE calls, to the same bridge with the payload unchanged.
     */
    @JsInterface("makeBluetoothPair")
    public void makeBluetoothPair(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.makeBluetoothPair(data, callback);
    }

    @JsInterface("notifyBLECharacteristicValueChange")
    public void notifyBLECharacteristicValueChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.notifyBLECharacteristicValueChange(data, callback);
    }

    /**
     * The MTU request is forwarded as-is. Any range check on the requested size must happen in the
     * Bluetooth bridge.
     */
    @JsInterface("setBLEMTU")
    public void setBLEMTU(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.setBLEMTU(data, callback);
    }

    /**
     * Read and write of characteristic values both go to mBluetooth, alongside the notify call
     * above.
     */
    @JsInterface("readBLECharacteristicValue")
    public void readBLECharacteristicValue(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.readBLECharacteristicValue(data, callback);
    }

    @JsInterface("writeBLECharacteristicValue")
    public void writeBLECharacteristicValue(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.writeBLECharacteristicValue(data, callback);
    }

    /**
     * Connection-state listeners follow the same on and off pairing as the discovery listeners.
     */
    @JsInterface("onBLEConnectionStateChange")
    public void onBLEConnectionStateChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.onBLEConnectionStateChange(data, callback);
    }

    @JsInterface("offBLEConnectionStateChange")
    public void offBLEConnectionStateChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.offBLEConnectionStateChange(data, callback);
    }

    /**
     * The characteristic-change listeners end the Bluetooth block. Like every method here, they do
     * nothing when no web view was found.
     */
    @JsInterface("onBLECharacteristicValueChange")
    public void onBLECharacteristicValueChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.onBLECharacteristicValueChange(data, callback);
    }

    @JsInterface("offBLECharacteristicValueChange")
    public void offBLECharacteristicValueChange(JSONObject data, JsCallback callback) {
        if (mBeatlesWebView == null) {
            return;
        }
        mBluetooth.offBLECharacteristicValueChange(data, callback);
    }


}
