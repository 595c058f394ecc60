package com.ixnoro.chickendinner.response;

import java.io.Serializable;

/**
 * A published dinner image. Serializable so image lists can travel in intents.
 */
public class ImageResponse implements Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
