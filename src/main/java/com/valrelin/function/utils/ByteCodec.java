package com.valrelin.function.utils;

// SKELETON-PAY
public class ByteCodec {
}
