/*
 * Looks up the views of one event row: index, event id, detail and upload views and a selection
 * checkbox. In test mode the upload view and the checkbox are set to GONE, so they take no space
 * in the row.
 */
package com.garvilix.prism.tool.realtime.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvilix.prism.tool.R;

class EventHolder extends RecyclerView.ViewHolder {

  public TextView indexView;  // 序号：1，2，。。。
  public TextView textView;   // 事件id
  public TextView detailView; // 事件属性详情
  public TextView dchatView;  // 上传事件
  public CheckBox checkBoxView;

  public EventHolder(View itemView, boolean isTestModel) {
    super(itemView);
    indexView = itemView.findViewById(R.id.index);
    textView = itemView.findViewById(R.id.text);
    detailView = itemView.findViewById(R.id.detail);
    dchatView = itemView.findViewById(R.id.dchat);
    checkBoxView = itemView.findViewById(R.id.cb_dchat_checked);
    if (isTestModel) {
      dchatView.setVisibility(View.GONE);
      checkBoxView.setVisibility(View.GONE);
    }
  }
}
