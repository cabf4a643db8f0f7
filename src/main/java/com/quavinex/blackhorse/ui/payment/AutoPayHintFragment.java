/*
 * Shows an explanatory page whose confirm button either only closes it or closes it and then opens
 * the auto-pay list, depending on a launch flag. The boolean argument "key_from_finish" is read
 * once in setupViews and captured by the confirm listener. When it is set, the title is cleared,
 * the left icon becomes a close icon and the third hint gets alternate text. The button, title and
 * body texts come from the config service, and each falls back to a local string when the
 * configured value is empty.
 */
package com.quavinex.blackhorse.ui.payment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 自动扣费说明页
 */
public class AutoPayHintFragment extends BaseFragment {
    private TextView confirmButton;

    private TextView titleView;

    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_auto_pay_hint;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        TitleBar titleBar = findView(R.id.title_bar);
        // Arguments must be present here; a missing key only defaults the flag to false.
        final boolean fromFinish = getArguments().getBoolean("key_from_finish", false);
        if (fromFinish) {
            titleBar.setTitle(null);
            titleBar.setLeftIcon(R.drawable.bh_title_close);
            TextView hint3 = findView(R.id.hint_3);
            hint3.setText(R.string.bh_auto_pay_hint_fragment_hint_3_from_finish);
        }

        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        confirmButton = findView(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes before anything else, so on the finish path the user simply
                // returns and never sees the list.
                finish();
                if (fromFinish) {
                    return;
                }

                // 跳到自动扣费列表
                FragmentRequest pageInfo = new FragmentRequest();
                pageInfo.targetClass = AutoPayListFragment.class;
                // The list page gets the same arguments bundle, in which key_from_finish is false
                // on this path.
                pageInfo.args = getArguments();
                navigate(pageInfo);
            }
        });

        titleView = findView(R.id.hint_1);
        contentView = findView(R.id.hint_2);

        ConfigService configService = ServiceManager.getInstance().getService(getContext(), ConfigService.class);
        String confirm = configService.getString("hm_dynamic_text_config", "auto_pay_tip_button");
        // TextUtils.isEmpty treats null and "" alike, so a missing config entry also gets the
        // built-in string.
        confirmButton.setText(TextUtils.isEmpty(confirm) ? getString(R.string.bh_got_it) : confirm);
        String title = configService.getString("hm_dynamic_text_config", "auto_pay_tip_title");
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.bh_auto_pay_sign_hint_fragment_hint_1) : title);
        String content = configService.getString("hm_dynamic_text_config", "auto_pay_tip_content");
        contentView.setText(TextUtils.isEmpty(content) ? getString(R.string.bh_auto_pay_sign_hint_fragment_hint_2) : content);
    }

    protected boolean isTitleBarVisible() {
        return true;
    }
}
