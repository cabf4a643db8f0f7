// Replacement for the generated protocol enum of the passenger map service (the .proto file and
// its generated code are not in the tree): the kinds of route tip that the code names, numbered
// for Wire in the order the code names them.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

public enum IconType implements ProtoEnum {
    /** A closed road on the route. */
    Close(0),
    /** A restricted road on the route. */
    Restrict(1),
    /** A traffic jam on the route. */
    Jam(2);

    private final int value;

    IconType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
