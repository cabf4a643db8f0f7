/*
 * Holds a text and a description, both taken as strings and stored as CharSequence.
 */
package com.quavinex.blackhorse.data.message;

public class Message {
    public CharSequence text;

    public CharSequence description;

    public Message(String text, String desc) {
        this.text = text;
        this.description = desc;
    }
}
