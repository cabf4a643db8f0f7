/*
 * Compound layout that shows a four-character unlock password, one character per TextView,
 * inflated from ofo_password_view into itself. Every constructor runs initViews, so the four digit
 * fields are ready before setPassword is called.
 */
package com.didi.bike.components.ofounlockinfo.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ride.R;

public class OfoPasswordView extends LinearLayout {
    private View rootView;
    private TextView digit1View;
    private TextView digit2View;
    private TextView digit3View;
    private TextView digit4View;

    public OfoPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the parent attaches the layout's views to this LinearLayout and
        // returns it, so rootView is the component itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_password_view, this);
        digit1View = rootView.findViewById(R.id.ofo_password_tv1);
        digit2View = rootView.findViewById(R.id.ofo_password_tv2);
        digit3View = rootView.findViewById(R.id.ofo_password_tv3);
        digit4View = rootView.findViewById(R.id.ofo_password_tv4);
    }

    public void setPassword(String password) {
        // Only a password of exactly four characters is shown; for example "1234" puts one digit
        // in each field, while "123", null or empty hides the whole view.
        if (!TextUtils.isEmpty(password) && password.length() == 4) {
            digit1View.setText(String.valueOf(password.charAt(0)));
            digit2View.setText(String.valueOf(password.charAt(1)));
            digit3View.setText(String.valueOf(password.charAt(2)));
            digit4View.setText(String.valueOf(password.charAt(3)));
        } else {
            rootView.setVisibility(GONE);
        }
    }
}
