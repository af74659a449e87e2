/*
 * Describes the REST calls that ApiManager turns into a Retrofit client. Each returns a Single of
 * the full Response, so a non-2xx status arrives as a value to check with isSuccessful rather than
 * as an error. Request bodies are flat string maps that the Gson converter serializes to JSON.
 * Authorization headers are passed through exactly as the caller builds them.
 */
package com.calteto.syrifen_kernel.rest;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponseTags;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseUsers.ApiResponseUsers;
import com.calteto.syrifen_kernel.utils.smarttones.ApiResponseSmartTones;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The platform's REST calls (paths relative to the API end point).
 */
public interface ApiService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null filter is not sent at
     * all.
     */
    @GET("users")
    Single<Response<ApiResponseUsers>> getUsers(@Query("page") int page, @Query("size") int size,
                                                @Query("filter") String filter,
                                                @Query("stationGroup") String stationGroup);

    @GET("tags")
    Single<Response<APIResponseTags>> getTags();

    @POST("users/refresh-token")
    Single<Response<Void>> refreshToken(@Header("Authorization") String authorization, @Body Map<String, String> body);

    @POST("users/push")
    Single<Response<Void>> push(@Body Map<String, String> body);

    @POST("auth/signup")
    Single<Response<ApiResponseActivate>> signUp(@Body Map<String, String> body);

    @POST("auth/temp-password")
    Single<Response<Void>> requestTempPassword(@Body Map<String, String> body);

    @POST("auth/activate")
    Single<Response<ApiResponseActivate>> activate(@Body Map<String, String> body);

    @POST("auth/facebook")
    Single<Response<ApiResponseActivate>> loginWithFacebook(@Body Map<String, String> body);

    /**
     * Sends only the header; ApiManager puts "JWT " in front of the token.
     */
    @POST("auth/logout")
    Single<Response<Void>> logout(@Header("Authorization") String authorization);

    /**
     * The owner parameter carries the station id that ApiManager passes in.
     */
    @GET("events")
    Single<Response<ApiResponseEventsList>> getEvents(@Query("genre") String genre, @Query("owner") String owner);

    @GET("chats/{chatId}/polls")
    Single<Response<APIResponsePollInfo>> getPolls(@Path("chatId") String chatId);

    @GET("chats/{chatId}/messages")
    Single<Response<ApiResponseMessages>> getMessages(@Path("chatId") String chatId);

    /**
     * Stations are addressed under users, the same resource that getUsers lists them from.
     */
    @GET("users/{stationId}/smart-tones")
    Single<Response<ApiResponseSmartTones>> getSmartTones(@Path("stationId") String stationId);
}
