/*
 * Converts dp to pixels using the display density: 16 dp at density 2.0 gives 32 px.
 */
package io.bluemoon.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimUtil {

    public static float getPxByDp(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
