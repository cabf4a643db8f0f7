/*
 * Feeds attribute rows to a RecyclerView, showing each attribute's registered state, its name
 * coloured by category and a description cut to fit a precomputed width. A long description ends
 * in a red marker, and tapping it opens an EventAttrPanel with the full text. The adapter owns its
 * list, which update replaces wholesale and clear empties, each followed by a full refresh.
 */
package com.garvilix.prism.tool.realtime.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.realtime.panel.EventAttrPanel;

import java.util.ArrayList;
import java.util.List;

public class AttrAdapter extends RecyclerView.Adapter<AttrHolder> {

  private List<Attr> attrs = new ArrayList<>();

  private Context    mContext;

  /**
   * Width budget in pixels for a description, shared by all instances and computed once from the
   * system screen width when the class loads.
   */
  private static int mAttrWidth;

  static {
    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    // Subtracts 106 dp converted by dip2px, then integer-divides by 8 before multiplying by 5;
    // e.g. a 1080 px screen where dip2px gives 318 yields 762 / 8 = 95, times 5 = 475.
    mAttrWidth = (screenWidth - PrismUtils.dip2px(26 + 40 + 8 + 32)) / 8 * 5;
  }

  public AttrAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public AttrHolder onCreateViewHolder(ViewGroup parent, int type) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(R.layout.layout_prism_realtime_attr_item, parent, false);
    return new AttrHolder(itemView);
  }

  @Override
  public void onBindViewHolder(AttrHolder holder, int position) {
    final Attr attr = attrs.get(position);
    holder.stateTv.setText(attr.isRegister ? "已注册" : "未注册");
    holder.stateTv.setBackgroundColor(mContext.getResources().getColor(
        attr.isRegister ? R.color.color_green_dark : R.color.color_red));
    holder.nameTv.setText(attr.name);
    holder.nameTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(attr.name)) {
          ShadowToast.show(Toast.makeText(mContext, attr.name, Toast.LENGTH_SHORT));
        }
      }
    });

    // Category 3 and the value -100 are both drawn in black, and category 2 in an orange tone.
    if (3 == attr.isCommon
        || -100 == attr.isCommon) { // 公参
      holder.nameTv.setTextColor(Color.BLACK);
    } else if (2 == attr.isCommon) { // 特殊属性
      holder.nameTv.setTextColor(Color.rgb(255, 187, 51));
    }
    TextPaint mTextPaint = holder.descriptionTv.getPaint();
    mTextPaint.setTextSize(holder.descriptionTv.getTextSize());
    int mTextViewWidth = (int) mTextPaint.measureText(attr.description);
    if (mTextViewWidth > mAttrWidth) {
      int btnWidth = (int) mTextPaint.measureText("...详情");
      // On a first layout getMeasuredWidth can still be 0, so mAttrWidth is used until the view
      // has been measured.
      int measuredWidth = holder.descriptionTv.getMeasuredWidth();
      // Reserves room for the marker plus 60 px; e.g. with measuredWidth 0, mAttrWidth 475 and a
      // marker 80 px wide, breakText keeps as many leading characters as fit in 475 - 80 - 60 =
      // 335 px.
      int maxWidth = (measuredWidth > 0 ? measuredWidth : mAttrWidth) - btnWidth - 60;
      int index = mTextPaint.breakText(attr.description, false, maxWidth, null);

      String str = attr.description.substring(0, index);
      // The cut text is joined with HTML font markup so that Html.fromHtml renders the marker in
      // red.
      String newStr = str + "<font color='#ff0000'>...详情</font>";
      holder.descriptionTv.setText(Html.fromHtml(newStr));
      holder.descriptionTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(attr.description)) {
            EventAttrPanel panel = new EventAttrPanel(mContext);
            panel.setContent(attr.description);
            panel.show();
          }
        }
      });
    } else {
      holder.descriptionTv.setText(attr.description);
      // Clearing the listener matters because holders are recycled; a holder that last showed a
      // long description would otherwise still open the panel.
      holder.descriptionTv.setOnClickListener(null);
    }
    if ("该属性值未填充".equals(attr.description))
      holder.descriptionTv.setTextColor(Color.GRAY);
    else
      holder.descriptionTv.setTextColor(Color.BLACK);
  }

  private static int dpToPx(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return Math.round(dp * density);
  }

  @Override
  public int getItemCount() {
    return attrs == null ? 0 : attrs.size();
  }

  public void update(List<Attr> data) {
    attrs.clear();
    attrs.addAll(data);
    notifyDataSetChanged();
  }

  public void clear() {
    attrs.clear();
    notifyDataSetChanged();
  }
}
