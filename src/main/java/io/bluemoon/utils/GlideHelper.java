/*
 * Starts Glide image loads tied to the given context's lifecycle. get hands back the builder so
 * callers can add options before calling into.
 */
package io.bluemoon.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bluemoon.fandomMainLibrary.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class GlideHelper {

    public static void display(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    /**
     * A user's profile image at medium size, the empty profile until it arrives.
     */
    public static void displayProfile_M(Context context, String url, ImageView iv) {
        Glide.with(context).load(LocalUtil.getFullProfileImgPath(url, LocalUtil.Size.Medium))
                .placeholder(R.drawable.icon_profile_img_empty).dontAnimate().into(iv);
    }

    public static DrawableRequestBuilder<String> get(Activity activity, String url) {
        return Glide.with(activity).load(url);
    }
}
