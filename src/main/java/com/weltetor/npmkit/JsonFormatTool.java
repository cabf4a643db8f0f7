/*
 * Reformats JSON text in one pass over its characters, tracking depth and whether it is inside a
 * string literal. Braces and brackets open and close lines, commas end lines, colons get one
 * trailing space, and whitespace outside strings is dropped; the input is not checked for
 * validity.
 */
package com.weltetor.npmkit;

/**
 * Lays out JSON text for reading: one member or element a line, indented by depth. Text inside
 * string literals is left as it is.
 */
public class JsonFormatTool {

    private static final String INDENT = "    ";

    private JsonFormatTool() {
    }

    public static String formatJson(String json) {
        // null gives an empty string rather than an exception.
        if (json == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // escaped carries over one character, so a backslash-quote inside a string does not
            // end it.
            if (inString) {
                out.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    out.append(c);
                    break;
                case '{':
                case '[':
                    // Traced: {"a":[1,2]} becomes six lines, namely {, then "a": [ at four spaces,
                    // then 1, and 2 at eight, then ] at four, then }.
                    out.append(c).append('\n');
                    depth++;
                    indent(out, depth);
                    break;
                case '}':
                case ']':
                    out.append('\n');
                    // Clamped so a stray closer cannot make depth negative; an empty {} comes out
                    // as {, a line of four spaces, and }.
                    depth = Math.max(0, depth - 1);
                    indent(out, depth);
                    out.append(c);
                    break;
                case ',':
                    out.append(c).append('\n');
                    indent(out, depth);
                    break;
                case ':':
                    out.append(": ");
                    break;
                default:
                    if (!Character.isWhitespace(c)) {
                        out.append(c);
                    }
                    break;
            }
        }
        return out.toString();
    }

    private static void indent(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append(INDENT);
        }
    }
}
