/*
 * Lets the user enter a new emergency contact or change an existing one, then saves the whole
 * contact list through EmergencyContactViewModel. onCreate reads the list data from the arguments
 * and chooses edit mode only when the passed current contact has both a name and a phone.
 * onViewCreated fills the fields in edit mode and wires the title bar, the contact picker, the
 * text watchers, the submit button and the save-result observer. The picker asks for permission
 * with request code 5, starts the system picker, and fills both fields in onActivityResult. On
 * submit, validateInput decides whether a rebuilt list goes to saveShareState; a successful save
 * result closes the page, and a failed one shows a toast.
 */
package com.quavinex.blackhorse.ui.emergencycontact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.zxing.scan.permission.PermissionTipHelper;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.EmergencyContactListData;
import com.quavinex.blackhorse.baseservice.emergencycontact.EmergencyContacter;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.emergencycontact.EmergencyContactViewModel;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 紧急联系人编辑和添加页面
 */
public class EmergencyAddEditContactFragment extends BaseFragment {

    /**
     * Kept enabled only while both fields are non-empty, through updateSubmitState; in edit mode
     * it starts enabled because both fields are filled before any watcher exists.
     */
    private TextView addButton;

    /**
     * Obtained in onCreate; the submit button calls saveShareState on it, and its getSetResult
     * event decides whether the page closes.
     */
    private EmergencyContactViewModel viewModel;
    /**
     * 是否属于编辑状态
     * true 是编辑状态，false 是添加状态
     */
    private boolean editMode;

    /**
     * 添加或编辑联系人数据
     */
    private EmergencyContactListData contactListData;

    /**
     * 名字编辑框
     */
    private EditText nameEdit;

    /**
     * 电话号码输入框
     */
    private EditText numberEdit;

    private String TAG = "EmergencyAddEditContactFragment";

    /**
     * Shown just before saveShareState and dismissed in handleResult if it is still showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_emergency_add_edit;
    }

    protected boolean showsTitleBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(EmergencyContactViewModel.class);
        // Arguments are optional; without them contactListData stays null, the page stays in add
        // mode, and submit sends a list holding only the new contact.
        if (getArguments() != null && getArguments().getSerializable(EmergencyContactListFragment.BUNDLE_CONTACT_KEY) != null) {
            contactListData = (EmergencyContactListData) getArguments().getSerializable(EmergencyContactListFragment.BUNDLE_CONTACT_KEY);
            //当前数据存在联系人表明是编辑状态
            if (contactListData != null && contactListData.current != null) {
                // A current contact with a null name or phone leaves editMode false, so the page
                // shows add-mode text. Submit still takes the replace branch, because that branch
                // tests current rather than editMode.
                if (contactListData.current.name != null
                        && contactListData.current.phone != null) {
                    //表明不是新增联系人页面，处于编辑状态
                    editMode = true;
                }
            }
        }
    }

    private TitleBar titleBar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Goes through onBackPressed so that the keyboard is hidden before the page
                // finishes.
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        //确认按钮
        addButton = (TextView) findView(R.id.add_button);
        nameEdit = (EditText) findView(R.id.name);
        bindInputView(nameEdit);
        numberEdit = (EditText) findView(R.id.number);

        // The caret goes to the end of the prefilled name. The phone field is moved to its end
        // only when it gains focus, through onFocusChanged.
        if (editMode) {
            String name = contactListData.current.name;
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
                nameEdit.setSelection(name.length());
            }
            titleBar.setTitle(R.string.bh_emergency_list_fragment_title_edit);
            addButton.setText(R.string.bh_emergency_list_fragment_button_edit);
            // Needed because these setText calls run before the text watchers are added further
            // down, so updateSubmitState does not run for the prefilled text.
            addButton.setEnabled(true);
            numberEdit.setText(contactListData.current.phone);
            numberEdit.setOnFocusChangeListener(this::onFocusChanged);
        }
        // Created before the click listener below can fire; onRequestPermissionsResult also
        // dismisses it, whatever the request code.
        permissionHelper = new PermissionTipHelper(getActivity());
        findView(R.id.open_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PermissionService contactPermissionService = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
                // The 5 must match the code checked in onRequestPermissionsResult. When
                // requestPermission returns true the picker opens at once; otherwise the tip is
                // shown and the picker opens only after a grant arrives for code 5.
                if (contactPermissionService.requestPermission(EmergencyAddEditContactFragment.this, 5)) {
                    openContacts();
                } else {
                    permissionHelper.show(R.string.bh_req_contact_permission_title_text, R.string.bh_req_contact_permission_desc_text, 100L);
                }
            }
        });

        findView(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // Starts empty; when a loaded response exists, it is rebuilt from that
                    // response's JSON string so the other fields of the response are kept, and
                    // only mDefaultContacter is replaced at the end.
                    AutoShareTravelState autoShareTravelState = new AutoShareTravelState();
                    if (contactListData != null && contactListData.response != null) {
                        autoShareTravelState = AutoShareTravelState.fromJsonString(contactListData.response.toJsonString());
                    }
                    // A new list, so adding and removing here does not touch the list held by the
                    // response.
                    List<EmergencyContacter> managerList = new ArrayList<>();
                    // No list data at all: the saved list holds only the entered contact.
                    if (contactListData == null) {
                        managerList = new ArrayList<>();
                        EmergencyContacter contacter = new EmergencyContacter();
                        contacter.name = nameEdit.getEditableText().toString();
                        contacter.phone = numberEdit.getEditableText().toString();
                        managerList.add(contacter);
                    } else {
                        if (contactListData.response != null && contactListData.response.mDefaultContacter != null && contactListData.response.mDefaultContacter.size() > 0) {
                            for (EmergencyContacter contacter : contactListData.response.mDefaultContacter) {
                                managerList.add(contacter);
                            }
                        }
                        if (contactListData.current != null) {
                            //编辑联系人
                            EmergencyContacter copiedContact = new EmergencyContacter(contactListData.current);
                            managerList.remove(contactListData.current);
                            copiedContact.name = nameEdit.getEditableText().toString();
                            copiedContact.phone = numberEdit.getEditableText().toString();
                            managerList.add(copiedContact);
                        } else {
                            //添加联系人
                            EmergencyContacter contacter = new EmergencyContacter();
                            contacter.name = nameEdit.getEditableText().toString();
                            contacter.phone = numberEdit.getEditableText().toString();
                            managerList.add(contacter);
                        }
                    }
                    // Dismissed in handleResult below once the save result arrives.
                    loadingDialog = showLoadingDialog(R.string.bh_loading);
                    autoShareTravelState.mDefaultContacter = managerList;
                    viewModel.saveShareState(getContext(), autoShareTravelState);
                }
            }
        });

        // Both watchers call updateSubmitState after every change, including the setText calls
        // made by the contact picker.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // Delivers the outcome of saveShareState. Any non-success outcome keeps the page open, so
        // the user can correct the input and submit again.
        viewModel.getSetResult().observeEvent(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult(((ApiResult) o));
            }

            public void handleResult(ApiResult result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result != null && result.isSuccess()) {
                    // An empty result bundle is set before finish returns to the previous page.
                    setResult(new Bundle());
                    finish();
                } else {
                    // Only code 2 selects the server message; a null result or any other code gets
                    // the generic failure message.
                    if (result != null && result.code == 2) {
                        showToast(R.string.bh_emergency_operation_fail_server);
                    } else {
                        showToast(R.string.bh_emergency_operation_fail);
                    }
                }
            }
        });
    }

    /**
     * Registered only in edit mode; it puts the caret after the existing number when the phone
     * field gains focus.
     */
    private void onFocusChanged(View v, boolean focused) {
        if (focused) {
            int len = numberEdit.getText().length();
            numberEdit.setSelection(len);
        }
    }

    /**
     * Description:
     * 读取系统联系人列表
     */
    private void openContacts() {
        // Request code 0 is not checked in onActivityResult, which only tests resultCode.
        Intent skipIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(skipIntent, 0);
    }

    private PermissionTipHelper permissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip is dismissed for every request code before the code is checked.
        permissionHelper.dismiss();
        if (requestCode == 5) {
            // Only the first grant result is checked; an empty array, which is a cancelled
            // request, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContacts();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Any failure, such as null intent data or an empty cursor that makes getString throw,
            // ends in a single toast.
            try {
                Uri result = data.getData();
                ContentResolver resolver =  getContext().getContentResolver();
                // 获得联系人
                Cursor contactsCursor = getActivity().managedQuery(result, null, null, null, null);

                // 获得具体联系人ID
                contactsCursor.moveToFirst();
                String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String ContactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));

                // 获得联系人电话号码
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        , null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactId}, null);
                // The fields are set once per phone row, so with several numbers the last row
                // wins. If the contact has no number, neither the name nor the number is filled.
                while (phoneCursor.moveToNext()) {
                    String phoneNum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    numberEdit.setText(phoneNum);
                    nameEdit.setText(name);
                }
            } catch (Exception e) {
                showToast(R.string.bh_emergency_dialog_desc4);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled here.
        hideKeyboard();
        finish();
        return true;
    }

    /**
     * Description:
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // These checks do not trim the text, so a name of only spaces enables the button;
        // validateInput trims and then rejects it with the fail5 message.
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            addButton.setEnabled(false);
            return;
        }
        String number = numberEdit.getText().toString();
        if (TextUtils.isEmpty(number)) {
            addButton.setEnabled(false);
            return;
        }
        addButton.setEnabled(true);
    }

    /**
     * Description:
     * 数据校验
     */
    private boolean validateInput() {
        // Checks run in order: empty number, empty name, name longer than 15, duplicates in the
        // loaded list, the user's own number. The first failure shows its toast and returns false;
        // for example, a trimmed name of 16 characters stops at fail6.
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number) || number.length() == 0) {
            showToast(R.string.bh_emergency_addedit_fragment_add_fail1);
            return false;
        }
        if (TextUtils.isEmpty(name) || name.length() == 0) {
            showToast(R.string.bh_emergency_addedit_fragment_add_fail5);
            return false;
        }
        if (name.length() > 15) {
            showToast(R.string.bh_emergency_addedit_fragment_add_fail6);
            return false;
        }
        //校验输入的号码和名字是否已经存在联系人列表
        if (contactListData != null && contactListData.response != null && contactListData.response.mDefaultContacter != null && contactListData.response.mDefaultContacter.size() > 0) {
            for (EmergencyContacter contacter : contactListData.response.mDefaultContacter) {
                // A match is either the stored phone alone or the phone followed by countryCode.
                // For example, phone "5550100" with countryCode "1" matches the input "55501001".
                if (!TextUtils.isEmpty(contacter.phone) && (contacter.phone.equals(number) || (contacter.phone + contacter.countryCode).equals(number))) {
                    // In add mode any match rejects. In edit mode a match is accepted only if the
                    // input equals the current contact's own phone, which means the number was
                    // left unchanged; onCreate guarantees that phone is non-null here.
                    if (!editMode) {
                        showToast(R.string.bh_emergency_addedit_fragment_add_fail3);
                        return false;
                    } else {
                        if (!contactListData.current.phone.equals(number)) {
                            showToast(R.string.bh_emergency_addedit_fragment_add_fail3);
                            return false;
                        }
                    }
                }

                // The same rule applied to names: duplicates are rejected unless, in edit mode,
                // the name is the current contact's own.
                if (!TextUtils.isEmpty(contacter.name) && contacter.name.equals(name)) {
                    if (editMode) {
                        if (!contactListData.current.name.equals(name)) {
                            showToast(R.string.bh_emergency_addedit_fragment_add_fail7);
                            return false;
                        }
                    } else {
                        showToast(R.string.bh_emergency_addedit_fragment_add_fail7);
                        return false;
                    }
                }
            }
        }
        //校验输入的号码是否是用户当前号码
        if (ServiceManager.getInstance().getService(getContext(), PassportService.class).getPhone().equals(number)) {
            showToast(R.string.bh_emergency_addedit_fragment_add_fail4);
            return false;
        }
        return true;
    }
}
