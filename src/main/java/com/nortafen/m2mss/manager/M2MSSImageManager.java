package com.nortafen.m2mss.manager;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads product images into the scanner screen at a fixed size.
 */
public class M2MSSImageManager {
    private final Activity activity;
    private final int size;

    public M2MSSImageManager(Activity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    public void displayImage(String url, ImageView imageView, int placeholderResId) {
        // Glide.with(activity) ties the load to the activity's lifecycle, and override scales
        // every image to a size by size square.
        Glide.with(activity).load(url).override(size, size).placeholder(placeholderResId).into(imageView);
    }
}
