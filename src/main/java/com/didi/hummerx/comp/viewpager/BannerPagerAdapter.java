/*
 * Supplies the pages of a banner pager from a list of items. Each page is either an image loaded
 * from the item's string form, or the view of a component object that the JS click callback
 * returns for that position. instantiateItem builds a holder through createHolder, tags the view
 * with it, records the position, binds it and adds it to the container. The views list runs
 * parallel to items and caches the component view found for each position. A click on any page
 * reports that holder's position to the Java listener.
 */
package com.didi.hummerx.comp.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.image.ImageLoader;
import com.didi.hummer.component.viewpager.ReusePagerAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JsCallback;
import com.didi.hummer.core.engine.JsValue;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.ViewComponent;
import com.didi.hummerx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * viewPager适配器
 *
 */
public class BannerPagerAdapter extends ReusePagerAdapter<BannerPagerAdapter.ItemHolder> {
    private Context context;
    private List<Object> items = new ArrayList<>();
    /**
     * Kept the same length as items by setItems; a null slot means no component view has been
     * cached for that position yet.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Looks up component objects by the objID that the JS callback returns.
     */
    private ObjectPool registry;

    private boolean loopEnabled;
    private OnItemClickListener itemClickListener;
    private JsCallback itemClickCallback;

    public BannerPagerAdapter(Context context, ObjectPool registry) {
        this.context = context;
        this.registry = registry;
    }

    /**
     * Copies the item references into the adapter's own list and resets every cached view slot to
     * null, so component views for the old data are not reused.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);

        views.clear();
        for (Object obj : items) {
            views.add(null);
        }
        notifyDataSetChanged();
    }

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemClickCallback(JsCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The holder is tagged and given its position before binding, because onBindItem reads
        // holder.position rather than its own argument.
        ItemHolder holder = createHolder(container, position);
        holder.itemView.setTag(R.id.holder_id, holder);
        holder.position = position;
        onBindItem(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    /**
     * A null item, or one whose toString is empty, becomes a blank View. Any other item becomes a
     * center-cropped ImageView, and its string starts loading as an image URL through the
     * namespace's image loader. The context must be the engine context type that the cast expects.
     */
    private View createItemView(int position) {
        Object obj = items.get(position);
        if (obj == null) {
            return new View(context);
        }

        String url = obj.toString();
        if (TextUtils.isEmpty(url)) {
            return new View(context);
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            getImageLoader((HummerContext) context).setImage(url, imageView);
            return imageView;
        }
    }

    private static ImageLoader getImageLoader(HummerContext hummerContext) {
        return HummerAdapter.getImageLoader(hummerContext.getNamespace());
    }

    private int mapPosition(int position) {
        return position;
    }

    @Override
    public ItemHolder createHolder(ViewGroup container, int position) {
        position = mapPosition(position);
        if (itemClickCallback == null) {
            return new ItemHolder(createItemView(position), null);
        } else {
            // Called with only the position, the callback's return value describes the page. The
            // value is kept in the holder and passed back in onBindItem, so protect() is called on
            // it before it is stored.
            JsValue data = (JsValue) itemClickCallback.call(position);
            if (data != null) {
                data.protect();
            } else {
                return new ItemHolder(createItemView(position), null);
            }

            // If the objID names no component, or that component has no view, the page falls back
            // to the plain item view and the JS value is dropped.
            ViewComponent currentComponent = (ViewComponent) registry.get(data.getLong("objID"));
            if (currentComponent == null || currentComponent.getView() == null) {
                return new ItemHolder(createItemView(position), null);
            } else {
                // Only the first component view found for a position is cached. Removing and
                // re-inserting at the same index keeps views the same length as items, and later
                // calls reuse the cached view even if a different objID comes back.
                if (views.get(position) == null) {
                    views.remove(position);
                    views.add(position, currentComponent.getView());
                }
                return new ItemHolder(views.get(position), data);
            }
        }
    }

    @Override
    public void onBindItem(ItemHolder holder, int position) {
        // A component page is bound by calling the callback again with the position and the stored
        // value. An image page starts loading its item's URL again into the existing ImageView.
        if (itemClickCallback != null && holder.data != null) {
            itemClickCallback.call(holder.position, holder.data);
        } else if (holder.itemView instanceof ImageView) {
            String url = items.get(holder.position).toString();
            if (!TextUtils.isEmpty(url)) {
                getImageLoader((HummerContext) context).setImage(url, (ImageView) holder.itemView);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Pairs a page view with the JS value it was built from, which is null for plain pages, and
     * with the pager position set in instantiateItem.
     */
    public class ItemHolder extends ReusePagerAdapter.ViewHolder {
        private JsValue data;
        private int position;

        /**
         * position is assigned after construction, so the callback and the items lookup run in
         * onBindItem once the position is known.
         */
        public ItemHolder(View view, JsValue streamData) {
            super(view);
            data = streamData;
            // Every page gets a click handler, whether it is blank, an image or a component view.
            itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the position set in instantiateItem, not the value passed to the
                // constructor.
                itemClickListener.onItemClick(position);
            }
        }
    }
}
