/*
 * Builds a KOP query from a secret, four params and a body object, then checks the exact query
 * string against a sign computed here. The sign is the MD5 of the secret, then each non-null param
 * and body field written as key followed by value in key order, then the secret again.
 */
package com.didichuxing.kop.encoding;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

/** A KOP request's query: its parameters and a signature over them and the body's fields. */
public class KOPBuilderTest {

    /**
     * The null note is left out of the sign; the int array appears as [1,2].
     */
    static class PayStatusBody {
        long orderId = 7;
        String bikeNo = "A 1";
        String note = null;
        int[] cards = {1, 2};
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Hex padded to 32 digits, because BigInteger drops leading zeros.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void theQueryIsSignedOverParamsAndBodyFieldsInKeyOrder() throws Exception {
        String query = new KOPBuilder("s3cret")
                .put("v", "1.0.0")
                .put("api", "bh.t.t.getPayStatus")
                .put("city", null)
                .put("q", "a b&c")
                .buildSignMap(new PayStatusBody())
                .buildUrl();

        // city and note are absent because they are null; keys run api, bikeNo, cards, orderId, q,
        // v.
        String sign = md5("s3cret" + "apibh.t.t.getPayStatus" + "bikeNoA 1" + "cards[1,2]" + "orderId7"
                + "qa b&c" + "v1.0.0" + "s3cret");
        // The query keeps insertion order, encodes the space as '+' and '&' as %26, and ends with
        // sign.
        assertEquals("v=1.0.0&api=bh.t.t.getPayStatus&q=a+b%26c&sign=" + sign, query);
    }
}
