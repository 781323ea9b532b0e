/*
 * Turns server-relative profile image paths into full URLs that ask the server for a given size.
 */
package io.bluemoon.utils;

import io.bluemoon.values.Values;

public class LocalUtil {

    public enum Size {
        Medium
    }

    /**
     * A profile image path from the server as a URL for the given size; absolute URLs stay.
     */
    public static String getFullProfileImgPath(String imgUrl, Size size) {
        // Null, empty and absolute paths (the http prefix also covers https) come back unchanged.
        // Otherwise the path is appended to SERVER_URL as it is: p/1.png with Medium becomes
        // SERVER_URL + p/1.png?size=medium.
        if (StringUtil.isEmpty(imgUrl) || imgUrl.startsWith("http"))
            return imgUrl;
        return Values.SERVER_URL + imgUrl + "?size=" + size.name().toLowerCase();
    }
}
