package com.calteto.syrifen_kernel.rest;

import android.content.Context;
import android.util.Log;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponseTags;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseUsers.ApiResponseUsers;
import com.calteto.syrifen_kernel.utils.smarttones.ApiResponseSmartTones;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The platform's API. Every call runs on Schedulers.io(); callers observe on the thread they need.
 * The end point is the system property "syrifen.api.endpoint" when set, else LibCore's.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";

    private static ApiService sService;
    private static String sBaseUrl;

    private static synchronized ApiService service() {
        String baseUrl = baseUrl();
        if (sService == null || !baseUrl.equals(sBaseUrl)) {
            sService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(ApiService.class);
            sBaseUrl = baseUrl;
        }
        return sService;
    }

    private static String baseUrl() {
        String url = System.getProperty("syrifen.api.endpoint", LibCore.getCore().getApiEndPoint());
        return url.endsWith("/") ? url : url + "/";
    }

    private static Map<String, String> body(String... namesAndValues) {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return body;
    }

    /**
     * The stations of LibCore's station group whose name contains filter ("" = all). Both modes
     * list the whole group; the single-station app uses the first one.
     */
    public static Single<Response<ApiResponseUsers>> getUsers(Context context, int page, int size, String filter, boolean isSingleStation) {
        return service().getUsers(page, size, filter, LibCore.getCore().getStationGroup());
    }

    public static Single<Response<APIResponseTags>> getTags(Context context) {
        return service().getTags();
    }

    /**
     * Sends the device's push token for the signed-in listener; the result is only logged.
     */
    public static void refreshToken(Context context, String authorization, String token, String username) {
        service().refreshToken(authorization, body("token", token, "username", username))
                .subscribe(response -> Log.d(TAG, "refreshToken: " + response.code()),
                        error -> Log.e(TAG, "refreshToken failed", error));
    }

    /**
     * Registers the device's push token for a station; the result is only logged.
     */
    public static void callPushApi(Context context, String token, String userId, String stationGroup, String stationId) {
        service().push(body("token", token, "userId", userId, "stationGroup", stationGroup, "stationId", stationId))
                .subscribe(response -> Log.d(TAG, "callPushApi: " + response.code()),
                        error -> Log.e(TAG, "callPushApi failed", error));
    }

    public static Single<Response<ApiResponseActivate>> signUp(Context context, String firstName, String lastName, String email) {
        return service().signUp(body("firstName", firstName, "lastName", lastName, "email", email));
    }

    public static Single<Response<Void>> requestTempPassword(Context context, String email) {
        return service().requestTempPassword(body("email", email));
    }

    public static Single<Response<ApiResponseActivate>> activate(Context context, String email, String tempPassword) {
        return service().activate(body("email", email, "password", tempPassword));
    }

    /**
     * email may be null: the backend reads it from the Facebook token.
     */
    public static Single<Response<ApiResponseActivate>> loginWithFacebook(Context context, String facebookToken, String email) {
        return service().loginWithFacebook(body("token", facebookToken, "email", email));
    }

    public static Single<Response<Void>> logout(Context context, String jwt) {
        return service().logout("JWT " + jwt);
    }

    public static Single<Response<ApiResponseEventsList>> getEvents(Context context, String genre, String stationId) {
        return service().getEvents(genre, stationId);
    }

    public static Single<Response<APIResponsePollInfo>> getPolls(Context context, String chatId) {
        return service().getPolls(chatId);
    }

    public static Single<Response<ApiResponseMessages>> getMessages(Context context, String chatId) {
        return service().getMessages(chatId);
    }

    public static Single<Response<ApiResponseSmartTones>> getSmartTones(Context context, String stationId) {
        return service().getSmartTones(stationId);
    }

    /**
     * The live poll socket of a chat: under the system property "syrifen.socket.endpoint" when
     * set, else under the API end point with a ws scheme.
     */
    public static String getSocketUrl(String chatId) {
        return System.getProperty("syrifen.socket.endpoint", baseUrl().replaceFirst("^http", "ws"))
                + "socket/polls/" + chatId;
    }
}
