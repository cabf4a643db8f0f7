/*
 * An immutable name and value pair for one HTTP header, compared and hashed by both fields, with
 * either field allowed to be null, and printed as "Name: value".
 */
package com.didichuxing.foundation.net.http;

public class SimpleHttpHeader implements HttpHeader {

    private final String mName;

    private final String mValue;

    public SimpleHttpHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleHttpHeader)) {
            return false;
        }
        SimpleHttpHeader that = (SimpleHttpHeader) obj;
        // The null-safe check treats two null names as equal, but a null name never equals a
        // non-null one; the value below is compared the same way.
        if (this.mName != null ? !this.mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        if (this.mValue != null ? !this.mValue.equals(that.mValue) : that.mValue != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.mName != null ? this.mName.hashCode() : 0;
        // A null field adds 0, so two headers that are equal under equals() always get the same
        // hash.
        result = 31 * result + (this.mValue != null ? this.mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null name or value prints as an empty string, so a header with both fields null
        // renders as ": ".
        builder.append(this.mName != null ? this.mName : "");
        builder.append(": ");
        builder.append(this.mValue != null ? this.mValue : "");
        return builder.toString();
    }
}
