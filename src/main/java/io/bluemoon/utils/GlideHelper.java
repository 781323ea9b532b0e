package io.bluemoon.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    public static void display(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }
}
