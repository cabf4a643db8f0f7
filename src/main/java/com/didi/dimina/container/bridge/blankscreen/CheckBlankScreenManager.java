package com.didi.dimina.container.bridge.blankscreen;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the blank-page check.
 */
public class CheckBlankScreenManager {

    private CheckBlankScreenManager() {
    }

    /**
     * The check strategy written as a comma-separated list of numbers (e.g. "1,3,5") as a list;
     * parts that are no number are left out.
     */
    public static List<Integer> covertStrStrategyToList(String strategy) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(strategy)) {
            return list;
        }
        for (String part : strategy.split(",")) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not a number: left out
            }
        }
        return list;
    }
}
