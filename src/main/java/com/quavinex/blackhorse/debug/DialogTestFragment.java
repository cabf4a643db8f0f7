/*
 * Debug screen that opens each dialog type with fixed sample data so it can be checked by eye.
 * onViewCreated wires one button per dialog type. Most handlers read the cancellable check box
 * through isCancellable at tap time, so changing the box affects the next dialog opened. Listener
 * callbacks only log under TAG; the bottom and center dialogs return true from their button
 * callbacks, while the alert dialog returns false. The AppUpdateManager field is attached to this
 * fragment as the last step of onViewCreated.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.unlock.model.NoPowerModel;
import com.quavinex.blackhorse.data.unlock.UnlockConfirm;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.home.AppUpdateManager;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialog;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogAdapter;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;
import com.quavinex.blackhorse.ui.login.dialog.IdentifySuccessDialog;
import com.quavinex.blackhorse.ui.login.dialog.UniformNoticeDialog;
import com.quavinex.blackhorse.ui.login.dialog.NoticeInfo;
import com.quavinex.blackhorse.ui.unlock.dialog.NoPowerDialog;
import com.quavinex.blackhorse.ui.widgets.combinedialog.DialogList;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DialogTestFragment extends DebugBaseFragment {

    private static final String TAG = "DialogTestFragment";

    /**
     * Bound in onViewCreated before any click handler is set, and read only through isCancellable.
     */
    private CheckBox       cancellable;
    /**
     * Created at field init so manager.attach(this) at the end of onViewCreated and the update
     * button both use the same instance.
     */
    private AppUpdateManager manager = new AppUpdateManager(); // 弹窗页面 检查更新功能 测试

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_dialog_test;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancellable = findViewById(R.id.cancellable);
        // Builds an UnlockConfirm with only statusDesc set, wraps it in a NoPowerModel and shows
        // the NoPowerDialog through showBottomDialog rather than showDialog.
        findViewById(R.id.bottom_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UnlockConfirm confirm = new UnlockConfirm();
                confirm.statusDesc = "没电了";
                NoPowerModel model = new NoPowerModel(confirm);

                NoPowerDialog dialog = new NoPowerDialog(model, new SimpleDialogListener() {
                    @Override
                    public boolean onPositive() {
                        LogHelper.d(TAG, "onPositive");

                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        LogHelper.d(TAG, "onNegative");
                        return true;
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.d(TAG, "onCancel");
                    }
                });

                // The check box state is read when the button is tapped, not when this listener is
                // registered.
                dialog.setCancellable(isCancellable());
                showBottomDialog(dialog);
            }
        });

        findViewById(R.id.center_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the first guide page resources. The drawable and button text are passed as
                // resource ids, while the title and content are resolved to strings here first.
                int contentRes = R.drawable.bh_guide_page_dialog_first;
                String title = getString(R.string.bh_home_guide_page_first_title);
                String content = getString(R.string.bh_home_guide_page_first_content);
                int buttonRes = R.string.bh_home_guide_page_first_button;
                FullPageDialogData dialogData = new FullPageDialogData(contentRes, title, content, buttonRes, true);
                FullPageDialog dialog = new FullPageDialog(dialogData, new SimpleDialogListener() {
                    @Override
                    public boolean onPositive() {
                        LogHelper.d(TAG, "onPositive");

                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        LogHelper.d(TAG, "onNegative");
                        return true;
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.d(TAG, "onCancel");
                    }
                });

                dialog.setCancellable(isCancellable());
                showDialog(dialog);
            }
        });

        findViewById(R.id.alert_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every builder field is set before build; the finished DialogInfo is then passed
                // to showDialog.
                DialogInfo.Builder builder = new DialogInfo.Builder(getContext());
                builder.setCancellable(isCancellable());
                builder.setTitle("对话框");
                builder.setContent("对话框内容");
                builder.setNegative("取消");
                builder.setPositive("确定");

                builder.setListener(new SimpleDialogListener() {

                    @Override
                    public boolean onPositive() {
                        LogHelper.d(TAG, "onPositive");

                        // Unlike the bottom and center test dialogs, both button callbacks here
                        // return false.
                        return false;
                    }

                    @Override
                    public boolean onNegative() {
                        LogHelper.d(TAG, "onNegative");
                        return false;
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.d(TAG, "onCancel");
                    }
                });
                showDialog(builder.build());
            }
        });

        findViewById(R.id.loading_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(R.string.bh_loading, true);
            }
        });

        findViewById(R.id.update_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled with fixed sample values, including versionCode 2 and forceUpdate true,
                // then shown through the shared manager with the third argument true.
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.url = "http://203.0.113.10:8070/downloads/app-debug.apk";
                updateInfo.versionCode = 2;
                updateInfo.title = "测试";
                updateInfo.updateInfo = "测试测试";
                updateInfo.forceUpdate = true;
                manager.showUpdateDialog(getContext(), updateInfo, true);
            }
        });

        findViewById(R.id.restrict_once).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeInfo data = new NoticeInfo();
                // Single close-button variant; the dialog below sets showDoubleButton and a negative
                // label for the two-button variant.
                data.showCloseButton = true;
                data.title = "将在 12月25日 12:30解绑";
                data.content = "您的账号被限制使用48小时 限制原因：不当使用";
                data.positiveText = "我要申诉";
                // This empty anonymous subclass overrides nothing, so the dialog gets
                // SimpleDialogListener's own default callbacks.
                SimpleDialogListener listener = new SimpleDialogListener() {
                };
                UniformNoticeDialog noticeDialog = new UniformNoticeDialog(data, listener);
                // For notice dialogs the check box drives setEnabled instead of setCancellable.
                noticeDialog.setEnabled(isCancellable());
                // Notice dialogs are shown through createDialogWithListener, not showDialog as the
                // earlier buttons do.
                createDialogWithListener(noticeDialog);
            }
        });

        findViewById(R.id.restrict_forever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeInfo data = new NoticeInfo();
                // Two-button variant: it sets showDoubleButton and a negativeText label where the
                // single-button variant above sets showCloseButton.
                data.showDoubleButton = true;
                data.title = "将在 12月25日 12:30解绑";
                data.content = "您的账号被限制使用48小时 限制原因：不当使用";
                data.positiveText = "我要申诉";
                data.negativeText = "我知道了";
                SimpleDialogListener listener = new SimpleDialogListener() {
                };
                UniformNoticeDialog noticeDialog = new UniformNoticeDialog(data, listener);
                noticeDialog.setEnabled(isCancellable());
                createDialogWithListener(noticeDialog);
            }
        });

        // doClick wraps findViewById plus setOnClickListener; only the last two buttons use it,
        // and the earlier ones repeat the two calls inline.
        doClick(R.id.operate_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The observer is set before the adapter, so it is already in place if setAdapter
                // begins showing dialogs.
                DialogList dialogList = new DialogList();
                dialogList.setDialogObserve(new DialogList.DialogObserve() {
                    @Override
                    public void onDialogShowed(int currentDialogCount, Context context) {
                        LogHelper.d(TAG, "onDialogShowed:" + currentDialogCount);
                    }

                    @Override
                    public void onDialogEnd() {
                        LogHelper.d(TAG, "onDialogEnd");
                    }
                });
                // The fragment is passed both to the adapter and to DialogList.setAdapter.
                FullPageDialogAdapter adapter = new FullPageDialogAdapter(MockData(), DialogTestFragment.this);
                dialogList.setAdapter(adapter, DialogTestFragment.this);
            }

            // Builds four mock entries in this order: three image-only entries (jpeg, png, gif)
            // and one image with title, content and button text. The titled entry passes 0 in the
            // position where the center dialog passes a drawable id.
            private List<FullPageDialogData> MockData() {
                List<FullPageDialogData> fullPageDialogList = new ArrayList<>();
                FullPageDialogData PICTURE = new FullPageDialogData(
                        "https://img.example/node/e25LmAgKoItqrqkPl7w.jpeg", true);
                FullPageDialogData PICTURE_PNG = new FullPageDialogData(
                        "https://img.example/img/vzCpxoj9pS1544610001844.png", true);
                FullPageDialogData PICTURE_GIF = new FullPageDialogData(
                        "http://s1.dwstatic.com/group1/M00/21/80/1563a6c61ea15c3c03b77316b151ddc8.gif", true);
                FullPageDialogData PICTURE_TITLE = new FullPageDialogData(
                        "https://img.example/node/e25LmAgKoItqrqkPl7w.jpeg", 0, "新人福利",
                        "新用户免费获取一周骑行卡", "领取", true);
                fullPageDialogList.add(PICTURE);
                fullPageDialogList.add(PICTURE_PNG);
                fullPageDialogList.add(PICTURE_GIF);
                fullPageDialogList.add(PICTURE_TITLE);
                return fullPageDialogList;
            }
        });

        doClick(R.id.identify_success_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built with null data and an empty default listener, then shown through
                // createDialogWithListener like the notice dialogs.
                IdentifySuccessDialog dialog = new IdentifySuccessDialog(null, new SimpleDialogListener() {
                });
                createDialogWithListener(dialog);

            }
        });
        manager.attach(this);
    }

    /**
     * The field is null only before onViewCreated, and every caller is a click handler registered
     * after it is bound.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean isCancellable() {
        return cancellable.isChecked();
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    /**
     * Unlike the inline calls above, this helper keeps the lookup and the listener registration in
     * one place for the last two buttons.
     */
    private void doClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
