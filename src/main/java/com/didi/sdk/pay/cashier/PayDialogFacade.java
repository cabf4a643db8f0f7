/*
 * Opens the payment dialog by packing a PayVerifyParam into a string-keyed map, asking
 * CashierDialogFactory for a PayDialogFragment built from that map and the listener, and adding
 * the fragment through a transaction. The overload that takes only a product line fills in DIDI as
 * the project and leaves cash off.
 */
package com.didi.sdk.pay.cashier;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PayDialogFacade {

    public static void show(FragmentManager manager, int productLine,
                            PayDialogFragment.PayDialogListener listener) {
        PayVerifyParam payVerifyParam = new PayVerifyParam();
        payVerifyParam.productLine = productLine;
        payVerifyParam.projectName = ProjectName.DIDI;
        show(manager, payVerifyParam, listener);
    }

    public static void show(FragmentManager manager, PayVerifyParam payVerifyParam,
                            PayDialogFragment.PayDialogListener listener) {
        // A null manager or param returns silently, so no dialog appears and the listener is never
        // called.
        if (null == manager) {
            return;
        }
        if (null == payVerifyParam) {
            return;
        }
        Map<String, Object> bundle = new HashMap<String, Object>();
        // These keys and values are all the factory receives; DIALOG_TYPE is always 0 on this
        // path.
        bundle.put("DIALOG_TYPE", 0);
        bundle.put("PRODUCT_LINE", payVerifyParam.productLine);
        // projectName is a public field that can be set to null, so DIDI is put back here.
        bundle.put("PROJECT_NAME", payVerifyParam.projectName != null ? payVerifyParam.projectName
                : ProjectName.DIDI);
        bundle.put("CASH", payVerifyParam.includeCash);
        showFragment(manager, listener, bundle);
    }

    public static PayDialogFragment createFragment(Map<String, Object> bundle,
                                                   PayDialogFragment.PayDialogListener listener) {
        return CashierDialogFactory.getInstance().createPayDialog(bundle, listener);
    }

    private static void showFragment(FragmentManager manager,
                                     PayDialogFragment.PayDialogListener listener, Map<String, Object> bundle) {
        PayDialogFragment payDialogFragment = createFragment(bundle, listener);
        FragmentTransaction ft = manager.beginTransaction();
        // Added with a null tag and no container view id; commitAllowingStateLoss lets this run
        // after the activity state is saved, though the add can then be lost if that state is
        // restored.
        ft.add(payDialogFragment, null);
        ft.commitAllowingStateLoss();
    }

    public static class PayVerifyParam implements Serializable {
        public int productLine;
        public ProjectName projectName = ProjectName.DIDI;
        /**
         * whether to support cash pay type
         */
        public boolean includeCash = false;
    }
}
