/*
 * Lets the user propose a parking spot. The map's departure pin picks an address, which the view
 * model publishes back to the name and address labels; that same update enables or disables
 * submit. A search page can supply an address instead. Photos come from the camera or the gallery
 * through a bottom sheet and are appended to a horizontal list. Submit sends the address,
 * description and images through the view model. A success result opens a dialog that closes the
 * page, and a failure result opens one that offers a retry.
 */
package com.quavinex.blackhorse.ui.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.zxing.scan.util.PermissionTipView;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.ride.base.map.departure.Address;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.feedback.ApplySpotViewModel;
import com.quavinex.blackhorse.biz.feedback.PhotoItem;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.feedback.adpater.SpotImageAdapter;
import com.quavinex.blackhorse.ui.search.SearchFragment;
import com.quavinex.blackhorse.ui.widgets.common.BottomViewContainer;
import com.quavinex.blackhorse.ui.widgets.home.MapResetView;
import com.quavinex.blackhorse.ui.widgets.input.WordCountInputView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.ImageFileUtils;
import com.quavinex.blackhorse.utils.ImageUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.File;

public class ApplySpotFragment extends BaseFragment {

    private TitleBar titleBar;
    private MapService mapService;
    private LinearLayout reportLayout;

    private TextView nameText;
    private TextView addressText;
    private WordCountInputView descInput;

    private TextView submitButton;
    private DepartureListener departureListener;
    /**
     * Set just before the marker moves to a searched address, so that the map's next selection
     * callback does not replace the address posted from the search; it is consumed once.
     */
    private boolean skipAddressUpdate;
    private ApplySpotViewModel viewModel;
    private MapResetView mapResetView;

    private RecyclerView recyclerView;
    private SpotImageAdapter imageAdapter;

    private BottomViewContainer bottomContainer;
    private SelectTypeView selectTypeView;
    /**
     * Restored from saved state so that a camera result with request code 3 can still build its
     * file URI after the fragment is recreated.
     */
    private String photoPath;

    /**
     * Created on each submit or retry, and hidden when any result arrives.
     */
    private DialogHandle loadingDialog;

    private PermissionTipView permissionTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_apply_spot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated's bindViewModel reads them.
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        viewModel = createViewModel(ApplySpotViewModel.class);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because each later step uses the views it finds; bindViewModel
        // runs last, after those views and the adapter exist.
        initViews();
        bindListeners();
        initTitleBar();
        initRecycler();
        initSelectType();
        bindViewModel();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show clears the map and registers the departure listener again; the centre marker
        // follows 500 ms later, with padding taken from the laid-out title bar and report layout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initDeparture();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveMapToCenter();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a removal locks the map and detaches the listener; a plain pause keeps both.
        if (isRemoving()) {
            setSoftInputAdjustNothing();
            mapService.lockMap();
            mapService.removeDepartureListener(departureListener);
        }
    }

    private void bindViewModel() {

        viewModel.getAddressLiveData().observe(this, new Observer<Address>() {
            @Override
            public void onChanged(Address s) {
                if (s == null) {
                    return;
                }
                String displayName = s.displayName;
                String address = s.address;
                // For example, a display name with a non-empty address gets the name prefix and
                // enables submit; an empty name, an empty address, or a name equal to the
                // placeholder literal clears both labels and disables submit.
                if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(address) || TextUtils.equals("当前位置", displayName)) {
                    nameText.setText("");
                    addressText.setText("");
                    submitButton.setEnabled(false);
                } else {
                    nameText.setText(getString(R.string.bh_help_apply_spot_name_prefix, displayName));
                    addressText.setText(address);
                    submitButton.setEnabled(true);
                }
            }
        });

        viewModel.getResultLiveData().observe(this, new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult s) {
                // The loading dialog is hidden for every result, and a null result takes the
                // failure branch.
                hideDialog(loadingDialog);
                if (s != null && s.isSuccess()) {
                    DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                    // DialogConfig's names: type is the icon the alert shows, message its content, and
                    // "negative" the action button (onConfirm), "positive" the cancel one, as the
                    // other pages build it (setPositiveRes(cancel), setNegativeRes(action)).
                    builder.setType(R.drawable.bh_dialog_yes_icon);
                    builder.setTitle(getString(R.string.bh_submit_success));
                    builder.setMessage(getString(R.string.bh_help_submit_success_content));
                    builder.setNegative(getString(R.string.bh_got_it));
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean onConfirm() {
                            finish();
                            return false;
                        }
                    });
                    buildDialog(builder.build());

                    Analytics.newEvent("bicy_p_applySpot_submitSuccess_sw")
                            .send(ApplySpotFragment.this.getContext());
                } else {
                    DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                    builder.setType(R.drawable.bh_dialog_alert_icon);
                    builder.setTitle(getString(R.string.bh_help_submit_fail_title));
                    builder.setNegative(getString(R.string.bh_retry_now));
                    builder.setPositive(getString(R.string.bh_cancel));
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean onConfirm() {
                            // A retry sends the current address, text and images again, exactly as
                            // the submit button does.
                            loadingDialog = createDialog(R.string.bh_loading);
                            viewModel.submitApplication(getContext(), viewModel.getAddressLiveData().getValue(),
                                    descInput.getText(), imageAdapter.getImages());
                            return false;
                        }
                    });
                    buildDialog(builder.build());
                    Analytics.newEvent("bicy_p_applySpot_submitFail_sw")
                            .send(ApplySpotFragment.this.getContext());
                }
            }
        });
    }

    private void initViews() {

        reportLayout = findView(R.id.park_spot_report_layout);
        mapResetView = findView(R.id.reset_btn);

        recyclerView = findView(R.id.recycle_view);
        bottomContainer = findView(R.id.bottom_container);

        titleBar = findView(R.id.title_bar);
        nameText = findView(R.id.name);
        descInput = findView(R.id.desc);
        addressText = findView(R.id.address);
        submitButton = findView(R.id.submit_btn);

        permissionTipView = new PermissionTipView(getRootViewGroup());
    }

    private void bindListeners() {

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentRequest request = new FragmentRequest();
                request.addToBackStack = true;
                request.targetClass = SearchFragment.class;
                Bundle args = new Bundle();
                // The search result returns through onFragmentResult under request code 10200.
                args.putInt("key_search_from_page", 1);
                request.args = args;
                startFragmentForResult2(request, 10200);

                Analytics.newEvent("bicy_p_applySpot_search_ck")
                        .addParam("city_id", mapService.getCameraPosition().cityId)
                        .addParam("locationLat ", mapService.getCameraPosition().latitude)
                        .addParam("locationLng ", mapService.getCameraPosition().longitude)
                        .send(ApplySpotFragment.this.getContext());
            }
        });

        mapResetView.setMapResetViewClickListener(new MapResetView.OnResetClickListener() {
            @Override
            public void onResetClick(boolean showTip) {
                moveMapToCenter();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is enabled only after the address observer saw a named address, so the
                // LiveData value sent here is that address.
                loadingDialog = createDialog(R.string.bh_loading);
                viewModel.submitApplication(getContext(), viewModel.getAddressLiveData().getValue(),
                        descInput.getText(), imageAdapter.getImages());

                Analytics.newEvent("bicy_p_applySpot_submit_ck")
                        .addParam("city_id", mapService.getCameraPosition().cityId)
                        .addParam("locationLat ", mapService.getCameraPosition().latitude)
                        .addParam("locationLng ", mapService.getCameraPosition().longitude)
                        .send(ApplySpotFragment.this.getContext());
            }
        });
    }

    private void initTitleBar() {
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every item, the last one included, a 15 dp right gap.
                outRect.right = DensityUtils.dp2px(getContext(), 15f);
            }
        });

        imageAdapter = new SpotImageAdapter(getContext());
        imageAdapter.setOnAddImageListener(new SpotImageAdapter.OnAddImageListener() {
            @Override
            public void onAddImage() {
                // The add-image tile opens the select-type sheet; onViewCreated has already built
                // it by the time any click can occur.
                bottomContainer.setContent(selectTypeView);
            }
        });

        recyclerView.setAdapter(imageAdapter);
    }

    private void initSelectType() {
        selectTypeView = new SelectTypeView(getContext(), new SelectTypeView.SelectTypeListener() {
            @Override
            public void onCapture() {
                PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
                // With permission 2 the camera opens at once; without it a tip is shown and the
                // permission is requested, and the result is handled in
                // onRequestPermissionsResult. The sheet hides in every case.
                if (service.hasPermission(2)) {
                    openCamera();
                } else {
                    permissionTipView.show(R.string.qr_code_scan_camera_permission_title_text, R.string.bh_req_camera_permission_desc_text, 100L);
                    service.requestPermission(ApplySpotFragment.this, 2);
                }

                bottomContainer.hide();
            }

            @Override
            public void onPick() {
                Intent intent = IntentFactory.getPickImageIntent();
                startActivityForResult(intent, 4);
                bottomContainer.hide();
            }

            @Override
            public void onCancel() {
                bottomContainer.hide();
            }
        });
    }

    private void initDeparture() {
        // Created once and reused across shows, so onPause removes the same instance that was
        // registered.
        if (departureListener == null) {
            departureListener = new DepartureListener() {
                @Override
                public void onOpen() {
                    Logger.debug("ApplySpotFragment", "onStartDragging");
                    mapResetView.setEnabled(false);
                }

                @Override
                public void onClose() {
                    Logger.debug("ApplySpotFragment", "onDepartureLoading");
                    mapResetView.setEnabled(false);
                }

                @Override
                public void onAddressAdded(PoiWrapper poi) {
                }

                @Override
                public void onAddressChanged(PoiWrapper poi) {
                    Logger.debug("ApplySpotFragment", "onFetchAddressFailed");
                }

                @Override
                public void onAddressSelected(PoiWrapper poi) {
                    Logger.debug("ApplySpotFragment", "onDepartureAddressChanged");
                    // The reset button is disabled while the pin is open or loading, and enabled
                    // again once an address is selected.
                    mapResetView.setEnabled(true);

                    if (skipAddressUpdate) {
                        skipAddressUpdate = false;
                    } else {
                        Address address = null;
                        if (poi != null) {
                            address = poi.getAddress();
                        }
                        // A null poi posts null, which the address observer ignores, so the labels
                        // keep their old text.
                        viewModel.postAddress(address);
                    }
                }

                @Override
                public void onAddressRemoved(PoiWrapper poi) {
                }
            };
        }

        mapService.clearMap();
        mapService.setDepartureListener(departureListener, true);
        Logger.debug("ApplySpotFragment", "showMakers");
    }

    private void moveMapToCenter() {
        PositionInfo positionInfo = mapService.getCameraPosition();
        RideLatLng latLng = new RideLatLng(positionInfo.latitude, positionInfo.longitude);
        // Places the marker at the camera's current position.
        mapService.addMarker(viewModel.buildMapOptions(latLng, buildMapPadding()));
    }

    private ViewportConfig.Padding buildMapPadding() {
        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        // For example, a title bar whose bottom is at 150 px gives a top padding of 250; both
        // values are 0 until layout has run.
        padding.top = titleBar.getBottom() + 100;
        padding.bottom = reportLayout.getHeight();
        return padding;
    }

    private Address addressFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // A missing bundle entry gives null, and the caller then ignores the result.
        com.didi.sdk.address.address.entity.Address source = (com.didi.sdk.address.address.entity.Address) bundle.getSerializable("key_bundle_address_data");
        if (source == null) {
            return null;
        }
        Address address = new Address();
        address.address = source.address;
        address.displayName = source.displayName;
        address.latitude = source.latitude;
        // The search page's address has one coordinate, the one the map shows.
        address.latitudeGaoDe = source.latitude;
        address.longitude = source.longitude;
        address.longitudeGaoDe = source.longitude;
        return address;
    }

    @Override
    protected void onPageRenderFinish() {
        super.onPageRenderFinish();

        // On first render the marker is built with no position given.
        mapService.addMarker(viewModel.buildMapOptions(null, buildMapPadding()));
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Only result code 1 for the search request is handled; any other result leaves the
        // address unchanged.
        if (resultCode == 1 && requestCode == 10200) {
            final Address address = addressFromBundle(bundle);
            if (address == null) {
                return;
            }

            // The address is shown at once. The skip flag is set inside the delayed runnable just
            // before the marker moves, so the map's selection callback caused by that move does
            // not overwrite the searched address.
            viewModel.postAddress(address);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipAddressUpdate = true;
                    mapService.addMarker(viewModel.buildMapOptions(new RideLatLng(address.latitude, address.longitude), buildMapPadding()));
                }
            }, 100);
        }
    }

    private void openCamera() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        File photoFile = ImageFileUtils.createImageFile(context);
        // Stored before the camera launches, because onActivityResult for code 3 reads it back.
        photoPath = photoFile.getAbsolutePath();

        Intent intent = IntentFactory.getImageCaptureIntent(context, photoFile);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
        // Both permission codes return early whatever the result code: 10104 reopens the sheet if
        // permission 4 is held, and 10100 opens the camera if permission 2 is held.
        if (requestCode == 10104) {
            if (service.hasPermission(4)) {
                bottomContainer.setContent(selectTypeView);
            }
            return;
        } else if (requestCode == 10100) {
            if (service.hasPermission(2)) {
                openCamera();
            }
            return;
        }

        // Only RESULT_OK adds a photo: code 3 uses the saved capture path, and code 4 takes the
        // URI from the intent and resolves its file path into photoPath.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (requestCode == 3) {
                uri = Uri.fromFile(new File(photoPath));
            } else if (requestCode == 4) {
                uri = data.getData();
                photoPath = ImageUtils.getRealPathFromUri(getContext(), uri);
            }

            PhotoItem photoItem = new PhotoItem(photoPath);
            photoItem.uri = uri;
            // Appended after the current last item.
            imageAdapter.addItem(photoItem, imageAdapter.getItemCount());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
        service.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip is hidden whatever the outcome; only the first permission and its grant result
        // are then checked.
        permissionTipView.hide();
        if (permissions.length > 0) {
            if (TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bottomContainer.setContent(selectTypeView);
            } else if (TextUtils.equals(permissions[0], Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }
}
