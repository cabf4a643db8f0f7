package com.didi.sdk.logging.file.multipart;

import java.nio.charset.Charset;

/**
 * 混合 body 的编码类型
 */
public interface CharsetConstants {

    /** US-ASCII charset. */
    Charset US_ASCII = Charset.forName("US-ASCII");
    /** UTF-8 charset. */
    Charset UTF_8 = Charset.forName("UTF-8");

}
