/*
 * Lists the languages the app knows, pairing each locale code with the string resource for its
 * display name. LocaleUtil matches the device locale against these codes.
 */
package io.bluemoon.utils;

import com.bluemoon.fandomMainLibrary.R;

/**
 * The languages that schedules and star posts come in; name() is the form pushes carry.
 */
public enum LanguageType {
    KO("ko", R.string.languageKo),
    EN("en", R.string.languageEn),
    JA("ja", R.string.languageJa),
    ZH_CN("zh_CN", R.string.languageZhCn),
    ZH_TW("zh_TW", R.string.languageZhTw),
    DE("de", R.string.languageDe),
    FR("fr", R.string.languageFr),
    IT("it", R.string.languageIt);

    /**
     * LocaleUtil compares this with both the locale's bare language and its full form. That is why
     * the Chinese entries carry their country (zh_CN, zh_TW) while the others carry only the
     * language.
     */
    private final String languageCode;
    private final int stringId;

    LanguageType(String languageCode, int stringId) {
        this.languageCode = languageCode;
        this.stringId = stringId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getStringId() {
        return stringId;
    }
}
