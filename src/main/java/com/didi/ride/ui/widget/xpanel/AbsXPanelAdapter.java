package com.didi.ride.ui.widget.xpanel;

import androidx.recyclerview.widget.RecyclerView;

/**
 * XPanel Adapter
 */
public abstract class AbsXPanelAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
}
