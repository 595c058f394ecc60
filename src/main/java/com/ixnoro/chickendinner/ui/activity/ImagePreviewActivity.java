/*
 * Shows a list of images passed in the "images" intent extra as a swipeable pager, with a
 * horizontal thumbnail strip. Both adapters get the same list, so thumbnail position N matches
 * page N. setUiAction must run before the adapters are attached because it looks up both views.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.adapter.ImageSlideAdapter;
import com.ixnoro.chickendinner.adapter.ThumbnailImageAdapter;
import com.ixnoro.chickendinner.operation.RecyclerTouchListener;
import com.ixnoro.chickendinner.response.ImageResponse;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {


    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private ImageSlideAdapter adapter;
    private ThumbnailImageAdapter thumbnailImageAdapter;

    private List<ImageResponse> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        setUiAction();

        // The extra must be a Serializable List of ImageResponse; the cast is unchecked. This
        // replaces the empty list the field starts with.
        images = (List<ImageResponse>) getIntent().getSerializableExtra("images");

        adapter = new ImageSlideAdapter(this, images);
        thumbnailImageAdapter = new ThumbnailImageAdapter(this, images);

        viewPager.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(thumbnailImageAdapter);


        // Tapping a thumbnail moves the pager to the same index. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(ImagePreviewActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    private void setUiAction() {
        viewPager = findViewById(R.id.imageSlider);
        recyclerView = findViewById(R.id.rvImageRecycler);
    }
}
