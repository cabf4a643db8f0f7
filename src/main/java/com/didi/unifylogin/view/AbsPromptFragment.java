/*
 * Shows a server-sent prompt: the messenger's prompt page data fills the title, and its
 * description entries are joined into one text under it. The layout gives the top view, the
 * description and the confirm button, which setupViews fills after the base class's own setup. No
 * click listener is bound in this class.
 */
package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.view.ability.IPromptView;

/**
 * A page that shows the server's prompt (the messenger's prompt page data: its text as the title,
 * its lines under it) and a confirm button; the page built on it says what confirming does.
 */
public abstract class AbsPromptFragment extends AbsLoginBaseFragment<BasePresenter> implements IPromptView {

    protected TextView promptDescView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);
        topInfoView = root.findViewById(R.id.login_top_view);
        promptDescView = root.findViewById(R.id.tv_prompt_desc);
        confirmButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected void setupViews() {
        // The base setup runs first; with no prompt data the title and description are left as
        // they are.
        super.setupViews();
        PromptPageData prompt = messenger.getPromptPageData();
        if (prompt == null) {
            return;
        }
        // An empty prompt text falls back to the messenger's separate prompt text.
        topInfoView.setTitle(!TextUtils.isEmpty(prompt.getText()) ? prompt.getText() : messenger.getPromptText());
        StringBuilder desc = new StringBuilder();
        if (prompt.getDescList() != null) {
            for (PromptContent content : prompt.getDescList()) {
                // Null entries and entries with no message are skipped, so a tag is never shown on
                // its own.
                if (content == null || TextUtils.isEmpty(content.getMsg())) {
                    continue;
                }
                // A newline goes only between entries: {tag "A", msg "x"} then {no tag, msg "y"}
                // give "A: x\ny".
                if (desc.length() > 0) {
                    desc.append('\n');
                }
                if (!TextUtils.isEmpty(content.getTag())) {
                    desc.append(content.getTag()).append(": ");
                }
                desc.append(content.getMsg());
            }
        }
        promptDescView.setText(desc);
    }
}
