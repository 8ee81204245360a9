/*
 * Loads an image from a URL string, a resource id, a Uri or a Bitmap into an ImageView through the
 * generated GlideApp. All four overloads use the same error drawable.
 */
package com.torlavia.partybuild.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.torlavia.partybuild.R;
import com.torlavia.partybuild.base.GlideApp;

public class GlideUtils {

    /**
     * The Context passed in scopes the load to that component's lifecycle through GlideApp.with.
     */
    public static void loadImg(Context context, String url, ImageView imgView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.load_pic)
                .error(R.drawable.load_pic_error)
                .into(imgView);

    }

    /**
     * Unlike the other three overloads, sets no load_pic placeholder; only the error drawable
     * applies.
     */
    public static void loadImg(Context context, int resId, ImageView imgView) {
        GlideApp.with(context)

                .load(resId)

                .error(R.drawable.load_pic_error)
                .into(imgView);

    }

    public static void loadImg(Context context, Uri url, ImageView imgView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.load_pic)
                .error(R.drawable.load_pic_error)
                .into(imgView);

    }

    public static void loadImg(Context context, Bitmap url, ImageView imgView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.load_pic)
                .error(R.drawable.load_pic_error)
                .into(imgView);

    }

}
