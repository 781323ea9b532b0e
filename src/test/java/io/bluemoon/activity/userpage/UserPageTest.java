/*
 * Opens user pages the same way a tap on a user does, then checks the page's main timeline
 * adapter, follow toggling and the follow list. open launches from a bare activity and returns the
 * page started from it. main casts the page's main fragment. Other test classes call both helpers.
 */
package io.bluemoon.activity.userpage;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.bluemoon.ServerTestBase;
import io.bluemoon.db.dto.MessageDTO;

public class UserPageTest extends ServerTestBase {

    /** Opens a seeded user's page as a tap on the user does. */
    public static UserPageActivity open(int userIndex, String name) {
        // A bare FragmentActivity set up by Robolectric serves only as the context that
        // startUserPage launches from. The picture path is built from the index.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserPageBaseActivity.startUserPage(from, userIndex, "img/user" + userIndex + ".png", name, false, "342405");
        return next(from);
    }

    public static Fm_UserPageMain main(UserPageActivity a) {
        return (Fm_UserPageMain) a.getFragment(Fm_UserPageMain.class);
    }

    @Test
    public void timelinePagesOnceWithoutDuplicatesFollowTogglesAndFollowListOpensAPage() throws Exception {
        signIn("Star");
        // Adds four messages by user 2 with minutesAgo from 1000 to 4000, so each one is older
        // than the one before.
        for (int i = 1; i <= 4; i++)
            server.state.getJSONArray("messages").put(new JSONObject().put("messageID", 100 + i).put("artistID", "342405")
                    .put("userID", 2).put("minutesAgo", 1000 * i).put("contents", new JSONArray()));
        UserPageActivity a = open(2, "Moon");
        AdapUserMain rows = main(a).lvMainAdapter;

        // The expected order is the seeded 8, 6 and 2, then 101 to 104 with the oldest last.
        // Exactly one page-1 request means the first page was fetched only once.
        long[] ids = {8, 6, 2, 101, 102, 103, 104};
        assertEquals(ids.length, rows.getBodyCount());
        for (int i = 0; i < ids.length; i++)
            assertEquals(ids[i], rows.getItem(i).messageID);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("user/messages") && r.contains("page=1")).count());

        // A copy carrying the existing messageID 8 leaves the body count at 7, so the adapter
        // drops duplicates by messageID.
        MessageDTO copy = new MessageDTO();
        copy.messageID = 8;
        rows.add(copy);
        assertEquals(ids.length, rows.getBodyCount());

        // The first click unfollows the already-followed user and the second follows again. Each
        // click is checked through its toast.
        a.findViewById(R.id.butFollow).performClick();
        drain();
        assertEquals("You no longer follow Moon.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.butFollow).performClick();
        drain();
        assertEquals("You follow Moon.", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.butFollowList).performClick();
        drain();
        ListView lv = a.getFragment(Fm_FollowList.class).getView().findViewById(R.id.lvBody);
        assertEquals(1 + 2, lv.getCount());
        // Tapping row 0 of the follow list opens that user's page, whose timeline holds two
        // messages.
        lv.performItemClick(null, 0, 0);
        UserPageActivity star = next(a);
        assertEquals("Star", star.userPageInfoDTO.name);
        assertEquals(2, main(star).lvMainAdapter.getBodyCount());
    }
}
