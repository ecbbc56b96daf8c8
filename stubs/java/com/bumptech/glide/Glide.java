// 桩：代替 Glide：在后台取图标，解码后放进 ImageView。
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.linklib.utils.OKHttpUtils;

import java.io.InputStream;

public final class Glide {
    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        if (null == url) return;
        String from = url;
        // Starts a new thread on each call, with no caching and no cancelling of earlier loads,
        // unlike Glide.
        new Thread(() -> {
            try (InputStream in = OKHttpUtils.getIns().getUrlBoby(from).byteStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignore) {
            }
        }).start();
    }
}
