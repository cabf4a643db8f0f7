/*
 * Adapts a list of DataBean to the banner library's pages. onCreateHolder inflates one item layout
 * per holder. onBindView fills it with a generated view when the bean asks for a third-party SDK,
 * and otherwise with the bean's image and ad label. addOuterView keeps externally created views in
 * a map keyed by slot position.
 */
package com.didi.bike.cms.ui.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.R;
import com.youth.bannerpuhui.adapter.BannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BannerAdapter<DataBean, ImageAdapter.BannerViewHolder> {
    private final Map<Integer, View> viewCache = new HashMap<>();

    public ImageAdapter(List<DataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Keeps a view that a third-party SDK generated for the slot at this position.
     */
    public void addOuterView(int position, View view) {
        // A second call with the same position replaces the earlier view.
        viewCache.put(position, view);
    }

    //创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is passed only so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lego_loop_banner_item_view, parent, false);
        BannerViewHolder holder = new BannerViewHolder(itemView);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, DataBean data, int position, int size) {
        System.out.println("onBindView, holder===" + holder + ", data=" + data + ", pos=" + position + ", size=" + size);
        if (data.use3rdAdSdk()) {
            //TODO: 3rd logic, just for test
            if (holder.itemView instanceof ViewGroup) {
                ViewGroup contentView = (ViewGroup) holder.itemView;
                Button view = new Button(contentView.getContext());
                view.setText("hello world");
                System.out.println("3rd logic, view===" + view);

                //添加view
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent == contentView) {
                    System.out.println("same parent ignore!!!");
                    return;
                }
                if (parent != null) {
                    parent.removeView(view);
                }
                contentView.addView(view);
                System.out.println("3rd add view===");
            }
        } else {
            // A remote URL takes precedence; the local resource id is used only when img is empty.
            if (!TextUtils.isEmpty(data.img)) {
                TechServices.getImageService().loadImage(data.img, 0, holder.image);
            } else {
                holder.image.setImageResource(data.imgRes);
            }

            // 设置广告标示
            holder.adText.setVisibility(TextUtils.isEmpty(data.logo) ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(data.logo)) {
                holder.adText.setText(data.logo);
            }
        }
    }

    //Holder
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding a recycled holder skips findViewById.
         */
        ImageView image;
        TextView adText;

        public BannerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.banner_img);
            adText = (TextView) view.findViewById(R.id.banner_ad);
        }
    }
}
