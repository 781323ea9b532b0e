/*
 * Routes GnbItem clicks and notification taps raised from any FandomGnbActivity. onGnbItemClicked
 * looks up the current FandomInfoBaseDTO through EachFandomHelper and switches on the item to
 * start the matching screen. It uses either that screen's static startActivity, mostly with the
 * DTO, or an action string passed to CommonUtil.startActivity. The two notification handlers act
 * in place when the current activity already is the target screen, and otherwise start that screen
 * with extras describing what to show.
 */
package io.bluemoon.activities;

import android.content.Intent;
import android.os.Bundle;

import io.bluemoon.activity.artistlist.ArtistListActivity;
import io.bluemoon.activity.communicate.CommunicateActivity;
import io.bluemoon.activity.eachStar.EachStarActivity;
import io.bluemoon.activity.lockscreen.factory.LockScreenFactoryActivity;
import io.bluemoon.activity.schedule.ScheduleListActivity;
import io.bluemoon.activity.voiceCollection.VoiceCollectionActivity;
import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.helper.EachFandomHelper;
import io.bluemoon.helper.SNSShareHelper;
import io.bluemoon.utils.CommonUtil;

public class FandomGnbActivityHelper {

    /**
     * The DTO is fetched once before the switch, including for items that never use it.
     */
    public static void onGnbItemClicked(FandomGnbActivity activity, GnbItem item) {
        FandomInfoBaseDTO fandomInfoBaseDTO = EachFandomHelper.getFandomInfoBaseDTO(activity);
        switch (item) {
            case Album:
                AlbumListActivity.startActivity(activity, fandomInfoBaseDTO);
                break;
            case Communicate:
                CommunicateActivity.startActivity(activity, fandomInfoBaseDTO);
                break;
            case LockScreen:
                LockScreenFactoryActivity.startActivity(activity, false);
                break;
            case OtherFandom:
                CommonUtil.startActivity(activity, "fandom.intent.action.exoFandom.FandomListActivity");
                break;
            case Picture:
                ArtistListActivity.startActivity(activity, fandomInfoBaseDTO);
                break;
            case Schedule:
                ScheduleListActivity.startActivity(activity, fandomInfoBaseDTO);
                break;
            case Setting:
                CommonUtil.startActivity(activity, "fandom.intent.action.exoFandom.SettingActivity");
                break;
            case ShareFandom:
                // Sharing happens only when the activity is a FandomGnbActivityForShare; otherwise
                // the click does nothing.
                if(activity instanceof FandomGnbActivityForShare) {
                    SNSShareHelper.getInstance().shareThisApp((FandomGnbActivityForShare) activity);
                }
                break;
            case SupportStar:
                CommonUtil.startActivity(activity, "fandom.intent.action.exoFandom.SupportStarActivity");
                break;
            case Video:
                YoutubeVideoActivity.startActivity(activity);
                break;
            case Voice:
                VoiceCollectionActivity.startActivity(activity, fandomInfoBaseDTO);
                break;
            // Items without a case are ignored.
            default:
                break;

        }
    }

    /**
     * Inside EachStarActivity the comment view is opened directly; from anywhere else
     * EachStarActivity is started with a Bundle carrying the parent message and flags.
     */
    public static void onBoardCommentClicked(FandomGnbActivity activity, MessageDTO parentMsg, PushedAlarmDTO pushedAlarmDTO, FandomInfoBaseDTO fandomInfoBaseDTO) {
        if(activity instanceof EachStarActivity) {
            ((EachStarActivity)activity).showCommentView(parentMsg, false);
        } else {
            Bundle extraArgs = new Bundle();
            // These keys and values are the extras passed to EachStarActivity alongside the DTO.
            extraArgs.putBoolean("refreshHeader", false);
            extraArgs.putParcelable("parentMessage", parentMsg);
            extraArgs.putInt("extraRun", 2);
            EachStarActivity.startActivity(activity, fandomInfoBaseDTO, extraArgs);
        }
    }

    /**
     * The notification's targetIndex, cast to int, is the page index in both paths.
     */
    public static void onScheduleRegistedClicked(FandomGnbActivity activity, PushedAlarmDTO pushedAlarmDTO, FandomInfoBaseDTO fandomInfoBaseDTO) {
        if(activity instanceof ScheduleListActivity) {
            ((ScheduleListActivity)activity).showDayScheduleByPageIndex((int) pushedAlarmDTO.targetIndex);
        } else {
            // Explicit intent carrying the DTO under FandomInfoBaseDTO.CLASS_NAME, the page index,
            // and isFromNoti set to true.
            Intent intent = new Intent(activity, ScheduleListActivity.class);
            intent.putExtra(FandomInfoBaseDTO.CLASS_NAME, fandomInfoBaseDTO);
            intent.putExtra("pageIndex", (int) pushedAlarmDTO.targetIndex);
            intent.putExtra("isFromNoti", true);
            activity.startActivity(intent);
        }
    }

}
