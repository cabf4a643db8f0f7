/*
 * Payment method row that keeps PayMethodView's behaviour but inflates the cancel-fee item layout
 * instead, by overriding getLayoutResId.
 */
package global.didi.pay.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.widget.PayMethodView;

public class CancelFeePayMethodView extends PayMethodView {

    public CancelFeePayMethodView(Context context) {
        super(context);
    }

    public CancelFeePayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.gua_oc_cancel_fee_pay_item_layout;
    }

}
