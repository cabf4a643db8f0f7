package com.didi.unifylogin.utils.phone;

/**
 * Mainland phone numbers as typed and as sent: "138 1234 5678" on screen, "13812345678" to the
 * server.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /** The number without spaces or dashes. */
    public static String toNormalPhone(String phone) {
        return phone == null ? "" : phone.replace(" ", "").replace("-", "");
    }

    /** The number grouped 3-4-4 with spaces, as the input shows it. */
    public static String toSpecialPhone(String phone) {
        String normal = toNormalPhone(phone);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < normal.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(normal.charAt(i));
        }
        return sb.toString();
    }

    /** Whether the text is digits only (and not empty). */
    public static boolean isNum(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
