/*
 * Shows verification channels in a RecyclerView list where one channel is selected at a time,
 * tracked by position. setChannels copies in a new list and preselects a channel by ID. Tapping a
 * row moves the selection, redraws every row and reports the position and channel ID to an
 * optional listener. getSelectedChannelId maps the selected position back to an ID and returns 0
 * when nothing is selected.
 */
package com.didi.payment.auth.feature.verify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证渠道列表适配器
 */
public class VerifyChannelListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps its own list and setChannels copies into it, so later changes to the
     * caller's list do not show here.
     */
    private List<VerifyBean.ChannelBean> channels;
    private OnChannelSelectedListener listener;

    /**
     * Bound to the constructor's context and reused for every icon load.
     */
    private RequestManager glideManager;
    /**
     * -1 means nothing is selected; any other value is an index into channels.
     */
    private int selectedPosition = -1;

    public VerifyChannelListAdapter(Context context) {
        this.channels = new ArrayList<>();
        glideManager = Glide.with(context);
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置渠道列表
     */
    public void setChannels(List<VerifyBean.ChannelBean> channels, int preSelectChannelId) {
        // A null list leaves the current rows and selection unchanged.
        if (null == channels) {
            return;
        }
        this.channels.clear();
        this.channels.addAll(channels);
        updateSelectedPosition(preSelectChannelId);
        notifyDataSetChanged();
    }

    /**
     * The first match wins when IDs repeat. If nothing matches, selectedPosition keeps its earlier
     * value: with an earlier selection of 2 and a new one-item list, it stays 2 and
     * getSelectedChannelId returns 0.
     */
    private void updateSelectedPosition(int preSelectChannelId) {
        int index = 0;
        for (VerifyBean.ChannelBean channel : channels) {
            if (channel.channelID == preSelectChannelId) {
                selectedPosition = index;
                break;
            }
            index++;
        }
    }

    /**
     * 获取已经选中的渠道
     *
     * @return 渠道ID
     */
    public int getSelectedChannelId() {
        // Walks the list up to selectedPosition; -1 or an index past the end falls through to 0,
        // so 0 also means no channel.
        int index = 0;
        for (VerifyBean.ChannelBean channel : channels) {
            if (index == selectedPosition) {
                return channel.channelID;
            }
            index++;
        }
        return 0;
    }

    /**
     * 清除已经选中了的渠道
     */
    public void clearSelection() {
        // A full redraw is needed so the previously checked row loses its mark.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_verify_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw-typed, so the holder is checked before the cast.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    /**
     * 渠道选中回调
     */
    public interface OnChannelSelectedListener {
        /**
         * 选中渠道回调
         *
         * @param position  位置
         * @param channelId 渠道ID
         */
        void onChannelSelected(int position, int channelId);
    }

    /**
     * 验证渠道列表项ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView name;
        private ImageView checkbox;

        /**
         * 视图持有者
         *
         * @param itemView 视图
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            checkbox = itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(this);
        }

        /**
         * 绑定数据
         */
        public void bind(int position) {
            VerifyBean.ChannelBean channel = channels.get(position);
            name.setText(channel.channelName);
            glideManager.load(channel.icon).into(icon);
            // The mark is derived from selectedPosition each time a row is bound, so rows change
            // only when they are rebound after a selection change.
            checkbox.setImageResource(position == selectedPosition ? R.drawable.auth_btn_check_select : R.drawable.auth_btn_check_unselect);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (selectedPosition == getAdapterPosition()) {
                return;
            }
            selectedPosition = getAdapterPosition();
            // Every row is rebound so that the old row's checkbox is cleared and the new row's
            // checkbox is set.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChannelSelected(selectedPosition, getSelectedChannelId());
            }
        }
    }
}
