/*
 * Lists the fandom's voices and lets the user pick one. Without the isSelectMode extra it stays
 * the bare PlaceholderActivity title screen. In select mode it fetches the voice list for the
 * artistID extra. It keeps the DTOs in voices and their labels in the adapter at matching
 * positions, and a tap returns the DTO at the tapped position as the result.
 */
package io.bluemoon.activity.voiceCollection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.bluemoon.base.PlaceholderActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.VoiceCollectionDTO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The fandom's voice collection. Opened with "isSelectMode" (and "artistID") it is a picker: it
 * lists the fandom's voices, and a tap returns one under VoiceCollectionDTO.CLASS_NAME.
 */
public class VoiceCollectionActivity extends PlaceholderActivity {

    public ListView lvVoice;
    /**
     * Kept parallel to the adapter: row n shows voices.get(n), and the click handler relies on
     * that.
     */
    final ArrayList<VoiceCollectionDTO> voices = new ArrayList<VoiceCollectionDTO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain launch stops here and keeps the title view that PlaceholderActivity already set.
        if (!getIntent().getBooleanExtra("isSelectMode", false))
            return;
        lvVoice = new ListView(this);
        setContentView(lvVoice);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lvVoice.setAdapter(adapter);
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row appears in the list only after its DTO was added to voices, so position is
                // always a valid index.
                setResult(RESULT_OK, new Intent().putExtra(VoiceCollectionDTO.CLASS_NAME, voices.get(position)));
                finish();
            }
        });
        RequestData.get().request(InitUrlHelper.getVoiceList(getIntent().getStringExtra("artistID")), new RequestDataListener() {
            @Override
            public void OnDownloadComplete(String result, String rawJson) {
                try {
                    JSONArray arr = new JSONObject(rawJson).getJSONArray("voices");
                    // Each row is labelled "artistName: content". A bad entry throws and ends the
                    // loop, and rows added before it stay listed.
                    for (int i = 0; i < arr.length(); i++) {
                        VoiceCollectionDTO dto = VoiceCollectionDTO.parse(arr.getJSONObject(i));
                        voices.add(dto);
                        adapter.add(dto.artistName + ": " + dto.content);
                    }
                } catch (Exception e) {
                    // an unreadable answer lists nothing
                }
            }
        });
    }

    /**
     * Starts the screen with no extras, so it opens in plain mode and shows only the placeholder,
     * not the picker.
     */
    public static void startActivity(Activity activity, FandomInfoBaseDTO fandomInfoBaseDTO) {
        activity.startActivity(new Intent(activity, VoiceCollectionActivity.class));
    }
}
