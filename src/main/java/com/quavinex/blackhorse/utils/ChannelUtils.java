/*
 * Reads the distribution channel with WalleChannelReader once and keeps it in a static field; a
 * null result is read again on the next call.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public final class ChannelUtils {

    private ChannelUtils() {}

    private static String channel;

    public static String getChannel(Context ctx) {
        if (channel == null) {
            channel = WalleChannelReader.getChannel(ctx);
        }
        return channel;
    }
}
