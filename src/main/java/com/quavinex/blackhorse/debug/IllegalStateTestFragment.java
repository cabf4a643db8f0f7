/*
 * Debug page whose buttons run dialog and fragment calls in orders that straddle the fragment's
 * lifecycle. They show a cancellable bottom dialog, show a dialog then finish, finish then show a
 * dialog, just finish, or start three copies of this page at once. onDestroy also shows a
 * full-page dialog after super.onDestroy, so every way of leaving the page shows a dialog from a
 * fragment that is being destroyed.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.unlock.model.NoPowerModel;
import com.quavinex.blackhorse.data.unlock.UnlockConfirm;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialog;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;
import com.quavinex.blackhorse.ui.unlock.dialog.NoPowerDialog;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class IllegalStateTestFragment extends DebugBaseFragment {

    private final static String TAG = "IllegalStateTestFragment";

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_illegal_state_test;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.test1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragmentAfterDialog();
            }
        });
        findViewById(R.id.test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog is shown first and the page is finished right after, in the same click.
                showDialog();
                finish();
            }
        });
        findViewById(R.id.test3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse order of test2: finish is called first, then a dialog is shown.
                finish();
                showDialog();
            }
        });
        findViewById(R.id.test4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain finish, which still reaches onDestroy and its dialog.
                finish();
            }
        });
        findViewById(R.id.test5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three back-to-back starts of this same class, each a new instance, with no wait
                // between them.
                startFragment(IllegalStateTestFragment.class);
                startFragment(IllegalStateTestFragment.class);
                startFragment(IllegalStateTestFragment.class);
            }
        });
    }

    /**
     * 展示可取消的没电弹窗
     */
    private void showFragmentAfterDialog() {
        // The dialog model is built with only statusDesc set, and the rest of UnlockConfirm is
        // left at its defaults.
        UnlockConfirm model = new UnlockConfirm();
        model.statusDesc = "没电了";
        NoPowerModel modelAll = new NoPowerModel(model);

        // Each callback only logs its name. onPositive and onNegative both return true.
        NoPowerDialog dialog = new NoPowerDialog(modelAll, new SimpleDialogListener() {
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
        // Cancelling is allowed so the onCancel path can be reached. The dialog goes through
        // showBottomDialog, unlike showDialog below.
        dialog.setCancellable(true);
        showBottomDialog(dialog);
    }

    /**
     * 测试 Fragment 返回后展示 Dialog
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the dialog is requested from a fragment already past its
        // own destroy step.
        showDialog();
    }

    private void showDialog() {
        // Content comes from the first guide page resources. The button is passed as a string
        // resource id, not as resolved text.
        FullPageDialogData data = new FullPageDialogData(
                R.drawable.bh_guide_page_dialog_first,
                getString(R.string.bh_home_guide_page_first_title),
                getString(R.string.bh_home_guide_page_first_content),
                R.string.bh_home_guide_page_first_button,
                true
        );
        FullPageDialog dialog = new FullPageDialog(data, new SimpleDialogListener() {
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
        dialog.setCancellable(true);
        // This resolves to the base class overload that takes a dialog, not to this no-argument
        // method.
        showDialog(dialog);
    }
}
