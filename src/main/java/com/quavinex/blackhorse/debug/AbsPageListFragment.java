/*
 * Base for debug screens that show a vertical, divided list of entries, each of which opens
 * another screen when tapped. A subclass names its title through setTitle and fills an empty list
 * in createPages, and onViewCreated calls them in that order. The filled list goes to a
 * PageAdapter, which is set on the RecyclerView. Each row's click starts the fragment in the
 * item's targetPage with the item's bundle.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.debug.page.PageAdapter;
import com.quavinex.blackhorse.debug.page.PageItem;
import com.quavinex.blackhorse.debug.page.PageViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;

public abstract class AbsPageListFragment extends DebugBaseFragment {

    /**
     * Receives the base class's title bar, which is null when the layout has no title_bar view.
     */
    protected abstract void setTitle(TitleBar titleBar);

    protected abstract void createPages(ArrayList<PageItem> list);

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_page_test;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getTitleBar());

        RecyclerView pageList = findViewById(R.id.page_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration lineItemDecoration = new DividerItemDecoration(1);
        lineItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        pageList.addItemDecoration(lineItemDecoration);
        pageList.setLayoutManager(layoutManager);
        PageAdapter adapter = new PageAdapter(getContext()) {
            @Override
            protected PageViewBinder createViewHolder(View view, int viewType) {
                return new PageViewBinder(view) {
                    @Override
                    protected void onViewClick(View view, PageItem data) {
                        // Goes through the outer instance, so the call reaches the fragment's
                        // startFragment and not a member of the binder.
                        AbsPageListFragment.this.startFragment(data.targetPage, data.bundle);
                    }
                };
            }
        };
        ArrayList<PageItem> pageItems = new ArrayList<>();
        // Each run of onViewCreated builds a new list, so the rows are recreated whenever the view
        // is.
        createPages(pageItems);
        adapter.setData(pageItems);
        pageList.setAdapter(adapter);
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
