// Replacement for the generated protocol enum of the passenger map service (the .proto file and
// its generated code are not in the tree): the client's operating system in a visitor's info.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

public enum enumOSType implements ProtoEnum {
    Android(1),
    iOS(2);

    private final int value;

    enumOSType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
