/*
 * Shows the accounts the signed-in user follows in a pull-to-refresh grid and unfollows the
 * selected ones. Pull-down fetches the first page with an empty cursor and replaces the list;
 * pull-up passes the stored page's next_max_id and appends the result. followResponse always holds
 * the newest page. A ToggleButton checks or clears every user. The bulk action snapshots the
 * checked users, and a Timer then ticks every 200 ms. On each tick the Handler sends one unfollow
 * request and advances checkedIndex. When the last one is sent, it stops the timer, closes the
 * dialog and refreshes one second later.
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
import com.belvavex.instapi.entities.LoginUser;
import com.belvavex.instapi.responses.FollowResponse;
import com.belvavex.instapi.responses.UnFollowResponse;
import com.elvivel.instacleanerpro.adapter.FollowAdapter;
import com.elvivel.instacleanerpro.util.ToastUtil;
import com.elvivel.instacleanerpro.util.UserInfoStore;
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

public class FollowingsFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshHeaderGridView pullToRefresh;
    private GridView gridView;
    private FollowAdapter userAdapter;
    /**
     * Newest page from either callback, whose next_max_id is the cursor for pull-up. A pull-down
     * puts the first page back here and so restarts paging.
     */
    private FollowResponse followResponse;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_followings, container, false);
        pullToRefresh = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.pulltorefresh_gridview);
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(refreshListener);

        gridView = pullToRefresh.getRefreshableView();

        userAdapter = new FollowAdapter(getActivity());
        gridView.setAdapter(userAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers a load, so returning to this screen does not refetch a
        // list that is already shown.
        if (userAdapter != null && userAdapter.getCount() < 1) {
            InstaService.getInstance().getFollowing(Long.toString(UserInfoStore.getInstance().loadUserInfo(getActivity()).getUserid()), "", refreshCallback);
        }
    }

    /**
     * Handles a first page by replacing the adapter's users. The refresh indicator is stopped
     * before anything else, on success and on failure alike.
     */
    private Callback<FollowResponse> refreshCallback = new Callback<FollowResponse>() {
        @Override
        public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
            pullToRefresh.onRefreshComplete();
            if (response.isSuccess()) {
                followResponse = response.body();
                if (followResponse != null) {
                    userAdapter.setUsers(followResponse.getUsers());
                    userAdapter.notifyDataSetChanged();
                }
            } else {
                // On an HTTP error, the list and the stored page are left untouched, and only the
                // message is shown.
                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailure(Call<FollowResponse> call, Throwable t) {
            pullToRefresh.onRefreshComplete();
            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Differs from refreshCallback only in appending the page instead of replacing the list.
     */
    private Callback<FollowResponse> loadMoreCallback = new Callback<FollowResponse>() {
        @Override
        public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
            pullToRefresh.onRefreshComplete();
            if (response.isSuccess()) {
                followResponse = response.body();
                if (followResponse != null) {
                    userAdapter.appendUsers(followResponse.getUsers());
                    userAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailure(Call<FollowResponse> call, Throwable t) {
            pullToRefresh.onRefreshComplete();
            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    };

    private PullToRefreshBase.OnRefreshListener2<HeaderGridView> refreshListener = new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
            // An empty max id asks for the first page.
            InstaService.getInstance().getFollowing(Long.toString(UserInfoStore.getInstance().loadUserInfo(getActivity()).getUserid()), "", refreshCallback);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
            // No page loaded yet, or an empty cursor (no further pages): no request is sent.
            if (followResponse == null || TextUtils.isEmpty(followResponse.getNext_max_id())) {
                pullToRefresh.onRefreshComplete();
            } else {
                InstaService.getInstance().getFollowing(Long.toString(UserInfoStore.getInstance().loadUserInfo(getActivity()).getUserid()), followResponse.getNext_max_id(), loadMoreCallback);
            }
        }
    };

    /**
     * Replaced by a new Timer on each bulk action; the one replaced is cancelled, and so is the
     * last one when the fragment is destroyed.
     */
    private Timer timer = new Timer();
    /**
     * Runs on the looper of the thread that built the fragment, so the unfollow calls and dialog
     * changes happen there. The Timer thread only posts empty messages with what 0.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick queued before the timer was cancelled finds the batch done and sends nothing.
            if (checkedIndex >= checkedCount) {
                return;
            }
            LoginUser user = checkedUsers.get(checkedIndex);
            // Each tick sends the next unfollow without waiting for earlier answers, and
            // UnfollowCallback reports on each one separately.
            InstaService.getInstance().unfollow(user.getPk(), new UnfollowCallback());

            checkedIndex++;

            // Example: two checked users are handled by ticks at about 200 and 400 ms.
            // checkedIndex then equals 2, the timer stops, the dialog closes, and a refresh starts
            // about 1.4 s after the action began.
            if (checkedIndex >= checkedCount) {
                timer.cancel();
                progressDialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setRefreshing starts the pull-down path, which reloads the first page.
                        pullToRefresh.setRefreshing();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Shows a toast only when something goes wrong: a status that still says following, an error
     * message in the body, an HTTP error, or a network failure.
     */
    class UnfollowCallback implements Callback<UnFollowResponse> {

        @Override
        public void onResponse(Call<UnFollowResponse> call, Response<UnFollowResponse> response) {
            if (response.isSuccess()) {
                UnFollowResponse unFollowResponse = response.body();
                if (unFollowResponse.isSuccessful()) {
                    if (unFollowResponse.getFriendship_status().isFollowing()) {
                        ToastUtil.showToast(getActivity(), "Unfollow failed.");
                    }
                } else {
                    ToastUtil.showToast(getActivity(), unFollowResponse.getMessage());
                }
            } else {
                ToastUtil.showToast(getActivity(), response.message());
            }
        }

        @Override
        public void onFailure(Call<UnFollowResponse> call, Throwable t) {
            ToastUtil.showToast(getActivity(), t.getMessage());
        }
    }

    /**
     * Copy of the users checked when the action started, so checking or clearing users mid-batch
     * does not change what gets unfollowed.
     */
    private ArrayList<LoginUser> checkedUsers;
    private int checkedCount;
    /**
     * Index of the next user to unfollow; once it equals checkedCount, later ticks do nothing.
     */
    private int checkedIndex;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ticking and discards any queued tick, so no unfollow is sent after the fragment
        // is destroyed.
        timer.cancel();
        handler.removeMessages(0);
    }

    @Override
    protected void applySelection(View view) {
        // Only a ToggleButton carries a checked state to copy, so a click from any other view is
        // ignored.
        if (!(view instanceof ToggleButton)) {
            return;
        }
        List<LoginUser> allUsers = userAdapter.getUsers();
        if (allUsers == null || allUsers.size() <= 0) {
            return;
        }
        for (LoginUser user : allUsers) {
            // Each user follows the button: checked selects all, unchecked clears all.
            user.setChecked(((ToggleButton) view).isChecked());
        }
        userAdapter.setUsers(allUsers);
        // Setting the adapter again forces the grid to redraw every item with its new check state.
        gridView.setAdapter(userAdapter);
    }

    @Override
    protected void performBulkAction() {
        List<LoginUser> allUsers = userAdapter.getUsers();
        if (allUsers == null || allUsers.size() <= 0) {
            return;
        }
        // The batch takes only checked users. For example, ten loaded users with three checked
        // give checkedCount 3.
        checkedUsers = new ArrayList<LoginUser>();
        for (LoginUser user : allUsers) {
            if (user.isChecked()) {
                checkedUsers.add(user);
            }
        }
        checkedCount = checkedUsers.size();
        if (checkedCount > 0) {
            checkedIndex = 0;
            progressDialog = ProgressDialog.show(getActivity(), "UnFollowing", "UnFollowing...Please be patient");
            // A cancelled Timer cannot be reused, so a new one is made. Cancelling the old one
            // ends any batch still in progress.
            timer.cancel();
            timer = new Timer();
            // Both the delay and the period are 200 ms, so unfollow requests go out roughly five
            // per second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 200, 200);
        } else {
            ToastUtil.showToast(getActivity(), "Please choose more than one item.");
        }
    }
}
