/*
 * Binds one CommentDTO into a recycled ViewHolderComment row and wires its taps. Tapping the name
 * adds a bubble through AddCommentHelper, and tapping the avatar opens that user's page. The
 * comment's userID is compared with the logged-in user's index. The user's own comments get a
 * delete button that calls onMyPostDelete, and all others get a more button that calls
 * onDefaultMoreClick.
 */
package io.bluemoon.activity.timelinebase;

import android.view.View;
import android.view.View.OnClickListener;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.helper.AddCommentHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.GlideHelper;
import io.bluemoon.utils.ViewSize;
import io.bluemoon.utils.ViewUtil;
import io.bluemoon.viewholder.ViewHolderComment;

public class CommentShowHelper 
{

	ViewSize viewSize  = new ViewSize();
	FandomGnbActivityForShare activity;
	AddCommentHelper addCommentHelper;
	public CommentShowHelper(FandomGnbActivityForShare activity, AddCommentHelper addCommentHelper) 
	{
		this.activity = activity;
		this.addCommentHelper = addCommentHelper;
	}
	
	/**
	 * Reads MainUserCtrl's userInfo without a null check, so a logged-in user record must exist
	 * before rows are bound. Rows are reused, so each branch below resets colours, visibility and
	 * listeners instead of relying on defaults.
	 */
	public void showComment(ViewHolderComment vhc, final CommentDTO dto, final CommentShowListener listener)	
	{
		// A null holder or DTO returns early and leaves the row as it was, including any values
		// bound for an earlier comment.
		if (CommonUtil.hasNull(vhc, dto))
			return;
		
		// A comment without userName hides the whole row and binds no other field; one with it shows
		// the row again.
		if (dto.userName != null) 
		{
			vhc.rlListItemComment.setVisibility(View.VISIBLE);
			vhc.tvUserID.setText(dto.userName);
			vhc.tvUserID.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					addCommentHelper.addBubble(dto.userName);
				}
			});
			
			String regTime = DateUtil.calculateRegTimeToNowAtGmt(dto.registTime, activity);
			// If the time can't be converted, the view is left empty.
			if (regTime != null)
				vhc.tvRegistTime.setText(regTime);
			else
				vhc.tvRegistTime.setText("");
			
			ViewUtil.checkBubbleText(activity, vhc.tvBoardContent, dto.content, R.color.bubbleColor);
			
			// The added-item area is always hidden for comments.
			vhc.flAddedItem.setVisibility(View.GONE);
			final int userIndex = dto.userID;
			vhc.ivUser.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					UserPageBaseActivity.startUserPage(activity, dto, true);
				}
			});
												
			// Example: dto.userID 42 with a logged-in index of 42 gives the myPostName colour, a
			// hidden more button and a visible delete button. Any other index gives black text and
			// the more button.
			if (userIndex == MainUserCtrl.getInstance().userInfo.userIndex)
			{
				vhc.tvUserID.setTextColor(activity.getResources().getColor(R.color.myPostName));
				vhc.butMore.setVisibility(View.GONE);
				vhc.butDeleteMessage.setVisibility(View.VISIBLE);
				vhc.butDeleteMessage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						listener.onMyPostDelete();
					}
				});				
			}
			else
			{
				vhc.tvUserID.setTextColor(activity.getResources().getColor(R.color.black));
				vhc.butMore.setVisibility(View.VISIBLE);
				vhc.butDeleteMessage.setVisibility(View.GONE);
				
				vhc.butMore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						listener.onDefaultMoreClick();
					}
				});
			}

			// The placeholder is set first, so a reused row never keeps the previous comment's
			// picture when userImg is null.
			vhc.ivUser.setImageResource(R.drawable.icon_profile_img_empty);

			// 프로필 사진
			if (dto.userImg != null) 
			{
				GlideHelper.displayProfile_M(activity, dto.userImg, vhc.ivUser);
			}

		}
		else
			vhc.rlListItemComment.setVisibility(View.GONE);
	}
		
	
	public interface CommentShowListener
	{
		public void onDefaultMoreClick();
		public void onMyPostDelete();
	}
	
}
