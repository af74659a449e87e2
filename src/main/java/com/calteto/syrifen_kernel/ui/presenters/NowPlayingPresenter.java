/*
 * Both loads call ApiManager, switch to the main thread, and drop the result if no view is
 * attached, the response failed or the body is null; otherwise they call the attached
 * NowPlayingView. getContestData splits the items by type and getMessages keeps a pinned message.
 * Errors are only logged under TAG.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads a station's active polls and contests and its pinned DJ post for the now playing screens.
 */
@SuppressLint("CheckResult")
public class NowPlayingPresenter extends BasePresenter<NowPlayingView> {

    private static final String TAG = "NowPlayingPresenter";

    /**
     * Contests go to setUpContestInfoLoggedOut, polls to setUpPollInfoLoggedOut, and no poll to
     * noActivePolls. The jwt is not needed for what a listener who is not signed in sees.
     */
    public void getContestData(Context context, UsersMetadata station, String jwt) {
        // Polls are looked up by the station's chat id.
        ApiManager.getPolls(context, station.getAttributes().getStationChatId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The view is checked when the result arrives, since the screen may have
                    // detached while the request was running.
                    if (getView() == null || !response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    APIResponsePollInfo info = response.body();
                    List<Datum> contests = new ArrayList<>();
                    List<Datum> polls = new ArrayList<>();
                    // Items of any type other than "contest" or "poll" are dropped.
                    for (Datum datum : info.getData()) {
                        if ("contest".equals(datum.getType())) {
                            contests.add(datum);
                        } else if ("poll".equals(datum.getType())) {
                            polls.add(datum);
                        }
                    }
                    // Contests are reported before polls, so a view that receives both sees the
                    // contest first.
                    if (!contests.isEmpty()) {
                        getView().setUpContestInfoLoggedOut(copyWith(info, contests));
                    }
                    if (!polls.isEmpty()) {
                        getView().setUpPollInfoLoggedOut(copyWith(info, polls));
                    } else {
                        // This fires whenever there are no poll items, even if contests were
                        // reported just before.
                        getView().noActivePolls();
                    }
                }, e -> Log.w(TAG, "getContestData", e));
    }

    /**
     * The chat's pinned message (the newest one if several) goes to onDJPostLoaded.
     */
    public void getMessages(Context context, String chatId) {
        ApiManager.getMessages(context, chatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (getView() == null || !response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // The last pinned message in list order wins: with pinned items at positions 1
                    // and 3, position 3 is sent.
                    ApiResponseLastPinMessage pinned = null;
                    for (ApiResponseLastPinMessage message : response.body().getData()) {
                        if (message.isPinned()) {
                            pinned = message;
                        }
                    }
                    if (pinned != null) {
                        getView().onDJPostLoaded(pinned);
                    }
                }, e -> Log.w(TAG, "getMessages", e));
    }

    private static APIResponsePollInfo copyWith(APIResponsePollInfo info, List<Datum> data) {
        // The copy keeps the response's meta but only the filtered list, so each view call gets a
        // single type.
        APIResponsePollInfo copy = new APIResponsePollInfo();
        copy.setData(data);
        copy.setMeta(info.getMeta());
        return copy;
    }
}
