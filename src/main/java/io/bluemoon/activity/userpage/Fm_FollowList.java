/*
 * Reuses the like-user list screen to show the users a given user follows, changing only the
 * request URL.
 */
package io.bluemoon.activity.userpage;

import io.bluemoon.activity.timelinebase.Fm_LikeUserList;
import io.bluemoon.common.network.InitUrlHelper;

/**
 * The users that "userID" follows, listed as the like users are.
 */
public class Fm_FollowList extends Fm_LikeUserList
{
	@Override
	protected String getUrl()
	{
		return InitUrlHelper.getFollowList(getArguments().getInt("userID"));
	}
}
