/*
 * Maps the device's current locale to one of the LanguageType entries.
 */
package io.bluemoon.utils;

import android.content.Context;

import java.util.Locale;

public class LocaleUtil {

    /**
     * The device's language: ko, ja, de, fr and it as they are, Chinese by its country, else en.
     */
    public static LanguageType getLanguageType(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Entries are checked in declaration order and the first match wins. ja_JP matches JA by
        // its language. zh_TW matches ZH_TW only through its full form. zh_HK matches nothing and
        // falls through to EN.
        for (LanguageType type : LanguageType.values()) {
            if (type.getLanguageCode().equals(locale.getLanguage()) || type.getLanguageCode().equals(locale.toString()))
                return type;
        }
        return LanguageType.EN;
    }
}
