package com.didi.openble.nfc.model;

/**
 * What the NFC device answered, to be sent up to the server.
 */
public class NfcAck {
    public String ack;
}
