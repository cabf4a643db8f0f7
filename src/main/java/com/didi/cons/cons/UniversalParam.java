/*
 * Holds one static mutable string that any code can read or overwrite.
 */
package com.didi.cons.cons;

public class UniversalParam {
    /**
     * 测试用例的返回结果
     */
    public static String traceColorResult = "";
}
