package io.bluemoon.activity.eachStar;

import com.bluemoon.fandomMainLibrary.R;

/**
 * The tabs of the star main screen.
 */
public enum TabType {
	TimeLine_All(R.string.timeLineAll), TimeLine_StarSNS(R.string.timeLineStarSNS);

	private final int stringId;

	TabType(int stringId) {
		this.stringId = stringId;
	}

	public int getStringId() {
		return stringId;
	}
}
