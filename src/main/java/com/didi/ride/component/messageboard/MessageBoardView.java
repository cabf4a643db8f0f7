/*
 * Inflates the message board layout once and keeps references to its icon, message text,
 * description, arrow, message image and close button. Callers get the inflated tree through
 * getView.
 */
package com.didi.ride.component.messageboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;

/**
 * 消息看板
 */
public class MessageBoardView implements ComponentView {

    /**
     * 整个布局的view
     */
    private View rootView;

    /**
     * 图标
     */
    private ImageView iconView;

    /**
     * 消息的文本
     */
    private TextView messageView;

    /**
     * 描述文本
     */
    private TextView descriptionView;

    /**
     * 小箭头
     */
    private View arrowView;

    /**
     * 消息图片
     */
    private ImageView messageImageView;

    /**
     * 关闭按钮
     */
    private ImageView closeView;

    public MessageBoardView(Context context, ViewGroup parent) {
        // Passing false uses the parent only for layout params; the root is not added to it here.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_message_view, parent, false);
        iconView = rootView.findViewById(R.id.icon);
        messageView = rootView.findViewById(R.id.message);
        descriptionView = rootView.findViewById(R.id.description);
        arrowView = rootView.findViewById(R.id.arrow);
        messageImageView = rootView.findViewById(R.id.message_iv);
        closeView = rootView.findViewById(R.id.close);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
