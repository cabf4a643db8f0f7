/*
 * Shows the security center as a list with one row per entry that the view model returns. The view
 * model is created in onCreate. onViewCreated then sets up the list, logs a page event, fills the
 * adapter and wires the title bar's back button. Each row binder fills the title, description and
 * dot from a SettingItem. A tap on a row opens a web page or runs the item's action.
 */
package com.quavinex.blackhorse.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.utils.PageSourceTracker;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.sidemenu.SafeViewModel;
import com.quavinex.blackhorse.biz.sidemenu.SecurityCenterItems;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.settings.model.SettingItem;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SafeCenterFragment extends BaseFragment {

    private SafeViewModel viewModel;
    private RecyclerView recyclerView;
    private SafeCenterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onViewCreated calls loadItems.
        viewModel = createViewModel(SafeViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_safe_center;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Sent on each view creation, so a recreated view logs the event again.
        Analytics.newEvent("bicy_p_user_safety_ck").send(getContext());
        recyclerView = (RecyclerView) findView(R.id.safe_list);
        DividerItemDecoration divider = new DividerItemDecoration(1);
        divider.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must be assigned before loadItems, which calls setData on it.
        adapter = new SafeCenterAdapter(getContext());
        loadItems();

        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                SafeCenterFragment.this.finish2();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the tracker points at this page again each
        // time the fragment returns to the front.
        PageSourceTracker.setCurrentPage("安全中心");
    }

    /**
     * A null result, a null list and an empty list all still reach setData, with an empty list, so
     * the adapter is always attached.
     */
    private void loadItems() {
        List<SettingItem> items = new ArrayList<>();
        SecurityCenterItems securityCenterItems = viewModel.getSecurityCenterItems(getContext());
        if (securityCenterItems != null && securityCenterItems.items != null && securityCenterItems.items.size() > 0) {
            for (SecurityCenterItems.SecurityCenterItem item : securityCenterItems.items) {
                // Each entry becomes a SettingItem built from 0, its title and its jump URL, in
                // the order the view model returned them.
                items.add(new SettingItem(0, item.title, item.jumpUrl));
            }
        }
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    /**
     * Every view type inflates the same row layout and gets the same binder, because
     * createViewBinder only forwards to createItemBinder.
     */
    private class SafeCenterAdapter extends AbsRecyclerAdapter {
        public SafeCenterAdapter(Context context) {
            super(context);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_setting_item_view, parent, false);
        }

        protected SafeCenterItemBinder createItemBinder(View view, int viewType) {
            return new SafeCenterItemBinder(view);
        }

        @Override
        protected AbsViewBinder createViewBinder(View itemView, int viewType) {
            return createItemBinder(itemView, viewType);
        }
    }

    private class SafeCenterItemBinder extends AbsViewBinder<SettingItem> {
        private TextView titleView, descView;
        private ImageView dotView;

        public SafeCenterItemBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            titleView = (TextView) findView(R.id.name);
            dotView = (ImageView) findView(R.id.dot);
            descView = (TextView) findView(R.id.desc);
        }

        @Override
        public void bind(SettingItem data) {
            titleView.setText(data.title);
            // level is passed to setText(int), so a positive value is used as a string resource
            // id. Zero or less leaves the description text as it was.
            if (data.level > 0) {
                descView.setText(data.level);
            }
            // The dot and the description are shown only when the item is checked, whatever its
            // level.
            dotView.setVisibility(data.checked ? View.VISIBLE : View.GONE);
            descView.setVisibility(data.checked ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onItemClick(View view, SettingItem data) {
            // A non-null subtitle takes priority over the action. If both are null, the tap does
            // nothing.
            if (data.subtitle != null) {
                SafeCenterFragment.this.startWebView(data.subtitle);
            } else if (data.action != null) {
                data.action.perform();
            }
        }
    }
}
