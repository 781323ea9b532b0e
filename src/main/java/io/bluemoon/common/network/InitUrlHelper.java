package io.bluemoon.common.network;

import io.bluemoon.db.dto.SupportDTO;
import io.bluemoon.values.Values;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the server's URLs: Values.SERVER_URL, a path and its query.
 */
public class InitUrlHelper {

    /**
     * @param query key, value, key, value ...; values are URL-encoded
     */
    static String build(String path, Object... query) {
        StringBuilder sb = new StringBuilder(Values.SERVER_URL).append(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(encode(query[i + 1]));
        }
        return sb.toString();
    }

    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String withParams(String url, RequestBundle<?> bundle) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, Object> e : bundle.params.entrySet())
            sb.append('&').append(e.getKey()).append('=').append(encode(e.getValue()));
        return sb.toString();
    }

    public static String getSupportList(String artistID, RequestBundle<SupportDTO> requestBundle) {
        return withParams(build("support/list", "artistID", artistID, "page", requestBundle.page), requestBundle);
    }
}
