/*
 * Drives ArtistListActivity, the fandom picture gallery, against the test server. It covers paging
 * of the list and of the full-screen pager, likes, comments, reports, select mode for the writing
 * screen, and how blocked or signed-out users are refused. The helpers open fragments by class and
 * tap rows through freshly built adapter views. server.requests checks the exact list queries,
 * including lastTargetID paging. Picture imageIndex values are 1-based, while the server's
 * pictures array is 0-based.
 */
package io.bluemoon.activity.artistlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bluemoon.activity.login.LoginState;
import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.bluemoon.ServerTestBase;
import io.bluemoon.activity.timelinebase.Fm_LikeUserList;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.db.dto.LikeUserPageDTO;
import io.bluemoon.db.dto.UserPageInfoDTO;

public class GalleryTest extends ServerTestBase {

    static final String ACTION = "fandom.intent.action.exoFandom.ArtistListActivity";

    private static ListView list(ArtistListActivity a, Class<?> fm) {
        // The fragment must already be attached, or getView returns null.
        return a.getFragment(fm).getView().findViewById(R.id.lvBody);
    }

    private static long[] shown(ArtistListActivity a) {
        ListView lv = list(a, Fm_ImageList.class);
        long[] ids = new long[lv.getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((ArtistImageDTO) lv.getItemAtPosition(i)).imageIndex;
        return ids;
    }

    /** taps the picture of a list row; gives the pager's view */
    private static View open(ArtistListActivity a, int row) {
        ListView lv = list(a, Fm_ImageList.class);
        // Clicks a freshly built row view from the adapter, not the on-screen one, so the row must
        // bind its click handler in getView.
        click(lv.getAdapter().getView(row, null, lv), R.id.ivPicture);
        return a.getFragment(Fm_FullImageVp.class).getView();
    }

    private JSONObject picture(int index) throws Exception {
        // imageIndex 1 is array slot 0.
        return server.state.getJSONArray("pictures").getJSONObject(index - 1);
    }

    private static boolean shows(View v, String text) {
        // Depth-first search for a TextView whose text is exactly this. It finds Crouton messages,
        // which sit in the decor view rather than in a fragment.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text))
                return true;
        return false;
    }

    @Test
    public void listPagerLikesCommentsAndSelectMode() throws Exception {
        signIn("Moon");
        ArtistListActivity a = launch(new Intent(ACTION));
        // The first page holds the five newest pictures, newest first.
        assertArrayEquals(new long[] {7, 6, 5, 4, 3}, shown(a));
        View vp = open(a, 1);
        assertEquals(1, ((ViewPager) vp.findViewById(R.id.vpImage)).getCurrentItem());
        // The select button appears only when the screen is opened in select mode, as the picker
        // part below shows.
        assertEquals(View.GONE, vp.findViewById(R.id.butSelect).getVisibility());
        assertEquals("0 likes", text(vp, R.id.tvLikeCount));

        click(vp, R.id.butLike);
        assertEquals("1 likes", text(vp, R.id.tvLikeCount));
        assertTrue(vp.findViewById(R.id.butLike).isSelected());
        click(vp, R.id.tvLikeCount);
        assertEquals("Moon", ((LikeUserPageDTO) list(a, Fm_LikeUserList.class).getItemAtPosition(0)).name);
        a.onBackPressed();
        drain();
        click(vp, R.id.butLike);
        assertEquals("0 likes", text(vp, R.id.tvLikeCount));
        // Liking and then unliking leaves picture 6 with no likes on the server. The progress
        // dialog is dismissed afterwards.
        assertEquals(0, picture(6).getJSONArray("likes").length());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(vp, R.id.ivCommiter);
        assertEquals(2, ((UserPageInfoDTO) shadowOf(a).getNextStartedActivity().getParcelableExtra(UserPageInfoDTO.NAME)).userIndex);

        click(vp, R.id.butComment);
        ListView comments = list(a, Fm_CommentList.class);
        assertEquals("Lovely", ((CommentDTO) comments.getItemAtPosition(1)).content);
        assertEquals(View.VISIBLE, a.addCommentHelper.rlInputComment.getVisibility());
        a.addCommentHelper.etComment.setText("Nice shot");
        click(a.addCommentHelper.rlInputComment, R.id.butInput);
        assertEquals("Nice shot", ((CommentDTO) comments.getItemAtPosition(2)).content);
        // Row 0 of the comment list is a header with the count, so the seeded comment is row 1 and
        // the new one is row 2.
        assertEquals("Comments 2", ((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString());
        a.onBackPressed();
        drain();
        assertEquals(View.GONE, a.addCommentHelper.rlInputComment.getVisibility());
        assertEquals("Comments 2", text(vp, R.id.butComment));
        a.onBackPressed();
        drain();
        ListView lv = list(a, Fm_ImageList.class);
        click(lv.getAdapter().getView(1, null, lv), R.id.butLike);
        // A freshly built list row shows the like made from the list. The row reads the updated
        // item data, not a cached view.
        assertEquals("1 likes", text(lv.getAdapter().getView(1, null, lv), R.id.tvLikeCount));

        // the writing screen's fandom-album source
        ArtistListActivity picker = launch(new Intent(ACTION).putExtra("IS_SELECT_PICTURE_MODE", true));
        // In select mode, tapping select finishes the screen with the chosen picture, here row 0,
        // imageIndex 7.
        click(open(picker, 0), R.id.butSelect);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArtistImageDTO picked = shadowOf(picker).getResultIntent().getParcelableExtra(ArtistImageDTO.CLASS_NAME);
        assertEquals(server.url() + "img/pic7.png", picked.url);
    }

    @Test
    public void imageIndexOpensTheListAtThatPictureAndTagPresetFilters() {
        ArtistListActivity a = launch(new Intent(ACTION).putExtra("imageIndex", 5));
        assertArrayEquals(new long[] {5, 4, 3, 2, 1}, shown(a));
        // Opening at imageIndex 5 asks for the page after lastTargetID 6, that is imageIndex + 1,
        // so 5 is the first picture shown. userID is 0 because no one is signed in.
        assertTrue(server.requests.contains("picture/list?artistID=342405&tagPresetID=0&lastTargetID=6&userID=0"));
        a = launch(new Intent(ACTION).putExtra("imageIndex", 0).putExtra("tagPresetID", 2));
        assertArrayEquals(new long[] {5, 2}, shown(a));
        assertTrue(server.requests.contains("picture/list?artistID=342405&tagPresetID=2&lastTargetID=0&userID=0"));
    }

    @Test
    public void pagerPagesOnFromWhereTheListStoppedUntilAnEmptyPage() {
        ArtistListActivity a = launch(new Intent(ACTION));
        ViewPager pager = open(a, 4).findViewById(R.id.vpImage);
        assertTrue(server.requests.contains("picture/list?artistID=342405&tagPresetID=0&lastTargetID=3&userID=0"));
        // Tapping row 4 (imageIndex 3) makes the pager ask for the page after 3. That adds 2 and 1
        // to the five already loaded, giving 7 pages.
        assertEquals(7, pager.getAdapter().getCount());
        for (int i : new int[] {6, 5, 6}) {
            pager.setCurrentItem(i);
            drain();
        }
        assertEquals(7, pager.getAdapter().getCount());
        // Reaching the end sends one request after 1, which comes back empty. Moving back and
        // forth afterwards asks no more, so three list requests in all.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("lastTargetID=1&")).count());
        assertEquals(3, server.requests.stream().filter(r -> r.startsWith("picture/list")).count());

        // the list's end asks for a page; an empty one ends it, and its pager asks for none
        a = launch(new Intent(ACTION).putExtra("tagPresetID", 2));
        // Selecting the last row of the two-picture tag list triggers the end-of-list request. It
        // comes back empty, so the pager opened afterwards has nothing more to ask for.
        list(a, Fm_ImageList.class).setSelection(1);
        drain();
        assertEquals(2, open(a, 1).<ViewPager>findViewById(R.id.vpImage).getAdapter().getCount());
        // The two tag requests are the first page and the empty one from the list's end.
        assertEquals(2, server.requests.stream().filter(r -> r.contains("tagPresetID=2")).count());
    }

    @Test
    public void reportAnswersReportedAlreadyAndBlockedOrUnknownUsersAreRefused() throws Exception {
        signIn("Moon");
        ArtistListActivity a = launch(new Intent(ACTION));
        View vp = open(a, 1);
        Spinner more = vp.findViewById(R.id.spMore);
        more.setSelection(0, false);
        drain();
        // Spinner item 0 reports the picture. A second report gets the already-reported answer,
        // and no dialog is left showing.
        assertEquals("Reported.", ShadowToast.getTextOfLatestToast());
        more.setSelection(0, false);
        drain();
        assertEquals("You have already reported this.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(vp, R.id.butComment);
        ListView comments = list(a, Fm_CommentList.class);
        click(comments.getAdapter().getView(1, null, comments), R.id.butMore);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.butReport);
        ListView reasons = a.getSupportFragmentManager().findFragmentByTag("listView").getView().findViewById(R.id.lvBody);
        reasons.performItemClick(null, 0, reasons.getItemIdAtPosition(0));
        drain();
        // The report reason row opens a confirm dialog tagged Fm_Dlg_Default. Pressing its
        // positive button sends the report.
        DialogFragment yes = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Fm_Dlg_Default");
        ((AlertDialog) yes.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        // Checks the exact query the comment report sends, including the comment's own number, the
        // picture it belongs to and the reported user.
        assertTrue(server.requests.contains("picture/reaction?artistID=342405&num=2060&parentNum=6&badUserIndex=3&reaction=B_PictureCommentReport&userID=2"));
        assertEquals("Reported.", ShadowToast.getTextOfLatestToast());

        a.onBackPressed();
        drain();
        signIn("Comet");
        // Comet is seeded as blocked. The like is refused with a Crouton notice, and the count
        // does not change.
        click(vp, R.id.butLike);
        assertTrue(shows(a.getWindow().getDecorView(), "You are blocked from writing until 2099-12-31."));
        assertEquals("0 likes", text(vp, R.id.tvLikeCount));
        // Crouton queues its notices, so the earlier one is cleared to let the comment refusal
        // below show.
        Crouton.cancelAllCroutons();
        click(vp, R.id.butComment);
        a.addCommentHelper.etComment.setText("Blocked hello");
        click(a.addCommentHelper.rlInputComment, R.id.butInput);
        assertTrue(shows(a.getWindow().getDecorView(), "You are blocked from writing until 2099-12-31."));

        // Sets the main user to signed out directly through its fields, with no logout request.
        MainUserCtrl.getInstance().loginState = LoginState.LOGOUT;
        MainUserCtrl.getInstance().userInfo = new MainUserCtrl.UserInfo();
        a.addCommentHelper.etComment.setText("Signed-out hello");
        a.addCommentHelper.addedImage = new ImageInfoDTO();
        click(a.addCommentHelper.rlInputComment, R.id.butInput);
        assertEquals("Connection failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.addCommentHelper.butInput.isEnabled());
        assertNotNull(a.addCommentHelper.addedImage);
        // The failed send re-enables the input button and keeps the attached image for a retry.
        // The server still holds only picture 6's one seeded comment.
        assertEquals(1, picture(6).getJSONArray("comments").length());
    }
}
