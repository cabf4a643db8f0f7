/*
 * Shows a list of strings in a RecyclerView, one row per string in list order. Each row is the
 * platform's single-line list item, and its text view gets the string when the row is bound.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed list of common login problems: one line of text each, in the given order.
 */
public class LoginProblemListAdapter extends RecyclerView.Adapter<LoginProblemListAdapter.ViewHolder> {

    private final List<String> texts;

    public LoginProblemListAdapter(List<String> texts) {
        // A null list counts as empty, so getItemCount returns 0; a given list is kept by
        // reference, so changes to it show only after the adapter is notified.
        this.texts = texts != null ? texts : new ArrayList<String>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false inflates the row against parent for its layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(texts.get(position));
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
