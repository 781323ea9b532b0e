/*
 * Fills a caller's list with DTOs parsed from one named array of a JSON answer, one item per
 * element, in the answer's order. getArray turns a malformed answer or a missing key into an empty
 * array, so such an answer yields no items instead of an error.
 */
package io.bluemoon.common.network;

import org.json.JSONArray;
import org.json.JSONObject;

import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.SupportDTO;

import java.util.ArrayList;

public class ParseHelper {

    /**
     * The answer's array under key; an empty one when the answer has none.
     */
    public static JSONArray getArray(String rawJson, String key) {
        try {
            return new JSONObject(rawJson).getJSONArray(key);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Stops at the first element that fails to parse and logs it; items added before it stay in
     * arrTemp. Always returns null.
     */
    public static Object getSupportList(ArrayList<SupportDTO> arrTemp, String rawJson) {
        try {
            JSONArray arr = getArray(rawJson, "supportList");
            for (int i = 0; i < arr.length(); i++)
                arrTemp.add(SupportDTO.parse(arr.getJSONObject(i)));
        } catch (Exception e) {
            System.out.println("parsingJson_getSupportList 에러 : " + e);
        }
        return null;
    }

    public static Object getDayScheduleList(ArrayList<ScheduleDTO> arrTemp, String rawJson) {
        try {
            JSONArray arr = getArray(rawJson, "scheduleList");
            for (int i = 0; i < arr.length(); i++)
                arrTemp.add(ScheduleDTO.parse(arr.getJSONObject(i)));
        } catch (Exception e) {
            System.out.println("parsingJson_getDayScheduleList 에러 : " + e);
        }
        return null;
    }
}
