/*
 * Shows a continuous barcode scanner inside a frame layout and forwards every decoded code to the
 * page's web view as a "bindscancode" message carrying the component id and the decoded text.
 * startPreView must run first: it inflates the scanner layout and creates the CaptureManager that
 * stop later destroys. getView returns the inflated scanner view rather than this layout. Camera
 * errors schedule a reopen on the main thread two seconds later, and stop cancels any such pending
 * retry.
 */
package com.bralavan.dimina.bridge.plugin.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.dimina.container.messager.MessageWrapperBuilder;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dqr.ResultPoint;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.google.android.cameraview.CameraView;
import com.bralavan.dimina.plugin.bridge.camera.R;

import java.util.List;

import org.json.JSONObject;

public class CameraScanCodeView extends FrameLayout implements CameraInterface{
    Activity mActivity;
    private final Handler mHandler;
    DecoratedBarcodeView mBarCodeView;
    private CaptureManager mCaptureManager;
    private final DMPage mPage;
    private String mCompId;

    public CameraScanCodeView(Context context, Activity activity, DMPage page) {
        super(context);

        mActivity = activity;
        mPage = page;

        // Main-looper handler used only for the delayed camera reopen tasks, so stop can clear
        // them all at once.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dimina_camera_scan_code_view, this);

        mBarCodeView = v.findViewById(R.id.bv_scanner_container);

        // Restricts decoding to these five formats: QR codes and four linear barcode types.
        mBarCodeView.getBarcodeView().setDecodeFormats("QR_CODE,CODE_128,EAN_13,EAN_8,ITF");
    }

    private void initCapture() {
        mCaptureManager = new CaptureManager(mActivity, mBarCodeView);
        // Continuous mode reports every decoded result, not only the first, so repeated scans each
        // produce a message.
        mCaptureManager.decodeContinuous(new BarcodeCallback() {
            public void barcodeResult(BarcodeResult result) {
                onBarCodeResultGot(result);

            }

            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });


        mCaptureManager.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {

            }

            @Override
            public void previewStarted() {

            }

            @Override
            public void previewStopped() {

            }

            @Override
            public void cameraError(Exception e) {
                // 相机出错后延迟重新打开
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureManager.onResume();
                    }
                }, 2000);
                e.printStackTrace();
            }

            @Override
            public void cameraClosed() {

            }
        });
        mCaptureManager.onResume();
    }

    @Override
    public void startPreView() {
        initView(mActivity);
        initCapture();
    }

    @Override
    public void stop() {
        // Pending delayed reopen tasks are removed before destruction, so none can resume the
        // capture manager after stop.
        mHandler.removeCallbacksAndMessages(null);
        mCaptureManager.onDestroy();
    }

    @Override
    public View getView() {
        return mBarCodeView;
    }
    @Override
    public void setFlash(int flash) {
        // Both FLASH_ON and FLASH_TORCH switch the torch on; every other value turns it off.
        switch (flash) {
            case CameraView.FLASH_ON:
            case CameraView.FLASH_TORCH:
                mBarCodeView.setTorchOn();

                break;
            default: {
                mBarCodeView.setTorchOff();
                break;
            }
        }
    }

    @Override
    public void setFacing(int cameraId) {
        //nothing
    }

    public void setComponentId(String componentId) {
        mCompId = componentId;
    }

    private void onBarCodeResultGot(BarcodeResult result) {
        String text = result.getText();

        JSONObject resultJo = new JSONObject();
        // A missing or empty component id is sent as an empty string; the message is addressed by
        // the page's navigator index and web view id.
        JSONUtil.put(resultJo, "id", TextUtils.isEmpty(mCompId) ? "" : mCompId);
        JSONUtil.put(resultJo, "result", text);

        (mPage.getDMMina()).getMessageTransfer().sendMessageToWebView(
                (mPage.getWebViewContainer()).getWebView()
                , "bindscancode", new MessageWrapperBuilder().data(
                        resultJo
                )
                        .stackId((mPage.getNavigator()).getIndex())
                        .webViewId((mPage.getWebViewId()))
                        .build()
        );
    }

}
