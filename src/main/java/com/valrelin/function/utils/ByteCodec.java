/*
 * Encodes bytes as standard Base64 text with no line breaks. Decodes with the MIME decoder, which
 * skips line breaks and other characters outside the Base64 alphabet. The shared instance, encoder
 * and decoder are created once and hold no state.
 */
package com.valrelin.function.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 between bytes and text, for keys, ciphertexts and inline pictures. Decoding accepts
 * line breaks in the text.
 */
public class ByteCodec {
    private static final ByteCodec INSTANCE = new ByteCodec();
    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static ByteCodec getInstance() {
        return INSTANCE;
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    /**
     * The instance method forwards to the shared decoder, so both ways of decoding behave the
     * same.
     */
    public byte[] decode(String text) {
        return DECODER.decode(text);
    }

    public static final class Encoder {
        public String encode(byte[] bytes) {
            return Base64.getEncoder().encodeToString(bytes);
        }
    }

    public static final class Decoder {
        public byte[] decode(byte[] text) {
            return Base64.getMimeDecoder().decode(text);
        }

        public byte[] decode(String text) {
            return decode(text.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
