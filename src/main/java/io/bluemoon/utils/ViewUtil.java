/*
 * Helpers for screens: showing a blocked-user notice, adding or rendering mention bubbles, and
 * swapping fragments. Bubbles take the form [@name]. AddBubble inserts one at the cursor with the
 * brackets colored. removeGarbageBubbleWord strips a text down to plain names. checkBubbleText
 * renders a text with each bubble shown as its name in a color. All three bubble paths share the
 * BUBBLE pattern.
 */
package io.bluemoon.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bubble is a user name mentioned in a text, written "[@name]".
 */
public class ViewUtil {

    /**
     * Group 1 captures everything between [@ and the next ]. It may be empty, so [@] matches with
     * an empty name. A name can never contain ], because the match stops there.
     */
    private static final Pattern BUBBLE = Pattern.compile("\\[@([^\\]]*)\\]");

    /**
     * Shows that the user is blocked; result is the server's "devil:" answer with the date the
     * block ends.
     */
    public static void showDevilUserCroutonUnformatted(Activity activity, String result) {
        // Takes everything after the first colon, so devil:X gives X. With no colon, indexOf
        // returns -1, the +1 makes it 0, and the whole string is used.
        String until = result.substring(result.indexOf(':') + 1);
        Crouton.makeText(activity, activity.getString(R.string.devilUser, until), Style.ALERT).show();
    }

    /**
     * Puts the bubble of name at the cursor, unless the text would pass maxLen.
     */
    public static void AddBubble(Activity activity, EditText et, String name, int maxLen) {
        String bubble = "[@" + name + "] ";
        Editable text = et.getText();
        // Checks the length before changing anything, so a bubble that does not fit is dropped
        // whole rather than cut short. For example, name Moon makes an 8-character bubble, which
        // is refused when 93 characters are already there and maxLen is 100.
        if (text.length() + bubble.length() > maxLen)
            return;
        // getSelectionStart gives -1 when the field has no selection. The clamp turns that into an
        // insert at the front.
        int start = Math.max(et.getSelectionStart(), 0);
        text.insert(start, bubble);
        // The span ends one character early, so it colors [@Moon] but not the trailing space.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the color.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.bubbleColor)),
                start, start + bubble.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean isAddBackStack) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        if (isAddBackStack)
            ft.addToBackStack(null);
        // Uses commit rather than commitAllowingStateLoss. Calling this after the activity has
        // saved its state therefore throws an IllegalStateException.
        ft.commit();
    }

    /**
     * The text with each bubble as its plain name.
     */
    public static String removeGarbageBubbleWord(Context context, String text) {
        // $1 puts back only the captured name. For example, hi [@Moon] x becomes hi Moon x, and a
        // null text gives an empty string.
        return text == null ? "" : BUBBLE.matcher(text).replaceAll("$1");
    }

    /**
     * Shows the text with each bubble as its name in colorRes.
     */
    public static void checkBubbleText(Context context, TextView tv, String text, int colorRes) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text != null) {
            Matcher m = BUBBLE.matcher(text);
            // last marks where the copied plain text ended. Each match adds the text before it,
            // then the bare name with a color span over just that name.
            int last = 0;
            while (m.find()) {
                sb.append(text, last, m.start());
                int start = sb.length();
                // For a [@Moon] b, this appends Moon at 2..6 of the builder, and the span covers
                // exactly those characters.
                sb.append(m.group(1));
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                last = m.end();
            }
            // Adds the tail after the last bubble, or the whole text when there was no match. A
            // null text sets an empty view.
            sb.append(text, last, text.length());
        }
        tv.setText(sb);
    }
}
