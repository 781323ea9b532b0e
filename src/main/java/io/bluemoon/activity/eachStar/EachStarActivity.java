package io.bluemoon.activity.eachStar;

import io.bluemoon.activities.FandomGnbActivityHelper;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;

public class EachStarActivity extends EachStarBaseActivity {

	@Override
	public void onGnbItemClicked(GnbItem item) {
		FandomGnbActivityHelper.onGnbItemClicked(this, item);
	}

	@Override
	public void onBoardCommentClicked(MessageDTO parentMsg, PushedAlarmDTO dto, FandomInfoBaseDTO fandomInfoBaseDTO) {
		FandomGnbActivityHelper.onBoardCommentClicked(this, parentMsg, dto, fandomInfoBaseDTO);
	}

	@Override
	public void onScheduleRegistedClicked(PushedAlarmDTO dto, FandomInfoBaseDTO fandomInfoBaseDTO) {
		FandomGnbActivityHelper.onScheduleRegistedClicked(this, dto, fandomInfoBaseDTO);
	}
}
