/*
 * Backs an adapter view with one row per third-party login, each showing that login's icon and
 * label. A row is announced to screen readers as a button with a spoken description, and taps on
 * its icon reach an ItemClickListener by position. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.utils.LoginLog;

import java.util.List;

public class ThirdPartyEntranceAdapter extends BaseAdapter {

    private final static String TAG = "ThirdPartyEntranceAdapt";

    List<AbsThirdPartyLoginBase> thirdPartyLogins;
    Context context;
    LayoutInflater inflater;
    ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void OnItemClickListener(int position);
    }

    public ThirdPartyEntranceAdapter(Context context, ItemClickListener itemClickListener, List<AbsThirdPartyLoginBase> thirdPartyLogins) {
        this.context = context;
        this.thirdPartyLogins = thirdPartyLogins;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;

        // getCount handles a null list, so the log then records a size of 0.
        LoginLog.write(TAG, "getThirdPartyLoginList size " + getCount());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter shows nothing instead of failing.
        return thirdPartyLogins == null ? 0 : thirdPartyLogins.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving the attaching to the adapter view.
            convertView = inflater.inflate(R.layout.login_unify_view_third_way, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        AbsThirdPartyLoginBase thirdPartyLogin = thirdPartyLogins.get(position);

        // 闭屏语音播报
        convertView.setContentDescription(thirdPartyLogin.getText() + context.getString(R.string.login_unify_no_obstacles_third_part_login));

        // 闭屏辅助功能设置列表样式为button
        ViewCompat.setAccessibilityDelegate(convertView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });

        holder.name.setText(thirdPartyLogin.getText());
        holder.icon.setBackgroundResource(thirdPartyLogin.getIconResource());
        // Only the icon takes clicks, not the whole row. The listener is replaced on each bind so
        // a recycled view reports its current position, and a null itemClickListener makes taps do
        // nothing.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClickListener(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
