/*
 * Chooses the screen at start: the login form when UserInfoStore reports no session, otherwise it
 * applies the saved user and shows the lists. Logging in sends the typed name and password through
 * InstaService; the callback stores the user id and cookie, saves them and switches to the lists.
 * On the list screen the select-all, apply and log-out buttons act on whichever fragment the
 * bottom bar last created, and each tab selection builds a new one. Each resume may also offer a
 * rating dialog, driven by RateManager.
 */
package com.elvivel.instacleanerpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.InstaUserInfo;
import com.belvavex.instapi.responses.BasicResponse;
import com.belvavex.instapi.responses.LoginResponse;
import com.elvivel.instacleanerpro.util.GsonHolder;
import com.elvivel.instacleanerpro.util.RateManager;
import com.elvivel.instacleanerpro.util.ToastUtil;
import com.elvivel.instacleanerpro.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's one screen: the login form while logged out, else the three lists under a bottom bar.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Filled by the tab listener; selectTab(0) in showMain sets it before any button can be
     * pressed.
     */
    private BaseFragment shownFragment;
    /**
     * Kept so a resume while the dialog is still up does not stack a second one.
     */
    private AlertDialog rateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserInfoStore.getInstance().isLoggedOut(this)) {
            showLogin();
        } else {
            // The saved user is applied before showMain, whose first tab starts a list request at
            // once.
            UserInfoStore.getInstance().applyUserInfo(this);
            showMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the check, so hasVersionChanged sees any version it has just stored.
        RateManager.getInstance().storeVersionIfElapsed(this);
        if (RateManager.getInstance().hasVersionChanged(this) && (rateDialog == null || !rateDialog.isShowing())) {
            rateDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // recordTime notes when the user chose to rate; a resume enough
                            // seconds later stores the version and the dialog is no longer
                            // offered.
                            RateManager.getInstance().recordTime();
                            // Opens the app's own store listing, found by its package name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.later, null)
                    .show();
        }
    }

    private void showLogin() {
        // Replaces the whole content view, so the list layout and its buttons are gone until
        // showMain runs again.
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time and sent as they are, empty strings included.
                String userName = ((EditText) findViewById(R.id.login_user_name)).getText().toString();
                String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
                InstaService.getInstance().login(userName, password, loginCallback);
            }
        });
    }

    /**
     * On success keeps the user's id and the session cookie (the reply's Set-Cookie name=value
     * pairs) and saves them; else shows the reply's message.
     */
    private Callback<LoginResponse> loginCallback = new Callback<LoginResponse>() {
        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            // Retrofit gives a null body for non-2xx replies, so a refused login's JSON has to be
            // read from errorBody below.
            LoginResponse loginResponse = response.body();
            if (response.isSuccess() && loginResponse != null && loginResponse.isSuccessful()) {
                InstaUserInfo userInfo = InstaService.getInstance().getUserInfo();
                // The pk arrives as text and is parsed into the numeric userid; a non-numeric pk
                // throws here.
                userInfo.setUserid(Long.parseLong(loginResponse.getLogged_in_user().getPk()));
                List<String> cookies = new ArrayList<String>();
                for (String setCookie : response.headers().values("Set-Cookie")) {
                    // Each Set-Cookie header is cut at its first ';', keeping only name=value:
                    // "sessionid=abc; Path=/; HttpOnly" becomes "sessionid=abc", and two headers
                    // join as "a=1; b=2".
                    cookies.add(setCookie.split(";")[0]);
                }
                userInfo.setCookie(TextUtils.join("; ", cookies));
                // Saved before showMain, so a later start finds the session and skips the form.
                UserInfoStore.getInstance().saveUserInfo(MainActivity.this);
                showMain();
                return;
            }
            // For a 2xx reply whose status is not ok the parsed body already holds the message;
            // only a missing body sends the code to the error body.
            BasicResponse reply = loginResponse;
            try {
                if (reply == null) {
                    reply = GsonHolder.getGson().fromJson(response.errorBody().string(), BasicResponse.class);
                }
            } catch (Exception e) {
                // not a JSON reply: the HTTP status text is shown
            }
            // The reply's own message wins, else the HTTP status text; a wrong password therefore
            // shows the server's sentence rather than the status.
            ToastUtil.showToast(MainActivity.this, reply == null || reply.getMessage() == null ? response.message() : reply.getMessage());
        }

        @Override
        public void onFailure(Call<LoginResponse> call, Throwable t) {
            ToastUtil.showToast(MainActivity.this, t.getMessage());
        }
    };

    private void showMain() {
        setContentView(R.layout.activity_main);
        findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on so the fragment can read the toggle's checked
                // state.
                shownFragment.applySelection(v);
            }
        });
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownFragment.performBulkAction();
            }
        });
        findViewById(R.id.log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cookie is enough for the next start to see no session; removing the
                // fragment destroys it, so LikesFragment cancels any running batch.
                UserInfoStore.getInstance().clearCookie(MainActivity.this);
                getSupportFragmentManager().beginTransaction().remove(shownFragment).commit();
                showLogin();
            }
        });
        BottomNavigationBar bar = (BottomNavigationBar) findViewById(R.id.bottom_navigation);
        // Tabs keep the order added: 0 followers, 1 followings, 2 likes, which onTabSelected maps
        // back to fragments.
        bar.addItem(android.R.drawable.ic_menu_myplaces, getString(R.string.followers))
                .addItem(android.R.drawable.ic_menu_add, getString(R.string.followings))
                .addItem(android.R.drawable.star_on, getString(R.string.likes));
        bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // A new fragment is built on every selection, so going back to a tab loads its
                // first page again.
                shownFragment = position == 0 ? new FollowersFragment()
                        : position == 1 ? new FollowingsFragment() : new LikesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, shownFragment).commit();
            }
        });
        // Selecting the first tab fires the listener, which sets shownFragment and loads the
        // followers.
        bar.selectTab(0);
    }
}
