/*
 * Drives MainActivity end to end under Robolectric against the ApiServer from StandIn.server():
 * logging in, staying logged in, logging out, paging, the three bulk actions and the rating
 * dialog. Helpers type credentials, read what the grid shows, make pull gestures from touch events
 * and check rows, and waitFor is used wherever a reply must land first. The saved session outlives
 * an activity, so a second start() shows whether a login or log-out was kept.
 */
package com.elvivel.instacleanerpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavex.instapi.entities.LoginUser;
import com.elvivel.instacleanerpro.adapter.FollowAdapter;
import com.elvivel.instacleanerpro.adapter.PostAdapter;
import com.white.refreshload.PullToRefreshHeaderGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

import static android.os.Looper.getMainLooper;
import static com.elvivel.instacleanerpro.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Made fresh for each test; its blocked, following, liked and imagesServed collections are
     * read to see what the requests did.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, so the rating check and the first tab's load have
        // already begun when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void logIn(Activity activity, String password) {
        ((EditText) activity.findViewById(R.id.login_user_name)).setText("alice");
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // The click only sends the login request; callers wait for its effect.
        activity.findViewById(R.id.login).performClick();
    }

    private static GridView grid(Activity activity) {
        View pullToRefresh = activity.findViewById(R.id.pulltorefresh_gridview);
        // Null while the login form is up, which shown() reads as an empty list.
        return pullToRefresh == null ? null : ((PullToRefreshHeaderGridView) pullToRefresh).getRefreshableView();
    }

    /** The names listed, or the post pks shown, in the list on screen. */
    private static List<String> shown(Activity activity) {
        List<String> shown = new ArrayList<>();
        GridView grid = grid(activity);
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            // Posts are named by pk and users by user name, so one list of strings covers all
            // three tabs.
            shown.add(grid.getAdapter() instanceof PostAdapter ? ((PostAdapter) grid.getAdapter()).getPost(i).getPk()
                    : ((FollowAdapter) grid.getAdapter()).getUser(i).getUsername());
        }
        return shown;
    }

    private static MainActivity loggedIn() throws InterruptedException {
        MainActivity activity = start();
        logIn(activity, "secret");
        // The first followers page is bob, carol and dave, which is how a finished login is
        // recognised.
        waitFor(() -> shown(activity).equals(Arrays.asList("bob", "carol", "dave")));
        return activity;
    }

    /**
     * Dispatches down, move and up at x 50; from y 400 to 100 is a pull-up, from 100 to 400 a
     * pull-down.
     */
    private static void pull(Activity activity, float fromY, float toY) {
        View view = activity.findViewById(R.id.pulltorefresh_gridview);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static void check(Activity activity, int... positions) throws InterruptedException {
        // Running the looper for 100 ms lets pending layout work run, so the rows exist as grid
        // children.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int position : positions) {
            // Clicking a row is how a row gets checked.
            grid(activity).getChildAt(position).performClick();
        }
        activity.findViewById(R.id.apply).performClick();
        Thread.sleep(1000); // the main thread is busy, so more ticks queue up than there are checked rows
    }

    private static void selectTab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
    }

    @Test
    public void aLogInShowsTheFollowersAndIsKept() throws InterruptedException {
        loggedIn();
        // A second activity skips the form, so the session saved by the login is used.
        MainActivity again = start();
        assertNull(again.findViewById(R.id.login));
        waitFor(() -> shown(again).size() == 3);
    }

    @Test
    public void aRefusedLogInShowsTheMessageAndStays() throws InterruptedException {
        MainActivity activity = start();
        logIn(activity, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the refused reply's own message, not the HTTP status text.
        assertEquals("The user name or the password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.login));
        // A fresh start still shows the form, so the refused attempt saved nothing.
        assertNotNull(start().findViewById(R.id.login));
    }

    @Test
    public void logOutReturnsToTheLogInScreen() throws InterruptedException {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.log_out).performClick();
        assertNotNull(activity.findViewById(R.id.login));
        // A fresh start after log-out shows the form again.
        assertNotNull(start().findViewById(R.id.login));
    }

    @Test
    public void aPullUpAddsTheNextPageAndAPullDownReloads() throws InterruptedException {
        MainActivity activity = loggedIn();
        // The pull-up sends the first page's cursor and appends three more posts; the pull-down
        // then reloads, so 6 drops back to 3.
        pull(activity, 400, 100);
        waitFor(() -> shown(activity).size() == 6);
        pull(activity, 100, 400);
        waitFor(() -> shown(activity).size() == 3);
    }

    @Test
    public void aPullUpBeforeAnyPageLoadedSendsNothing() throws Exception {
        loggedIn();
        server.load(); // ends the session, so each tab's first page is refused
        MainActivity activity = start();
        for (int tab = 0; tab < 3; tab++) {
            if (tab > 0) {
                selectTab(activity, tab);
            }
            // Each tab's refused first load ends in a toast, which is cleared before the next tab.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            ShadowToast.reset();
            pull(activity, 400, 100);
            // With no page received the pull-up sends nothing, so the list stays empty.
            assertTrue(shown(activity).isEmpty());
        }
    }

    @Test
    public void theCheckedFollowersAreBlocked() throws InterruptedException {
        MainActivity activity = loggedIn();
        // Rows 0 and 1, bob and carol, are checked; once the batch ends the reload shows the list
        // without them.
        check(activity, 0, 1);
        waitFor(() -> shown(activity).equals(Arrays.asList("dave", "erin", "frank")));
        assertTrue(server.blocked.containsAll(Arrays.asList("2001", "2002")));
    }

    @Test
    public void withNothingCheckedTheActionAsksForAChoice() throws InterruptedException {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.apply).performClick();
        // With no row checked, the bulk action only shows this toast.
        assertEquals("Please choose more than one item.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllChecksEveryFollower() throws InterruptedException {
        MainActivity activity = loggedIn();
        // The toggle flips to checked before its listener runs, so selection sees it checked and
        // checks every user.
        activity.findViewById(R.id.select_all).performClick();
        for (LoginUser user : ((FollowAdapter) grid(activity).getAdapter()).getUsers()) {
            assertTrue(user.isChecked());
        }
    }

    @Test
    public void followingsFollowTheToggleAndTheCheckedOnesAreUnfollowed() throws InterruptedException {
        MainActivity activity = loggedIn();
        selectTab(activity, 1);
        waitFor(() -> shown(activity).equals(Arrays.asList("erin", "frank", "grace")));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FollowingsFragment);
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
        // The unselected followers label sits at 12/14 scale and the selected followings label at
        // full scale.
        assertEquals(12f / 14f, bar.getChildAt(0).findViewById(R.id.classic_bottom_navigation_title).getScaleX(), 0.01f);
        assertEquals(1f, bar.getChildAt(1).findViewById(R.id.classic_bottom_navigation_title).getScaleX(), 0.01f);

        View toggle = activity.findViewById(R.id.select_all);
        toggle.performClick();
        List<LoginUser> users = ((FollowAdapter) grid(activity).getAdapter()).getUsers();
        assertTrue(users.get(0).isChecked() && users.get(2).isChecked());
        // A first click checks every row and a second clears them all.
        toggle.performClick();
        assertFalse(users.get(0).isChecked() || users.get(2).isChecked());

        check(activity, 0, 1);
        waitFor(() -> shown(activity).equals(Arrays.asList("grace", "heidi", "ivan")));
        assertFalse(server.following.contains("2004") || server.following.contains("2005"));
    }

    @Test
    public void likesShowEachPostsImageAndTheCheckedOnesAreUnliked() throws InterruptedException {
        MainActivity activity = loggedIn();
        selectTab(activity, 2);
        // Post 3002 is a carousel: only its first item's image, the -a file, is loaded, never the
        // -b one.
        waitFor(() -> shown(activity).equals(Arrays.asList("3001", "3002", "3003"))
                && server.imagesServed.containsAll(Arrays.asList("/img/post-3001.png", "/img/post-3002-a.png", "/img/post-3003.png")));
        assertFalse(server.imagesServed.contains("/img/post-3002-b.png"));

        check(activity, 0, 1);
        waitFor(() -> shown(activity).equals(Arrays.asList("3003", "3004")));
        assertEquals(2, server.liked.size());
    }

    @Test
    @Config(instrumentedPackages = "com.elvivel.instacleanerpro.util") // RateManager's clock is Robolectric's
    public void theRateDialogShowsUntilTheVersionIsStored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() already resumed the activity, so the dialog must be up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the click's work run, which records the time and starts the store
        // intent.
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        // Eleven seconds past the recorded time, the next resume stores the version.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        controller.pause().resume();
        start();
        // The latest dialog is still the first one, now closed, so neither the resume nor the new
        // start built another.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }
}
