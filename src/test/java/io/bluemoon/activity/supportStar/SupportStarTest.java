/*
 * Robolectric tests for the support campaign screen, whose pager holds one board fragment per tab
 * (0 ongoing, 1 a second list, 2 history). Helpers reach a tab's board through the main fragment
 * and unwrap its list adapter. Tests then check paging requests, reload on pull, progress bar
 * values, DTO parsing, recreation and end of list. Requests and data come from the server's state
 * and request log in the base class.
 */
package io.bluemoon.activity.supportStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.bluemoon.ServerTestBase;
import io.bluemoon.db.dto.SupportDTO;

public class SupportStarTest extends ServerTestBase {

    private Fm_SupportStarBoard board(SupportStarActivity activity, int tab) {
        // The main fragment is looked up by its class-name tag, and the tab's board comes from the
        // pager adapter.
        Fm_SupportStarMain main = (Fm_SupportStarMain) activity.getSupportFragmentManager()
                .findFragmentByTag(Fm_SupportStarMain.class.getName());
        return (Fm_SupportStarBoard) main.vpMainAdapter.getItem(tab);
    }

    private static AdapterLvSupport rows(Fm_SupportStarBoard board) {
        ListView lv = list(board).getRefreshableView();
        // The list wraps its adapter in a HeaderViewListAdapter because of added header or footer
        // views, so the campaign adapter is unwrapped to count real rows.
        return (AdapterLvSupport) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static PullToRefreshListView list(Fm_SupportStarBoard board) {
        return (PullToRefreshListView) board.getView().findViewById(R.id.lvSupport);
    }

    @Test
    public void tabListsItsCampaignsPageByPageAndPullFromStartReloads() throws Exception {
        SupportStarActivity activity = launch(new Intent("fandom.intent.action.exoFandom.SupportStarActivity"));

        AdapterLvSupport ongoing = rows(board(activity, 0));
        assertEquals(7, ongoing.getCount());
        assertEquals("Birthday subway ad 7", ongoing.getItem(6).bannerTxt);
        // The first load asks for page 1 of the ongoing option for artist 342405.
        assertTrue(server.requests.contains("support/list?artistID=342405&page=1&option=ongoing"));
        assertEquals(2, rows(board(activity, 1)).getCount());

        // The first campaign is deep-copied through its JSON text so the original entry stays
        // unchanged, then given a new ID and banner.
        server.state.getJSONArray("supports").put(new JSONObject(server.state.getJSONArray("supports").getJSONObject(0).toString())
                .put("supportID", 11).put("banner", new JSONObject().put("img", "img/new.png").put("txt", "New campaign")));
        pull(list(board(activity, 0)), PullToRefreshBase.Mode.PULL_FROM_START);

        // Pulling from the start reloads from page 1: the list grows to 8 and keeps its order,
        // with the new campaign last.
        assertEquals(8, ongoing.getCount());
        assertEquals("Birthday subway ad 1", ongoing.getItem(0).bannerTxt);
        assertEquals("New campaign", ongoing.getItem(7).bannerTxt);
    }

    @Test
    public void progressBarShowsEachCaseAndPercentIsTruncated() {
        SupportStarActivity activity = launch(new Intent("fandom.intent.action.exoFandom.SupportStarActivity"));
        AdapterLvSupport adapter = rows(board(activity, 0));
        // One holder is reused across all cases, so every setDTO must set max, progress and
        // secondary progress again.
        VH_SupportCommon vh = new VH_SupportCommon(activity, VH_SupportCommon.getCommonRootView(activity.getLayoutInflater(), null));

        // Percent is current*100/goal truncated, e.g. 33*100/200 = 16.5 gives 16; past the goal
        // max doubles the goal, progress stops at the goal and secondary is capped at max, while
        // percent is not capped.
        int[][] cases = {
                // goal, current, max, progress, secondary, percent
                {200, 33, 200, 33, 0, 16},
                {100, 0, 100, 0, 0, 0},
                {100, 100, 100, 100, 0, 100},
                {100, 150, 200, 100, 150, 150},
                {100, 250, 200, 100, 200, 250},
        };
        for (int[] c : cases) {
            SupportDTO dto = new SupportDTO();
            dto.setGoalPoint(c[0]);
            dto.setCurrentPoint(c[1]);
            vh.setDTO(activity, adapter, dto);
            assertEquals(c[2], vh.pbSupportRate.getMax());
            assertEquals(c[3], vh.pbSupportRate.getProgress());
            assertEquals(c[4], vh.pbSupportRate.getSecondaryProgress());
            assertEquals(String.valueOf(c[5]), vh.tvPercent.getText().toString());
        }

        SupportDTO noGoal = new SupportDTO();
        // A DTO with no goal set still renders, showing a percent of 0.
        vh.setDTO(activity, adapter, noGoal);
        assertEquals("0", vh.tvPercent.getText().toString());
    }

    @Test
    public void bannerThatIsNotJsonLeavesOnlyTheBannerUnset() throws Exception {
        // A banner that is not JSON leaves only bannerTxt null, while end time and points are
        // still read.
        SupportDTO dto = SupportDTO.parse(new JSONObject().put("bannerContent", "plain text")
                .put("goalPoint", 100).put("currentPoint", 40).put("endTime", "2026-01-01 00:00:00.0"));
        assertEquals("2026-01-01 00:00:00.0", dto.getEndTime());
        assertEquals(100, dto.getGoalPoint());
        assertEquals(40, dto.getCurrentPoint());
        assertNull(dto.bannerTxt);
    }

    @Test
    public void aRecreatedScreenListsEachTabAgain() {
        ActivityController<SupportStarActivity> c = Robolectric.buildActivity(SupportStarActivity.class).setup();
        drain();
        // After recreation at least one attached board with a view must hold rows again.
        c.recreate();
        drain();
        int lists = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof Fm_SupportStarBoard && f.getView() != null)
                lists += rows((Fm_SupportStarBoard) f).getCount() > 0 ? 1 : 0;
        assertTrue(lists > 0);
    }

    @Test
    public void emptyPageEndsTheListAndStopsRequests() {
        SupportStarActivity activity = launch(new Intent("fandom.intent.action.exoFandom.SupportStarActivity"));
        Fm_SupportStarBoard history = board(activity, 2);
        // The pager is moved to the history tab on the UI thread before draining, so that tab
        // loads its first page.
        activity.runOnUiThread(() -> ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vpMain)).setCurrentItem(2));
        drain();

        // History gets one row, and its first page marks the end of the list, so page 2 is never
        // requested.
        assertEquals(1, rows(history).getCount());
        assertTrue(history.requestBundle.isEndOfList);
        assertTrue(server.requests.contains("support/list?artistID=342405&page=1&option=history"));
        assertFalse(server.requests.contains("support/list?artistID=342405&page=2&option=history"));
    }
}
