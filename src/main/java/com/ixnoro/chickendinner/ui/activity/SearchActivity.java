/*
 * Looks up players by a query and shows their published images. The query comes first from the
 * "query" Intent extra, then from each submit in the SearchView. Results go into a vertical list,
 * and a row tap loads that player's images into a three-column grid. The players and images lists
 * are the adapters' backing lists: they are cleared and refilled in place, then the adapter is
 * notified. A row tap and the social icons index the last search response by selectedPlayer, so a
 * search must have succeeded before a tap. Tapping a grid cell opens ImagePreviewActivity with the
 * whole image list.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.adapter.ImageAdapter;
import com.ixnoro.chickendinner.adapter.UniquePlayerAdpater;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.DividerDecoration;
import com.ixnoro.chickendinner.operation.RecyclerTouchListener;
import com.ixnoro.chickendinner.response.ImageResponse;
import com.ixnoro.chickendinner.response.PublishedImageResponse;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists players matching a search. Tapping a row loads that player's published images and fills
 * the sliding panel with that player's profile.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Value of the "query" extra; onCreate runs the first search with it.
     */
    String query;
    private SearchView searchView;
    private RecyclerView rvPlayerRecylcer, rvDinners;
    private UniquePlayerAdpater playerAdpater;
    /**
     * Body of the last successful search. players is refilled from its getPlayerDetails list, so a
     * row position also indexes this list.
     */
    private UniquePlayerResponseWithoutImage uniquePlayerResponseWithoutImage;
    private SlidingUpPanelLayout panelLayout;
    private TextView tvPlayerName, tvPlayerRank, tvToalDinner;
    private CircleImageView ivBadge, ivPlayerImage;
    private ImageView ivFacebook, ivTwitter, ivYouTube;
    private ImageAdapter adapter;
    /**
     * Backing list of ImageAdapter. Replacing its contents in place lets the adapter, which holds
     * the same reference, show new data after notifyDataSetChanged.
     */
    private List<ImageResponse> images = new ArrayList<>();
    /**
     * Backing list of UniquePlayerAdpater, rebuilt in place by each successful search.
     */
    private List<UniquePlayerResponseWithoutImage.PlayerDetail> players = new ArrayList<>();
    /**
     * Shared by both request methods. Each new request replaces it, and onDestroy dismisses
     * whichever dialog it holds.
     */
    private ProgressDialog dialog;
    private Thread thread;
    private PublishedImageResponse imageResponse;
    /**
     * Row position set by a tap before the image request starts. updateUiForImagesAgain and the
     * social icons read it later.
     */
    private int selectedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // setUiAction must run first, because every view field used below and in the callbacks is
        // assigned there.
        setUiAction();
        query = getIntent().getStringExtra("query");
        updateUi(query);
        playerAdpater = new UniquePlayerAdpater(this, players);
        rvPlayerRecylcer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Item divider with the value 16 passed to DividerDecoration.
        rvPlayerRecylcer.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, 16));
        rvPlayerRecylcer.setHasFixedSize(true);
        rvPlayerRecylcer.setAdapter(playerAdpater);
        adapter = new ImageAdapter(this, images);
        // The dinner grid shows three images per row.
        rvDinners.setLayoutManager(new GridLayoutManager(this, 3));
        rvDinners.setHasFixedSize(true);
        rvDinners.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                updateUi(s);
                // Returning true marks the submit as handled, so SearchView skips its default
                // search action. Each submit starts a new request.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to SearchView, so typing alone never starts
                // a request.
                return false;
            }
        });
        rvPlayerRecylcer.addOnItemTouchListener(new RecyclerTouchListener(this, rvPlayerRecylcer, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectedPlayer = position;
                // The email comes from the stored response, not from the adapter, at the same
                // position the players list uses.
                updateUiForImages(uniquePlayerResponseWithoutImage.getPlayerDetails().get(position).getPlayerEmail());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        rvDinners.addOnItemTouchListener(new RecyclerTouchListener(this, rvDinners, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent=new Intent(SearchActivity.this,ImagePreviewActivity.class);
                // Only the whole list is sent, not the tapped position. The cast holds because
                // images is an ArrayList; its ImageResponse elements must also be Serializable
                // when the Intent is marshalled.
                intent.putExtra("images",(Serializable)SearchActivity.this.images);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Links come from the tapped row's entry, the same one the panel displays.
                openWebPage(uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerFacebook());
            }
        });

        ivYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerYouTube());
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerTwitter());
            }
        });
    }

    private void openWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")){
            url="https://" + url;
        }
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // resolveActivity returns null when no installed app handles ACTION_VIEW for the URI. In
        // that case the toast replaces a startActivity call that would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "No app present to handle this request.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // dismissing a dialog still showing when the activity is destroyed avoids leaking its
        // window; the null check covers a destroy before any request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Each call replaces the dialog and thread fields. The callbacks dismiss whichever dialog the
     * field holds when they run, and do nothing once this screen is destroyed.
     */
    private void updateUi(final String query) {
        // Non-cancelable, so the user cannot close it with back while the request runs.
        dialog = ProgressDialog.show(this,"Getting info...","Please wait",true,false);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                APIClient.getInstance().getUniquePlayerWithoutImage(query)
                        .enqueue(new Callback<UniquePlayerResponseWithoutImage>() {
                            @Override
                            public void onResponse(Call<UniquePlayerResponseWithoutImage> call, Response<UniquePlayerResponseWithoutImage> response) {
                                // The dialog and Toast both need a live activity, so the destroyed
                                // check comes before them.
                                if (isDestroyed()) {
                                    return;
                                }
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                if (response.isSuccessful()){
                                    // The stored body and the players list are replaced together,
                                    // which keeps row positions and getPlayerDetails indexes
                                    // aligned.
                                    uniquePlayerResponseWithoutImage=response.body();
                                    players.clear();
                                    players.addAll(uniquePlayerResponseWithoutImage.getPlayerDetails());
                                    updateUiAgain();
                                }else {
                                    Toast.makeText(SearchActivity.this, "Unknown error occured.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<UniquePlayerResponseWithoutImage> call, Throwable e) {
                                if (isDestroyed()) {
                                    return;
                                }
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Toast.makeText(SearchActivity.this, "Failed to get data. Try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        thread.start();
    }

    private void updateUiAgain() {
        // Only the list refreshes here; the panel is filled after a row tap.
        playerAdpater.notifyDataSetChanged();
    }

    private void setUiAction() {
        searchView = findViewById(R.id.svSearchAgain);
        // The submit button lets a query be sent by tap as well as by the keyboard action.
        searchView.setSubmitButtonEnabled(true);
        rvPlayerRecylcer = findViewById(R.id.rvPlayerRecycler);
        panelLayout = findViewById(R.id.sliding_layoutSearch);
        tvPlayerName = findViewById(R.id.tv_playerName);
        tvPlayerRank = findViewById(R.id.tvplayerRank);
        tvToalDinner = findViewById(R.id.tv_totalDinner);
        ivBadge = findViewById(R.id.ivBadge);
        ivPlayerImage = findViewById(R.id.ivProfileImage);
        ivFacebook = findViewById(R.id.iv_facebook);
        ivTwitter = findViewById(R.id.iv_twitter);
        ivYouTube = findViewById(R.id.iv_youtube);
        rvDinners = findViewById(R.id.rv_dinner);

    }

    /**
     * Loads the published images for the tapped player's email. On success it refreshes the grid
     * and fills the panel. Like updateUi, it does nothing once this screen is destroyed.
     */
    private void updateUiForImages(final String email) {
        // Replaces the dialog field, so onDestroy and these callbacks work on this newer dialog.
        dialog=ProgressDialog.show(this,"Loading...","Please wait",true,false);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                APIClient.getInstance().getPublishedImages(email)
                        .enqueue(new Callback<PublishedImageResponse>() {
                            @Override
                            public void onResponse(Call<PublishedImageResponse> call, Response<PublishedImageResponse> response) {
                                if (isDestroyed()) {
                                    return;
                                }
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                if (response.isSuccessful()){
                                    imageResponse=response.body();
                                    images.clear();
                                    // The grid is cleared and refilled from getData; the refresh
                                    // happens in updateUiForImagesAgain.
                                    images.addAll(imageResponse.getData());
                                    // This depends on uniquePlayerResponseWithoutImage from an
                                    // earlier search and on selectedPlayer from the row tap that
                                    // started this request.
                                    updateUiForImagesAgain();
                                }else {
                                    Toast.makeText(SearchActivity.this, "Unknown error occured. Try again later", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<PublishedImageResponse> call, Throwable e) {
                                if (isDestroyed()) {
                                    return;
                                }
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Toast.makeText(SearchActivity.this, "Failed to get data. Try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        thread.start();
    }

    /**
     * Fills the panel from the tapped row's entry of the last search response.
     */
    private void updateUiForImagesAgain() {
        tvPlayerName.setText(uniquePlayerResponseWithoutImage.getPlayerDetails()
                .get(selectedPlayer).getPlayerName());
        tvPlayerRank.setText("Rank #" + uniquePlayerResponseWithoutImage.getPlayerDetails()
                .get(selectedPlayer).getRank());
        // A count of 0 or less shows the tvUploadDinner prompt and hides the total. A count of 3
        // shows "Total Chicken Dinner (3)" and hides the prompt.
        if (uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getNumberOfDinner() <= 0) {
            findViewById(R.id.tvUploadDinner).setVisibility(View.VISIBLE);
            tvToalDinner.setVisibility(View.GONE);
        } else {
            tvToalDinner.setVisibility(View.VISIBLE);
            tvToalDinner.setText("Total Chicken Dinner" + " (" + uniquePlayerResponseWithoutImage
                    .getPlayerDetails().get(selectedPlayer).getNumberOfDinner() + ")");
            findViewById(R.id.tvUploadDinner).setVisibility(View.GONE);
        }

        // "none" means no value. The photo is then the bundled R.drawable.pic.
        if (!uniquePlayerResponseWithoutImage.getPlayerDetails()
                .get(selectedPlayer).getPlayerImage().equals("none")) {
            Glide.with(this).load(Uri.parse(uniquePlayerResponseWithoutImage.getPlayerDetails()
                    .get(selectedPlayer).getPlayerImage())).into(ivPlayerImage);
        } else
            ivPlayerImage.setImageResource(R.drawable.pic);

        // Each icon is hidden when its link is "none", so its click handler only runs for a stored
        // link.
        if (!uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerFacebook()
                .equals("none")) {
            ivFacebook.setVisibility(View.VISIBLE);
        } else {
            ivFacebook.setVisibility(View.GONE);
        }

        if (!uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerTwitter()
                .equals("none")) {
            ivTwitter.setVisibility(View.VISIBLE);
        } else {
            ivTwitter.setVisibility(View.GONE);
        }

        if (!uniquePlayerResponseWithoutImage.getPlayerDetails().get(selectedPlayer).getPlayerYouTube()
                .equals("none")) {
            ivYouTube.setVisibility(View.VISIBLE);
        } else {
            ivYouTube.setVisibility(View.GONE);
        }
        // The badge is chosen by BasicValidation.setPlayerBadge from the same dinner count.
        BasicValidation.setPlayerBadge(ivBadge, uniquePlayerResponseWithoutImage
                .getPlayerDetails().get(selectedPlayer).getNumberOfDinner());
        // The grid refreshes only now, after the panel is filled, although images was already
        // replaced in the response handler.
        adapter.notifyDataSetChanged();
        // The panel is opened after all its views are set, so it shows this player's data.
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
