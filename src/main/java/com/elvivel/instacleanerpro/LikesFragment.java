/*
 * Shows the signed-in user's liked posts in a pull-to-refresh grid and takes the like off the ones
 * the user checks. Pages come from InstaService.getLikedMedia: onResume and pull-down ask with an
 * empty cursor and replace the list, while pull-up sends the cursor kept in timelineResponse and
 * appends. A bulk action copies the checked posts and starts a Timer whose ticks post message 0 to
 * handler, which sends one unlike per tick, then stops the timer, closes the dialog and reloads.
 * MainActivity calls applySelection and performBulkAction; onDestroy stops any batch still
 * running.
 */
package com.elvivel.instacleanerpro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.Post;
import com.belvavex.instapi.responses.BasicResponse;
import com.belvavex.instapi.responses.TimelineResponse;
import com.elvivel.instacleanerpro.adapter.PostAdapter;
import com.elvivel.instacleanerpro.util.ToastUtil;
import com.white.refreshload.HeaderGridView;
import com.white.refreshload.PullToRefreshBase;
import com.white.refreshload.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the posts the signed-in user liked and unlikes the checked ones, one request per timer
 * tick.
 */
public class LikesFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshHeaderGridView pullToRefresh;
    private GridView gridView;
    private PostAdapter postAdapter;
    /**
     * The last page received by either callback; null until the first reply with a body, and its
     * cursor decides whether a pull-up sends anything.
     */
    private TimelineResponse timelineResponse;
    /**
     * Set only when a batch with at least one checked post starts, and dismissed by handler after
     * the last request is sent.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_likes, container, false);
        pullToRefresh = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.pulltorefresh_gridview);
        // Both pull directions are enabled: down reloads the first page and up loads the next one,
        // both through refreshListener.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(refreshListener);

        gridView = pullToRefresh.getRefreshableView();

        // A new adapter starts empty each time the view is built, which is what makes onResume
        // load the first page.
        postAdapter = new PostAdapter(getActivity());
        gridView.setAdapter(postAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page only while the list is empty, so coming back to the screen keeps
        // posts already shown. The empty max id asks for the first page.
        if (postAdapter != null && postAdapter.getCount() < 1) {
            InstaService.getInstance().getLikedMedia("", refreshCallback);
        }
    }

    /**
     * Replaces the whole list with the returned page.
     */
    private Callback<TimelineResponse> refreshCallback = new Callback<TimelineResponse>() {
        @Override
        public void onResponse(Call<TimelineResponse> call, Response<TimelineResponse> response) {
            // The refresh state is ended before anything else, so a refused or empty reply does
            // not leave the indicator running.
            pullToRefresh.onRefreshComplete();
            // Only the HTTP status is checked here; the reply's own status field is not read.
            if (response.isSuccess()) {
                // The latest page is kept because its next_max_id is the cursor for the next load.
                timelineResponse = response.body();
                if (timelineResponse != null) {
                    postAdapter.setPosts(timelineResponse.getItems());
                    postAdapter.notifyDataSetChanged();
                }
            } else {
                // response.message() is the HTTP status text of the refused reply.
                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailure(Call<TimelineResponse> call, Throwable t) {
            pullToRefresh.onRefreshComplete();
            // Reached when no reply came at all; the list keeps what it showed before.
            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Appends the returned page to the posts already shown.
     */
    private Callback<TimelineResponse> loadMoreCallback = new Callback<TimelineResponse>() {
        @Override
        public void onResponse(Call<TimelineResponse> call, Response<TimelineResponse> response) {
            pullToRefresh.onRefreshComplete();
            if (response.isSuccess()) {
                // The new page's cursor replaces the old one, so each pull-up moves one page
                // further, until an empty cursor stops the requests.
                timelineResponse = response.body();
                if (timelineResponse != null) {
                    // appendPosts keeps the posts already shown: with pages of three, one pull-up
                    // takes the grid from 3 to 6 posts.
                    postAdapter.appendPosts(timelineResponse.getItems());
                    postAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailure(Call<TimelineResponse> call, Throwable t) {
            pullToRefresh.onRefreshComplete();
            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    };

    private PullToRefreshBase.OnRefreshListener2<HeaderGridView> refreshListener = new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
            // Always restarts from the first page and replaces the list; the fresh Post objects
            // start unchecked, so earlier check marks are dropped.
            InstaService.getInstance().getLikedMedia("", refreshCallback);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
            // No page loaded yet, or an empty cursor (no further pages): no request is sent.
            if (timelineResponse == null || TextUtils.isEmpty(timelineResponse.getNext_max_id())) {
                // Ending the refresh here keeps the pull-up indicator from staying active when
                // nothing is requested.
                pullToRefresh.onRefreshComplete();
            } else {
                // The reply to this cursor is the page after the last one received.
                InstaService.getInstance().getLikedMedia(timelineResponse.getNext_max_id(), loadMoreCallback);
            }
        }
    };

    /**
     * Replaced by a new Timer on each bulk action; the one replaced is cancelled, and so is the
     * last one when the fragment is destroyed.
     */
    private Timer timer = new Timer();
    /**
     * The Timer thread only posts a message. The unlike request and the dialog and list work run
     * on the thread whose looper this handler is bound to.
     */
    Handler handler = new Handler() {
        // Runs once per timer tick; the message carries nothing, and the batch position lives in
        // checkedIndex and checkedCount.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick queued before the timer was cancelled finds the batch done and sends nothing.
            if (checkedIndex >= checkedCount) {
                return;
            }
            // checkedIndex moves forward by one per tick, so each checked post is sent exactly one
            // unlike request.
            Post post = checkedPosts.get(checkedIndex);
            // Each request gets its own UnlikeCallback, and the tick does not wait for its reply
            // before moving on.
            InstaService.getInstance().unlike(post.getPk(), post.getUser().getPk(), new UnlikeCallback());

            checkedIndex++;

            // After the last request is sent, the timer stops and the dialog closes. Replies may
            // still be arriving at this point.
            if (checkedIndex >= checkedCount) {
                timer.cancel();
                // progressDialog was set in performBulkAction before the timer started, so it
                // exists by the first tick.
                progressDialog.dismiss();

                // The list is refreshed one second after the last request is sent, not after its
                // reply comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setRefreshing starts a refresh as if the list had been pulled, which
                        // runs refreshListener and reloads the grid.
                        pullToRefresh.setRefreshing();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Handles unlike replies: the reload after the batch shows what was taken off. A failure
     * shows the error message in a toast.
     */
    class UnlikeCallback implements Callback<BasicResponse> {

        /**
         * A non-2xx reply shows its HTTP status text, a 2xx reply whose status is not ok shows the
         * reply's message, and an ok reply shows nothing.
         */
        @Override
        public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
            if (!response.isSuccess()) {
                ToastUtil.showToast(getActivity(), response.message());
            } else if (!response.body().isSuccessful()) {
                ToastUtil.showToast(getActivity(), response.body().getMessage());
            }
        }

        @Override
        public void onFailure(Call<BasicResponse> call, Throwable t) {
            // The batch carries on regardless of failures, since the timer never looks at replies.
            ToastUtil.showToast(getActivity(), t.getMessage());
        }
    }

    /**
     * A snapshot of the checked posts taken when the batch starts, so checking or unchecking posts
     * afterwards does not change the running batch.
     */
    private ArrayList<Post> checkedPosts;
    /**
     * Size of checkedPosts; the batch is finished once checkedIndex reaches it.
     */
    private int checkedCount;
    /**
     * Index of the next post to send; reset to 0 when a new batch starts.
     */
    private int checkedIndex;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and removing message 0 drops any tick already
        // queued, so no unlike is sent or dialog touched after the fragment is gone.
        timer.cancel();
        handler.removeMessages(0);
    }

    @Override
    protected void applySelection(View view) {
        // Only a ToggleButton drives selection here; any other view is ignored.
        if (!(view instanceof ToggleButton)) {
            return;
        }
        List<Post> allPosts = postAdapter.getPosts();
        // An empty or not yet loaded list has nothing to select.
        if (allPosts == null || allPosts.size() <= 0) {
            return;
        }
        for (Post post : allPosts) {
            // Each post follows the button: checked selects all, unchecked clears all.
            post.setChecked(((ToggleButton) view).isChecked());
        }
        postAdapter.setPosts(allPosts);
        // Setting the adapter again makes every cell rebind and show its new checked state.
        gridView.setAdapter(postAdapter);
    }

    @Override
    protected void performBulkAction() {
        List<Post> allPosts = postAdapter.getPosts();
        if (allPosts == null || allPosts.size() <= 0) {
            return;
        }
        // Only posts checked at this moment are collected.
        checkedPosts = new ArrayList<Post>();
        for (Post post : allPosts) {
            if (post.isChecked()) {
                checkedPosts.add(post);
            }
        }
        checkedCount = checkedPosts.size();
        if (checkedCount > 0) {
            checkedIndex = 0;
            // The three-argument show gives a dialog the user cannot cancel, so it stays until
            // handler dismisses it after the last request.
            progressDialog = ProgressDialog.show(getActivity(), "UnLiking", "UnLiking...Please be patient");
            // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new
            // one made; two batches therefore never tick together.
            timer.cancel();
            timer = new Timer();
            // The first tick comes after 200 ms, then one every 200 ms, so 50 checked posts take
            // about 10 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only queues message 0 and leaves all
                    // work to handler.
                    handler.sendEmptyMessage(0);
                }
            }, 200, 200);
        } else {
            // Reached when no post is checked.
            ToastUtil.showToast(getActivity(), "Please choose more than one item.");
        }
    }
}
