package io.bluemoon.activity.eachStar;

/**
 * The star main screen's message detail. It extends the user page's so that both share
 * mMsgNum, which the push receivers compare with an arriving comment's message.
 */
public class Fm_MessageDetail extends io.bluemoon.activity.userpage.Fm_MessageDetail {
}
