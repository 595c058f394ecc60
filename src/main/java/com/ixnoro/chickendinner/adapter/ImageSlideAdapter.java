/*
 * Supplies one page per ImageResponse to a PagerAdapter host: instantiateItem inflates
 * row_single_image, has Glide load the parsed path into its imageView, adds the page to the
 * container and returns the page view itself as the key object. isViewFromObject and destroyItem
 * depend on that key being the view, comparing by identity and removing it again.
 */
package com.ixnoro.chickendinner.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.response.ImageResponse;

import java.util.List;

public class ImageSlideAdapter extends PagerAdapter {

    private Context context;
    private List<ImageResponse> images;

    public ImageSlideAdapter(Context context, List<ImageResponse> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // True only for the very view instantiateItem returned, since the page key is the view.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_single_image, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);

        try {
            //Load and set image here
            Uri uri = Uri.parse(images.get(position).getImagePath());
            Glide.with(context).load(uri).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter adds the page itself, and destroyItem undoes exactly this addView.
        container.addView(view);

        return view;
    }
}
