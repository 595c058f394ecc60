/*
 * Tests the Players tab and the search screen against the backend. It covers ranking by dinner
 * count and filling the details panel from a tapped row. It also covers loading the next page,
 * pull-to-refresh, error and offline handling, and opening a dinner preview. Helpers wait until a
 * list's adapter holds an expected count and replay finger drags, so the list scrolls as it would
 * under touch. Players are seeded before the tab is opened, so the first load already sees them.
 */
package com.ixnoro.chickendinner.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.ui.activity.ImagePreviewActivity;
import com.ixnoro.chickendinner.ui.activity.SearchActivity;
import com.ixnoro.chickendinner.ui.fragment.PlayerListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaderboardTest extends AppTestBase {

    private View playerList() {
        return tab(PlayerListFragment.class);
    }

    /**
     * Polls until the adapter holds exactly count rows, so a list that over- or under-fills keeps
     * the wait going.
     */
    private static RecyclerView loaded(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** A finger's drag on the list from one height to another. */
    private static void drag(RecyclerView list, int fromY, int toY) {
        // Drags down the middle of the list: one DOWN, twenty MOVE events 20 ms apart, then UP at
        // 500 ms; from 400 to 0 each step moves 20 pixels, giving 380, 360 and so on down to 0.
        float x = list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 20; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 20f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void homeShowsThePlayersAndProfileTabs() {
        playerList();
        ViewPager pager = home.findViewById(R.id.pager);
        // Exactly two pages, titled in this order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Players", pager.getAdapter().getPageTitle(0));
        assertEquals("Profile", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void playersAreRankedByDinnersAndATappedOneFillsThePanel() throws Exception {
        seed("ann@example.com", "Ann", 1);
        seed("bob@example.com", "Bob", 3);
        // Gives Bob a real picture so his panel photo can be told apart from the R.drawable.pic
        // placeholder, which Ann, with none, keeps.
        APIClient.getInstance().updatePlayerImage("bob@example.com", galleryPicture().getData().toString()).execute();
        View root = playerList();
        RecyclerView list = loaded(root, R.id.rv_playerList, 2);
        tapRow(list, 0);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Bob", text(first, R.id.tvPlayerName));
        // Bob's 3 dinners beat Ann's 1, so he is first.
        assertEquals("Rank #1", text(first, R.id.tvPlayerRank));
        assertEquals("3", text(first, R.id.tvNumberOfDinner));
        ImageView photo = root.findViewById(R.id.ivProfileImage);
        waitFor(() -> text(root, R.id.tv_playerName).equals("Bob")
                && photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.pic);

        tapRow(list, 1);
        waitFor(() -> text(root, R.id.tv_playerName).equals("Ann"));
        assertEquals(R.drawable.pic, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("Rank #2", text(root, R.id.tvplayerRank));
        assertEquals("Total Chicken Dinner (1)", text(root, R.id.tv_totalDinner));
        // The seeded player shows the facebook icon and no twitter icon.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_facebook).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_twitter).getVisibility());
        loaded(root, R.id.rv_dinner, 1);
    }

    @Test
    public void theNextPageLoadsAtTheEndAndPullToRefreshReloads() throws Exception {
        // 51 players is one more than the first load of 50, leaving exactly one row for the next
        // page.
        for (int i = 0; i < 51; i++) {
            seed("p" + i + "@example.com", "Player " + i, 0);
        }
        View root = playerList();
        RecyclerView list = loaded(root, R.id.rv_playerList, 50);
        list.scrollToPosition(45);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition only jumps; these drags scroll up, back down and up again by touch, so
        // the end of the list is reached through real scrolling.
        drag(list, 400, 0);
        drag(list, 0, 300);
        drag(list, 400, 0);
        loaded(root, R.id.rv_playerList, 51);
        // After the 51st row arrives, the pause and idle give any further load time to run; the
        // count must still be 51, so reaching the end again adds no rows.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51, list.getAdapter().getItemCount());
        waitFor(() -> list.getLayoutManager().findViewByPosition(50) != null);
        assertEquals("Player 50", text(list.getLayoutManager().findViewByPosition(50), R.id.tvPlayerName));

        seed("late@example.com", "Late", 0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = root.findViewById(R.id.refreshPlayer);
        pullToRefresh(refresh);
        // A player added after the first load and then a refresh bring the count back to 50, so
        // refresh reloads from the first page instead of appending.
        loaded(root, R.id.rv_playerList, 50);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void anErrorAnswerToATappedPlayerClosesTheDialog() throws Exception {
        seed("ann@example.com", "Ann", 1);
        RecyclerView list = loaded(playerList(), R.id.rv_playerList, 1);
        // Called after the list has loaded, so the list fills normally and only the tap's request
        // meets the error answer.
        answerErrors();
        tapRow(list, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void withoutNetworkTheListToastsAndStaysEmpty() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is read as offline; the toast is asserted right after the tab
        // returns, without waiting, and the list must stay empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View root = playerList();
        assertEquals("Network Connection Not Available.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.rv_playerList)).getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheMatchesAndATappedRowFillsThePanelWithThatPlayer() throws Exception {
        // Two names contain alpha; Cat has a picture and does not match the first query.
        seed("ann@example.com", "Ann Alpha", 2);
        seed("bob@example.com", "Bob Alpha", 0);
        seed("cat@example.com", "Cat", 1);
        APIClient.getInstance().updatePlayerImage("cat@example.com", galleryPicture().getData().toString()).execute();
        View root = playerList();
        ((SearchView) root.findViewById(R.id.svSearch)).setQuery("alpha", true);
        // Submitting the query with true starts SearchActivity from home.
        SearchActivity search = next(home, SearchActivity.class);
        RecyclerView rows = loaded(search.findViewById(android.R.id.content), R.id.rvPlayerRecycler, 2);

        // Row 1 is Bob Alpha; with Ann at 2 dinners, Cat at 1 and Bob at 0, Bob ranks #3.
        tapRow(rows, 1);
        waitFor(() -> text(search.getWindow().getDecorView(), R.id.tv_playerName).equals("Bob Alpha"));
        View panel = search.getWindow().getDecorView();
        assertEquals("Rank #3", text(panel, R.id.tvplayerRank));
        // A player with no dinners shows the upload prompt and hides the total line.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tvUploadDinner).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.tv_totalDinner).getVisibility());

        tapRow(rows, 0);
        waitFor(() -> text(panel, R.id.tv_playerName).equals("Ann Alpha"));
        assertEquals("Total Chicken Dinner (2)", text(panel, R.id.tv_totalDinner));
        loaded(panel, R.id.rv_dinner, 2);

        ((SearchView) search.findViewById(R.id.svSearchAgain)).setQuery("cat", true);
        // The second query replaces the rows with Cat's single match.
        loaded(panel, R.id.rvPlayerRecycler, 1);

        View cat = rows.getLayoutManager().findViewByPosition(0);
        long now = SystemClock.uptimeMillis();
        // Cat is tapped with raw DOWN and UP events so the loading dialog can be grabbed and the
        // activity recreated before the answer arrives; the dialog must end up closed.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cat.getLeft() + 10, cat.getTop() + 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cat.getLeft() + 10, cat.getTop() + 10, 0));
        Dialog loading = ShadowDialog.getLatestDialog();
        search.recreate();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void aTappedDinnerOpensThePreviewWhoseThumbnailsTurnThePages() throws Exception {
        seed("ann@example.com", "Ann", 3);
        View root = playerList();
        tapRow(loaded(root, R.id.rv_playerList, 1), 0);
        RecyclerView dinners = loaded(root, R.id.rv_dinner, 3);
        tapRow(dinners, 0);
        // Tapping the first dinner opens the preview with all three images in its slider.
        ImagePreviewActivity preview = next(home, ImagePreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.imageSlider);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping the third thumbnail moves the slider to index 2, and the pager has built at
        // least one page view.
        tapRow(preview.findViewById(R.id.rvImageRecycler), 2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getChildCount() > 0);
    }
}
