/*
 * Shows a paged, pull-to-refresh list of players fetched through APIClient, fifty at a time, and
 * opens a sliding panel with one player's details and dinner images when a row is tapped.
 * onCreateView wires the views, adapters and listeners, then requests the first page.
 * updateAllPlayerUi appends each answered page to the players list that PlayerListAdapter
 * displays. A row tap requests that player's record by email, copies its images into the list
 * ImageAdapter shows, and calls updateUi, which fills the panel from the first player detail and
 * expands it. Banner and interstitial ads are created here and released in onDestroy.
 */
package com.ixnoro.chickendinner.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.adapter.ImageAdapter;
import com.ixnoro.chickendinner.adapter.PlayerListAdapter;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.DividerDecoration;
import com.ixnoro.chickendinner.operation.ProjectUtils;
import com.ixnoro.chickendinner.operation.RecyclerTouchListener;
import com.ixnoro.chickendinner.response.AllPlayerResponse;
import com.ixnoro.chickendinner.response.ImageResponse;
import com.ixnoro.chickendinner.response.UniquePlayerWithImage;
import com.ixnoro.chickendinner.ui.activity.ImagePreviewActivity;
import com.ixnoro.chickendinner.ui.activity.SearchActivity;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.firebase.auth.FirebaseAuth;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerListFragment extends Fragment {

    /**
     * Root of the inflated layout; setUiAction and updateUi look up child views through it, so it
     * must be assigned before either runs.
     */
    private View view;
    /**
     * Assigned in onAttach, which runs before onCreateView, so the adapters, layout managers and
     * decorations built there receive a non-null context.
     */
    private Context context;

    private RecyclerView recyclerView;
    /**
     * Holds the same players list instance, so every change to players must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private PlayerListAdapter adapter;
    private AllPlayerResponse allPlayerResponse;
    /**
     * Last successful single-player answer, null until a row tap succeeds; updateUi and the social
     * icon listeners read the first entry of its getPlayerDetails.
     */
    private UniquePlayerWithImage uniquePlayerWithImage;
    /**
     * Shared with PlayerListAdapter by reference: page loads append to it and a refresh clears it,
     * so its size is the number of players loaded so far.
     */
    private List<AllPlayerResponse.PlayerDetail> players = new ArrayList<>();

    private TextView tvPlayerName, tvPlayerRank, tvTotalDinner;
    private SwipeRefreshLayout refreshLayout;
    private CircleImageView ivBadge, ivPlayerImage;
    private ImageView ivFacebook, ivTwitter, ivYouTube;
    private RecyclerView rvDinner;
    /**
     * Shared with ImageAdapter by reference and refilled in place on each row tap rather than
     * replaced, so the adapter keeps seeing the current images.
     */
    private List<ImageResponse> images = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private SearchView searchView;
    private FirebaseAuth auth;
    private ProgressDialog dialog;
    private SlidingUpPanelLayout panelLayout;
    private AdView bannerAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the most recently started background thread; each request overwrites it.
     */
    private Thread thread;

    LinearLayoutManager manager;
    ProgressBar progressBar;
    /**
     * Set true only when the user drags the list and cleared when a page load starts, so one drag
     * can trigger at most one load.
     */
    boolean isScrolling = false;
    /**
     * Recomputed from the layout manager on every scroll event and used only by the end-of-list
     * test.
     */
    int currentItems, totalItems, scrollOutItems;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_player_list, container, false);
        // Must run before the lines below, because it fills the view fields they configure.
        setUiAction();
        auth = FirebaseAuth.getInstance();
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new PlayerListAdapter(context, players);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 50 players loaded, 8 rows on screen and the first visible at
                // position 42, 8 + 42 equals 50, so the end is reached and the next page starts at
                // offset 50.
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();

                // Load the next page once the user has scrolled to the end of the list, unless a
                // page is still loading: the progress bar shows until its answer arrives.
                if ((isScrolling) && progressBar.getVisibility() != View.VISIBLE && ((currentItems + scrollOutItems) == totalItems)) {
                    isScrolling = false;
                    // The number of loaded items is used as the next offset, so pages follow each
                    // other without gaps: 0, 50, 100 and so on.
                    updateAllPlayerUi(totalItems, 50);
                }
            }
        });

        imageAdapter = new ImageAdapter(context, images);
        rvDinner.setLayoutManager(new GridLayoutManager(context, 3));
        rvDinner.setHasFixedSize(true);
        rvDinner.setAdapter(imageAdapter);
        // A tap anywhere in the grid opens the preview with the whole images list, whatever the
        // position. The cast holds because images is an ArrayList.
        rvDinner.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra("images", (Serializable) images);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is handed to SearchActivity under the extra "query";
                // returning true marks the submit as handled here.
                startActivity(new Intent(context, SearchActivity.class).putExtra("query", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour.
                return false;
            }
        });

        // Without a connection the list stays empty until a pull to refresh succeeds.
        if (ProjectUtils.checkInternetConnection(context)) {
            updateAllPlayerUi(0, 50);
        } else {
            Toast.makeText(context, "Network Connection Not Available.", Toast.LENGTH_SHORT).show();
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (ProjectUtils.checkInternetConnection(context)) {
                    // A new interstitial is made on every tap, and the previous one destroyed.
                    // updateUi reads mInterstitialAd, so it is assigned before the player request
                    // starts.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.destroy();
                    }
                    mInterstitialAd = new InterstitialAd(context, getString(R.string.interstitial_placement_id));
                    mInterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            mInterstitialAd.show();
                        }
                    });

                    mInterstitialAd.loadAd();
                    // The dialog is indeterminate and not cancelable, so it blocks further taps
                    // until one of the two callbacks below dismisses it.
                    dialog = ProgressDialog.show(context, "Loading...", "Please wait", true, false);
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The tapped position indexes players directly, and the player's email
                            // is the lookup key. On Android, Retrofit delivers enqueue callbacks
                            // on the main thread, which is why they change views directly.
                            APIClient.getInstance().getUniquePlayerWithImage(players.get(position).getPlayerEmail())
                                    .enqueue(new Callback<UniquePlayerWithImage>() {
                                        @Override
                                        public void onResponse(@NonNull Call<UniquePlayerWithImage> call, @NonNull Response<UniquePlayerWithImage> response) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // On an unsuccessful response the dialog is closed but
                                            // the panel keeps whatever it showed before.
                                            if (response.isSuccessful()) {
                                                uniquePlayerWithImage = response.body();
                                                images.clear();
                                                // Clearing and refilling keeps the same list
                                                // instance that ImageAdapter and the preview intent
                                                // use.
                                                images.addAll(uniquePlayerWithImage.getImages());
                                                updateUi();
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<UniquePlayerWithImage> call, @NonNull Throwable t) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            // Concatenating with an empty string turns a null
                                            // message into the text "null", so makeText always
                                            // receives a string.
                                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(context, "Network Connection Not Available.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are removed before the fetch, so page 0 is not appended after stale
                // data.
                players.clear();
                adapter.notifyDataSetChanged();
                if (ProjectUtils.checkInternetConnection(context)) {
                    updateAllPlayerUi(0, 50);
                } else {
                    // The swipe spinner is stopped here because no request will run to stop it.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Network Connection Not Available.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the last loaded player; updateUi hides this icon when the stored value is
                // "none", and the same holds for the YouTube and Twitter icons below.
                openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerFacebook());
            }
        });

        ivYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerYouTube());
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerTwitter());
            }
        });
        return view;
    }

    private void openWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Checks that an app can handle the intent before starting it, so a missing browser
        // produces a toast instead of an exception.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(context, "No app present to handle this request.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches take players starting at offset skip from the descending player list and appends
     * them to players. The progress bar stays visible until the request is answered or fails.
     */
    private void updateAllPlayerUi(final int skip, final int take) {
        // Made visible before the request; the scroll listener refuses to load while it is
        // visible, so only one page request runs at a time.
        progressBar.setVisibility(View.VISIBLE);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                APIClient.getInstance().getPlayerListByDescending(skip, take).enqueue(new Callback<AllPlayerResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AllPlayerResponse> call, @NonNull Response<AllPlayerResponse> response) {
                        if (response.isSuccessful()) {
                            allPlayerResponse = response.body();
                            // Pages accumulate rather than replace each other; only a refresh
                            // empties the list first.
                            players.addAll(allPlayerResponse.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // Stops the pull-to-refresh spinner when this load came from a refresh.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<AllPlayerResponse> call, @NonNull Throwable t) {
                        // On failure the list is left unchanged, so the next scroll to the end
                        // retries the same offset.
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Does nothing until a player has been loaded, and reads only the first entry of the player
     * details.
     */
    private void updateUi() {
        if (uniquePlayerWithImage != null) {
            tvPlayerName.setText(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerName());
            // For example, a rank of 3 is shown as "Rank #3".
            tvPlayerRank.setText("Rank #" + uniquePlayerWithImage.getPlayerDetails().get(0).getRank());
            // A count of zero or less shows the upload prompt instead; a count of 4 shows "Total
            // Chicken Dinner (4)".
            if (uniquePlayerWithImage.getPlayerDetails().get(0).getNumberOfDinner() <= 0) {
                view.findViewById(R.id.tvUploadDinner).setVisibility(View.VISIBLE);
                tvTotalDinner.setVisibility(View.GONE);
            } else {
                tvTotalDinner.setVisibility(View.VISIBLE);
                tvTotalDinner.setText("Total Chicken Dinner (" + uniquePlayerWithImage.getPlayerDetails().get(0).getNumberOfDinner() + ")");
                view.findViewById(R.id.tvUploadDinner).setVisibility(View.GONE);
            }

            // "none" marks a missing image. In that case ivPlayerImage shows the bundled
            // R.drawable.pic.
            if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerImage().equals("none")) {
                Glide.with(context).load(Uri.parse(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerImage())).into(ivPlayerImage);
            } else
                ivPlayerImage.setImageResource(R.drawable.pic);

            // Each social icon is shown only when its value is not "none", so its click listener
            // has a value to open.
            if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerFacebook().equals("none")) {
                ivFacebook.setVisibility(View.VISIBLE);
            } else {
                ivFacebook.setVisibility(View.GONE);
            }

            if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerTwitter().equals("none")) {
                ivTwitter.setVisibility(View.VISIBLE);
            } else {
                ivTwitter.setVisibility(View.GONE);
            }

            if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerYouTube().equals("none")) {
                ivYouTube.setVisibility(View.VISIBLE);
            } else {
                ivYouTube.setVisibility(View.GONE);
            }

            // The badge image is picked by BasicValidation from the dinner count.
            BasicValidation.setPlayerBadge(ivBadge, uniquePlayerWithImage.getPlayerDetails().get(0).getNumberOfDinner());
            // The images list was refilled just before this call in onResponse, so the grid is
            // redrawn with the new player's images.
            imageAdapter.notifyDataSetChanged();
            // The panel opens only after all its fields are filled.
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            // The interstitial was created by the same tap; if it finished loading before this
            // answer it is shown here, otherwise its onAdLoaded listener shows it once loading
            // ends.
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toasts, adapters, intents and ads, which all need a context.
        this.context = context;
    }

    /**
     * Looks up every view field through view, so it may only run after inflation. It also creates
     * the banner ad, adds it to banner_container and starts loading it.
     */
    private void setUiAction() {
        tvPlayerName = view.findViewById(R.id.tv_playerName);
        tvPlayerRank = view.findViewById(R.id.tvplayerRank);
        tvTotalDinner = view.findViewById(R.id.tv_totalDinner);
        refreshLayout = view.findViewById(R.id.refreshPlayer);
        ivBadge = view.findViewById(R.id.ivBadge);
        ivPlayerImage = view.findViewById(R.id.ivProfileImage);
        ivFacebook = view.findViewById(R.id.iv_facebook);
        ivTwitter = view.findViewById(R.id.iv_twitter);
        ivYouTube = view.findViewById(R.id.iv_youtube);
        recyclerView = view.findViewById(R.id.rv_playerList);
        rvDinner = view.findViewById(R.id.rv_dinner);
        searchView = view.findViewById(R.id.svSearch);
        // With the submit button enabled, tapping it also reaches onQueryTextSubmit.
        searchView.setSubmitButtonEnabled(true);
        panelLayout = view.findViewById(R.id.sliding_layout);
        progressBar = view.findViewById(R.id.spin_kit);
        Wave wave = new Wave();
        // The progress bar draws the spinkit Wave animation in place of its default indeterminate
        // drawable.
        progressBar.setIndeterminateDrawable(wave);

        // The banner is 50 dp tall and is built in code rather than taken from the layout.
        bannerAd = new AdView(context, getString(R.string.banner_placement_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // The interstitial is null when no row was tapped. The banner is always created in
        // setUiAction, so it is destroyed without a check.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        bannerAd.destroy();
        super.onDestroy();
    }
}
