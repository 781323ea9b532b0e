package io.bluemoon.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;
import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import io.bluemoon.ServerTestBase;
import io.bluemoon.db.dto.ViewHolderText;
import io.bluemoon.dialog.Fm_Dlg_Listview;

public class AddMessageTest extends ServerTestBase {

    static final String ACTION = "fandom.intent.action.exoFandom.AddMessageActivity";

    static ViewHolderText text(Activity a, int position) {
        return (ViewHolderText) ((RecyclerView) a.findViewById(R.id.lvItems)).findViewHolderForAdapterPosition(position);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        drain();
    }

    static Intent pickRow(AddMessageActivity a, int row) {
        ListView rows = (ListView) a.getSupportFragmentManager().findFragmentByTag("listView").getView().findViewById(R.id.lvBody);
        rows.performItemClick(null, row, rows.getAdapter().getItemId(row));
        drain();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void writesTextsAndAnUploadedImageInTheOrderArranged() throws Exception {
        signIn("Moon");
        AddMessageActivity a = launch(new Intent(ACTION).putExtra("artistID", "342405"));
        text(a, 1).etText.setText("First");
        click(a, R.id.butChoosePic);
        Intent gallery = pickRow(a, 1);
        File f = new File(a.getCacheDir(), "p.png");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(f.toPath(), bytes);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        drain();
        click(a, R.id.butAddMessageBox);
        text(a, 3).etText.setText("Second");
        DragSortListView navi = (DragSortListView) a.findViewById(R.id.lvNavi);
        assertEquals(View.VISIBLE, navi.getVisibility());
        navi.moveItem(2, 0);
        click(a, R.id.butMessageCommit);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONArray all = server.state.getJSONArray("messages");
        JSONObject m = all.getJSONObject(all.length() - 1);
        assertEquals(9, m.getInt("messageID"));
        assertEquals(2, m.getInt("userID"));
        JSONArray c = m.getJSONArray("contents");
        assertEquals("Second", c.getJSONObject(0).getString("text"));
        assertEquals("First", c.getJSONObject(1).getString("text"));
        assertArrayEquals(bytes, new URL(c.getJSONObject(2).getJSONObject("imageInfoDTO").getString("url")).openStream().readAllBytes());
    }
}
