/*
 * Retrofit declarations for the private API endpoints. Every method sends one fixed User-Agent
 * naming a mobile app build. Reads are GETs that take the session cookie as a header and an
 * optional max_id cursor. Writes are multipart POSTs carrying a signed_body part from
 * RequestSigner and an ig_sig_key_version part. Paths are relative, so they resolve under the
 * Retrofit base URL, and each placeholder is filled from the matching @Path argument.
 */
package com.belvavex.instapi.common;

import com.belvavex.instapi.responses.BasicResponse;
import com.belvavex.instapi.responses.FollowResponse;
import com.belvavex.instapi.responses.LoginResponse;
import com.belvavex.instapi.responses.TimelineResponse;
import com.belvavex.instapi.responses.UnFollowResponse;
import com.belvavex.instapi.responses.UserinfoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RequestInterface {
        public interface InstaRequest {
                String UA = "Instagram 10.15.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G935F; hero2lte; samsungexynos8890; en_NZ)";

                @Headers({"User-Agent: "+UA})
                @Multipart
                @POST("accounts/login/")
                Call<LoginResponse> login(
                        @Part("signed_body") RequestBody signature,
                        @Part("ig_sig_key_version") RequestBody version
                );

                /**
                 * A null maxId leaves max_id out of the query and fetches the first page.
                 */
                @GET("feed/liked/")
                @Headers({"User-Agent: "+UA})
                Call<TimelineResponse> userLiked(
                        @Header("Cookie") String cookie,
                        @Query("max_id") String maxId
                );

                /**
                 * Retrofit URL-encodes userId into the {userid} segment and rejects a null path
                 * value when the call is built.
                 */
                @GET("friendships/{userid}/followers/")
                @Headers({"User-Agent: "+UA})
                Call<FollowResponse> followers(
                        @Header("Cookie") String cookie,
                        @Path("userid") String userId,
                        @Query("max_id") String maxId
                );

                @GET("friendships/{userid}/following/")
                @Headers({"User-Agent: "+UA})
                Call<FollowResponse> following(
                        @Header("Cookie") String cookie,
                        @Path("userid") String userId,
                        @Query("max_id") String maxId
                );

                @GET("users/{userid}/info/")
                @Headers({"User-Agent: "+UA})
                Call<UserinfoResponse> getUserDetail(
                        @Header("Cookie") String cookie,
                        @Path("userid") String userId
                );

                /**
                 * Same shape as block: cookie header, target id in the path, then the signed body
                 * and key version as parts.
                 */
                @Multipart
                @Headers({"User-Agent: "+UA})
                @POST("friendships/destroy/{userid}/")
                Call<UnFollowResponse> unfollow(
                        @Header("Cookie") String cookie,
                        @Path("userid") String userId,
                        @Part("signed_body") RequestBody signature,
                        @Part("ig_sig_key_version") RequestBody version
                );

                @Multipart
                @Headers({"User-Agent: "+UA})
                @POST("friendships/block/{userid}/")
                Call<UnFollowResponse> block(
                        @Header("Cookie") String cookie,
                        @Path("userid") String userId,
                        @Part("signed_body") RequestBody signature,
                        @Part("ig_sig_key_version") RequestBody version
                );

                /**
                 * The media id goes in the path, and the signed JSON goes in the signed_body part.
                 */
                @Headers({"User-Agent: "+UA})
                @Multipart
                @POST("media/{mediaid}/unlike/")
                Call<BasicResponse> unlike(@Header("Cookie") String cookie,
                        @Path("mediaid") String mediaId,
                        @Part("signed_body") RequestBody signature,
                        @Part("ig_sig_key_version") RequestBody version
                );
        }
}
