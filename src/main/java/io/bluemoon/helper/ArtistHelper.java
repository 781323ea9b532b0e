/*
 * Fetches the artist list for an artist ID and hands the parsed ArtistDTOs to a listener once the
 * request completes.
 */
package io.bluemoon.helper;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ArtistDTO;

import java.util.ArrayList;

public class ArtistHelper {

    public interface OnArtistListLoadedListener {
        void OnLoaded(ArrayList<ArtistDTO> arr);
    }

    /**
     * Loads the fandom's artists from the server; the listener is not called when that fails.
     */
    public static void getArtistList(Context context, String artistID, final OnArtistListLoadedListener listener) {
        RequestData.get().request(InitUrlHelper.getArtistList(artistID), new RequestDataListener() {
            @Override
            public void OnDownloadComplete(String result, String rawJson) {
                // Any result other than "1" or "2" ends here, and the listener is never called.
                if (!RequestDataHelper.isSuccess(result))
                    return;
                ArrayList<ArtistDTO> arr = new ArrayList<ArtistDTO>();
                try {
                    JSONArray jArr = new JSONObject(rawJson).getJSONArray("artistList");
                    for (int i = 0; i < jArr.length(); i++)
                        arr.add(ArtistDTO.parse(jArr.getJSONObject(i)));
                } catch (Exception e) {
                    // A parse error is logged. The listener still gets the artists read before the
                    // error, or an empty list when "artistList" is missing.
                    System.out.println("parsingJson_getArtistList 에러 : " + e);
                }
                listener.OnLoaded(arr);
            }
        });
    }
}
