/*
 * Builds a horizontal, centred row from a list of other login ways, each entry inflated from one
 * layout with an icon and a name, and a tap reports only the entry's index to the listener passed
 * with that list. setHostView makes a fresh ThirdPartLoginPresenter for the given page, and
 * getPresenter returns null until it has been called. setLoginList clears the row first, so each
 * call replaces the entries rather than adding to them.
 */
package com.didi.unifylogin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

/**
 * The row of other ways to log in under a login home page: an icon and name each; a tap gives
 * the item's position to the page.
 */
public class ThirdPartLoginView extends LinearLayout {

    /** A tap on the entry at this position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setHostView runs; each later call replaces it with a new presenter.
     */
    private ThirdPartLoginPresenter presenter;

    public ThirdPartLoginView(Context context) {
        this(context, null);
    }

    public ThirdPartLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** The page the logins run for: its presenter starts them. */
    public void setHostView(ILoginBaseFragment hostView) {
        presenter = new ThirdPartLoginPresenter(hostView, getContext());
    }

    public ThirdPartLoginPresenter getPresenter() {
        return presenter;
    }

    public void setLoginList(List<ThirdPartLoginInfo> loginList, final OnItemClickListener listener) {
        // Old entries go first, so a second call rebuilds the row, and a null list leaves it
        // empty.
        removeAllViews();
        if (loginList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < loginList.size(); i++) {
            ThirdPartLoginInfo info = loginList.get(i);
            // Passing this as parent with attachToRoot false gives the item LinearLayout params
            // from its layout attributes, while the loop still adds it itself once it is filled
            // in.
            View item = inflater.inflate(R.layout.login_unify_view_third_way, this, false);
            ImageView icon = item.findViewById(R.id.iv_icon);
            TextView name = item.findViewById(R.id.tv_name);
            // An AbsThirdPartyLoginBase entry gives its icon by getIconResource, any other by
            // getLogoResId; 0 means no icon, and the image view then keeps whatever the layout
            // set.
            int iconRes = info instanceof AbsThirdPartyLoginBase
                    ? ((AbsThirdPartyLoginBase) info).getIconResource() : info.getLogoResId();
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            name.setText(info.getName());
            item.setContentDescription(info.getName());
            // The listener hears the index into the list given here, so it must map it back with
            // that same list; a final copy is taken because the lambda cannot use the changing i.
            final int position = i;
            item.setOnClickListener(v -> {
                // With a null listener the entries are still clickable but a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            addView(item);
        }
    }
}
