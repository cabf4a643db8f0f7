// Replacement for the didihttp client's MediaType: hands on to OkHttp's okhttp3.MediaType.
package didihttp;

public final class MediaType {
    final okhttp3.MediaType ok;

    private MediaType(okhttp3.MediaType ok) {
        this.ok = ok;
    }

    static MediaType of(okhttp3.MediaType ok) {
        return ok == null ? null : new MediaType(ok);
    }

    /** The media type of text such as "application/json; charset=utf-8", or null if it is not one. */
    public static MediaType parse(String string) {
        return string == null ? null : of(okhttp3.MediaType.parse(string));
    }

    /** The top-level type, such as "application". */
    public String type() {
        return ok.type();
    }

    /** The subtype, such as "json". */
    public String subtype() {
        return ok.subtype();
    }

    @Override
    public String toString() {
        return ok.toString();
    }
}
