package com.quavinex.blackhorse.debug.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavinex.blackhorse.debug.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;

/**
 * Lists debug pages, one row with the page name each; subclasses say what a row click opens.
 */
public class PageAdapter extends AbsRecyclerAdapter<PageViewBinder, PageItem> {

    public PageAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.bh_debug_page_item, parent, false);
    }
}
