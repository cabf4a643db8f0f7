/*
 * Base view holder: the constructor lets the subclass find its children through initViews and
 * findView, and sends clicks on the whole item to onItemClick with the item last stored by
 * setData, which the adapter calls before bindData.
 */
package com.didi.bike.component.operation.view;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {

    private View rootView;

    public AbsViewBinder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // Runs before subclass field initializers, which would overwrite anything initViews
        // assigned to a field declared with one.
        initViews();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(itemView, data);
            }
        });
    }

    /**
     * Finds a child view of the item root view.
     */
    public <V extends View> V findView(@IdRes int id) {
        return (V) rootView.findViewById(id);
    }

    private T data;
    protected void setData(T data) {
        this.data = data;
    }

    protected abstract void initViews();

    /**
     * 请实现Item布局中children的绑定操作，外部data已经保存。
     * @param data
     */
    public abstract void bindData(T data);


    /**
     * 监听每一个Item的点击事件。
     * @param itemView
     * @param data
     */
    protected void onItemClick(View itemView, T data) {

    }

}
