// Replacement for the card gateway SDK's logger type, which no registry serves: where the 3-D Secure page writes its trace lines.
package com.didi.payment.mpgs;

public interface GatewayLogger {

    void log(String message);
}
