/*
 * An AutoCompleteTextView for phone input, with an inner adapter that suggests stored phones from
 * PhoneUtils. While the typed text is shorter than a full number for the current country, the
 * filter offers phones that start with it. At full length it offers phones that differ from it in
 * exactly one character, and getView paints that character red. The filter writes highlightMatch
 * and highlightIndices, which getView then reads. publishResults keeps only the first match, so
 * its highlight index lines up with position 0.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.PhoneUtils;

import java.util.LinkedList;
import java.util.List;

public class PhoneAutoCompleteTextView extends AutoCompleteTextView {
    public static final String TAG = "PhoneAutoCompleteText";
    /**
     * Points at this view itself; the adapter uses it to copy the field's layout size onto each
     * suggestion row.
     */
    private AutoCompleteTextView inputView;

    public PhoneAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public PhoneAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PhoneAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        inputView = this;
    }

    class MyArrayAdapter extends ArrayAdapter<String> implements Filterable {
        private LinkedList<Integer> highlightIndices = new LinkedList<Integer>();
        private boolean highlightMatch;

        public MyArrayAdapter(Context context, int textViewResourceId,
                              List<String> objects) {
            super(context, textViewResourceId,
                    objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            ViewHolder holder;
            Log.d("MyArrayAdapter", "position：" + position);

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                convertView = inflater.inflate(R.layout.one_login_layout_v_autov, null);

                holder = new ViewHolder();
                holder.historyText = (TextView) convertView.findViewById(R.id.phone_history);
                if (holder.historyText != null) {
                    ViewGroup.LayoutParams lp = holder.historyText.getLayoutParams();
                    if (lp != null) {
                        Log.d(TAG, "before, height: " + lp.height + "width: " + lp.width);

                        // Each newly inflated row takes the input field's height and width, so a
                        // suggestion matches the field's size; recycled rows keep the size they
                        // got when inflated.
                        lp.height = inputView.getLayoutParams().height;
                        lp.width = inputView.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + lp.height + "width: " + lp.width);
                    }
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String item = String.valueOf((Object) getItem(position));
            Log.d("MyArrayAdapter", item);


            if (highlightMatch && position < highlightIndices.size()) {
                int index = highlightIndices.get(position);
                // Wraps the one differing character in a red font tag that Html.fromHtml renders;
                // for example, item 13900000000 with index 2 becomes 13<font
                // color='red'>9</font>00000000.
                String showText = item.substring(0, index) + "<font color='red'>" + item.charAt(index) + "</font>" + item.substring(index + 1, item.length());
                holder.historyText.setText(Html.fromHtml(showText));
            } else {
                holder.historyText.setText(getItem(position));
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String prefix = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", prefix);
                    LinkedList<String> strings = new LinkedList<String>();

                    ECountryCode countryCode = PhoneUtils.getCountryCode();
                    // Full-number length in characters: 13 by default and 12 for ECountryCode.UAS.
                    // The typed length measured against this value picks prefix mode or
                    // one-character-off mode.
                    int phoneLength = 13;

                    if (countryCode == ECountryCode.UAS) {
                        phoneLength = 12;
                    }
                    // Below full length it uses a plain prefix match, and clearing highlightMatch
                    // makes getView show rows without highlighting.
                    if (prefix.length() < phoneLength) {
                        highlightMatch = false;
                        List<String> countryPhones = PhoneUtils.getCountryPhones();
                        for (String phone : countryPhones) {
                            if (phone.startsWith(prefix)) {
                                strings.add(phone);
                            }
                        }

                    } else {
                        highlightMatch = true;
                        // Indices are rebuilt in the same order as strings, so the n-th match has
                        // its differing position at index n.
                        highlightIndices.clear();
                        for (String p : PhoneUtils.getCountryPhones()) {
                            char[] testPhones = prefix.toCharArray();
                            char[] realPhones = p.toCharArray();
                            // 不相等的数量
                            int unEqualLength = 0;
                            int z = -1;
                            int i = 0;
                            // Compares the first phoneLength characters, so the typed text and
                            // each stored phone need at least that many here. z ends as the
                            // position of the last mismatch seen.
                            for (i = 0; i < phoneLength; i++) {
                                if (testPhones[i] != realPhones[i]) {
                                    unEqualLength++;
                                    z = i;
                                }
                                // A second mismatch stops the loop early and leaves i below
                                // phoneLength, so the phone is rejected. An exact match leaves
                                // unEqualLength at 0 and is rejected as well.
                                if (unEqualLength > 1) {
                                    break;
                                }
                            }
                            if (i == phoneLength && unEqualLength == 1) {
                                // 说明只有一个字母不相等
                                strings.add(p);
                                highlightIndices.add(z);
                            }
                        }

                    }
                    FilterResults results = new FilterResults();
                    results.values = strings;
                    results.count = strings.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    if (results != null && results.count > 0) {
                        clear();
                        // addAll receives a single String, so the adapter ends up holding only the
                        // first match, at position 0, which pairs it with the first highlight
                        // index.
                        addAll(((LinkedList<String>) results.values).getFirst());
                        notifyDataSetChanged();
                    } else {
                        // With no matches, the previous contents stay in the adapter and the list
                        // is only invalidated.
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;

        }


    }

    static class ViewHolder {
        TextView historyText;

    }
}
