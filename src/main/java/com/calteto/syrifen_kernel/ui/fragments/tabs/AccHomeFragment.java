package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.Manifest;
import android.content.Context;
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

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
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

    private UsersMetadata mStation;
    private PollsSocketHelper mPollsSocketHelper;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The poll and the contest the cards show.
    private Datum mPoll;
    private Datum mContest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
        mStation = RealmManager.realmManager().getUserMetaData();
        mPollsSocketHelper = new PollsSocketHelper(mStation == null ? "" : mStation.getAttributes().getStationChatId());
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acc_home_fragment;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    protected void onBindViews() {
        if (mStation != null) {
            mPlayerView.setBackgroundColor(Color.parseColor(mStation.getAttributes().getStationTheme()));
            setStation(mStation);
        }
        startRadio();
    }

    /**
     * The station's buttons follow the toggles of the Home tab's wheel.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.call_button_acc).setVisibility(mGlobalAppToggle.isPhoneEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.calendar_button_acc).setVisibility(mGlobalAppToggle.isCalendarEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.info_button_acc).setVisibility(mGlobalAppToggle.isInfoEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.chat_button_acc).setVisibility(mGlobalAppToggle.isChatEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            mPollsSocketHelper.connect(this);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStation != null) {
            getPresenter().getContestData(getContext(), mStation, null);
        }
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
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR", mStation);
    }

    public void stationInfo() {
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_INFO", mStation);
    }

    public void openChat() {
        NavigationManager.getInstance().sendToCalendarScreen(requireContext(), ACTION_CHAT, mStation);
    }

    public void increaseVolume() {
        adjustVolume(1);
    }

    public void decreaseVolume() {
        adjustVolume(-1);
    }

    /**
     * One step of the music volume up or down, within its range.
     */
    private void adjustVolume(int step) {
        AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + step;
        volume = Math.max(0, Math.min(volume, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void showCallPopup() {
        PopupUtils.showCallPopup(requireContext(), mStation, (dialog, which) ->
                Utils.callPhone(requireContext(), "+" + mStation.getAttributes().getStationPhone()));
    }

    @Override
    protected void onPlaybackStarted() {
        mPlayPauseButton.setImageResource(R.drawable.pause);
        mPlayPauseButton.setContentDescription(getString(R.string.acc_pause));
    }

    @Override
    protected void onPlaybackPaused() {
        mPlayPauseButton.setImageResource(R.drawable.play);
        mPlayPauseButton.setContentDescription(getString(R.string.acc_play));
    }

    @Override
    protected void onPlaybackError() {
        onPlaybackPaused();
    }

    @Override
    protected void onSongInfoUpdated(String text) {
    }

    // Poll and contest cards: a contest card hides the poll card; closed ones stay hidden.

    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        for (Datum poll : pollInfo.getData()) {
            if (poll.getAttributes().getContestId() == null) {
                showPoll(poll);
                return;
            }
        }
    }

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        showContest(contestInfo.getData().get(0));
    }

    @Override
    public void onPollStarted(Datum poll) {
        mHandler.post(() -> {
            if (poll.getType().equals("contest")) {
                showContest(poll);
            } else if (poll.getAttributes().getContestId() == null) {
                showPoll(poll);
            }
        });
    }

    @Override
    public void onPollStopped(Datum poll) {
        mHandler.post(() -> {
            if (mContest != null && mContest.getId() == poll.getId()) {
                mContest = null;
                mContestView.setVisibility(View.GONE);
                if (mPoll != null) {
                    mPollView.setVisibility(View.VISIBLE);
                }
            } else if (mPoll != null && mPoll.getId() == poll.getId()) {
                mPoll = null;
                mPollView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPollUpdated(Datum poll) {
        mHandler.post(() -> {
            if (mContest != null && mContest.getId() == poll.getId()) {
                showContest(poll);
            } else if (mPoll != null && mPoll.getId() == poll.getId()) {
                showPoll(poll);
            }
        });
    }

    @Override
    public void noActivePolls() {
        mPoll = null;
        mPollView.setVisibility(View.GONE);
    }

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

    private void showPoll(Datum poll) {
        if (mPollView == null || isClosed("com.syrifen.CLOSE_POLLS", poll)) {
            return;
        }
        mPoll = poll;
        mPollQuestion.setText(poll.getAttributes().getTitle());
        mPollView.setOnClickListener(v -> openPoll(poll));
        if (mContest == null) {
            mPollView.setVisibility(View.VISIBLE);
        }
    }

    private void showContest(Datum contest) {
        if (mContestView == null || isClosed("com.syrifen.CLOSED_CONTESTS", contest)) {
            return;
        }
        mContest = contest;
        mContestPrize.setText(contest.getAttributes().getPrize());
        if (contest.getRelations() != null && contest.getRelations().getPoll() != null) {
            mContestQuestion.setText(contest.getRelations().getPoll().getData().getAttributes().getTitle());
        }
        mEnterToWinTextView.setText(contest.getAttributes().hasQuestions() ? R.string.vote_to_win : R.string.label_enter_to_win);
        mContestView.setOnClickListener(v -> openPoll(contest));
        mContestView.setVisibility(View.VISIBLE);
        mPollView.setVisibility(View.GONE);
    }

    private boolean isClosed(String key, Datum poll) {
        Set<String> closed = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(key, new HashSet<>());
        return closed.contains(String.valueOf(poll.getId()));
    }

    private void openPoll(Datum poll) {
        NavigationManager.getInstance().sendToCalendarScreenWithPool(requireContext(), ACTION_CHAT, mStation, String.valueOf(poll.getId()));
    }
}
