/*
 * Maps a card number to an organisation code and a card type by matching its leading digits
 * against BIN ranges. The ranges come from an Apollo toggle's "bin" parameter, which Gson parses
 * into CardBin entries. Loading happens once, in the constructor. getCardOrg, getCardType and
 * isValid all go through matchCardBin and answer 0 or false when no entry can be chosen. Range
 * ends may have any number of digits and are rescaled to the length of the typed prefix, so a
 * partly typed number can already be matched.
 */
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * BIN规则解析工具类，根据不同的国家的BIN段规则进行解析该国家的对应的卡组织信息和卡类型信息
 */

public class ChinaCardBinRule implements ICardBinRule {

    /**
     * Stays null when the toggle name is empty or the rule parses to null; every lookup then finds
     * no match.
     */
    private List<CardBin> mCardBinList;

    public ChinaCardBinRule(Context context, String apolloName) {
        init(apolloName);
    }

    /**
     * 解析bin段规则
     */
    private void init(String apolloName) {
        if (TextUtils.isEmpty(apolloName)) {
            return;
        }

        String strRule = readApollo(apolloName);
        mCardBinList = parseRule(strRule);
    }

    /**
     * 获取bin的规则处理
     *
     * @param cardNo 卡号
     * @return 卡组织信息 0:不知道，其它的，定义在类CardBin中
     */
    @Override
    public int getCardOrg(String cardNo) {
        CardBin cardBin = matchCardBin(cardNo);
        if (cardBin == null) {
            return 0;
        }
        return cardBin.org;
    }

    /**
     * 获取bin的规则处理
     *
     * @param cardNo 卡号
     * @return 卡类型信息 0:不知道，其它的，定义在类CardBin中
     */
    @Override
    public int getCardType(String cardNo) {
        CardBin cardBin = matchCardBin(cardNo);
        if (cardBin == null) {
            return 0;
        }
        return cardBin.type;
    }

    @Override
    public boolean isValid(String cardNo) {
        return matchCardBin(cardNo) != null;
    }

    /**
     * 根据bin段规则解析卡号
     *
     * @param cardNumString 卡号
     * @return 卡信息
     */
    private CardBin matchCardBin(String cardNumString) {
        if (TextUtils.isEmpty(cardNumString) || mCardBinList == null) {
            return null;
        }

        CardBin cardBin = null;
        int matchCount = 0;
        int matchLen = 0;
        int cardNum;
        // Spaces are removed so grouped input such as "4111 11" reads as "411111"; any other
        // non-digit makes parseInt fail and the lookup returns null.
        String cardNumString1 = cardNumString.trim().replaceAll(" ", "");
        // At most six digits are compared; a shorter input keeps its own length, e.g. "62" gives
        // cardNumLen 2 and cardNum 62.
        int cardNumLen = (cardNumString1.length() > 6 ? 6 : cardNumString1.length());
        String cardNumString2 = cardNumString1.substring(0, cardNumLen);
        try {
            cardNum = Integer.parseInt(cardNumString2);
        } catch (Exception e) {
            return null;
        }

        for (CardBin bin : mCardBinList) {
            if (bin.range == null) {
                continue;
            }
            for (CardBin.Range r : bin.range) {
                // Both ends are rescaled to cardNumLen digits: range 622126..622925 against typed
                // "62" becomes 62..62 and matches, while a start of 6221 against six typed digits
                // becomes 622100.
                int start = formatRangeLeft(r.start, cardNumLen);
                int end = formatRangeRight(r.end, cardNumLen);
                if ((cardNum >= start && cardNum <= end)) {
                    // Among matching ranges, the one whose start has the most digits wins; on a
                    // tie the first one found stays. matchCount counts every matching range,
                    // including several from one entry.
                    if (getNumLength(r.start) > matchLen) {
                        cardBin = bin;
                        matchLen = getNumLength(r.start);
                    }
                    matchCount++;
                }
            }
        }
        // With fewer than six digits, a result is returned only when exactly one range matched, so
        // an ambiguous partial prefix gives null; with six digits the longest-start match is
        // returned even if several matched.
        if (matchCount == 1 || cardNumLen >= 6) {
            return cardBin;
        }
        return null;
    }

    /**
     * Pads a start with trailing zeros or drops trailing digits to reach targetLen, e.g. 35 to
     * length 4 gives 3500 and 352800 gives 3528.
     */
    private int formatRangeLeft(int leftValue, int targetLen) {
        int numLen = getNumLength(leftValue);
        if (numLen < targetLen) {
            leftValue = (int) (leftValue * Math.pow(10, targetLen - numLen));
        } else if (numLen > targetLen) {
            leftValue = (int) (leftValue / Math.pow(10, numLen - targetLen));
        }
        return leftValue;
    }

    /**
     * Pads an end with trailing nines so the whole prefix is covered: 35 to length 4 gives (35 +
     * 1) * 100 - 1 = 3599. Longer ends are truncated like starts.
     */
    private int formatRangeRight(int rightValue, int targetLen) {
        int numLen = getNumLength(rightValue);
        if (numLen < targetLen) {
            rightValue = (rightValue + 1) * (int) Math.pow(10, targetLen - numLen) - 1;
        } else if (numLen > targetLen) {
            rightValue = (int) (rightValue / Math.pow(10, numLen - targetLen));
        }
        return rightValue;
    }

    /**
     * Counts decimal digits of the absolute value; 0 counts as one digit.
     */
    private static int getNumLength(long num) {
        if (num > 0) {
            return String.valueOf(num).length();
        }
        return String.valueOf(-num).length();
    }

    /**
     * 读取assets文件夹下的文件的内容
     * 主要是把读取到的内容返回
     *
     * @param context       上下文
     * @param assetFileName 文件路径
     * @return 读取到的内容字符串
     */
    @Deprecated
    private String readAsset(Context context, String assetFileName) {
        // Returns an empty string for an empty name or any read error; lines are joined without
        // their line breaks.
        if (assetFileName == null || assetFileName.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream inputStream = context.getAssets().open(assetFileName);
            br = new BufferedReader(new InputStreamReader(inputStream));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether reading succeeded or failed; closing the BufferedReader also closes the
            // asset stream beneath it.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns null when the toggle is absent, not allowed or has no experiment; Gson then yields a
     * null list and the rule stays empty.
     */
    private String readApollo(String apolloName) {
        String jsonStr = null;
        IToggle toggle = Apollo.getToggle(apolloName);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                jsonStr = experiment.getParam("bin", "");
            }
        }
        return jsonStr;
    }

    /**
     * TypeToken keeps the generic element type, so Gson builds CardBin objects; malformed JSON
     * makes fromJson throw out of the constructor.
     */
    private List<CardBin> parseRule(String rule) {
        Type listType = new TypeToken<List<CardBin>>() {
        }.getType();
        return new Gson().fromJson(rule, listType);
    }
}
