/*
 * Gson fills this from the search answer; its nested PlayerDetail is also the detail type of
 * UniquePlayerWithImage, so changing a field affects both calls.
 */
package com.ixnoro.chickendinner.response;

import java.util.List;

/**
 * The players a search matched, each with rank, dinner count and links.
 */
public class UniquePlayerResponseWithoutImage {
    /**
     * Stays null when the answer has no playerDetails key, since Gson leaves absent fields unset.
     */
    private List<PlayerDetail> playerDetails;

    public List<PlayerDetail> getPlayerDetails() {
        return playerDetails;
    }

    public static class PlayerDetail {
        private String playerEmail;
        private String playerName;
        private String playerImage;
        /**
         * Parsed as an int here, unlike AllPlayerResponse's String count, so a non-numeric value
         * makes Gson fail the whole answer.
         */
        private int numberOfDinner;
        private int rank;
        private String playerFacebook;
        private String playerTwitter;
        private String playerYouTube;

        public String getPlayerEmail() {
            return playerEmail;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPlayerImage() {
            return playerImage;
        }

        public int getNumberOfDinner() {
            return numberOfDinner;
        }

        public int getRank() {
            return rank;
        }

        public String getPlayerFacebook() {
            return playerFacebook;
        }

        public String getPlayerTwitter() {
            return playerTwitter;
        }

        public String getPlayerYouTube() {
            return playerYouTube;
        }
    }
}
