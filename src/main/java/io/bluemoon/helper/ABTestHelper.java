/*
 * Picks an A/B test condition, remembers it in shared preferences under the test's name, logs it
 * as an event and runs it.
 */
package io.bluemoon.helper;

import android.content.Context;

import io.bluemoon.utils.CommonUtil;

import java.util.Random;

/**
 * Runs one of a test's conditions. Each install draws its condition once and keeps it.
 */
public class ABTestHelper {

    public interface ABCondition {
        String getConditionName();

        void run();
    }

    public static void ABTestStart(Context context, String testName, ABCondition... conditions) {
        String key = "ABTest_" + testName;
        String name = CommonUtil.getSharedPreferences(context, key, "");
        ABCondition chosen = null;
        for (ABCondition c : conditions)
            if (c.getConditionName().equals(name))
                chosen = c;
        if (chosen == null) {
            // There is no saved name, or the saved one matches no condition any more, so a new one
            // is drawn. conditions must not be empty, because nextInt(0) throws.
            chosen = conditions[new Random().nextInt(conditions.length)];
            CommonUtil.setSharedPreferences(context, key, chosen.getConditionName());
        }
        GAHelper.sendEvent("ABTEST_", testName, chosen.getConditionName(), "", 1L);
        chosen.run();
    }
}
