/*
 * Callbacks through which presenters and the poll socket push poll, contest, answer and
 * pinned-post data into a now-playing screen. The logged-in setups also carry the user's own
 * answer. The contest setup also carries the contest's id.
 */
package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;

/**
 * A now-playing screen (NowPlayingActivity, HomeFragment): polls, contests and the pinned DJ post.
 */
public interface NowPlayingView {

    void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo);

    void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo);

    void setUpLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo pollInfo);

    void setUpContestLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo contestInfo, int contestId);

    /**
     * PollsSocketHelper calls this and the next two from its WebSocket's thread, not the main
     * thread, so an implementation that touches views has to post to the main thread itself.
     */
    void onPollStarted(Datum poll);

    void onPollStopped(Datum poll);

    void onPollUpdated(Datum poll);

    void onPollAnswered(APIResponseGetMyAnswer answer);

    void onPollAnswerCreated(Datum_ pollAnswer);

    void onPollAnswerDeleted(Datum_ pollAnswer);

    void onPollAnswerUpdated(Datum_ pollAnswer);

    void noActivePolls();

    void onDJPostLoaded(ApiResponseLastPinMessage post);
}
