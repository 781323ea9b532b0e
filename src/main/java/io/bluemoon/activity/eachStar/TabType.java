/*
 * Orders the star screen's pages: a page position is the constant's ordinal, so reordering the
 * constants reorders the tabs, and a null postFilter marks the contents page.
 */
package io.bluemoon.activity.eachStar;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.values.POST_FILTER;

/**
 * The tabs of the star main screen, in the order of its pages: a board per post filter, then the
 * contents menu.
 */
public enum TabType {
	TimeLine_All(R.string.timeLineAll, POST_FILTER.All), TimeLine_StarSNS(R.string.timeLineStarSNS, POST_FILTER.StarSNS),
	Contents(R.string.contents, null);

	private final int stringId;
	/** the board's filter; null for a page that is no board */
	final POST_FILTER postFilter;

	TabType(int stringId, POST_FILTER postFilter) {
		this.stringId = stringId;
		this.postFilter = postFilter;
	}

	public int getStringId() {
		return stringId;
	}
}
