/*
 * Builds the floating debug panel: a view inflated on first use, whose RecyclerView lists
 * timestamped messages with the newest at the bottom. addContent can run before or after the view
 * exists, because the adapter reads the same datas list, so messages added earlier show up once
 * the view is built. The close button asks the DebugBanner service to hide the panel.
 */
package com.quavinex.blackhorse.debug.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.debug.DebugBanner;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.debug.R;

import java.util.ArrayList;
import java.util.List;

public class Banner {

    private View root;
    private RecyclerView rv;
    private RecyclerView.Adapter adapter;
    private Context context;

    /**
     * The adapter reads this list directly; entries are only appended, never removed here.
     */
    private List<Data> datas;

    public Banner(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public View getView() {
        // The view is built once per Banner, and later calls return the same root.
        if (root == null) {
            // Inflated with a null parent because DebugBannerImpl adds it to the window manager,
            // not to a view group.
            root = LayoutInflater.from(context).inflate(R.layout.bh_debug_floating, null);
            View close = root.findViewById(R.id.close_bt);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DebugBanner debugBanner = ServiceManager.getInstance().getService(context, DebugBanner.class);
                    debugBanner.hideBanner();
                }
            });

            rv = (RecyclerView) root.findViewById(R.id.content_rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerView.Adapter<MyViewHolder>() {

                @Override
                public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bh_debug_rv_item_push, parent, false));
                }

                @Override
                public void onBindViewHolder(MyViewHolder holder, int position) {
                    holder.content.setText(datas.get(position).content);
                    holder.time.setText(FormatUtil.formatDate(context, datas.get(position).time));
                }

                @Override
                public int getItemCount() {
                    return datas == null ? 0 : datas.size();
                }
            };
            rv.setAdapter(adapter);
            // Starts scrolled to the newest message, so content added before the view existed is
            // visible.
            rv.getLayoutManager().scrollToPosition(datas.size() - 1);
        }
        return root;
    }

    public void addContent(String content) {
        Data data = new Data();
        data.content = content;
        data.time = System.currentTimeMillis();
        datas.add(data);
        // Before getView has run there is no adapter, so the message is only stored and shown once
        // the view is built.
        if (adapter != null) {
            // Refreshes the whole list, then scrolls to the new last row; for example, after a
            // fifth message it scrolls to position 4.
            adapter.notifyDataSetChanged();
            rv.getLayoutManager().scrollToPosition(datas.size() - 1);
        }
    }

    class Data {

        String content;
        long time;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time_tv);
            content = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
