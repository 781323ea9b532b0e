/*
 * Names the support-board tabs, each with its label resource and the option value that selects its
 * campaign list.
 */
package io.bluemoon.activity.supportStar;

import com.bluemoon.fandomMainLibrary.R;

/**
 * The support boards; each lists the campaigns of its option.
 */
public enum Tab {
    Support_Ongoing(R.string.supportOngoing, "ongoing"),
    Support_Satisfaction(R.string.supportSatisfaction, "satisfaction"),
    Support_History(R.string.supportHistory, "history");

    /**
     * String resource shown as the tab's label.
     */
    private final int stringId;
    /**
     * Value that picks this board's campaigns.
     */
    private final String optionValue;

    Tab(int stringId, String optionValue) {
        this.stringId = stringId;
        this.optionValue = optionValue;
    }

    public int getStringId() {
        return stringId;
    }

    public String getOptionValue() {
        return optionValue;
    }
}
