/*
 * Carries one voice prompt: its text, event id, type code and path.
 */
package com.didi.common.navigation.data;

public class TtsText {
    public String text;
    public String eventId;
    public int type;
    public String path;
}
