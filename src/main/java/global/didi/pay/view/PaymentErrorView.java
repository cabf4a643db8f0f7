/*
 * Error block that inflates g_payment_error and binds its icon and text views once at
 * construction. It exposes no setters, so the views keep whatever the layout defines.
 */
package global.didi.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unified.pay.R;

public class PaymentErrorView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    public PaymentErrorView(Context context) {
        this(context, null);
    }

    public PaymentErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.g_payment_error, this);
        iconView = (ImageView) findViewById(R.id.g_payment_error_icon);
        textView = (TextView) findViewById(R.id.g_payment_error_text);
    }
}
