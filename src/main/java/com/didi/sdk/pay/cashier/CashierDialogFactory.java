package com.didi.sdk.pay.cashier;

import android.os.Bundle;

import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.VerifyDialogFragment;

import java.io.Serializable;
import java.util.Map;

/**
 * Makes the cashier dialog that {@link PayDialogFacade} asks for: the bundle's values become the
 * dialog's arguments (PRODUCT_LINE, PROJECT_NAME, CASH, ...) and the listener hears its outcome.
 * DIALOG_TYPE 0, the only type the facade puts, is the channel verify dialog.
 */
@Deprecated
public final class CashierDialogFactory {

    private static final CashierDialogFactory INSTANCE = new CashierDialogFactory();

    private CashierDialogFactory() {
    }

    public static CashierDialogFactory getInstance() {
        return INSTANCE;
    }

    public PayDialogFragment createPayDialog(Map<String, Object> bundle, PayDialogFragment.PayDialogListener listener) {
        PayDialogFragment dialog = new VerifyDialogFragment();
        Bundle arguments = new Bundle();
        if (bundle != null) {
            for (Map.Entry<String, Object> entry : bundle.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    arguments.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Boolean) {
                    arguments.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof String) {
                    arguments.putString(entry.getKey(), (String) value);
                } else if (value instanceof Serializable) {
                    arguments.putSerializable(entry.getKey(), (Serializable) value);
                }
            }
        }
        dialog.setArguments(arguments);
        dialog.setListener(listener);
        return dialog;
    }
}
