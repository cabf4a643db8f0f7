package com.didichuxing.foundation.rpc;

/**
 * Obfuscated twin of {@link RpcClient}.
 */
public interface c<Request extends h, Response extends i> extends RpcClient<Request, Response> {
}
