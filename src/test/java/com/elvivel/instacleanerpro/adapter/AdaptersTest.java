package com.elvivel.instacleanerpro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.instapi.entities.LoginUser;
import com.belvavex.instapi.entities.Post;
import com.elvivel.instacleanerpro.R;
import com.elvivel.instacleanerpro.StandIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTapOnARowChecksTheUserAndShowsTheCover() {
        FollowAdapter adapter = new FollowAdapter(context);
        adapter.setUsers(new Gson().<List<LoginUser>>fromJson("[{\"pk\":\"2001\",\"username\":\"bob\"}]",
                new TypeToken<List<LoginUser>>() {}.getType()));
        // A null convertView and a null parent make the adapter build a fresh row.
        View row = adapter.getView(0, null, null);
        assertEquals("bob", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // Each click flips the user's checked flag and shows or hides the cover to match.
        row.performClick();
        assertTrue(adapter.getUser(0).isChecked());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cover).getVisibility());
        row.performClick();
        assertFalse(adapter.getUser(0).isChecked());
        assertEquals(View.GONE, row.findViewById(R.id.cover).getVisibility());
    }

    @Test
    public void aCarouselShowsItsFirstImageAndATapChecksIt() throws Exception {
        final ApiServer server = StandIn.server();
        String images = server.baseUrl().replace("api/v1/", "img/");
        PostAdapter adapter = new PostAdapter(context);
        adapter.setPosts(new Gson().<List<Post>>fromJson("[{\"pk\":\"3002\",\"media_type\":8,\"carousel_media\":["
                        + "{\"image_versions2\":{\"candidates\":[{\"url\":\"" + images + "first.png\"}]}},"
                        + "{\"image_versions2\":{\"candidates\":[{\"url\":\"" + images + "second.png\"}]}}]}]",
                new TypeToken<List<Post>>() {}.getType()));
        View cell = adapter.getView(0, null, null);
        // The image arrives asynchronously, so the test waits until its request shows up. server()
        // above reloaded the data and emptied the log, so requests from earlier tests can't
        // satisfy this wait.
        StandIn.waitFor(() -> server.imagesServed.contains("/img/first.png"));
        // Only the first carousel image is requested for the cell.
        assertFalse(server.imagesServed.contains("/img/second.png"));
        cell.performClick();
        assertTrue(adapter.getPost(0).isChecked());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.cover).getVisibility());
    }
}
