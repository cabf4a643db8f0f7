/*
 * Inflates the simple education layout and writes the given text into its one text view. The
 * inflated root is what getView hands to the hosting component.
 */
package com.didi.bike.component.simpleeducation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.R;

public class RideSimpleEducationView implements ISimpleEducationView {

    private final TextView educationTextView;
    private final View rootView;

    public RideSimpleEducationView(Context context, ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params, and the
        // host attaches the returned root itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_simple_education_view, parent, false);
        educationTextView = (TextView) rootView.findViewById(R.id.tv_education);
    }

    @Override
    public void showEducationText(String eduction) {
        // The text is replaced on every call and nothing is appended, so the most recent call
        // wins.
        educationTextView.setText(eduction);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
