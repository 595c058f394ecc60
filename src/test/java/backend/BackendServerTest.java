package backend;

import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.model.Player;
import com.ixnoro.chickendinner.model.PlayerUpdate;
import com.ixnoro.chickendinner.response.AllPlayerResponse;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;
import com.ixnoro.chickendinner.response.UniquePlayerWithImage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on, through the app's own service.
 */
public class BackendServerTest extends AppTestBase {

    private List<String> names(int skip, int take) throws Exception {
        List<String> names = new ArrayList<>();
        for (AllPlayerResponse.PlayerDetail player : APIClient.getInstance().getPlayerListByDescending(skip, take).execute().body().getData()) {
            names.add(player.getPlayerName());
        }
        return names;
    }

    @Test
    public void playersRankByPublishedDinnersWithTiesInRegistrationOrder() throws Exception {
        seed("a@example.com", "A", 0);
        seed("b@example.com", "B", 2);
        seed("c@example.com", "C", 2);
        seed("d@example.com", "D", 1);
        assertEquals(List.of("B", "C", "D", "A"), names(0, 50));
        assertEquals(List.of("C", "D"), names(1, 2));
        assertEquals(List.of(), names(4, 50));

        UniquePlayerWithImage d = APIClient.getInstance().getUniquePlayerWithImage("d@example.com").execute().body();
        assertEquals(3, d.getPlayerDetails().get(0).getRank());
        assertEquals(1, d.getPlayerDetails().get(0).getNumberOfDinner());
        assertEquals(1, d.getImages().size());
    }

    @Test
    public void pendingImagesCountOnlyOnceTheReviewDelayHasPassed() throws Exception {
        useBackend(600);
        seed("a@example.com", "A", 2);
        seed("b@example.com", "B", 0);
        UniquePlayerWithImage a = APIClient.getInstance().getUniquePlayerWithImage("a@example.com").execute().body();
        assertEquals(0, a.getPlayerDetails().get(0).getNumberOfDinner());
        assertEquals(0, a.getImages().size());
        assertEquals(0, APIClient.getInstance().getPublishedImages("a@example.com").execute().body().getData().size());
        assertEquals(List.of("A", "B"), names(0, 50));
    }

    @Test
    public void searchFindsNamePartsIgnoringCase() throws Exception {
        seed("ann@example.com", "Ann Alpha", 0);
        seed("al@example.com", "alpine", 1);
        seed("bob@example.com", "Bob", 0);
        List<UniquePlayerResponseWithoutImage.PlayerDetail> found = APIClient.getInstance()
                .getUniquePlayerWithoutImage("ALP").execute().body().getPlayerDetails();
        assertEquals(2, found.size());
        assertEquals("al@example.com", found.get(0).getPlayerEmail());
        assertEquals(1, found.get(0).getRank());
        assertEquals("ann@example.com", found.get(1).getPlayerEmail());
    }

    @Test
    public void aTakenEmailAndUnknownPlayersAreRefused() throws Exception {
        seed("ann@example.com", "Ann", 0);
        assertFalse(APIClient.getInstance().createPlayer(new Player("ann@example.com", "Other", "none", 0, "none", "none", "none"))
                .execute().isSuccessful());
        assertFalse(APIClient.getInstance().updatePlayerImage("nobody@example.com", "file:///x.jpg").execute().isSuccessful());
        assertFalse(APIClient.getInstance().updatePlayerInfo(new PlayerUpdate("N", "nobody@example.com", "none", "none", "none"))
                .execute().isSuccessful());
        assertTrue(APIClient.getInstance().updatePlayerImage("ann@example.com", "file:///x.jpg").execute().isSuccessful());
        assertEquals("file:///x.jpg", APIClient.getInstance().getUniquePlayerWithImage("ann@example.com").execute().body()
                .getPlayerDetails().get(0).getPlayerImage());
    }
}
