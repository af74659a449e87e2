/*
 * Shows the genre tags from the API as a grid of cards, two per row, each opening
 * BrowseEventsActivity for its genre. onBindViews sets the density scale first and then requests
 * the tags. On an HTTP 200 response, observed on the main thread, addGenres sorts the tags by
 * priority, inflates one card per tag, loads its cover image with Glide and appends rows to
 * browseLayout. The fragment has no presenter and returns 0 as its title id.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.APIResponseTags;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.BrowseEventsActivity;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class BrowseFragment extends BaseFragment {

    @BindView(R.id.browse_layout)
    LinearLayout browseLayout;
    /**
     * Screen density relative to 160 dpi, for example 480 dpi gives 3.0; dpToPixel depends on it.
     */
    float scale;

    @Override
    public int getLayoutId() {
        return R.layout.browse_fragment_layout;
    }

    @Override
    protected void onBindViews() {
        // Must be set before getGenres, because the row heights built from the response go through
        // dpToPixel.
        scale = getContext().getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f;
        getGenres();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    private void getGenres() {
        // Results are moved to the main thread because onSuccess adds views. The Disposable is
        // only logged, so the request is not cancelled when the fragment goes away.
        ApiManager.getTags(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<APIResponseTags>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe");
                    }

                    @Override
                    public void onSuccess(Response<APIResponseTags> response) {
                        Log.d("TAG", "onSuccess:" + response.body());
                        // Any code other than 200 builds no cards and is only visible in the log
                        // line above.
                        if (response.code() == 200)
                            addGenres(response.body().getData());


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                });
    }

    // Genres are laid out two per horizontal row
    private void addGenres(List<APIResponseTags.Data> data) {
        // Sorts the response list in place by ascending priority; priorities 3, 1, 2 give the
        // order 1, 2, 3.
        Collections.sort(data, (one, other) -> one.getAttributes().getPriority() - other.getAttributes().getPriority());
        LinearLayout.LayoutParams layoutParams;
        // twin holds the previous card until its partner arrives; oddLayout is the row currently
        // being filled.
        View view, twin = null;
        LinearLayout oddLayout = null;
        boolean even = true;
        for (APIResponseTags.Data tag : data) {
            // Checked on every tag so that a fragment detached mid-loop stops adding cards; rows
            // already attached stay.
            if (getContext() == null) {
                Log.e("BrowseFragment", "context is null");
                return;
            }
            // A new row starts at every even position. It is attached to browseLayout when the
            // second card of the pair arrives, or after the loop for a last card alone.
            if (even) {
                // Each row is 200 dp tall, for example 400 px at a scale of 2.0, with a weight sum
                // of 2 shared by its two cards.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixel(200.0f));
                oddLayout = new LinearLayout(getContext().getApplicationContext());
                oddLayout.setOrientation(LinearLayout.HORIZONTAL);
                oddLayout.setLayoutParams(layoutParams);
                oddLayout.setWeightSum(2.0f);
            }
            // The row is passed as parent only for layout parameters; with attachToRoot false the
            // card is added explicitly further down.
            view = getLayoutInflater().inflate(R.layout.browse_item_layout, oddLayout, false);
            // The tag id and English name are stored on the card so the click listener reads them
            // back from the clicked view.
            view.setTag(R.id.event_tags, tag.getId());
            view.setTag(R.id.item_title, tag.getAttributes().getEng());
            ((TextView) view.findViewById(R.id.genre_textview)).setText(tag.getAttributes().getEng());
            RequestOptions options = RequestOptions.fitCenterTransform();
            Glide.with(getContext().getApplicationContext()).load(tag.getAttributes().getCover()).apply(options).into((ImageView) view.findViewById(R.id.genre_imageview));
            view.setOnClickListener(v -> {
                openCalendar((String) v.getTag(R.id.event_tags), (String) v.getTag(R.id.item_title));
            });
            // For tags A, B and C, A starts a row and waits in twin, B completes that row and
            // attaches it, C starts a second row and is left for the code after the loop.
            if (!even) {
                oddLayout.addView(twin);
                oddLayout.addView(view);
                browseLayout.addView(oddLayout);
            }
            twin = view;
            even = !even;
        }
        // An odd count leaves the last card alone in its row, which is attached here.
        if (!even) {
            oddLayout.addView(twin);
            browseLayout.addView(oddLayout);
        }
        Log.d("TAG", "Finished");
    }

    /**
     * Builds a cancellable dialog whose positive OK button just dismisses it.
     */
    private void showComingSoonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(R.string.coming_soon_title);
        builder.setMessage(R.string.please_come_back_soon);
        AlertDialog alert = builder.create();
        alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
            alert.dismiss();
        });
        alert.show();
    }

    /**
     * Opens the events screen with the tag id as "genre" and the display name as "title".
     */
    private void openCalendar(String genre, String title) {
        Intent intent = new Intent(getContext().getApplicationContext(), BrowseEventsActivity.class);
        intent.putExtra("genre", genre);
        intent.putExtra("title", title);

        startActivity(intent);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 1 dp at scale 2.625 is 2.625, plus
     * 0.5 is 3.125, giving 3.
     */
    private int dpToPixel(float dp) {
        return (int) (dp * scale + 0.5f);
    }
}
