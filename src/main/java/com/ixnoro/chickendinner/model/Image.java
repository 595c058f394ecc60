package com.ixnoro.chickendinner.model;

/**
 * An uploaded dinner screenshot, posted to the server with its review status.
 */
public class Image {
    private String playerEmail;
    private String playerName;
    private String imagePath;
    private String status;

    public Image(String playerEmail, String playerName, String imagePath, String status) {
        this.playerEmail = playerEmail;
        this.playerName = playerName;
        this.imagePath = imagePath;
        this.status = status;
    }
}
