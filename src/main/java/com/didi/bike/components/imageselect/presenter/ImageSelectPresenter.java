/*
 * Runs one picture selection from the camera or the album, then decodes, publishes and uploads the
 * picture. An album event from ImageSelectViewModel starts a session: it creates currentImage and
 * shows a bottom menu. The camera item posts a permission request, and a granted status launches
 * the camera; the album item starts a pick activity. onActivityResult fills in currentImage's path
 * and URI. processImage then parks the picture in pendingImages, ends the session and decodes it.
 * Decoded pictures go to the image live data and are uploaded off-thread, and each upload outcome
 * is posted as a LabelInfo.
 */
package com.didi.bike.components.imageselect.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.ammox.tech.permission.PermissionService;
import com.didi.bike.ammox.tech.photo.BitmapDecoder;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.components.imageupload.ImageUploader;
import com.didi.bike.components.permission.model.PermissionStatus;
import com.didi.bike.htw.biz.imageselect.ImageSelectViewModel;
import com.didi.bike.htw.biz.permission.PermissionViewModel;
import com.didi.bike.htw.data.info.ItemState;
import com.didi.bike.htw.data.info.LabelInfo;
import com.didi.bike.htw.data.info.PictureInfo;
import com.didi.bike.htw.data.common.DataHolder2;
import com.didi.bike.ui.activity.TakePhotoActivity;
import com.didi.bike.ui.widget.BottomListMenu;
import com.didi.bike.utils.AsyncUtils;
import com.didi.bike.utils.PhotoFileUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.util.AppInfoUtil;
import com.didi.ride.util.RideLog;

import java.io.File;
import java.util.HashMap;

public class ImageSelectPresenter<V extends ComponentView> extends IPresenter<V> {

    /**
     * The request codes tell onActivityResult whether the result came from the camera or from the
     * album picker.
     */
    private static final int REQUEST_CODE_TAKE_IMAGE = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;

    /**
     * Keyed by the picture's description, which is a file path or a content URI string. It holds
     * the picture between processImage and the decode result, because currentImage is cleared
     * before decoding finishes.
     */
    private HashMap<String, PictureInfo> pendingImages;
    private ImageUploader imageUploader = new ImageUploader();
    private ImageSelectViewModel imageViewModel;
    private PermissionViewModel permissionViewModel;
    private PermissionService permissionChecker;
    /**
     * Non-null only while a selection session is open; onImageInfoChanged ignores new album events
     * while it is set.
     */
    private PictureInfo currentImage;
    /**
     * Set when a menu item is clicked, so that a later dismissal of the menu does not end the
     * session.
     */
    private boolean pickingFromMenu = false;
    private BottomListMenu actionSheet;
    /**
     * Parameters of the last accepted album event. resetPendingState keeps them because the decode
     * callback and the upload still read index, count and selected.
     */
    private ItemState imageSelectParams;
    private DataHolder2 cameraPermissionInfo;

    public ImageSelectPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onLoad(Bundle bundle) {
        super.onLoad(bundle);
        initData();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result ends the session, so the next album event is accepted.
        if (resultCode != Activity.RESULT_OK) {
            resetPendingState();
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // A pick result without a URI clears the pending image, so later album events are
            // accepted.
            if (null == data || null == data.getData()) {
                TechServices.getLogService().log("ImageSelectPresenter", "onActivityResult data is null");
                resetPendingState();
                return;
            }
            Uri uri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+: keep the content URI instead of resolving a file path
                currentImage.description =  uri.toString();
                currentImage.uri = uri;
            } else {
                // Before Android 10 the URI is resolved to a file path, description holds that
                // path, and a file URI is rebuilt from it.
                currentImage.description = PhotoFileUtils.getPath(context, uri);
                currentImage.uri = Uri.fromFile(new File(currentImage.description));
            }
        } else if(requestCode == REQUEST_CODE_TAKE_IMAGE){
            // For the camera, launchCamera already set description to the created file's absolute
            // path before starting the activity.
            currentImage.uri = Uri.fromFile(new File(currentImage.description));
        }

        processImage(currentImage.description);
    }

    private void initData() {
        // The map is created only here, so processImage depends on onLoad having run first.
        pendingImages = new HashMap<>();

        imageViewModel = ViewModelHelper.getViewModel(getFragment(), ImageSelectViewModel.class);
        imageViewModel.getAlbumLiveData().bindObserver(getLifecycleOwner(), imageInfoObserver);

        permissionViewModel = ViewModelHelper.getViewModel(getFragment(), PermissionViewModel.class);
        permissionViewModel.getPermissionRequestLiveData().bindObserver(getLifecycleOwner(), permissionObserver);
    }

    private Observer<ItemState> imageInfoObserver = new Observer<ItemState>() {
        @Override
        public void onChanged(ItemState params) {
            onImageInfoChanged(params);
        }

        void onImageInfoChanged(ItemState params) {
            // Null events are ignored, and so is any event that arrives while a session is open;
            // otherwise a session starts with the event's label as the picture title.
            if (params == null || currentImage != null) return;
            imageSelectParams = params;
            currentImage = new PictureInfo();
            currentImage.title = imageSelectParams.label;
            showAvatarMenu();
        }
    };

    private Observer<PermissionStatus> permissionObserver = new Observer<PermissionStatus>() {
        @Override
        public void onChanged(PermissionStatus status) {
            onPermissionChanged(status);
        }
        void onPermissionChanged(PermissionStatus status) {
            if (status == null) return;
            // Code 2 is the code that requestCameraPermission posts. Only code 2 with state 2
            // opens the camera, and any other status ends the session.
            if (status.code == 2 && status.state == 2) {
                launchCamera();
            } else {
                resetPendingState();
            }
        }
    };

    private void requestCameraPermission() {
        // Built on the first camera request and reused afterwards; the message text depends on
        // whether the app runs as the independent app.
        if (cameraPermissionInfo == null) {
            // PermissionPresenter reads status as the permission code, message as the settings
            // dialog's title and data as its text.
            cameraPermissionInfo = new DataHolder2();
            cameraPermissionInfo.status = 2;
            cameraPermissionInfo.message = ResourceUtils.getString(context, R.string.ride_permission_camera_title);
            if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                cameraPermissionInfo.data = ResourceUtils.getString(context, R.string.ride_permission_camera_message_qing_ju);
            } else {
                cameraPermissionInfo.data = ResourceUtils.getString(context, R.string.ride_permission_camera_message);
            }
        }
        // The reply does not come back here: it arrives through the permission request live data,
        // which permissionObserver watches.
        permissionViewModel.getPermissionStateLiveData().postValue(cameraPermissionInfo);
    }

    private void launchCamera() {
        // The independent app uses a file provider whose authority is the app channel plus
        // ".fileprovider", and it has no photo type or cropping.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            File imageFile = PhotoFileUtils.createImageFile();
            Intent intent = IntentHelper.cameraIntentForAuthority(context, imageFile, AppInfoUtil.getAppChannel(context) + ".fileprovider");
            currentImage.description = imageFile.getAbsolutePath();
            startActivityForResult(intent, REQUEST_CODE_TAKE_IMAGE);
            return;
        }
        File imageFile = PhotoFileUtils.createImageFile();

        // The label picks the mode: "card_image" gives TYPE_CARD with cutting, "card_inhand_image"
        // gives TYPE_PEOPLE_HOLD_CARD with cutting, and any other label gives no cutting and no
        // photo-type extra.
        TakePhotoActivity.PhotoType type = TakePhotoActivity.PhotoType.TYPE_CARD;
        boolean needCut = false;
        if ("card_image".equals(imageSelectParams.label)) {
            type = TakePhotoActivity.PhotoType.TYPE_CARD;
            needCut = true;
        } else  if ("card_inhand_image".equals(imageSelectParams.label)) {
            type = TakePhotoActivity.PhotoType.TYPE_PEOPLE_HOLD_CARD;
            needCut = true;
        }

        Intent intent = IntentHelper.cameraIntent(context, imageFile, needCut);
        if (needCut) {
            // The enum ordinal is sent, so reordering PhotoType's constants changes the value the
            // camera screen receives.
            intent.putExtra("key_phototype", type.ordinal());
        }
        // The path is stored before the activity starts, so onActivityResult can build the file
        // URI from it.
        currentImage.description = imageFile.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CODE_TAKE_IMAGE);
    }

    private void showAvatarMenu() {
        // The menu is built once and reused; its listeners read the presenter's fields at click
        // time.
        if (actionSheet != null) {
            actionSheet.show();
            return;
        }
        actionSheet = new BottomListMenu(getFragment().getActivity(), getFragment().getView(), context.getResources().getStringArray(R.array.avatar_menu));
        actionSheet.setOnMenuItemClickListener(new BottomListMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int index, String label) {
                // The flag is set before the action starts, so a dismissal after a click leaves
                // the session open. Index 0 asks for camera permission, index 1 opens the album,
                // and any other index does nothing but still sets the flag.
                pickingFromMenu = true;
                if (index == 0) {
                    requestCameraPermission();
                } else if (index == 1) {
                    Intent intent = IntentHelper.pickImageIntent();
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                }
            }
        });
        actionSheet.setOnMenuDismissListener(new BottomListMenu.OnMenuDismissListener() {
            @Override
            public void onMenuDismiss() {
                if (!pickingFromMenu) {
                    resetPendingState();
                }
            }
        });
        actionSheet.show();
    }

    private void resetPendingState() {
        // Clears only the session state; pendingImages and imageSelectParams are kept for decoding
        // and upload that are still running.
        currentImage = null;
        pickingFromMenu = false;
    }

    private void processImage(final String path) {
        // An empty path, for example when PhotoFileUtils.getPath resolves nothing, ends the
        // session without decoding.
        if (TextUtils.isEmpty(path)) {
            resetPendingState();
            return;
        }

        final File file = new File(path);
        // The callers pass currentImage.description as path, so this key is the same one the
        // decode paths later remove.
        pendingImages.put(currentImage.description, currentImage);
        // The session ends before decoding so a new album event can start; from here on the
        // picture can be reached only through pendingImages.
        resetPendingState();

        // scaleBitmap returns true when it will deliver through the callback; otherwise the image
        // is decoded synchronously below.
        boolean isDelayed = TechServices.getImageService().scaleBitmap(file, imageSelectParams.index, imageSelectParams.count, new BitmapCallback() {
            @Override
            public void onResult(final Bitmap bitmap) {
                final PictureInfo pictureInfo = pendingImages.remove(path);
                // width is used as a result marker: 1 for a decoded bitmap, 2 when the decode
                // failed without permission 4, and 3 when it failed with that permission.
                pictureInfo.width = 1;
                pictureInfo.bitmap = bitmap;
                imageViewModel.getImageLiveData().setValue(pictureInfo);

                // The selected flag from the album event is passed on as the private-upload
                // switch.
                uploadImage(pictureInfo, imageSelectParams.selected);
            }
        });
        if (!isDelayed) {
            final PictureInfo pictureInfo = pendingImages.remove(path);
            final Bitmap bitmap = BitmapDecoder.decode(context.getContentResolver(), pictureInfo.uri,
                    imageSelectParams.index, imageSelectParams.count);
            // A failed decode is still published so observers see the marker, but nothing is
            // uploaded.
            if (bitmap != null) {
                pictureInfo.width = 1;
                pictureInfo.bitmap = bitmap;
                imageViewModel.getImageLiveData().setValue(pictureInfo);

                uploadImage(pictureInfo, imageSelectParams.selected);
            } else {
                // The permission service is looked up on first use and then cached.
                if (permissionChecker == null) permissionChecker = TechServices.getPermissionService();
                if (!permissionChecker.hasPermission(4)) {
                    pictureInfo.width = 2;
                } else {
                    pictureInfo.width = 3;
                }
                imageViewModel.getImageLiveData().setValue(pictureInfo);
            }
        }
    }

    private void uploadImage(final PictureInfo pictureInfo, final boolean isPrivateUpload) {
        // The upload runs through AsyncUtils, and both outcomes use postValue, which accepts calls
        // from any thread.
        AsyncUtils.execute(new Runnable() {
            @Override
            public void run() {
                RideLog.log("upload imgUri===" + pictureInfo.uri);
                imageUploader.uploadImageUrl(context, pictureInfo.uri,
                        new KopCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                RideLog.log("upload ok, result===" + result);
                                LabelInfo info = new LabelInfo();
                                info.primaryText = pictureInfo.title;
                                info.secondaryText = pictureInfo.description;
                                info.tertiaryText = result;
                                imageViewModel.getUploadLiveData().postValue(info);
                            }

                            @Override
                            public void onFailure(int code, String extraMsg) {
                                RideLog.log("upload fail, code===" + code + ", msg=" + extraMsg);
                                LabelInfo info = new LabelInfo();
                                info.primaryText = pictureInfo.title;
                                info.secondaryText = pictureInfo.description;
                                // A failure keeps the title and description with an empty
                                // tertiaryText, so an empty third field marks a failed upload of
                                // that picture.
                                info.tertiaryText = "";
                                imageViewModel.getUploadLiveData().postValue(info);
                            }
                        }, isPrivateUpload, true);
            }
        });
    }
}
