/*
 * Gson reads these private fields directly when a Player is the body of createPlayer; the class
 * has no getters, so its values are only set through the constructor.
 */
package com.ixnoro.chickendinner.model;

/**
 * A player as the server registers it. "none" marks an unset image or link.
 */
public class Player {
    private String playerEmail;
    private String playerName;
    private String playerImage;
    /**
     * An int here, while AllPlayerResponse receives the same count as a String.
     */
    private int numberOfDinner;
    private String playerFacebook;
    private String playerTwitter;
    private String playerYouTube;

    public Player(String playerEmail, String playerName, String playerImage, int numberOfDinner,
                  String playerFacebook, String playerTwitter, String playerYouTube) {
        this.playerEmail = playerEmail;
        this.playerName = playerName;
        this.playerImage = playerImage;
        this.numberOfDinner = numberOfDinner;
        this.playerFacebook = playerFacebook;
        this.playerTwitter = playerTwitter;
        this.playerYouTube = playerYouTube;
    }
}
