/*
 * Answer of getPublishedImages: Gson fills data with one player's published images.
 */
package com.ixnoro.chickendinner.response;

import java.util.List;

public class PublishedImageResponse {
    private List<ImageResponse> data;

    public List<ImageResponse> getData() {
        return data;
    }
}
