/*
 * Empty response type, so submitting a comment yields no fields to read.
 */
package com.didi.bike.htw.data.pay;

public class AnswerSubmitResult {
}
