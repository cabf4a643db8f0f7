/*
 * Gives channel sign-up items an order in which signed items rank after unsigned ones, and a
 * signed default channel ranks after other signed ones.
 */
package com.quavinex.blackhorse.data.pay;

public class SignInfoItem implements Comparable<SignInfoItem> {
    public static final int FLAG_DEFAULT_CHANNEL = 1;

    public String title;
    public int source;
    public int channelId;
    public boolean isSigned;
    public boolean isDefaultChannel;

    /**
     * With an ascending sort, unsigned items come first and signed items last. Example: this item
     * is signed and default and the other is signed but not default, so the result is 1 and this
     * item sorts after it.
     */
    @Override
    public int compareTo(SignInfoItem o) {
        if (isSigned && o.isSigned) {
            if (isDefaultChannel) {
                return 1;
            } else if (o.isDefaultChannel){
                return -1;
            } else {
                return 0;
            }
        } else if (isSigned) {
            return 1;
        } else if (o.isSigned) {
            return -1;
        } else {
            return 0;
        }
    }
}
