/*
 * Shows the user's emergency contacts, lets them delete one, and opens
 * EmergencyAddEditContactFragment to add or edit a contact. loadContacts shows a loading dialog
 * and asks the view model to load. The share-state observer then shows the error view for a null
 * state, or stores the state in contactListData.response and fills the adapter. Deleting removes
 * the contact from a JSON-rebuilt copy of the response and calls saveShareState; a successful set
 * result triggers another load, which refreshes the list through the same observer. The add row
 * and the edit button both pass contactListData, with current cleared or set, under
 * BUNDLE_CONTACT_KEY.
 */
package com.quavinex.blackhorse.ui.emergencycontact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.dialog.DialogActionListener;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.EmergencyContactListData;
import com.quavinex.blackhorse.baseservice.emergencycontact.EmergencyContacter;
import com.quavinex.blackhorse.biz.emergencycontact.EmergencyContactViewModel;
import com.quavinex.blackhorse.biz.emergencycontact.model.EmergencyDialogModel;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.emergencycontact.dialog.ConfirmDeleteDialog;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * Description:
 * 紧急联系人列表页
 */
public class EmergencyContactListFragment extends BaseFragment {
    /**
     * Used as the log tag for the delete and edit debug lines in ContactViewBinder.
     */
    private String TAG = "EmergencyContactListFragment";
    private RecyclerView contactRecyclerView;
    private ContactAdapter contactAdapter;

    /**
     * EmergencyAddEditContactFragment reads its arguments with this same key in onCreate.
     */
    public static final String BUNDLE_CONTACT_KEY = "bundle_contact_list";
    private EmergencyContactViewModel viewModel;
    /**
     * Passed to startFragmentForResult; onFragmentResult only logs the result.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Created here, so it is never null in this class. response stays null until the first
     * non-null state arrives, and current is reset or set before each navigation.
     */
    private EmergencyContactListData contactListData = new EmergencyContactListData();

    private TitleBar titleBar;

    /**
     * 添加新的联系人按钮
     */
    private RelativeLayout addContactLayout;
    private RelativeLayout contentLayout;
    private ErrorView errorView;

    private LoadingDialog loadingDialog;
    private TextView descText;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_emergency_contact_list;
    }

    protected boolean showsTitleBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(EmergencyContactViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactRecyclerView = (RecyclerView) findView(R.id.contact_list);
        addContactLayout = (RelativeLayout) findView(R.id.add_contact);

        errorView = (ErrorView) findView(R.id.error_view);
        contentLayout = (RelativeLayout) findView(R.id.content_view);
        titleBar = (TitleBar) findView(R.id.title_bar);

        descText = (TextView) findView(R.id.contact_desc);

        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Retry starts a new load and hides the error view; the share-state observer shows it
        // again if the state is still null.
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContacts();
                errorView.hide();
            }
        });

        contactRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contactAdapter = new ContactAdapter(getContext());
        // Tied to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.getShareState().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleState(((AutoShareTravelState) o));
            }

            public void handleState(AutoShareTravelState response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null state hides the content, the list and the add row, and shows the error
                // view with a reload button.
                if (response == null) {
                    contentLayout.setVisibility(View.GONE);
                    contactRecyclerView.setVisibility(View.GONE);
                    addContactLayout.setVisibility(View.GONE);
                    errorView.setIcon(R.drawable.bh_network_error);
                    errorView.setText(R.string.bh_network_error);
                    errorView.setButtonText(R.string.bh_reload);
                    errorView.show();
                } else {
                    //打点
                    if(response.mDefaultContacter.size() == 0){
                        EventTracker.create("bicy_p_user_safety_relative_nobody_sw").send(getContext());
                    }
                    // Fires only when the previous response had an empty list and the new one has
                    // contacts, so it marks the first contact being added. It must run before
                    // response is overwritten on the next step.
                    if (response.mDefaultContacter.size() > 0 && contactListData.response != null && contactListData.response.mDefaultContacter != null && contactListData.response.mDefaultContacter.size() == 0) {
                        EventTracker.create("bicy_p_user_safety_relative_nobody_success_ck").send(getContext());
                    }

                    contactListData.response = response;
                    contentLayout.setVisibility(View.VISIBLE);
                    contactRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is set again on every state change; its item count is read from
                    // contactListData.response, which was just updated.
                    contactRecyclerView.setAdapter(contactAdapter);
                    contactAdapter.setData(contactListData.response.mDefaultContacter);

                    // The add row disappears at 5 or more contacts; with 4 it stays visible.
                    if (contactListData.response.mDefaultContacter.size() >= 5) {
                        addContactLayout.setVisibility(View.GONE);
                    } else {
                        addContactLayout.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        viewModel.getSetResult().observeEvent(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult(((ApiResult) o));
            }

            public void handleResult(ApiResult result) {
                // On success the loading dialog stays up during the reload, and the share-state
                // observer dismisses it. On failure nothing reloads, so the dialog is dismissed
                // here.
                if (result != null && result.isSuccess()) {
                    viewModel.loadContacts(getContext());
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });

        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentRequest request = new FragmentRequest();
                request.targetClass = EmergencyAddEditContactFragment.class;
                request.addToBackStack = true;
                Bundle param = new Bundle();
                // Clearing current makes the add/edit page open in add mode.
                contactListData.current = null;
                param.putSerializable(BUNDLE_CONTACT_KEY, contactListData);
                request.args = param;
                startFragmentForResult(request, REQUEST_CODE);

            }
        });

        CharSequence desc1 = TextHighlightUtils.highlightColor(getString(R.string.bh_emergency_list_fragment_desc1), getResources().getColor(R.color.bh_color_14D0B4));

        descText.setText(desc1);
        // The first load, which also shows the loading dialog.
        loadContacts();
    }

    /**
     * Description:
     * 加载联系人列表
     */
    private void loadContacts() {
        // Replaced on each load; the share-state observer dismisses whichever dialog is current.
        loadingDialog = showLoadingDialog(R.string.bh_loading);
        viewModel.loadContacts(getContext());
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only logs the result code; the list is not reloaded here.
        RideLog.log("ContactListFragment onFragmentResult() called, resultCode===" + resultCode);
    }

    /**
     * Binds each contact to bh_contact_list_item_view through ContactViewBinder.
     */
    private class ContactAdapter extends AbsRecyclerAdapter {


        public ContactAdapter(Context context) {
            super(context);

        }

        @Override
        protected AbsViewBinder createViewBinder(View itemView, int viewType) {
            return createBinder(itemView, viewType);
        }

        protected ContactViewBinder createBinder(View itemView, int viewType) {
            return new ContactViewBinder(itemView);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_contact_list_item_view, parent, false);
        }

        @Override
        public int getItemCount() {

            // Counts from contactListData.response rather than from the list passed to setData, so
            // it is 0 until the first successful load.
            if (contactListData != null && contactListData.response != null && contactListData.response.mDefaultContacter != null) {
                return contactListData.response.mDefaultContacter.size();
            } else {
                return 0;
            }

        }

    }

    private class ContactViewBinder extends AbsViewBinder<EmergencyContacter> {
        /**
         * 联系人名字
         */
        private TextView nameText;

        /**
         * 联系人号码
         */
        private TextView numberText;

        /**
         * 删除按钮
         */
        private ImageView deleteButton;

        /**
         * 编辑按钮
         */
        private ImageView editButton;


        public ContactViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void getViews() {
            nameText = (TextView) findView(R.id.name);
            numberText = (TextView) findView(R.id.number);
            deleteButton = (ImageView) findView(R.id.delete);
            editButton = (ImageView) findView(R.id.edit);


        }

        @Override
        public void bindData(final EmergencyContacter contacter) {
            nameText.setText(contacter.name);
            numberText.setText(contacter.phone);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The last remaining contact cannot be deleted; a toast is shown instead of
                    // the confirm dialog.
                    if (contactListData.response.mDefaultContacter.size() == 1) {
                        showToast(R.string.bh_emergency_dialog_desc3);
                    } else {
                        EmergencyDialogModel model = new EmergencyDialogModel(R.string.bh_emergency_dialog_desc2, R.string.bh_emergency_dialog_button_cancel, R.string.bh_emergency_dialog_button_confirm_delete);
                        showDialog(new ConfirmDeleteDialog(model, new DialogActionListener() {
                            @Override
                            public boolean onConfirm() {
                                // The removal happens on a copy rebuilt from JSON, so the
                                // displayed response is unchanged until the reload after a
                                // successful save. remove(Object) finds the entry by equals,
                                // because the copy holds objects rebuilt from JSON rather than the
                                // bound instance.
                                AutoShareTravelState autoShareTravelState = AutoShareTravelState.fromJsonString(contactListData.response.toJsonString());
                                autoShareTravelState.mDefaultContacter.remove(contacter);
                                loadingDialog = showLoadingDialog(R.string.bh_loading);
                                viewModel.saveShareState(EmergencyContactListFragment.this.getContext(), autoShareTravelState);
                                return true;
                            }

                            @Override
                            public boolean onCancel() {
                                return true;
                            }

                            @Override
                            public void onDismiss() {

                            }

                        }));
                    }
                    // Logged whether or not the dialog was shown.
                    Logger.debug(TAG, "delete called" + contacter.name);
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug(TAG, "edit called" + contacter.name);
                    FragmentRequest request = new FragmentRequest();
                    request.targetClass = EmergencyAddEditContactFragment.class;
                    request.addToBackStack = true;
                    Bundle param = new Bundle();
                    // The add/edit page enters edit mode only if this contact's name and phone are
                    // both non-null.
                    contactListData.current = contacter;
                    param.putSerializable(BUNDLE_CONTACT_KEY, contactListData);
                    request.args = param;
                    startFragmentForResult(request, REQUEST_CODE);
                }
            });
        }
    }
}
