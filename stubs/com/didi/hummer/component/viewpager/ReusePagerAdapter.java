// Replacement for Hummer's pager adapter base (the renderer is a host, see the README): each page
// is built by a holder that the subclass makes and binds.
package com.didi.hummer.component.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ReusePagerAdapter<VH extends ReusePagerAdapter.ViewHolder> extends PagerAdapter {

    public abstract int getItemCount();

    public abstract VH createHolder(ViewGroup container, int position);

    public abstract void onBindItem(VH holder, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = createHolder(container, position);
        onBindItem(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
