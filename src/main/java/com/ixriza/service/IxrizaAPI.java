/*
 * Builds a Retrofit client, with Gson for JSON bodies and replies, behind a set of static methods.
 * Each method fetches the cached Endpoints through api(), reads the token from Persist at that
 * moment, and returns a Call that has not run yet; the caller must execute or enqueue it. Only
 * login and resetPassword send no Authorization header.
 */
package com.ixriza.service;

import com.ixriza.models.DoorSettings;
import com.ixriza.models.Settings;
import com.ixriza.persistence.Persist;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.service.response.DoorSettingsResponse;
import com.ixriza.service.response.DoorUsersResponse;
import com.ixriza.service.response.HistoryResponse;
import com.ixriza.service.response.LoginResponse;
import com.ixriza.service.response.SettingsResponse;
import com.ixriza.service.response.SyncResponse;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The Ixriza REST API. Signed-in calls carry the stored token in the Authorization header; the
 * server answers an unknown token with HTTP 200, code 401 and success false. Retrofit is rebuilt
 * whenever CurrentEnvironment's base URL changes.
 */
public class IxrizaAPI {

    /**
     * The header value is the stored token exactly as saved; no scheme prefix is added here.
     */
    private static final String AUTH = "Authorization";

    /**
     * currentUrl and endpoints form one cache entry: the URL the Endpoints were built for and the
     * Endpoints themselves. Both are read and written only inside the synchronized api().
     */
    private static String currentUrl;
    private static Endpoints endpoints;

    /**
     * Retrofit generates the implementation from these annotations. The paths have no leading
     * slash and are joined to the base URL, which ends with "/".
     */
    interface Endpoints {
        @FormUrlEncoded @POST("api/login")
        Call<LoginResponse> login(@Field("email") String email, @Field("password") String password);

        @GET("api/sync")
        Call<SyncResponse> sync(@Header(AUTH) String token);

        @GET("api/settings")
        Call<SettingsResponse> refreshSettings(@Header(AUTH) String token);

        /**
         * Settings is serialized to a JSON body by the Gson converter; its field names become the
         * JSON keys.
         */
        @POST("api/settings")
        Call<BaseResponse> updateSettings(@Header(AUTH) String token, @Body Settings settings);

        @FormUrlEncoded @POST("api/doors/toggle")
        Call<BaseResponse> toggle(@Header(AUTH) String token, @Field("door_id") String doorId,
                                  @Field("state") String state);

        /**
         * door_id travels in the query string, since a GET has no body.
         */
        @GET("api/doors/history")
        Call<HistoryResponse> getDoorHistory(@Header(AUTH) String token, @Query("door_id") String doorId);

        @GET("api/doors/settings")
        Call<DoorSettingsResponse> refreshDoorSettings(@Header(AUTH) String token,
                                                       @Query("door_id") String doorId);

        @POST("api/doors/settings")
        Call<BaseResponse> updateDoorSettings(@Header(AUTH) String token, @Body DoorSettings settings);

        @FormUrlEncoded @POST("api/doors/name")
        Call<BaseResponse> saveDoorName(@Header(AUTH) String token, @Field("door_id") String doorId,
                                        @Field("name") String name);

        /**
         * device_id and door_id are both sent, so the server can tell apart doors of different
         * devices.
         */
        @FormUrlEncoded @POST("api/doors/users/invite")
        Call<BaseResponse> inviteUserToDoor(@Header(AUTH) String token, @Field("device_id") String deviceId,
                                            @Field("door_id") String doorId, @Field("email") String email);

        @GET("api/doors/users")
        Call<DoorUsersResponse> getUsersForDoor(@Header(AUTH) String token, @Query("device_id") String deviceId,
                                                @Query("door_id") String doorId);

        @FormUrlEncoded @POST("api/doors/users/remove")
        Call<BaseResponse> removeUserFromDoor(@Header(AUTH) String token, @Field("device_id") String deviceId,
                                              @Field("door_id") String doorId, @Field("user_id") String userId);

        @FormUrlEncoded @POST("api/doors/users/remove_pending")
        Call<BaseResponse> removePendingUserFromDoor(@Header(AUTH) String token, @Field("device_id") String deviceId,
                                                     @Field("door_id") String doorId, @Field("user_id") String userId);

        /**
         * No token is sent, so this works while signed out.
         */
        @FormUrlEncoded @POST("api/password/reset")
        Call<BaseResponse> resetPassword(@Field("email") String email);

        /**
         * All three values go to the server as given; nothing here checks that new and confirm
         * match.
         */
        @FormUrlEncoded @POST("api/password/update")
        Call<BaseResponse> updatePassword(@Header(AUTH) String token, @Field("old_password") String oldPassword,
                                          @Field("new_password") String newPassword,
                                          @Field("confirm_password") String confirmPassword);
    }

    /**
     * Synchronized so that two threads seeing a new URL cannot interleave and leave endpoints
     * built for one URL while currentUrl names the other.
     */
    private static synchronized Endpoints api() {
        String url = CurrentEnvironment.baseUrl();
        // On the first call endpoints is null. Later, a changed system property gives a URL that
        // differs, for example STAGING switched to PRODUCTION, and that forces a rebuild; an
        // unchanged URL reuses the cached Endpoints.
        if (endpoints == null || !url.equals(currentUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            endpoints = retrofit.create(Endpoints.class);
            // Recorded only after the build succeeds, so a failed build leaves the old pair
            // intact.
            currentUrl = url;
        }
        return endpoints;
    }

    /**
     * Read on every call rather than cached, so a token saved after login, or removed at logout,
     * affects the very next request.
     */
    private static String token() {
        return Persist.getToken();
    }

    /**
     * The reply comes back through the returned Call; nothing here stores the token from it.
     */
    public static Call<LoginResponse> login(String email, String password) {
        return api().login(email, password);
    }

    public static Call<SyncResponse> sync() {
        return api().sync(token());
    }

    public static Call<SettingsResponse> refreshSettings() {
        return api().refreshSettings(token());
    }

    public static Call<BaseResponse> updateSettings(Settings settings) {
        return api().updateSettings(token(), settings);
    }

    /**
     * state is "OPEN" or "CLOSED".
     */
    public static Call<BaseResponse> toggle(String doorId, String state) {
        return api().toggle(token(), doorId, state);
    }

    public static Call<HistoryResponse> getDoorHistory(String doorId) {
        return api().getDoorHistory(token(), doorId);
    }

    public static Call<DoorSettingsResponse> refreshDoorSettings(String doorId) {
        return api().refreshDoorSettings(token(), doorId);
    }

    public static Call<BaseResponse> updateDoorSettings(DoorSettings settings) {
        return api().updateDoorSettings(token(), settings);
    }

    public static Call<BaseResponse> saveDoorName(String doorId, String name) {
        return api().saveDoorName(token(), doorId, name);
    }

    public static Call<BaseResponse> inviteUserToDoor(String deviceId, String doorId, String email) {
        return api().inviteUserToDoor(token(), deviceId, doorId, email);
    }

    public static Call<DoorUsersResponse> getUsersForDoor(String deviceId, String doorId) {
        return api().getUsersForDoor(token(), deviceId, doorId);
    }

    public static Call<BaseResponse> removeUserFromDoor(String deviceId, String doorId, String userId) {
        return api().removeUserFromDoor(token(), deviceId, doorId, userId);
    }

    public static Call<BaseResponse> removePendingUserFromDoor(String deviceId, String doorId, String userId) {
        return api().removePendingUserFromDoor(token(), deviceId, doorId, userId);
    }

    public static Call<BaseResponse> resetPassword(String email) {
        return api().resetPassword(email);
    }

    public static Call<BaseResponse> updatePassword(String oldPassword, String newPassword, String confirmPassword) {
        return api().updatePassword(token(), oldPassword, newPassword, confirmPassword);
    }
}
