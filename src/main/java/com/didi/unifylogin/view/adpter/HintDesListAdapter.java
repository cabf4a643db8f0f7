/*
 * Feeds a list of PromptContent items to an adapter view, one row per item showing its tag and,
 * when present, its message beneath it. Rows are recycled through a ViewHolder stored in the row's
 * tag.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;

import java.util.ArrayList;
import java.util.List;

public class HintDesListAdapter extends BaseAdapter {

    List<PromptContent> datas;

    Context context;

    /**
     * A null list is replaced by an empty one, so getCount and getView always work on a real list.
     */
    public HintDesListAdapter(Context context, List<PromptContent> desData) {
        this.context = context;
        this.datas = desData;

        if (desData == null) {
            this.datas = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row's place in the list, not the
        // item.
        return position;
    }

    @Override
    public View getView(int poswition, View covertView, ViewGroup parent) {

        ViewHolder holder;
        if (covertView == null) {
            covertView = LayoutInflater.from(context).inflate(R.layout.login_unify_item_list_hint_des, null);
            holder = new ViewHolder();
            holder.tagPoint = covertView.findViewById(R.id.tv_point);
            holder.tag = covertView.findViewById(R.id.tv_tag);
            holder.des = covertView.findViewById(R.id.tv_des);
            covertView.setTag(holder);
        } else {
            holder = (ViewHolder) covertView.getTag();
        }

        PromptContent data = datas.get(poswition);

        // A row with no message shows only the tag at 12dp and hides the description; a row with a
        // message gets a bold 14dp tag and shows the message beneath it.
        if (TextUtil.isEmpty(data.getMsg())) {
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep
            // it from being scaled a second time.
            holder.tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.login_unify_dimen_12dp));
            holder.des.setVisibility(View.GONE);
        } else {
            holder.tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.login_unify_dimen_14dp));
            holder.tag.setTypeface(Typeface.DEFAULT_BOLD);
            holder.des.setVisibility(View.VISIBLE);
            holder.des.setText(data.getMsg());
        }

        if (!TextUtil.isEmpty(data.getTag())) {
            holder.tag.setText(data.getTag());
        }

        return covertView;
    }

    /**
     * Holds a row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView tagPoint, tag, des;
    }
}
