/*
 * Collects candidate card numbers from successive frames, grouped by length (13 to 19 characters),
 * and, once a set count is reached, votes on one number. The vote picks the length group with the
 * most entries, then the most frequent character at each position. After any result, the buffer is
 * emptied.
 */
package com.didi.aoe.ocr;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class CardNumberBuffer {
    private final static int MIN_CARD_NUMBER_LENGTH = 13;
    private final static int MAX_CARD_NUMBER_LENGTH = 19;
    private final SparseArray<List<String>> mBuffer = new SparseArray<>();
    /**
     * Total number of entries across all length groups needed before getCardNumber returns
     * anything.
     */
    private int mSize = 9;

    public CardNumberBuffer(final int minRequired) {
        mSize = minRequired;
        for (int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; i++) {
            mBuffer.append(i, new ArrayList<String>());
        }
    }

    /**
     * A full buffer is emptied before the new number is added; numbers outside 13 to 19 characters
     * are ignored but still count toward nothing.
     */
    public void addNumber(final String number) {
        if (isFull()) {
            clear();
        }
        if (MIN_CARD_NUMBER_LENGTH <= number.length() && MAX_CARD_NUMBER_LENGTH >= number.length()) {
            mBuffer.get(number.length()).add(number);
        }
    }

    public boolean isFull() {
        int count = 0;
        for (int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; i++) {
            count += mBuffer.get(i).size();
        }
        return count >= mSize;
    }

    public void clear() {
        for (int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; i++) {
            mBuffer.get(i).clear();
        }
    }

    public String getCardNumber() {
        String card = null;
        if (!isFull()) {
            return card;
        }
        List<String> maxList = null;
        // Strict comparison means that on equal counts the shorter length wins, e.g. 4 numbers of
        // length 16 and 4 of length 19 pick length 16.
        for (int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; i++) {
            if (maxList == null || maxList.size() < mBuffer.get(i).size()) {
                maxList = mBuffer.get(i);
            }
        }
        if (maxList != null) {
            // With more than two entries, each position gets a vote; a tie goes to the character
            // that reached the top count last, e.g. '1','7' gives '7'.
            if (maxList.size() > 2) {
                // 逐位取出现次数最多的字符
                StringBuffer buffer = new StringBuffer(maxList.get(0).length());
                for (int i = 0; i < maxList.get(0).length(); i++) {
                    int max = 0;
                    char c = '0';
                    int[] count = new int[127];
                    for (int j = 0; j < maxList.size(); j++) {
                        char temp = maxList.get(j).charAt(i);
                        count[temp]++;
                        if (count[temp] >= max) {
                            max = count[temp];
                            c = temp;
                        }
                    }
                    buffer.append(c);
                }
                card = buffer.toString();
            } else if (maxList.size() > 0) {
                card = maxList.get(0);
            }
            clear();
        }
        return card;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; i++) {
            buffer.append(i).append(' ').append(mBuffer.get(i).size()).append(", ");
        }
        return buffer.toString();
    }
}
