/*
 * Drives the user-page timeline and its message-detail screen through the real widgets against the
 * test server, then checks the widgets, the server's recorded request strings and its JSON state.
 * Small helpers find a timeline row, find the comment list, type and send a comment, and confirm
 * the default dialog. The tests chain these steps in the order a user would take them, so each
 * step works on the screen the step before it left behind. The static Fm_MessageDetail.mMsgNum
 * tells which message's detail is open, and it reads 0 once that detail has closed.
 */
package io.bluemoon.activity.timelinebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.bluemoon.ServerTestBase;
import io.bluemoon.activity.userpage.Fm_MessageDetail;
import io.bluemoon.activity.userpage.UserPageActivity;
import io.bluemoon.activity.userpage.UserPageTest;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.viewholder.ViewHolderComment;

public class TimelineTest extends ServerTestBase {

    /**
     * Returns the item view bound at that adapter position and looks it up on every call, so a
     * caller always sees the view bound right now. findViewHolderForAdapterPosition gives null for
     * a row that is not laid out, so in that case this throws rather than returning null.
     */
    private static View row(UserPageActivity a, int position) {
        return ((RecyclerView) a.findViewById(android.R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static ListView comments(UserPageActivity a) {
        // The comment list belongs to the message-detail fragment, so this works only while that
        // fragment is shown. Once the detail closes, getFragment returns null and this throws.
        return a.getFragment(Fm_MessageDetail.class).getView().findViewById(R.id.lvBody);
    }

    private static void comment(UserPageActivity a, String text) {
        // Sets the text on the comment helper's input field and then clicks the send button inside
        // its input bar. The bar must already be open, as the comment button leaves it.
        a.addCommentHelper.etComment.setText(text);
        click(a.addCommentHelper.rlInputComment, R.id.butInput);
    }

    private static void yes(UserPageActivity a) {
        // Finds the confirm dialog by its fragment tag and presses its positive button. The cast
        // fails if no such dialog is showing, so a caller must first do whatever brings it up.
        Dialog dlg = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Fm_Dlg_Default")).getDialog();
        ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs drain() so the work the button starts is done before the caller asserts.
        drain();
    }

    @Test
    public void likeReportCommentDeleteOwnCommentHideAUserAndABlockedOneIsRefused() throws Exception {
        // Everything up to the user switch near the end runs as this signed-in user.
        signIn("Sun");
        UserPageActivity a = UserPageTest.open(1, "Star");
        // A like on the first row gives "2 likes" and a selected button. The second user's like at
        // the end leaves the server's list at two entries, so that like is not stored.
        click(row(a, 0), R.id.butLike);
        assertEquals("2 likes", text(row(a, 0), R.id.tvLikeCount));
        assertTrue(row(a, 0).findViewById(R.id.butLike).isSelected());

        click(row(a, 0), R.id.butMore);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.butReport);
        // The reasons list is a fragment tagged "listView". Its position 1 is clicked with a null
        // view, and the request recorded afterwards must carry type B_Spam and category Board.
        ListView reasons = a.getSupportFragmentManager().findFragmentByTag("listView").getView().findViewById(R.id.lvBody);
        reasons.performItemClick(null, 1, reasons.getItemIdAtPosition(1));
        drain();
        yes(a);
        assertTrue(server.requests.contains("message/reaction?artistID=342405&messageIndex=4&parentIndex=0&targetUserIndex=1&type=B_Spam&category=Board&userID=3"));

        // The comment button opens the detail of message number 4 and shows the input bar. That
        // message sits at index 3 of the server's messages array.
        click(row(a, 0), R.id.butComment);
        assertEquals(View.VISIBLE, a.addCommentHelper.rlInputComment.getVisibility());
        assertEquals(4, Fm_MessageDetail.mMsgNum);
        // The image is attached straight on the helper, so the sent comment carries it and the
        // server stores its url under imageInfoDTO of that message's first comment.
        a.addCommentHelper.addedImage = new ImageInfoDTO();
        a.addCommentHelper.addedImage.url = "img/c.png";
        comment(a, "Hi [@Star]");
        assertEquals("img/c.png", server.state.getJSONArray("messages").getJSONObject(3).getJSONArray("comments")
                .getJSONObject(0).getJSONObject("imageInfoDTO").getString("url"));
        ListView lv = comments(a);
        // In the list, position 1 holds the new comment and child 0 is the message row, whose
        // comment button then reads "Comments 1".
        assertEquals("Hi [@Star]", ((CommentDTO) lv.getItemAtPosition(1)).content);
        assertEquals("Comments 1", text(lv.getChildAt(0), R.id.butComment));

        // The delete button is clicked on a row built fresh from the adapter, not on a laid-out
        // child. After the confirm, the count minus 3 is zero and the server's comment array is
        // empty.
        click(lv.getAdapter().getView(1, null, lv), R.id.butDeleteMessage);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.butConfirm);
        assertEquals(0, lv.getAdapter().getCount() - 3);
        assertEquals(0, server.state.getJSONArray("messages").getJSONObject(3).getJSONArray("comments").length());

        // Back closes the detail and hides the input bar again.
        a.onBackPressed();
        drain();
        assertEquals(View.GONE, a.addCommentHelper.rlInputComment.getVisibility());
        // Hiding the second row's post through its menu stores user 1 as denied in the local
        // database and sets that row to GONE.
        click(row(a, 1), R.id.butMore);
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(more, R.id.butHidePost);
        click(more, R.id.butConfirm);
        assertTrue(DBHandler.getInstance().isDenyUser(1));
        assertEquals(View.GONE, row(a, 1).getVisibility());

        // Switches user without reopening the page, then checks the server's like list rather than
        // the UI.
        signIn("Comet");
        click(row(a, 0), R.id.butLike);
        assertEquals(2, server.state.getJSONArray("messages").getJSONObject(3).getJSONArray("likes").length());
    }

    @Test
    public void aCommentRowRecycledFromOneWithoutANameShowsTheNextComment() {
        UserPageActivity a = UserPageTest.open(1, "Star");
        ViewHolderComment vhc = new ViewHolderComment(a.getLayoutInflater().inflate(R.layout.listitem_comment, null));
        CommentShowHelper helper = new CommentShowHelper(a, a.addCommentHelper);
        helper.showComment(vhc, new CommentDTO(), null);
        CommentDTO named = new CommentDTO();
        named.userName = "Sun";
        helper.showComment(vhc, named, null);
        assertEquals(View.VISIBLE, vhc.rlListItemComment.getVisibility());
    }

    @Test
    public void likeAnsweredAsDeletedEditRefusedFromThirtyLikesAndCommentOnDeletedParent() throws Exception {
        // The likes array holds user 3, who is the signed-in user, plus 101 to 129, which makes
        // thirty in all. It replaces the likes of the message at index 6.
        JSONArray likes = new JSONArray().put(3);
        for (int i = 1; i < 30; i++)
            likes.put(100 + i);
        server.state.getJSONArray("messages").getJSONObject(6).put("likes", likes);
        signIn("Sun");
        UserPageActivity a = UserPageTest.open(3, "Sun");

        click(row(a, 0), R.id.butMore);
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(more, R.id.butUpdatePost);
        // At thirty likes, editing is refused with a toast and no activity starts. The menu dialog
        // is then dismissed by hand.
        assertEquals("A post with 30 or more likes cannot be edited.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // Clicking like removes the user's own like, giving 29 and an unselected button. Under
        // thirty, editing starts the add-message activity.
        click(row(a, 0), R.id.butLike);
        assertEquals("29 likes", text(row(a, 0), R.id.tvLikeCount));
        assertFalse(row(a, 0).findViewById(R.id.butLike).isSelected());
        click(row(a, 0), R.id.butMore);
        click(more, R.id.butUpdatePost);
        assertEquals("fandom.intent.action.exoFandom.AddMessageActivity", shadowOf(a).getNextStartedActivity().getAction());

        click(row(a, 1), R.id.butComment);
        // The message at index 2 is removed from the server state after its detail opens, so the
        // comment goes to a parent the server no longer has. Confirming the dialog that follows
        // closes the detail, and mMsgNum drops to 0.
        server.state.getJSONArray("messages").remove(2);
        comment(a, "Still there?");
        assertEquals(3, comments(a).getCount());
        yes(a);
        assertEquals(0, Fm_MessageDetail.mMsgNum);
        assertNull(a.getFragment(Fm_MessageDetail.class));
    }
}
