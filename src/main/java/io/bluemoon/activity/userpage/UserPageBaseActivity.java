/*
 * Base activity for a user's profile page. It reads a UserPageInfoDTO in setThrowArgument, the
 * only place in this class that sets it. onCreate then decides whether the page is the signed-in
 * user's own and installs Fm_UserPageMain with that info; if no info is present, it finishes.
 * Timeline callbacks for deleted, changed or redrawn messages and for profile image clicks are
 * passed to the fragment's adapter or list. The static startUserPage overloads open a page by
 * building an intent that carries a new UserPageInfoDTO.
 */
package io.bluemoon.activity.userpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.timelinebase.TimeLineBaseActivity;
import io.bluemoon.activity.timelinebase.TimelineMessageShowHelper;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.UserPageInfoDTO;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.values.Values;

public abstract class UserPageBaseActivity extends TimeLineBaseActivity
{
	/**
	 * Set only when onCreate had page info. Most callbacks below check it for null before reaching
	 * its adapter.
	 */
	private Fm_UserPageMain fm_UserPageMain;

	/**
	 * onCreate closes the activity if this is still null.
	 */
	public UserPageInfoDTO userPageInfoDTO;
	/**
	 * True when the page's user index equals the signed-in user's index.
	 */
	public boolean isMyPage;
	public UserPageBaseActivity()
	{
		super(R.layout.activity_user_page, R.id.flMain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Switches the shared show helper, which AdapUserMain uses to create and bind rows, to the
		// user-page style.
		showHelper.setMessageShowType(TimelineMessageShowHelper.MESSAGE_SHOW_TYPE.USER_PAGE);

		if (userPageInfoDTO != null)
		{
            isMyPage = userPageInfoDTO.userIndex == MainUserCtrl.getInstance().userInfo.userIndex;

            Bundle args = new Bundle();
			args.putParcelable(UserPageInfoDTO.NAME, userPageInfoDTO);
			
	        // The fragment gets the page info under UserPageInfoDTO.NAME. The returned instance is
	        // kept so later callbacks can reach its adapter and list.
	        fm_UserPageMain = (Fm_UserPageMain) replaceMainFragment(Fm_UserPageMain.class, args, false);
		}
		else
		{
			finish();
		}
	}
	
	public void setThrowArgument(Bundle args)
	{
		super.setThrowArgument(args);
		
        userPageInfoDTO = args.getParcelable(UserPageInfoDTO.NAME);
        // Copies the page's artist ID into the inherited fandom info.
        fandomInfoBaseDTO.artistID = userPageInfoDTO.artistID;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (Values.USE_GA)
			GAHelper.sendEvent("BASIC_", "UserPage", "UserPage", "", 1L);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDeletedMyMessage(MessageBaseDTO messageDTO)
	{
        // The adapter holds only MessageDTO items, so other MessageBaseDTO types are ignored.
        if (fm_UserPageMain != null && messageDTO instanceof MessageDTO) {
            fm_UserPageMain.lvMainAdapter.remove((MessageDTO) messageDTO);
        }
	}

	@Override
	public void redrawSingleRow(MessageBaseDTO messageDTO)
	{
        if (fm_UserPageMain != null && messageDTO instanceof MessageDTO) {
            fm_UserPageMain.lvMainAdapter.notifyItemChanged((MessageDTO) messageDTO);
        }
	}

	@Override
	public void notifyAllDataSetChanged(MessageBaseDTO messageDTO)
	{
		if (fm_UserPageMain != null)
        {
            fm_UserPageMain.lvMainAdapter.notifyDataSetChanged();
        }
	}

	@Override
	protected void onMessageChanged()
	{
		fm_UserPageMain.onMessageChanged();
	}
	
	public void showFollowList()
	{
		Bundle args = new Bundle();
		// The follow list gets this page user's index under "userID".
		args.putInt("userID",this.userPageInfoDTO.userIndex);
		replaceMainFragment(Fm_FollowList.class,args,true);
	}

	public void requestFollow(int targetUserID,RequestDataListener listener)
	{
        // The request is sent only when logonCheck passes; otherwise the listener is never called.
        if(MainUserCtrl.getInstance().logonCheck(this))
        {
            String url = InitUrlHelper.follow(targetUserID);

            RequestData.get().request(url, listener);
        }
	}

	@Override
	public boolean isMainUserContentClicked(int messageUserIndex)
	{
		return userPageInfoDTO != null && messageUserIndex == userPageInfoDTO.userIndex;
	}

	@Override
	public void OnMainUserImageViewClicked(MessageBaseDTO dto)
	{
		if(fm_UserPageMain != null && fm_UserPageMain.lvMain != null) {
            // A click on this page user's own image scrolls the timeline back to the top instead
            // of opening another page.
            fm_UserPageMain.lvMain.getRefreshableView().scrollToPosition(0);
        }
	}

	@Override
	public void OnOtherUserImageViewClicked(MessageBaseDTO dto)
	{
		startUserPage(this,dto,false);
	}

	public static void startUserPage(FragmentActivity activity,MessageBaseDTO dto,boolean isClearTop)
	{
		startUserPage(activity,dto.userID,dto.userImg,dto.userName,isClearTop,dto.artistID);
	}

	public static void startUserPage(final FragmentActivity activity, int userIndex, String upImgUrl, String name, boolean isClearTop, String artistID)
	{
		// The page info goes into the intent as a parcelable extra under the same key that
		// setThrowArgument reads.
		Intent intent = new Intent("fandom.intent.action.exoFandom.UserPageActivity");

		UserPageInfoDTO userPageInfoDTO = new UserPageInfoDTO();
		userPageInfoDTO.userIndex = userIndex;
		userPageInfoDTO.imgUrl = upImgUrl;
		userPageInfoDTO.name = name;
		userPageInfoDTO.artistID = artistID;

		intent.putExtra(UserPageInfoDTO.NAME, userPageInfoDTO);

		// With these flags, a user page already in the task is reused and the activities above it
		// are closed, so no second copy is stacked.
		if(isClearTop)
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		activity.startActivity(intent);
	}

	public static void startUserPage(FragmentActivity activity)
	{
		// Opens the signed-in user's own page with clear top and the app-wide artist ID.
		startUserPage(activity, MainUserCtrl.getInstance().userInfo.userIndex, MainUserCtrl.getInstance().userInfo.imgUrl, MainUserCtrl.getInstance().userInfo.name,true,Values.ARTIST_ID);
	}
	
	@Override
	public Class<?> getFm_MessageDetailClass()
	{
		return Fm_MessageDetail.class;
	}
}
