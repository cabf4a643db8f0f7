// Replacement for a wire message of the maker's map protocol library (no .proto or generated code
// of it is in the tree), in Wire 1.x form: a line of points as a base point and the running
// differences from it (dlats/dlngs, in hundredths of the base's unit, as the callers decode them).
// The fields are those the callers read; the tags are inferred (in the order the callers read
// them), not taken from a schema.
package com.didichuxing.mapprotolib.point;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DiffGeoPoints extends Message {
    public static final List<Integer> DEFAULT_DLATS = Collections.emptyList();
    public static final List<Integer> DEFAULT_DLNGS = Collections.emptyList();

    @ProtoField(tag = 1)
    public final DoublePoint base;
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> dlats;
    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> dlngs;

    public DiffGeoPoints(DoublePoint base, List<Integer> dlats, List<Integer> dlngs) {
        this.base = base;
        this.dlats = immutableCopyOf(dlats);
        this.dlngs = immutableCopyOf(dlngs);
    }

    private DiffGeoPoints(Builder builder) {
        this(builder.base, builder.dlats, builder.dlngs);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DiffGeoPoints)) {
            return false;
        }
        DiffGeoPoints o = (DiffGeoPoints) other;
        return equals(this.base, o.base) && equals(this.dlats, o.dlats) && equals(this.dlngs, o.dlngs);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.base != null ? this.base.hashCode() : 0;
            result = result * 37 + (this.dlats != null ? this.dlats.hashCode() : 1);
            result = result * 37 + (this.dlngs != null ? this.dlngs.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiffGeoPoints> {
        public DoublePoint base;
        public List<Integer> dlats;
        public List<Integer> dlngs;

        public Builder() {
        }

        public Builder(DiffGeoPoints message) {
            super(message);
            if (message != null) {
                this.base = message.base;
                this.dlats = DiffGeoPoints.copyOf(message.dlats);
                this.dlngs = DiffGeoPoints.copyOf(message.dlngs);
            }
        }

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            this.dlats = checkForNulls(dlats);
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = checkForNulls(dlngs);
            return this;
        }

        @Override
        public DiffGeoPoints build() {
            return new DiffGeoPoints(this);
        }
    }
}
