/*
 * Declares the backend's HTTP calls for Retrofit, which APIClient turns into one shared
 * implementation; each method returns a Call that the caller runs with execute or enqueue. Reads
 * send their arguments as query parameters, while creating a player or image and updating player
 * info send a Gson-encoded body.
 */
package com.ixnoro.chickendinner.apiconfig;

import com.ixnoro.chickendinner.model.Image;
import com.ixnoro.chickendinner.model.Player;
import com.ixnoro.chickendinner.model.PlayerUpdate;
import com.ixnoro.chickendinner.response.AllPlayerResponse;
import com.ixnoro.chickendinner.response.CreateResponse;
import com.ixnoro.chickendinner.response.PublishedImageResponse;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;
import com.ixnoro.chickendinner.response.UniquePlayerWithImage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls.
 */
public interface APIService {
    @GET("players")
    Call<AllPlayerResponse> getPlayerListByDescending(@Query("skip") int skip, @Query("take") int take);

    @GET("player")
    Call<UniquePlayerWithImage> getUniquePlayerWithImage(@Query("email") String email);

    @GET("search")
    Call<UniquePlayerResponseWithoutImage> getUniquePlayerWithoutImage(@Query("query") String query);

    @GET("images")
    Call<PublishedImageResponse> getPublishedImages(@Query("email") String email);

    @POST("player")
    Call<CreateResponse> createPlayer(@Body Player player);

    @POST("image")
    Call<CreateResponse> createImage(@Body Image image);

    /**
     * Unlike the other writes, this one sends no body: both the email and the new image url travel
     * as query parameters.
     */
    @POST("player/image")
    Call<CreateResponse> updatePlayerImage(@Query("email") String email, @Query("url") String url);

    @POST("player/info")
    Call<CreateResponse> updatePlayerInfo(@Body PlayerUpdate playerUpdate);
}
