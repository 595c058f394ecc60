package com.ixnoro.chickendinner.response;

import java.util.List;

/**
 * One page of the players list, most dinners first. The dinner count arrives as a String.
 */
public class AllPlayerResponse {
    private List<PlayerDetail> data;

    public List<PlayerDetail> getData() {
        return data;
    }

    public static class PlayerDetail {
        private String playerEmail;
        private String playerName;
        private String playerImage;
        private String numberOfDinner;

        public String getPlayerEmail() {
            return playerEmail;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPlayerImage() {
            return playerImage;
        }

        public String getNumberOfDinner() {
            return numberOfDinner;
        }
    }
}
