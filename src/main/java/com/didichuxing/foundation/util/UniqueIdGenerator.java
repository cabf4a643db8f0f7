package com.didichuxing.foundation.util;

import java.util.UUID;

/**
 * Ids that no other request shares, such as a request's sequence number: a random UUID's 32 hex
 * digits.
 */
public final class UniqueIdGenerator {

    private UniqueIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
