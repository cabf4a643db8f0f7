/*
 * Shows a PageItem's label in a list row; bind relies on mName having been looked up in getViews,
 * and a click on the row does nothing here.
 */
package com.quavinex.blackhorse.debug.page;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.debug.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;

public class PageViewBinder extends AbsViewBinder<PageItem> {

    private TextView mName;

    public PageViewBinder(View itemView) {
        super(itemView);
    }

    @Override
    protected void getViews() {
        mName = (TextView) getView(R.id.name);

    }

    @Override
    public void bind(PageItem data) {
        // pageName is passed to setText(int), which loads it as a string resource rather than
        // printing the number.
        mName.setText(data.pageName);
    }

    @Override
    protected void onViewClick(View v, PageItem data) {
    }
}
