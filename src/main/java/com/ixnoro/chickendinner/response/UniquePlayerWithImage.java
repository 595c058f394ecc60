/*
 * Answer of getUniquePlayerWithImage: details reuse the search's PlayerDetail type, and images
 * uses the same ImageResponse as the published-images list.
 */
package com.ixnoro.chickendinner.response;

import java.util.List;

/**
 * One player's details and published images.
 */
public class UniquePlayerWithImage {
    private List<UniquePlayerResponseWithoutImage.PlayerDetail> playerDetails;
    private List<ImageResponse> images;

    public List<UniquePlayerResponseWithoutImage.PlayerDetail> getPlayerDetails() {
        return playerDetails;
    }

    public List<ImageResponse> getImages() {
        return images;
    }
}
