// Replacement for the generated protocol enum of the passenger map service (the .proto file and
// its generated code are not in the tree): the kinds of route tip that the code names.
package com.didi.map.sdk.proto.passenger;

public enum IconType {
    /** A closed road on the route. */
    Close,
    /** A restricted road on the route. */
    Restrict,
    /** A traffic jam on the route. */
    Jam
}
