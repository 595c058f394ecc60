/*
 * A mutable bean that Gson encodes as the body of updatePlayerInfo; Serializable lets it travel as
 * an Intent extra, and the setters let a screen change single fields before sending it.
 */
package com.ixnoro.chickendinner.model;

import java.io.Serializable;

/**
 * A player's name and links, sent to the server by email and passed to the profile editor.
 */
public class PlayerUpdate implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * renaming fields makes older serialized copies unreadable.
     */
    private String playerName;
    private String playerEmail;
    private String playerFacebook;
    private String playerTwitter;
    private String playerYouTube;

    /**
     * Leaves every field null; Gson omits null fields by default, so any field left unset is
     * simply missing from the request body.
     */
    public PlayerUpdate() {
    }

    public PlayerUpdate(String playerName, String playerEmail, String playerFacebook, String playerTwitter,
                        String playerYouTube) {
        this.playerName = playerName;
        this.playerEmail = playerEmail;
        this.playerFacebook = playerFacebook;
        this.playerTwitter = playerTwitter;
        this.playerYouTube = playerYouTube;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerEmail() {
        return playerEmail;
    }

    public void setPlayerEmail(String playerEmail) {
        this.playerEmail = playerEmail;
    }

    public String getPlayerFacebook() {
        return playerFacebook;
    }

    public void setPlayerFacebook(String playerFacebook) {
        this.playerFacebook = playerFacebook;
    }

    public String getPlayerTwitter() {
        return playerTwitter;
    }

    public void setPlayerTwitter(String playerTwitter) {
        this.playerTwitter = playerTwitter;
    }

    public String getPlayerYouTube() {
        return playerYouTube;
    }

    public void setPlayerYouTube(String playerYouTube) {
        this.playerYouTube = playerYouTube;
    }
}
