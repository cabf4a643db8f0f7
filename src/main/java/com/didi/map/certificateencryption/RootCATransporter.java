package com.didi.map.certificateencryption;

/**
 * The transport that the map's RPC services name in their {@code @Transportation} annotation: their
 * requests go over TLS checked against the pinned root certificates, which
 * {@link CertificateEncryptionUtils#addSslSocketFactoryForBuilder} sets on the client builder.
 * The services name it by its class only.
 */
public final class RootCATransporter {

    private RootCATransporter() {
    }
}
