package com.didi.payment.paymethod.open.util;

/**
 * What kind of channel a channel id names.
 */
public class ChannelUtil {

    /** The ids ChannelFactory makes a sign channel for (182 and 183 sign through a request handler). */
    private static final int[] SUPPORTED = {133, 134, 136, 144, 150, 161, 162, 169, 182, 183, 192, 194, 405, 426};

    /** 150 is the credit card, 192 the credit card paid through MPGS. */
    public static boolean isCreditCardChannel(int channelId) {
        return channelId == 150 || channelId == 192;
    }

    /** A channel signed with a card, whose number is shown once signed. */
    public static boolean isCardChannel(int channelId) {
        return isCreditCardChannel(channelId);
    }

    public static boolean isSupported(int channelId) {
        for (int id : SUPPORTED) {
            if (id == channelId) {
                return true;
            }
        }
        return false;
    }
}
