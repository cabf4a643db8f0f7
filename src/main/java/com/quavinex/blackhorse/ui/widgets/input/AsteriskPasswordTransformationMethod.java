/*
 * Masks password text with asterisks: getTransformation wraps the source in a CharSequence that
 * keeps the source length but answers '*' for every index, and slicing wraps the source slice
 * again so ranges stay masked.
 */
package com.quavinex.blackhorse.ui.widgets.input;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        private CharSequence mSource;

        public int length() {
            return mSource.length(); // Return default
        }

        public char charAt(int index) {
            // The index is not read, so every position shows '*'.
            return '*';  // This is the important part
        }

        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end)); // Masked range
        }
    } ;
}
