// Replacement for the didihttp client's Headers: hands on to OkHttp's okhttp3.Headers.
package didihttp;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Headers {
    final okhttp3.Headers ok;

    Headers(okhttp3.Headers ok) {
        this.ok = ok;
    }

    public static Headers of(Map<String, String> headers) {
        return new Headers(okhttp3.Headers.of(headers));
    }

    /** The last value of the header name, or null. */
    public String get(String name) {
        return ok.get(name);
    }

    public Set<String> names() {
        return ok.names();
    }

    public int size() {
        return ok.size();
    }

    public String name(int index) {
        return ok.name(index);
    }

    public String value(int index) {
        return ok.value(index);
    }

    public Map<String, List<String>> toMultimap() {
        return ok.toMultimap();
    }

    @Override
    public String toString() {
        return ok.toString();
    }
}
