package io.bluemoon.activity.eachStar;

import android.content.Intent;
import android.os.Bundle;

import io.bluemoon.activities.FandomGnbActivityHelper;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;

public class EachStarActivity extends EachStarBaseActivity {

	@Override
	public void setThrowArgument(Bundle args) {
		super.setThrowArgument(args);
		// an image shared in from another app (the SEND image/* entry) is written about: extra run 5
		if (Intent.ACTION_SEND.equals(getIntent().getAction()))
			extraRun = 5;
	}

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
