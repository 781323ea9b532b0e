/*
 * Drives AddMessageActivity, the post-writing screen, against the test server. It covers adding
 * text boxes and media items, reordering them, committing new and edited posts, the limits and
 * checks on commit and back, the adapter's header/body/footer position math, and recovery from
 * failed or cancelled commits. The helpers read the screen's parts: items gets the RecyclerView
 * adapter, text gets a text box's view holder, pickRow taps a row of the source chooser, and
 * addSchedule feeds a schedule result straight in. Adapter positions count a header at 0 and a
 * footer at the end.
 */
package io.bluemoon.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;
import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bluemoon.ServerTestBase;
import io.bluemoon.activity.voiceCollection.VoiceCollectionActivity;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.ContentVoice;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.VoiceCollectionDTO;
import io.bluemoon.db.dto.ViewHolderText;
import io.bluemoon.dialog.Fm_Dlg_SelectImage;
import io.bluemoon.utils.CommonUtil;

public class AddMessageTest extends ServerTestBase {

    /**
     * The activity is started by this action through the manifest, not by class, so launch
     * resolves it the same way the app does.
     */
    static final String ACTION = "fandom.intent.action.exoFandom.AddMessageActivity";

    static AddMessageActivity open() {
        // Passes the same artist id as Values.ARTIST_ID.
        return launch(new Intent(ACTION).putExtra("artistID", "342405"));
    }

    static AdapterItems items(Activity a) {
        return (AdapterItems) ((RecyclerView) a.findViewById(R.id.lvItems)).getAdapter();
    }

    static ViewHolderText text(Activity a, int position) {
        // Positions are adapter positions, so in a new post the first text box is at 1, after the
        // header. Returns null if that row has not been laid out.
        return (ViewHolderText) ((RecyclerView) a.findViewById(R.id.lvItems)).findViewHolderForAdapterPosition(position);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        drain();
    }

    static Intent pickRow(AddMessageActivity a, int row) {
        // The source choosers appear as a fragment tagged listView whose rows live in lvBody. This
        // only works after a butChoose button has opened one.
        ListView rows = (ListView) a.getSupportFragmentManager().findFragmentByTag("listView").getView().findViewById(R.id.lvBody);
        rows.performItemClick(null, row, rows.getAdapter().getItemId(row));
        drain();
        // Returns the intent the row started, or null if the row started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static void addSchedule(AddMessageActivity a) {
        // Request code 10 with a ScheduleDTO extra is what the activity takes as a picked
        // schedule, as the body counts in the tests below show. Each call adds one schedule item
        // without opening any screen.
        a.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra(ScheduleDTO.CLASS_NAME, new ScheduleDTO()));
    }

    static Intent file(String name, byte[] bytes) throws Exception {
        // Writes real bytes to the app's cache dir so that an upload of this file Uri sends
        // exactly those bytes.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return new Intent().setData(Uri.fromFile(f));
    }

    @Test
    public void writesTextsAndAnUploadedImageInTheOrderArranged() throws Exception {
        signIn("Moon");
        AddMessageActivity a = open();
        text(a, 1).etText.setText("First");
        click(a, R.id.butChoosePic);
        byte[] bytes = {1, 2, 3};
        // Row 1 of the picture chooser is the gallery chooser. Its result, a file Uri, becomes an
        // uploaded image item at body index 1, between the two text boxes.
        shadowOf(a).receiveResult(pickRow(a, 1), Activity.RESULT_OK, file("p.png", bytes));
        drain();
        click(a, R.id.butAddMessageBox);
        text(a, 3).etText.setText("Second");
        DragSortListView navi = (DragSortListView) a.findViewById(R.id.lvNavi);
        assertEquals(View.VISIBLE, navi.getVisibility());
        // The navigator lists body items in order: First, image, Second. Moving index 2 to 0 puts
        // Second first. The commit must follow this order, not the order in which items were
        // added.
        navi.moveItem(2, 0);
        click(a, R.id.butMessageCommit);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONArray all = server.state.getJSONArray("messages");
        // The server is seeded with 8 messages, so the new post is at index 8 with id 9. userID 2
        // is the seeded user Moon.
        JSONObject m = all.getJSONObject(8);
        assertEquals(9, m.getInt("messageID"));
        assertEquals(2, m.getInt("userID"));
        JSONArray c = m.getJSONArray("contents");
        assertEquals("Second", c.getJSONObject(0).getString("text"));
        assertEquals("First", c.getJSONObject(1).getString("text"));
        // Fetches the uploaded image from the URL the server stored and checks that it is byte for
        // byte the file picked.
        assertArrayEquals(bytes, new URL(c.getJSONObject(2).getJSONObject("imageInfoDTO").getString("url")).openStream().readAllBytes());
    }

    @Test
    public void editModeSendsAnUpdateThatKeepsTheId() throws Exception {
        signIn("Moon");
        JSONArray all = server.state.getJSONArray("messages");
        // Passing a parsed message puts the screen in edit mode.
        AddMessageActivity a = launch(new Intent(ACTION).putExtra("message", MessageDTO.parse(server.messageJson(all.getJSONObject(7), 2))));
        // In edit mode the first text box sits at adapter position 0.
        text(a, 0).etText.setText("Thanks again");
        click(a, R.id.butMessageCommit);

        assertTrue(a.isFinishing());
        // The count stays at 8 and slot 7 keeps id 8, so the commit replaced the message in place
        // instead of adding a new one.
        assertEquals(8, all.length());
        assertEquals(8, all.getJSONObject(7).getInt("messageID"));
        assertEquals("Thanks again", all.getJSONObject(7).getJSONArray("contents").getJSONObject(0).getString("text"));
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("message/update"));
    }

    @Test
    public void sourcesStartTheirScreensAndResultsBecomeItems() throws Exception {
        signIn("Moon");
        FandomInfoBaseDTO fandom = new FandomInfoBaseDTO();
        fandom.artistID = "342405";
        AddMessageActivity a = launch(new Intent(ACTION).putExtra(FandomInfoBaseDTO.CLASS_NAME, fandom));
        click(a, R.id.butChoosePic);
        // Row 0 opens the fandom album in select mode. Rows 1 and 2 open the system chooser and
        // the camera. Only results delivered back become items.
        Intent album = pickRow(a, 0);
        assertTrue(album.getBooleanExtra("IS_SELECT_PICTURE_MODE", false));
        ArtistImageDTO picture = new ArtistImageDTO();
        picture.url = server.url() + "img/photo3.png";
        // The album result becomes body item 1, after the initial text box. The chooser and camera
        // intents below get no result and add nothing.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra(ArtistImageDTO.CLASS_NAME, picture));
        assertEquals(picture.url, ((ContentImage) items(a).arrBody.get(1)).imageInfoDTO.url);
        click(a, R.id.butChoosePic);
        assertEquals(Intent.ACTION_CHOOSER, pickRow(a, 1).getAction());
        click(a, R.id.butChoosePic);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pickRow(a, 2).getAction());

        click(a, R.id.butChooseVoice);
        Intent voices = pickRow(a, 0);
        VoiceCollectionActivity picker = launch(voices);
        // Picks the picker's row at position 1. Its result intent is then handed to the writing
        // screen, as the system would do, and becomes voice item 2 with the seeded text and URL.
        picker.lvVoice.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(voices, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Thank you", ((ContentVoice) items(a).arrBody.get(2)).voiceContent);
        assertEquals(server.url() + "audio/voice2.mp3", ((ContentVoice) items(a).arrBody.get(2)).url);
        click(a, R.id.butChooseVoice);
        Activity upload = launch(pickRow(a, 1));
        // The upload screen first starts a file pick. Answering it with a one-byte file makes the
        // screen upload it and return a VoiceCollectionDTO named after the file, with the seeded
        // artist name. That result is not passed back to a, so it does not become an item.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, file("hi.mp3", new byte[] {5}));
        drain();
        VoiceCollectionDTO uploaded = shadowOf(upload).getResultIntent().getParcelableExtra(VoiceCollectionDTO.CLASS_NAME);
        assertEquals("hi.mp3", uploaded.content);
        assertEquals("Star", uploaded.artistName);

        click(a, R.id.butChooseVideo);
        FindVideoActivity video = next(a);
        video.etLink.setText("https://youtu.be/abc");
        ((ViewGroup) video.etLink.getParent()).getChildAt(1).performClick();
        // The click above is on the view just after etLink in its parent, the button that returns
        // the link.
        assertEquals("https://youtu.be/abc", shadowOf(video).getResultIntent().getStringExtra("youtubeLink"));
        click(a, R.id.butChooseSchedule);
        assertTrue(pickRow(a, 0).getBooleanExtra("isSelectMode", false));
        click(a, R.id.butChooseSchedule);
        assertTrue(pickRow(a, 1).getBooleanExtra("isStartWithAddSchedule", false));
        addSchedule(a);
        // Four body items: the text box, the album image, the picked voice and this schedule. The
        // video link and the schedule rows were never answered, so they added nothing.
        assertEquals(4, items(a).getBodyCount());
    }

    @Test
    public void emptyTextBoxesBlockCommitAndALoneOneKeepsNoDelete() {
        AddMessageActivity a = open();
        // A single text box has no delete button, so a post can never be left without one.
        assertEquals(View.GONE, text(a, 1).butDelete.getVisibility());
        addSchedule(a);
        click(a, R.id.butAddMessageBox);
        assertEquals(View.VISIBLE, text(a, 1).butDelete.getVisibility());
        click(a, R.id.butMessageCommit);
        // Empty boxes are named by their adapter positions: text at 1, schedule at 2, new text at
        // 3. The commit stops at this check and the screen stays.
        assertEquals("Please fill in text box 1, 3.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        text(a, 3).butDelete.performClick();
        drain();
        // With box 3 gone, box 1 is again the only text box, so its delete hides even though the
        // schedule is still there.
        assertEquals(View.GONE, text(a, 1).butDelete.getVisibility());
        // The navigator now lists the text box and the schedule.
        assertEquals(2, a.lvNaviAdapter.getCount());
    }

    @Test
    public void aPostTakesAtMostOneHundredBoxes() {
        AddMessageActivity a = open();
        // The initial text box already counts, so 99 schedules fit and the 100th call is refused
        // with the toast.
        for (int i = 0; i < 100; i++)
            addSchedule(a);
        assertEquals(100, items(a).getBodyCount());
        assertEquals(100, a.lvNaviAdapter.getCount());
        assertEquals("You can add up to 100 boxes.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksOnlyWhenMoreThanBlanksIsTyped() {
        AddMessageActivity a = open();
        // Text made only of spaces and line breaks counts as nothing typed, so back finishes at
        // once. Real text makes back stop and not finish.
        text(a, 1).etText.setText(" \n ");
        a.onBackPressed();
        assertTrue(a.isFinishing());
        a = open();
        text(a, 1).etText.setText("Hi");
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void sectionPositionsCountTheHeaderAndTheFooter() {
        AddMessageActivity a = open();
        addSchedule(a);
        AdapterItems items = items(a);
        // Four rows: header 0, text box 1, schedule 2, footer 3. Type 301 marks the footer.
        assertEquals(4, items.getItemCount());
        assertEquals(301, items.getItemViewType(3));
        // Sections are numbered 0 header, 1 body, 2 footer. Absolute 2 is body index 1. Absolute 3
        // is outside the body, giving -1, but is index 0 of the footer.
        assertEquals(1, items.getSectionPosition(1, 2));
        assertEquals(-1, items.getSectionPosition(1, 3));
        assertEquals(0, items.getSectionPosition(2, 3));
        // The reverse mapping: body index 1 is row 2, body index 2 does not exist and gives -1,
        // and footer index 0 is row 3.
        assertEquals(2, items.getAbsolutePosition(1, 1));
        assertEquals(-1, items.getAbsolutePosition(1, 2));
        assertEquals(3, items.getAbsolutePosition(2, 0));
    }

    @Test
    public void aBlockedOrFailedCommitKeepsTheScreen() throws Exception {
        signIn("Comet");
        AddMessageActivity a = open();
        text(a, 1).etText.setText("Hi");
        click(a, R.id.butMessageCommit);
        assertFalse(a.isFinishing());
        assertEquals(8, server.state.getJSONArray("messages").length());
        a = open();
        text(a, 1).etText.setText("Hi");
        server.stop();
        click(a, R.id.butMessageCommit);
        assertTrue(a.findViewById(R.id.butMessageCommit).isEnabled());
        assertEquals("An internet connection is needed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerAndFooterAddedToAFilledListAreReportedAtTheirOwnRows() {
        AdapterItems items = items(open());
        List<Integer> inserted = new ArrayList<>();
        items.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        // A fresh screen has header, text box and footer, so rows is 3. A new footer is announced
        // at 3, the old end. A new header goes after the existing one and is announced at 1, not
        // 0.
        int rows = items.getItemCount();
        items.addFooterViewHolder(302, new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {});
        items.addHeaderViewHolder(303, new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {});
        assertEquals(Arrays.asList(rows, 1), inserted);
    }

    @Test
    public void selectImageDialogKeepsItsRowsAndRequestCodesWhenTheScreenIsRecreated() {
        // Built by class with no artist or sign-in, since only the dialog is under test.
        ActivityController<AddMessageActivity> c = Robolectric.buildActivity(AddMessageActivity.class, new Intent(ACTION)).setup();
        // The first request code, 22, belongs to row 0. The recreate below must restore both the
        // rows and that code from the fragment's saved arguments.
        Fm_Dlg_SelectImage.newInstance(R.string.selectImage, 22, 20, null).show(c.get().getSupportFragmentManager(), "selectImage");
        drain();
        c.recreate();
        drain();
        ListView rows = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("selectImage")).getDialog().findViewById(R.id.lvBody);
        assertEquals(2, rows.getCount());
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        // Row 0 still starts its activity with the request code given before the recreate.
        assertEquals(22, shadowOf(c.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aCancelledFacebookSignInStillFinishesThePost() {
        signIn("Moon");
        CommonUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "ShareFacebook", true);
        AddMessageActivity a = open();
        // Clicking this share toggle leaves it unselected.
        click(a, R.id.butShareToKakaoStory);
        assertFalse(a.findViewById(R.id.butShareToKakaoStory).isSelected());
        text(a, 1).etText.setText("Hi");
        click(a, R.id.butMessageCommit);
        assertFalse(a.isFinishing());
        // With the ShareFacebook preference on, commit first starts a sign-in screen and waits.
        // Cancelling that screen still finishes the post, with a toast saying the share was
        // cancelled.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        drain();
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("canceled"));
    }
}
