/*
 * Maps a card number to an organisation code and a card type from BIN ranges. The ranges are
 * loaded once, in the constructor, from an Apollo toggle's "bin" parameter and parsed by Gson into
 * CardBin entries. A number needs at least six digits: every range end is scaled to exactly six
 * digits and compared with the number's first six. getCardOrg, getCardType and isValid all share
 * matchCardBin and answer 0 or false without a match.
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

public class MexicoCardBinRule implements ICardBinRule {
    /**
     * Null when the toggle name is empty or the rule parses to null; lookups then find nothing.
     */
    private List<CardBin> cardBinList;

    public MexicoCardBinRule(Context context, String apolloName) {
        init(apolloName);
    }

    private void init(String apolloName) {
        if (TextUtils.isEmpty(apolloName)) {
            return;
        }
        String strRule = readApollo(apolloName);
        cardBinList = parseRule(strRule);
    }

    @Override
    public int getCardOrg(String cardNo) {
        CardBin cardBin = matchCardBin(cardNo);
        if (cardBin == null) {
            return 0;
        }
        return cardBin.org;
    }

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
     * TypeToken keeps the element type so Gson builds CardBin objects; malformed JSON makes
     * fromJson throw out of the constructor.
     */
    private List<CardBin> parseRule(String rule) {
        Type listType = new TypeToken<List<CardBin>>() {
        }.getType();
        return new Gson().fromJson(rule, listType);
    }

    private CardBin matchCardBin(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return null;
        }

        // Spaces are stripped before the length check, so "4111 11" counts as six digits.
        String s = cardNo.trim().replaceAll(" ", "");
        if (s.length() < 6) {
            return null;
        }
        if (cardBinList == null) {
            return null;
        }
        int cardNum;
        int start;
        int end;
        // tempStart and tempEnd hold the narrowest range accepted so far; starting at 0..999999
        // lets the first match be taken.
        int tempStart = 0;
        int tempEnd = 999999;
        String cardNoPrefix = s.substring(0, 6);
        CardBin cardBin = null;
        for (CardBin bin : cardBinList) {
            if (bin.range == null) {
                continue;
            }
            for (CardBin.Range r : bin.range) {
                try {
                    // A prefix with any non-digit character ends the whole lookup with null, even
                    // after earlier matches.
                    cardNum = Integer.parseInt(cardNoPrefix);
                } catch (NumberFormatException e) {
                    return null;
                }
                // Ends are brought to six digits: start 4 gives 400000, end 4 gives 499999, and
                // 41111111 is cut to 411111.
                start = fillRangeLeft(r.start);
                end = fillRangeRight(r.end);
                if (cardNum >= start && cardNum <= end) {
                    // A range replaces the current choice only if it lies within it, so
                    // 411100..411199 overrides 400000..499999. An equal later range also replaces
                    // it, while a wider or only overlapping one is ignored.
                    if (start >= tempStart && end <= tempEnd) {
                        cardBin = bin;
                        tempStart = start;
                        tempEnd = end;
                    }
                }
            }
        }
        return cardBin;
    }

    private int fillRangeLeft(int side) {
        int numLen = getNumLength(side);
        if (numLen < 6) {
            side = (int) (side * Math.pow(10, (6 - numLen)));
        } else if (numLen > 6) {
            side = (int) (side / Math.pow(10, (numLen - 6)));
        }
        return side;
    }

    /**
     * Pads with trailing nines; an end of 0 counts as one digit and becomes 99999.
     */
    private int fillRangeRight(int side) {
        int numLen = getNumLength(side);
        if (numLen < 6) {
            side = (side + 1) * (int) Math.pow(10, (6 - numLen)) - 1;
        } else if (numLen > 6) {
            side = (int) (side / Math.pow(10, (numLen - 6)));
        }
        return side;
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
     * Returns null when the toggle is absent, not allowed or has no experiment, which leaves
     * cardBinList null after parsing.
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
        // their line breaks, and the reader is closed in finally.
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
}
