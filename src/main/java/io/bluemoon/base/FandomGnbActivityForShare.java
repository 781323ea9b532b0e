/*
 * A GNB screen variant that hands its drawer clicks, board-comment alarms and schedule alarms to
 * FandomGnbActivityHelper, with itself as the context. It adds no state; it only passes on the two
 * constructors and the three callbacks.
 */
package io.bluemoon.base;

import io.bluemoon.activities.FandomGnbActivityHelper;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;

/**
 * A GNB screen from which the app can be shared (the drawer's ShareFandom item).
 */
public abstract class FandomGnbActivityForShare extends FandomGnbActivity {

    public FandomGnbActivityForShare(int contentLayoutResID, int flMain) {
        super(contentLayoutResID, flMain);
    }

    public FandomGnbActivityForShare(int contentLayoutResID, int flMain, GnbItem currGnbItem) {
        super(contentLayoutResID, flMain, currGnbItem);
    }

    @Override
    public void onGnbItemClicked(GnbItem item) {
        // Every GNB item goes through the shared helper, so item handling is the same for all
        // share-capable screens.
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
