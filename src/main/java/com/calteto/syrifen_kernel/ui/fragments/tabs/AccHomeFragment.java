/*
 * Drives the accessible single-station home. onCreate reads the station from Realm and builds a
 * polls socket helper from the station's chat id. onStart connects that socket with this fragment
 * passed in, onStop disconnects it, and onResume asks the presenter for the active polls and
 * contests. Presenter results and the onPoll callbacks all go through show, which stores the item
 * in mPoll or mContest unless its id is in a closed set in shared preferences; showCards then sets
 * both cards' visibility from those two fields alone. The buttons hand off to NavigationManager
 * action strings, to the music stream volume, or to the call popup once CALL_PHONE is granted.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.PollsSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * The accessible Home tab of the single-station app: big worded buttons for play / pause, call,
 * calendar, info, chat and the volume, and the poll and contest cards.
 */
public class AccHomeFragment extends RadioInteractorFragment<NowPlayingPresenter> implements NowPlayingView {

    /**
     * Lets onRequestPermissionsResult tell the answer to the call permission request apart from
     * other requests, which it passes to super.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    /**
     * Used both by the chat button and by a card tap; openPoll adds the poll id to the same
     * action.
     */
    private static final String ACTION_CHAT = "com.calteto.syrifen_kernel.ACTION_CHAT";

    View mPlayerView;
    ImageView mPlayPauseButton;
    View mPollView;
    TextView mPollQuestion;
    View mContestView;
    TextView mContestPrize;
    TextView mContestQuestion;
    TextView mEnterToWinTextView;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Read once in onCreate and used by the theme colour, the socket, every navigation call and
     * the call popup.
     */
    private UsersMetadata mStation;
    private PollsSocketHelper mPollsSocketHelper;
    /**
     * The onPoll callbacks post their work here, so the fields and cards are only changed on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The poll and the contest the cards show.
    private Datum mPoll;
    private Datum mContest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onViewCreated reads mGlobalAppToggle.
        DaggerCore.getComponent().inject(this);
        mStation = RealmManager.realmManager().getUserMetaData();
        // The same chat id is what NowPlayingPresenter.getContestData loads polls by. The helper
        // is made once per instance and reconnected on each start.
        mPollsSocketHelper = new PollsSocketHelper(mStation.getAttributes().getStationChatId());
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acc_home_fragment;
    }

    /**
     * The player in the station's colour; the station's buttons follow the toggles of the Home
     * tab's wheel.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException and the view is not set up.
        mPlayerView.setBackgroundColor(Color.parseColor(mStation.getAttributes().getStationTheme()));
        setStation(mStation);
        startRadio();
        // GONE, not INVISIBLE, so a hidden button takes no space and the remaining big buttons
        // close up.
        view.findViewById(R.id.call_button_acc).setVisibility(mGlobalAppToggle.isPhoneEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.calendar_button_acc).setVisibility(mGlobalAppToggle.isCalendarEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.info_button_acc).setVisibility(mGlobalAppToggle.isInfoEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.chat_button_acc).setVisibility(mGlobalAppToggle.isChatEnabled() ? View.VISIBLE : View.GONE);
        // The lambdas read mPoll and mContest at click time, so a tap opens whatever show stored
        // last.
        mPollView.setOnClickListener(v -> openPoll(mPoll));
        mContestView.setOnClickListener(v -> openPoll(mContest));
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A URISyntaxException is only printed; the cards then change only through the load
            // that onResume starts.
            mPollsSocketHelper.connect(this);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so cards closed or opened elsewhere are rechecked; the null jwt
        // asks only for what a listener who is not signed in sees.
        getPresenter().getContestData(getContext(), mStation, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPollsSocketHelper.disconnect();
    }

    public void onPlayPauseButtonClicked() {
        playOrPauseRadio();
    }

    public void callStation() {
        // Checked on every tap. Without the permission it asks and returns, and the popup then
        // comes from onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        showCallPopup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCallPopup();
        } else {
            Toast.makeText(requireContext(), R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
        }
    }

    public void openCalendar() {
        // Calendar, info and chat all go through sendToCalendarScreen; only the action string
        // differs.
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR", mStation);
    }

    public void stationInfo() {
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_INFO", mStation);
    }

    public void openChat() {
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), ACTION_CHAT, mStation);
    }

    public void increaseVolume() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public void decreaseVolume() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        // Moves the music stream by one step up or down; flags 0 means the system volume panel is
        // not shown and no sound plays.
        requireContext().getSystemService(AudioManager.class).adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
    }

    private void showCallPopup() {
        // The stored number is dialled with "+" in front, so a stored "15551234567" dials
        // "+15551234567".
        PopupUtils.showCallPopup(requireContext(), mStation, (dialog, which) ->
                Utils.callPhone(requireContext(), "+" + mStation.getAttributes().getStationPhone()));
    }

    @Override
    protected void onPlaybackStarted() {
        mPlayPauseButton.setImageResource(R.drawable.pause);
        // The content description follows the icon, so a screen reader announces what the next tap
        // will do.
        mPlayPauseButton.setContentDescription(getString(R.string.acc_pause));
    }

    @Override
    protected void onPlaybackPaused() {
        mPlayPauseButton.setImageResource(R.drawable.play);
        mPlayPauseButton.setContentDescription(getString(R.string.acc_play));
    }

    @Override
    protected void onPlaybackError() {
        // After an error the button shows Play, so the listener can start the stream again.
        onPlaybackPaused();
    }

    @Override
    protected void onSongInfoUpdated(String text) {
    }

    // Poll and contest cards: an open contest hides the poll card; closed ones stay hidden.

    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        // Takes only the first entry with no contest id, since entries with one are contest
        // questions. For data [poll with contestId 7, poll without] the second is shown. If none
        // qualifies, nothing changes and an earlier mPoll stays.
        for (Datum poll : pollInfo.getData()) {
            if (poll.getAttributes().getContestId() == null) {
                show(poll);
                return;
            }
        }
    }

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        // Only the first contest is shown; the presenter calls this only with a non-empty list.
        show(contestInfo.getData().get(0));
    }

    @Override
    public void onPollStarted(Datum poll) {
        mHandler.post(() -> show(poll));
    }

    @Override
    public void onPollStopped(Datum poll) {
        mHandler.post(() -> {
            // The stopped id is cleared from whichever card holds it. showCards then runs, so a
            // stopped contest lets a held poll card reappear.
            if (isShown(mContest, poll)) {
                mContest = null;
            }
            if (isShown(mPoll, poll)) {
                mPoll = null;
            }
            showCards();
        });
    }

    @Override
    public void onPollUpdated(Datum poll) {
        mHandler.post(() -> {
            // Updates only refresh an item already held, so an unknown id cannot make a card
            // appear.
            if (isShown(mContest, poll) || isShown(mPoll, poll)) {
                show(poll);
            }
        });
    }

    @Override
    public void noActivePolls() {
        // Only the poll is cleared and the contest card is kept. This runs directly rather than
        // through mHandler, since the presenter calls it on the main thread.
        mPoll = null;
        showCards();
    }

    /**
     * Signed-in answers, answer events and the DJ post are ignored on this tab.
     */
    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo pollInfo) {
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo contestInfo, int contestId) {
    }

    @Override
    public void onPollAnswered(APIResponseGetMyAnswer answer) {
    }

    @Override
    public void onPollAnswerCreated(Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerDeleted(Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerUpdated(Datum_ pollAnswer) {
    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage post) {
    }

    /**
     * A contest, or a poll that is not a contest's question, into its card unless it was closed.
     */
    private void show(Datum poll) {
        // A closed contest returns before showCards, leaving the cards as they were.
        if ("contest".equals(poll.getType())) {
            if (isClosed("com.syrifen.CLOSED_CONTESTS", poll)) {
                return;
            }
            mContest = poll;
            mContestPrize.setText(poll.getAttributes().getPrize());
            // The contest card shows the title of the contest's related poll, so that relation
            // chain must be present.
            mContestQuestion.setText(poll.getRelations().getPoll().getData().getAttributes().getTitle());
            // The label is "vote to win" when the contest has questions and "enter to win"
            // otherwise.
            mEnterToWinTextView.setText(poll.getAttributes().hasQuestions() ? R.string.vote_to_win : R.string.label_enter_to_win);
        } else if (poll.getAttributes().getContestId() == null) {
            if (isClosed("com.syrifen.CLOSE_POLLS", poll)) {
                return;
            }
            mPoll = poll;
            mPollQuestion.setText(poll.getAttributes().getTitle());
        }
        showCards();
    }

    private void showCards() {
        mContestView.setVisibility(mContest != null ? View.VISIBLE : View.GONE);
        // The contest wins the single slot. With both mContest and mPoll set, only the contest
        // card shows; with only mPoll set, only the poll card shows.
        mPollView.setVisibility(mContest == null && mPoll != null ? View.VISIBLE : View.GONE);
    }

    private static boolean isShown(Datum shown, Datum poll) {
        // Matches by id, so a new Datum object for the same poll counts as shown.
        return shown != null && shown.getId() == poll.getId();
    }

    private boolean isClosed(String key, Datum poll) {
        // Contests and polls are checked against separate keys, and a missing set counts as empty.
        // Ids are kept as strings, so id 42 matches "42".
        Set<String> closed = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(key, new HashSet<>());
        return closed.contains(String.valueOf(poll.getId()));
    }

    private void openPoll(Datum poll) {
        // Opens the chat screen with this poll's id as a string.
        NavigationManager.getInstance().sendToCalendarScreenWithPoll(requireContext(), ACTION_CHAT, mStation, String.valueOf(poll.getId()));
    }
}
