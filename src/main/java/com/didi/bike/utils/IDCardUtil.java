/*
 * Validates an 18-character identity number held in one instance. Verify widens a 15-character
 * number, checks its shape and stores the widened form in mIdCard. checkLastNumberValid,
 * checkBirthdayValid, checkAgeValid and isExceedTwelve then read fixed positions of that stored
 * string. Characters 6 to 13 hold the birth date as yyyyMMdd, and the last character is a weighted
 * mod-11 check value from getVerify. Verify must therefore run first, because the other checks
 * take substrings up to index 17 and would throw on a 15-character value.
 */
package com.didi.bike.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardUtil {

    /**
     * Used with matches(), so the whole string must be 17 digits followed by exactly one word
     * character (letter, digit or underscore).
     */
    private static final String ID_CARD_REGEX = "^\\d{17}[\\w\\d]";
    private static final int BIRTH_DAY_START = 6;
    private static final int BIRTH_DAY_END = 14;
    private static final int LEGAL_AGE_MIN = 16;
    private static final int LEGAL_AGE_MAX = 66;
    private String mIdCard;
    /**
     * Weights for the 17 leading digits; getVerify only reads the first 17 entries.
     */
    final int[] wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    /**
     * Check values indexed by the weighted sum mod 11; remainder 2 becomes "X" before this table
     * is consulted.
     */
    final int[] vi = {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Scratch buffer overwritten on every getVerify call, so it is shared instance state rather
     * than a per-call value.
     */
    private int digits[] = new int[18];
    private static int YEAR_OLD = 12;

    public IDCardUtil(final String idcard) {
        mIdCard = idcard;
    }

    public String getCardId() {
        return mIdCard;
    }


    /**
     * 验证身份证
     */
    public boolean Verify() {
        // On success mIdCard is overwritten, so getCardId afterwards returns the 18-character
        // form.
        if (mIdCard.length() == 15) {
            try {
                mIdCard = uptoeighteen(mIdCard);
            } catch (Throwable e) {
                //这边可能算出非数字而有异常
                return false;
            }
        }
        //此时能验证的应该是18位
        if (mIdCard.length() != 18) {
            return false;
        }
        //正则判断前17位是否都是数字
        Pattern p = Pattern.compile(ID_CARD_REGEX);
        Matcher m = p.matcher(mIdCard);
        // Only the shape is checked here; whether the last character matches the digits is left to
        // checkLastNumberValid.
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 验证最后一位数
     *
     * @return true-是 false-否
     */
    public boolean checkLastNumberValid() {
        String substring = mIdCard.substring(0, 17);
        String verify = getVerify(substring);
        // The comparison is case sensitive: getVerify yields an uppercase "X", so a number ending
        // in lowercase "x" fails.
        return mIdCard.equals(substring + verify);
    }

    /**
     * 检查年龄合法
     *
     * @return true-是 false-否
     */
    public boolean checkAgeValid() {
        String birthdayString = mIdCard.substring(BIRTH_DAY_START, BIRTH_DAY_END);
        int year = getYear(birthdayString);
        int month = getMonth(birthdayString);
        int day = getDay(birthdayString);
        // Both calendars start from now with hour, minute and second zeroed, so the comparisons
        // below turn on the date rather than the time of day.
        Calendar birthday = getCurrentTime();
        // Calendar is lenient by default, so an impossible day such as 31 in a 30-day month rolls
        // into the next month instead of failing; checkBirthdayValid is the strict check.
        birthday.set(Calendar.YEAR, year);
        birthday.set(Calendar.MONTH, month - 1);/*注意月份,月份是从0开始的*/
        birthday.set(Calendar.DATE, day);
        birthday.set(Calendar.HOUR, 0);
        birthday.set(Calendar.MINUTE, 0);
        birthday.set(Calendar.SECOND, 0);

        Calendar current = getCurrentTime();
        current.set(Calendar.HOUR, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        //检查是否已满16岁
        birthday.add(Calendar.YEAR, LEGAL_AGE_MIN);
        if (birthday.after(current)) {
            return false;
        }
        //检查年龄小于66
        birthday.add(Calendar.YEAR, LEGAL_AGE_MAX - LEGAL_AGE_MIN);
        if (birthday.before(current) || birthday.equals(current)) {
            return false;
        }
        return true;
    }

    /**
     * 检查生日合法
     *
     * @return true-是 false-否
     */
    public boolean checkBirthdayValid() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            // Non-lenient parsing rejects values such as month 13 or day 32 instead of rolling
            // them over.
            format.setLenient(false);
            format.parse(mIdCard.substring(BIRTH_DAY_START, BIRTH_DAY_END));
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    private int getDay(final String birthday) {
        String day = birthday.substring(6, 8);
        return Integer.parseInt(day);
    }

    private int getMonth(final String birthday) {
        String month = birthday.substring(4, 6);
        return Integer.parseInt(month);
    }

    private Calendar getCurrentTime() {
        return Calendar.getInstance();
    }

    /**
     * Offsets here are relative to the 8-character birthday substring, unlike the no-argument
     * overloads, which index mIdCard directly.
     */
    private int getYear(final String birthday) {
        String year = birthday.substring(0, 4);
        return Integer.parseInt(year);
    }

    /**
     * 检查是否已满12岁
     *
     * @return true-是 false-否
     */
    public boolean isExceedTwelve() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        //判断年龄
        if (year > getYear() + YEAR_OLD) {
            return true;
        } else if (year < getYear() + YEAR_OLD) {
            return false;
        } else {
            //年份相同则对比月份
            int month = c.get(Calendar.MONTH) + 1;
            if (month > this.getMonth()) {
                return true;
            } else if (month < this.getMonth()) {
                return false;
            } else {
                //月份相同对比日期
                int date = c.get(Calendar.DATE);
                if (date > this.getDate()) {
                    return true;
                } else if (date < this.getDate()) {
                    return false;
                } else {
                    //日期相同说明生日是今天
                    return true;
                }
            }
        }
    }

    //从身份证信息获取出生年份
    private int getYear() {
        // Integer.valueOf throws NumberFormatException on non-digit characters, so the birth-date
        // part must already be numeric.
        String yearStr = mIdCard.substring(6, 10);
        if (!TextUtils.isEmpty(yearStr)) {
            return Integer.valueOf(yearStr);
        }
        return 0;
    }

    //从身份证信息获取出生月份
    private int getMonth() {
        String yearStr = mIdCard.substring(10, 12);
        if (!TextUtils.isEmpty(yearStr)) {
            return Integer.valueOf(yearStr);
        }
        return 0;
    }

    //从身份证信息获取出生日期
    private int getDate() {
        String yearStr = mIdCard.substring(12, 14);
        if (!TextUtils.isEmpty(yearStr)) {
            return Integer.valueOf(yearStr);
        }
        return 0;
    }

    private String getVerify(String eightcardid) {
        int remaining = 0;
        // An 18-character argument is cut to its 17 body characters; any other length except 17
        // skips the sum, leaves remainder 0 and yields "1".
        if (eightcardid.length() == 18) {
            eightcardid = eightcardid.substring(0, 17);
        }
        if (eightcardid.length() == 17) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                String k = eightcardid.substring(i, i + 1);
                digits[i] = Integer.parseInt(k);
            }
            // Worked example: 17 ones give the sum of the weights, 100, and 100 % 11 = 1, so vi[1]
            // = 0 and the check character is "0".
            for (int i = 0; i < 17; i++) {
                sum += wi[i] * digits[i];
            }
            remaining = sum % 11;
        }
        return remaining == 2 ? "X" : String.valueOf(vi[remaining]);
    }

    private String uptoeighteen(final String fifteencardid) {
        // Old 15-character layout: the first six characters, the century "19" in front of the
        // two-digit year, then characters 6 to 14, giving 17 characters before the check character
        // is appended.
        String eightcardid = fifteencardid.substring(0, 6);
        eightcardid = eightcardid + "19";
        eightcardid = eightcardid + fifteencardid.substring(6, 15);
        eightcardid = eightcardid + getVerify(eightcardid);
        return eightcardid;

    }

}
