/*
 * Shows each ImageResponse as one RecyclerView row: onCreateViewHolder inflates image_row_item,
 * the holder caches its ivChickenDinner view, and onBindViewHolder parses the item's image path
 * into a Uri and has Glide load it. The list is kept by reference, so row count and contents
 * follow whatever the caller's list holds.
 */
package com.ixnoro.chickendinner.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.response.ImageResponse;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private Context context;
    private List<ImageResponse> images;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivChickenDinner;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivChickenDinner = itemView.findViewById(R.id.ivChickenDinner);
        }
    }

    public ImageAdapter(Context context, List<ImageResponse> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent supplies
        // only layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.image_row_item,
                viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        ImageResponse chickenDinnerImage = images.get(myViewHolder.getAdapterPosition());

        // A failure while parsing or loading is printed and the bind still returns, leaving the
        // row without a new image request.
        try {
            //Load and set image here
            Uri uri = Uri.parse(chickenDinnerImage.getImagePath());
            Glide.with(context).load(uri).into(myViewHolder.ivChickenDinner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
