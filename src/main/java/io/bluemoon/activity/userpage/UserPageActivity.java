/*
 * A concrete user-page screen that takes all its behaviour unchanged from UserPageBaseActivity.
 */
package io.bluemoon.activity.userpage;

public class UserPageActivity extends UserPageBaseActivity
{
}
