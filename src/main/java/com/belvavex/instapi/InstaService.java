/*
 * Single shared client for Instagram's private API: it builds one Retrofit proxy over
 * RequestInterface.InstaRequest and keeps the current user's details. login must come first; it
 * creates a fresh user record with a random UUID and posts signed credentials. Every other call
 * silently does nothing unless that record exists and holds a cookie, which this class never sets
 * itself, so the cookie must be stored on the user info from outside. Write calls serialize a
 * parameter object to JSON, sign it with RequestSigner and post it as multipart parts, while
 * listing calls pass the cookie and an optional page cursor. All requests are enqueued, so results
 * arrive asynchronously on the supplied callbacks.
 */
package com.belvavex.instapi;

import android.text.TextUtils;
import android.util.Log;

import com.belvavex.instapi.common.HttpClientFactory;
import com.belvavex.instapi.common.RequestInterface;
import com.belvavex.instapi.entities.InstaUserInfo;
import com.belvavex.instapi.parameters.LoginParameters;
import com.belvavex.instapi.parameters.UnLikeParameters;
import com.belvavex.instapi.parameters.UnfollowParameters;
import com.belvavex.instapi.responses.BasicResponse;
import com.belvavex.instapi.responses.FollowResponse;
import com.belvavex.instapi.responses.LoginResponse;
import com.belvavex.instapi.responses.TimelineResponse;
import com.belvavex.instapi.responses.UnFollowResponse;
import com.belvavex.instapi.signing.RequestSigner;
import com.google.gson.Gson;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstaService {
    /**
     * Created eagerly when the class loads, so Retrofit and the HTTP client are built the first
     * time the class is touched.
     */
    private static InstaService instance = new InstaService();
    /**
     * Shared state read by every request without synchronization; login replaces it wholesale,
     * dropping any cookie held by the previous record.
     */
    private InstaUserInfo userInfo;
    private Retrofit retrofit;
    private final RequestInterface.InstaRequest requestInterface;

    public void setUserInfo(InstaUserInfo instaUserInfo) {
        userInfo = instaUserInfo;
    }

    public InstaUserInfo getUserInfo() {
        return userInfo;
    }


    public static InstaService getInstance() {
        return instance;
    }

    private InstaService() {
        // The base URL can be overridden through a JVM system property; Retrofit requires it to
        // end in a slash so the relative endpoint paths resolve beneath it.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("instapi.base_url", "https://i.instagram.com/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.createClient())
                .build();

        requestInterface = retrofit.create(RequestInterface.InstaRequest.class);
    }


    public void login(final String username, final String password, Callback<LoginResponse> callback) {
        userInfo = new InstaUserInfo();
        userInfo.setUserName(username);
        userInfo.setPassword(password);
        userInfo.setUuid(UUID.randomUUID() + "");

        // The singleton is this same object, so these calls write the values already set just
        // above.
        getInstance().getUserInfo().setUserName(username);
        getInstance().getUserInfo().setPassword(password);

        try {

            // The JSON is turned into "hex signature.JSON" and sent as the signed_body part, with
            // the key version as a second part.
            String data = new Gson().toJson(new LoginParameters(userInfo));
            Call<LoginResponse> call = requestInterface.login(
                    RequestBody.create(MediaType.parse("multipart/form-data"), RequestSigner.sign(data)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "4"));
            call.enqueue(callback);
        } catch (Exception e) {
            // Signing errors are only logged and the callback is never invoked, so the caller gets
            // no failure signal.
            Log.e("InstaService", e.getMessage());
        }
    }

    public void getLikedMedia(String maxid, Callback<TimelineResponse> callback) {
        // Without a user record holding a cookie nothing is sent and the callback is never called.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            // An empty cursor becomes null, which Retrofit leaves out of the query, so the first
            // page is fetched. A max_id taken from a previous response continues paging.
            maxid = TextUtils.isEmpty(maxid) ? null : maxid;
            Call<TimelineResponse> call = requestInterface.userLiked(userInfo.getCookie(), maxid);
            call.enqueue(callback);
        }
    }

    public void getFollowers(String userId, String maxid, Callback<FollowResponse> callback) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            maxid = TextUtils.isEmpty(maxid) ? null : maxid;
            // userId fills the path segment, so it can be any account's id, not only the logged-in
            // user's.
            Call<FollowResponse> call = requestInterface.followers(userInfo.getCookie(), userId, maxid);
            call.enqueue(callback);
        }
    }

    public void getFollowing(String userId, String maxid, Callback<FollowResponse> callback) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            maxid = TextUtils.isEmpty(maxid) ? null : maxid;
            Call<FollowResponse> call = requestInterface.following(userInfo.getCookie(), userId, maxid);
            call.enqueue(callback);
        }
    }

    public void unfollow(String userId, Callback<UnFollowResponse> callback) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            try {
                // block below builds the same UnfollowParameters body; only the endpoint differs.
                String data = new Gson().toJson(new UnfollowParameters(userInfo, userId));
                Call<UnFollowResponse> call = requestInterface.unfollow(userInfo.getCookie(),
                        userId,
                        RequestBody.create(MediaType.parse("multipart/form-data"), RequestSigner.sign(data)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), "4"));
                call.enqueue(callback);
            } catch (Exception e) {
                Log.e("InstaService", e.getMessage());
            }
        }
    }

    public void block(String userId, Callback<UnFollowResponse> callback) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            try {
                String data = new Gson().toJson(new UnfollowParameters(userInfo, userId));
                Call<UnFollowResponse> call = requestInterface.block(userInfo.getCookie(),
                        userId,
                        RequestBody.create(MediaType.parse("multipart/form-data"), RequestSigner.sign(data)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), "4"));
                call.enqueue(callback);
            } catch (Exception e) {
                Log.e("InstaService", e.getMessage());
            }
        }
    }

    public void unlike(String mediaId, String ownerId, Callback<BasicResponse> callback) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCookie())) {
            try {
                UnLikeParameters params = new UnLikeParameters(userInfo, mediaId, ownerId);
                String data = new Gson().toJson(params);
                // The path uses params.getMedia_id() from the same object that is serialized into
                // the signed body, not the raw mediaId argument.
                Call<BasicResponse> call = requestInterface.unlike(userInfo.getCookie(),
                        params.getMedia_id(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), RequestSigner.sign(data)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), "4"));
                call.enqueue(callback);
            } catch (Exception e) {
                Log.e("InstaService", e.getMessage());
            }
        }
    }


}
