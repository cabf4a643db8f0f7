/*
 * A popup with a title bar and a list whose rows come from a ChoiceAdapter set before the views
 * are built. The saved selectedIndex is handed to the adapter, which colors that row differently;
 * tapping any row forwards the click to the item listener and then dismisses. The left button runs
 * the caller's listener when one is set, otherwise it just dismisses. ChoiceAdapter binds
 * ChoiceItem rows through a reused ViewHolder and can be subclassed to change row alignment.
 */
package com.didi.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import java.util.List;

/**
 * 上下列表Popup，有选中状态
 */
public class SingleChoicePopup extends SimplePopupBase {

    private String title;
    private String message;

    private CommonPopupTitleBar titleBar;

    private View.OnClickListener leftListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private ListView listView;
    private ChoiceAdapter adapter;

    /**
     * Position of the highlighted row; -1 highlights none.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.v_common_single_choice_popup;
    }

    @Override
    protected void initViews() {
        setupContent(rootView);
    }

    /**
     * Read once when the content is built, so it must be set before that to take effect.
     */
    public void setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    /**
     * 设置列表数据 BaseAdapter
     *
     * @param choiceAdapter
     */
    public void setAdapter2(ChoiceAdapter choiceAdapter) {
        adapter = choiceAdapter;
    }

    /**
     * 列表item点击事件回调
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void setupContent(View content) {
        titleBar = (CommonPopupTitleBar) content.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        // A caller's left listener replaces the default entirely, so the popup closes on the left
        // button only if that listener dismisses it.
        titleBar.setLeft(null == leftListener ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChoicePopup.this.dismiss();
            }
        } : leftListener);

        // Without an adapter the list is never wired up and row clicks do nothing.
        if (null != adapter) {
            // The highlight index goes in before setAdapter so the first drawn rows already show
            // it.
            adapter.setSelectedIndex(selectedIndex);
            listView = (ListView) content.findViewById(R.id.lv_content_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(adapterView, view, position, id);
                    }
                    // Dismisses after forwarding, so every row tap closes the popup whatever the
                    // listener does.
                    SingleChoicePopup.this.dismiss();
                }
            });
        }
    }

    /**
     * 单选Adapter
     */
    public static class ChoiceAdapter extends BaseAdapter {

        protected Context context;
        protected LayoutInflater inflater;
        protected List<ChoiceItem> items;
        /**
         * -1 matches no position, so no row is highlighted until an index is set.
         */
        protected int selectedIndex = -1;

        public ChoiceAdapter(Activity context, List<ChoiceItem> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            items = list;
        }

        /**
         * 设置默认选择项
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the id forwarded on clicks carries no row information.
            return 0;
        }

        public ChoiceItem getItemAt(int position) {
            ChoiceItem item = null;
            // Out-of-range positions give null, and getView then leaves the row's views as they
            // were bound before.
            if (null != items && position >= 0 && position < items.size()) {
                item = items.get(position);
            }

            return item;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            ViewHolder holder;
            // A new row is inflated only when there is none to recycle; its holder is stored as
            // the tag so later reuse skips the lookups.
            if (null == view) {
                view = inflater.inflate(R.layout.v_common_pop_list_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ChoiceItem item = getItemAt(i);
            if (null != item) {
                holder.content.setText(item.title);

                // Description and icon are shown when present and hidden otherwise, so a
                // recycled row does not keep a previous item's text or icon.
                if (!TextUtils.isEmpty(item.description)) {
                    holder.minContent.setVisibility(View.VISIBLE);
                    holder.minContent.setText(item.description);
                } else {
                    holder.minContent.setVisibility(View.GONE);
                }

                // An iconRes of 0 or below hides the icon.
                if (item.iconRes > 0) {
                    holder.icon.setImageResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                // The cast relies on the row root's parent being a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.root.getLayoutParams();
                // Alignment comes from getGravity so subclasses can change it per adapter.
                params.gravity = getGravity();
                holder.root.setLayoutParams(params);

                // 选中状态
                if (i == selectedIndex) {
                    // Both branches set a color so a recycled row loses an old highlight.
                    holder.content.setTextColor(context.getResources().getColor(R.color.common_dialog_recommend_option_txt_color));
                } else {
                    holder.content.setTextColor(context.getResources().getColor(R.color.dark_gray));
                }
            }

            return view;
        }

        /**
         * Default alignment is left and vertically centered; override to change it.
         */
        protected int getGravity() {
            return Gravity.LEFT|Gravity.CENTER_VERTICAL;
        }

        /**
         * Holds the four child views looked up once per inflated row.
         */
        public static class ViewHolder {
            public LinearLayout root;
            public ImageView icon;
            public TextView content;
            public TextView minContent;

            public ViewHolder(View view) {
                root = (LinearLayout) view.findViewById(R.id.ll_root);
                icon = (ImageView) view.findViewById(R.id.iv_icon);
                content = (TextView) view.findViewById(R.id.tv_content);
                minContent = (TextView) view.findViewById(R.id.tv_min_content);
            }
        }
    }

    /**
     * 单选Item数据结构体
     */
    public static class ChoiceItem {
        // 标题
        public String title = "";
        // 描述
        public String description;
        // icon资源id
        public int iconRes = 0;
    }
}
