/*
 * Runs a pick-and-upload flow for one image at a time, driven by LiveData on fragment-scoped view
 * models. A request posted to ImageSelectViewModel opens a bottom menu. The camera entry first
 * posts a permission check to PermissionViewModel and launches the camera only on the expected
 * answer, while the album entry opens the picker directly. The chosen file's path comes back
 * through onActivityResult, is scaled by the image service, published as the selection and then
 * uploaded, and the upload result is posted back to the view model. selectedInfo guards the flow:
 * new requests are dropped while it is set, and cancellation, failure or the hand-off to scaling
 * clears it.
 */
package com.didi.bike.component.imageselect.presenter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.R;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.permission.PermissionService;
import com.didi.bike.widget.BottomListMenu;
import com.didi.dimina.container.util.ThreadUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.utils.PhotoFileUtils;
import com.quavinex.blackhorse.baseservice.impl.upload.ImageUploader;
import com.quavinex.blackhorse.baseservice.upload.UploadCallback;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.imageselect.ImageSelectViewModel;
import com.quavinex.blackhorse.biz.permission.PermissionViewModel;
import com.quavinex.blackhorse.data.imageselect.ImageRequestInfo;
import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;
import com.quavinex.blackhorse.data.imageselect.ImageUploadInfo;
import com.quavinex.blackhorse.data.permission.PermissionCheckInfo;
import com.quavinex.blackhorse.data.permission.PermissionResult;

import java.io.File;
import java.util.HashMap;

public class ImageSelectPresenter extends IPresenter<IView> {
    private static final String TAG = "ImageSelectPresenter";

    /**
     * Request codes that let onActivityResult tell camera results from album results.
     */
    private static final int REQUEST_CAMERA = 0x01;
    private static final int REQUEST_ALBUM = 0x02;

    private PermissionService permissionService;
    private PermissionViewModel permissionViewModel;
    /**
     * Built on the first camera request and reused afterwards.
     */
    private PermissionCheckInfo cameraPermissionInfo;
    private ImageSelectViewModel viewModel;
    private ImageRequestInfo requestInfo;
    /**
     * Non-null while a selection is in progress; resetSelection clears it so the next request is
     * accepted.
     */
    private ImageSelectedInfo selectedInfo;
    /**
     * Created lazily on the first request and reused, together with its listeners.
     */
    private BottomListMenu menu;
    private ImageUploader uploader = new ImageUploader();
    /**
     * Tells the dismiss listener whether the menu closed after an item was chosen; only
     * resetSelection sets it back to false.
     */
    private boolean menuClicked = false;
    /**
     * Selections waiting for scaling, keyed by local path; selectedInfo is cleared before scaling
     * finishes, so the callback finds its selection here.
     */
    private HashMap<String, ImageSelectedInfo> pendingInfos;

    public ImageSelectPresenter(Context context) {
        super(context);
    }

    /**
     * Both view models are scoped to the fragment, and observing with the fragment as owner stops
     * delivery once the fragment is destroyed.
     */
    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        pendingInfos = new HashMap<>();

        viewModel = ViewModelGenerator.getViewModel(getFragment(), ImageSelectViewModel.class);
        viewModel.getRequestLiveData().observe(getFragment(), requestObserver);

        permissionViewModel = ViewModelGenerator.getViewModel(getFragment(), PermissionViewModel.class);
        permissionViewModel.getResultLiveData().observe(getFragment(), permissionObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, for either request code, ends the current selection.
        if (resultCode != Activity.RESULT_OK) {
            resetSelection();
            return;
        }

        if (requestCode == REQUEST_CAMERA) {
            // 因为启动相机时，已经将selectedInfo.localPath设置
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null) {
                LogHelper.info(TAG, "onActivityResult data is null");
                // The selection is cleared here, so the next request is accepted.
                resetSelection();
                return;
            }

            // PhotoFileUtils turns the picked content Uri into the file path stored as localPath.
            selectedInfo.localPath = PhotoFileUtils.getPath(context, data.getData());
        }

        handleImagePath(selectedInfo.localPath);
    }

    private Observer<ImageRequestInfo> requestObserver
            = new Observer<ImageRequestInfo>() {
        @Override
        public void onChanged(@Nullable ImageRequestInfo imageRequestInfo) {
            if (imageRequestInfo == null || selectedInfo != null) {
                return; // 一次只处理一个请求
            }

            requestInfo = imageRequestInfo;
            selectedInfo = new ImageSelectedInfo();
            // The request's filePath is carried through to the upload result as uploadUrl.
            selectedInfo.filePath = requestInfo.filePath;
            showAvatarMenu();
        }
    };

    private Observer<PermissionResult> permissionObserver
            = new Observer<PermissionResult>() {
        @Override
        public void onChanged(@Nullable PermissionResult permissionResult) {
            if (permissionResult == null) {
                return;
            }

            // Only a result with both resultCode and resultCount equal to 2 opens the camera; any
            // other non-null result ends the selection.
            if (permissionResult.resultCode == 2
                    && permissionResult.resultCount == 2) {
                launchCamera();
            } else {
                resetSelection();
            }
        }
    };

    private void requestCameraPermission() {
        if (cameraPermissionInfo == null) {
            cameraPermissionInfo = new PermissionCheckInfo();
            cameraPermissionInfo.checkType = 2;
            cameraPermissionInfo.checkMessage = context.getString(R.string.comp_permission_camera_title);
            cameraPermissionInfo.checkCode = context.getString(R.string.comp_permission_camera_message);
        }
        // postValue delivers the check later, and the answer returns through permissionObserver.
        permissionViewModel.getCheckInfoLiveData().postValue(cameraPermissionInfo);
    }

    private void launchCamera() {
        // The file is created before the intent starts so its absolute path can be stored as
        // localPath, which onActivityResult then uses for REQUEST_CAMERA.
        File image = PhotoFileUtils.createImageFile();
        Intent intent = IntentHelper.cameraIntent(context, image, false);
        selectedInfo.localPath = image.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void showAvatarMenu() {
        // Later requests just show the existing menu again.
        if (menu != null) {
            menu.show();
            return;
        }

        menu = new BottomListMenu(getFragment().getActivity(), getFragment().getView(),
                context.getResources().getStringArray(R.array.avatar_menu));
        menu.setMenuListener(new BottomListMenu.ListMenuListener() {
            @Override
            public void onItemSelected(int index, String name) {
                // Marked so that the dismiss that follows leaves the selection in place for the
                // chosen action.
                menuClicked = true;
                // Index 0 goes to the camera through the permission check, and index 1 to the
                // album picker; any other index only marks the click.
                if (index == 0) {
                    requestCameraPermission();
                } else if (index == 1) {
                    Intent intent = IntentHelper.pickImageIntent();
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        menu.setOnDismissListener(new BottomListMenu.OnDismissListener() {
            @Override
            public void onDismiss2() {
                // Closing the menu without choosing an item cancels the selection.
                if (!menuClicked) {
                    resetSelection();
                }
            }
        });
        menu.show();
    }

    /**
     * Clearing selectedInfo lets requestObserver accept the next request, and clearing menuClicked
     * gives the next menu a fresh start.
     */
    private void resetSelection() {
        selectedInfo = null;
        menuClicked = false;
    }

    private void handleImagePath(final String path) {
        // An empty path ends the selection and nothing is published.
        if (path.isEmpty()) {
            resetSelection();
            return;
        }

        final File file = new File(path);
        selectedInfo.uri = Uri.fromFile(file);
        // path is the same string as selectedInfo.localPath here, so the callback finds the entry
        // by it; clearing selectedInfo right after lets a new request start while scaling runs.
        pendingInfos.put(selectedInfo.localPath, selectedInfo);
        resetSelection();

        // A false return is handled below as an immediate failure; on true, the result arrives
        // through the callback.
        boolean ret = TechServices.getImageService().scaleBitmap(
                file, requestInfo.width, requestInfo.height,
                new BitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // Removing the entry on lookup means each selection is delivered only
                        // once.
                        ImageSelectedInfo info = pendingInfos.remove(path);
                        // State 1 marks a scaled selection; the branch for a false return uses 2
                        // and 3 instead.
                        info.state = 1;
                        info.bitmap = bitmap;

                        // setValue, unlike postValue, has to be called on the main thread.
                        viewModel.getSelectedLiveData().setValue(info);
                        // The upload starts only after the scaled selection has been published.
                        uploadImage(info, requestInfo.compressed);
                    }
                });

        if (!ret) {
            ImageSelectedInfo info = pendingInfos.remove(path);
            // The permission service is looked up on the first failure and kept for later ones.
            if (permissionService == null) {
                permissionService = ServiceManager.getInstance().getService(context, PermissionService.class);
            }

            // State 2 when checkPermission(4) fails and state 3 when it passes, so observers can
            // tell the two cases apart.
            if (!permissionService.checkPermission(4)) {
                info.state = 2;
            } else {
                info.state = 3;
            }
            viewModel.getSelectedLiveData().setValue(info);
        }
    }

    private void uploadImage(final ImageSelectedInfo selected,
                             final boolean compressed) {

        // The upload call runs inside a Runnable handed to ThreadUtil.execute instead of directly
        // on the calling thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                uploader.upload(context, selected.uri, new UploadCallback() {
                    @Override
                    public void onSuccess(String token, byte[] remote) {
                        // Both outcomes post the request's filePath as uploadUrl and the local
                        // path as uploadKey; a failure leaves the token empty.
                        ImageUploadInfo info = new ImageUploadInfo();
                        info.uploadUrl = selected.filePath;
                        info.uploadKey = selected.localPath;
                        info.uploadToken = token;
                        // postValue may be called from any thread, unlike setValue.
                        viewModel.getUploadLiveData().postValue(info);
                    }

                    @Override
                    public void onFail(int code, String message, byte[] remote) {
                        ImageUploadInfo info = new ImageUploadInfo();
                        info.uploadUrl = selected.filePath;
                        info.uploadKey = selected.localPath;
                        info.uploadToken = "";
                        viewModel.getUploadLiveData().postValue(info);
                    }
                }, compressed, true);
            }
        });
    }
}
