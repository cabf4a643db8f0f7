/*
 * Holds a text and description pair, storing the String constructor arguments as CharSequence
 * fields.
 */
package com.didi.bike.ebike.data.message;

public class Message {

    public CharSequence text;

    public CharSequence description;

    public Message(String text, String description) {
        this.text = text;
        this.description = description;
    }
}
