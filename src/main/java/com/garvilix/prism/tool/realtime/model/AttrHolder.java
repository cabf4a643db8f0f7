/*
 * Caches the state, name and description TextViews of one attribute row so that AttrAdapter can
 * bind them without repeated view lookups.
 */
package com.garvilix.prism.tool.realtime.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvilix.prism.tool.R;

public class AttrHolder extends RecyclerView.ViewHolder {

  public TextView stateTv;
  public TextView nameTv;
  public TextView descriptionTv;

  public AttrHolder(View itemView) {
    super(itemView);
    stateTv = itemView.findViewById(R.id.state);
    nameTv = itemView.findViewById(R.id.name);
    descriptionTv = itemView.findViewById(R.id.description);
  }
}
