/*
 * Base ViewHolder that routes click and long click on the row to overridable hooks. The
 * constructor calls init, which calls getViews. bind, bindItem and bindData form a chain, so a
 * subclass overrides whichever level it needs.
 */
package com.quavinex.blackhorse.ui.widgets.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {
    private View itemView;
    private T data;

    public AbsViewBinder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // This runs inside the superclass constructor, before a subclass's field initializers. A
        // field with an initializer is therefore overwritten after getViews assigns it.
        init();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read at click time, so this sends whatever setData stored last. bind
                // never calls setData, so data stays null until a subclass calls it.
                onItemClick(itemView,data);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v,data);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    protected final View getItemView(){
        return this.itemView;
    }

    public final <V extends View> V findView(int id){
        return this.itemView.findViewById(id);
    }

    public final <V extends View> V getView(int id){
        return findView(id);
    }

    protected final void setData(T data){
        this.data = data;
    }

    protected void onItemClick(View itemView,T data){
        onViewClick(itemView, data);
    }

    protected void onViewClick(View v, T data) {
    }

    protected void onItemLongClick(View itemView,T data){};

    /**
     * Looks up the row's views; binders do it here or in getViews.
     */
    protected void init() {
        getViews();
    }

    protected void getViews() {
    }

    /**
     * Shows the item; binders do it here, in bindItem or in bindData.
     */
    public void bind(T data) {
        bindItem(data);
    }

    public void bindItem(T item) {
        bindData(item);
    }

    public void bindData(T data) {
    }
}
