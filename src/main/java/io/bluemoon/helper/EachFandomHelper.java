/*
 * Describes the fandom this app is built for, from the fixed artist ID in Values and the app's
 * name string; other fields keep their defaults.
 */
package io.bluemoon.helper;

import android.content.Context;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.values.Values;

public class EachFandomHelper {

    /**
     * The app's own fandom.
     */
    public static FandomInfoBaseDTO getFandomInfoBaseDTO(Context context) {
        FandomInfoBaseDTO dto = new FandomInfoBaseDTO();
        dto.artistID = Values.ARTIST_ID;
        dto.name = context.getString(R.string.app_name);
        return dto;
    }
}
