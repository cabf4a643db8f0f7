/*
 * Decides whether a value counts as present: null, blank, or a nullStr entry compared ignoring
 * case, such as "NULL" or "Nil", counts as absent.
 */
package com.didi.tr.validator;

class ValidateUtil {
    static String[] nullStr = new String[] { "null", "nil", "<null>", "<nil>,(null),<nil>" };
    static boolean notNull(String string) {
        if (string == null || string.trim().length() == 0) {
            return false;
        }
        for (String temp : nullStr) {
            if (temp.equalsIgnoreCase(string)) {
                return false;
            }
        }
        return true;
    }
}
