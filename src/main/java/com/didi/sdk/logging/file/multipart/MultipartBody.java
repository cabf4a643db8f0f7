/*
 * Writes a multipart/form-data body to a stream. writeTo goes through the parts in list order.
 * Each part gets a delimiter line, its header lines, an empty line, its content and a CRLF. The
 * closing delimiter follows, and then the stream is flushed. The boundary is fixed when the body
 * is built, and each part's content is written by its own body object, so the header charset never
 * applies to it.
 */
package com.didi.sdk.logging.file.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A multipart/form-data body built by {@link MultipartBuilder}: each part is
 * "--boundary", its headers, an empty line and its content; "--boundary--" ends the body.
 * Header lines are written in the body's charset (US-ASCII when none is set).
 */
public class MultipartBody {

    private static final byte[] CR_LF = {'\r', '\n'};
    private static final byte[] TWO_DASHES = {'-', '-'};
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Charset charset;
    private final String boundary;
    private final List<FormPart> parts;

    MultipartBody(Charset charset, String boundary, List<FormPart> parts) {
        this.charset = charset;
        this.boundary = boundary;
        this.parts = parts;
    }

    /** A random boundary of 30 to 40 characters from the set RFC 2046 allows. */
    public static String generateBoundary() {
        Random random = new Random();
        // nextInt(11) gives 0 to 10, so the boundary is 30 to 40 characters long.
        int count = random.nextInt(11) + 30;
        StringBuilder buffer = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            // Picks each character uniformly from the 64-symbol set; a long random boundary makes
            // it unlikely to appear inside part content.
            buffer.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buffer.toString();
    }

    public Charset getCharset() {
        return charset;
    }

    public String getBoundary() {
        return boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        // Encodes header text as US-ASCII when no charset was given; String.getBytes writes the
        // replacement byte for characters that charset lacks.
        Charset headerCharset = charset != null ? charset : CharsetConstants.US_ASCII;
        byte[] boundaryBytes = boundary.getBytes(headerCharset);
        for (FormPart part : parts) {
            out.write(TWO_DASHES);
            out.write(boundaryBytes);
            out.write(CR_LF);
            for (Iterator<Header> it = part.getHeaders().iterator(); it.hasNext(); ) {
                Header header = it.next();
                out.write(header.getName().getBytes(headerCharset));
                out.write(": ".getBytes(headerCharset));
                // String.valueOf writes a null value as the text "null" instead of throwing.
                out.write(String.valueOf(header.getValue()).getBytes(headerCharset));
                out.write(CR_LF);
            }
            // The empty line ends the part's headers; without it the content would be read as more
            // headers.
            out.write(CR_LF);
            part.getBody().writeTo(out);
            // This CRLF ends the content, so the next delimiter starts on a line of its own.
            out.write(CR_LF);
        }
        // Writes the closing delimiter "--boundary--"; with no parts it is the only line written.
        out.write(TWO_DASHES);
        out.write(boundaryBytes);
        out.write(TWO_DASHES);
        out.write(CR_LF);
        // Flushes but does not close the stream, which stays with the caller.
        out.flush();
    }

    @Override
    public String toString() {
        // Gives the media type, the boundary and the number of parts; this is text for logs, not a
        // header value.
        return "multipart/form-data; boundary=" + boundary + ", " + parts.size() + " parts";
    }
}
