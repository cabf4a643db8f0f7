/*
 * Row showing the payment option currently chosen, from a PayTypeItem. setCurrentSelectedType
 * stores the item for getCurrentSelectedType and picks the icon source. A remote URL comes first,
 * then a local resource, and with neither the icon is hidden. The name is hidden when empty.
 */
package global.didi.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.helper.ImageLoader;

import global.didi.pay.model.PayTypeItem;

public class GlobalPaymentCheckView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;
    private PayTypeItem selectedType;

    public GlobalPaymentCheckView(Context context) {
        this(context, null);
    }

    public GlobalPaymentCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.g_payment_paytype, this);
        iconView = (ImageView) findViewById(R.id.g_payment_paytype_icon);
        nameView = (TextView) findViewById(R.id.g_payment_paytype_name);
    }

    public void setIcon(int resId) {
        // Resource icons are set as the background, not as the image drawable.
        iconView.setBackgroundResource(resId);
    }

    public void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }
    }

    public void setCurrentSelectedType(PayTypeItem item) {
        selectedType = item;
        // item must be non-null. When both iconUrl and iconRes are set, the URL wins.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            loadIcon(item.iconUrl);
        } else if (item.iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            // Clears any drawable left by an earlier URL load so it does not cover the background
            // icon.
            iconView.setImageDrawable(null);
            setIcon(item.iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        setName(item.name);
    }

    public PayTypeItem getCurrentSelectedType() {
        return selectedType;
    }

    private void loadIcon(String url) {
        ImageLoader.loadBitmap(getContext(), url, iconView);
    }
}
