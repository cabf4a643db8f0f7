/*
 * Base RecyclerView holder that runs the subclass's initViews during construction and routes every
 * tap on the whole item view to onItemClick, passing the model last stored through setItem.
 */
package com.didi.ride.component.operation.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 对ViewHolder的封装，每个ViewHolder独立管理自己的logic流程
 */
public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {
    private View rootView;
    private T item;

    public AbsViewBinder(final View itemView) {
        super(itemView);
        this.rootView = itemView;
        // initViews runs inside this constructor, before subclass field initializers, so a
        // subclass field given an initializer would overwrite what initViews assigned.
        initViews();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is read at tap time, so it holds whatever setItem last stored and is null
                // before any call.
                onItemClick(itemView, item);
            }
        });
    }

    public <V extends View> V findView(int res) {
        return (V) rootView.findViewById(res);
    }


    /**
     * 成为进行初始化的操作
     * 例如对各子view进行findView
     * 或设置onClick事件等
     */
    protected abstract void initViews();

    public abstract void bind(T data);

    /**
     * 视图被点击时触发的事件
     *
     * @param data 和此视图item产生绑定关系的数据Model
     */
    protected void onItemClick(View itemView, T data) {

    }

    /**
     * 保存当前绑定的数据Model
     */
    protected void setItem(T data) {
        this.item = data;
    }

}
