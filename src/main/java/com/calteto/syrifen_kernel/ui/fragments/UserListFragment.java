/*
 * Fills a ListView with stations of the kind named by the StationType argument. Except for
 * favourites, stations come from ApiManager.getUsers with the current query; they are saved
 * through RealmManager and then shown. Favourites are read from RealmManager on each resume. The
 * host activity must implement FragmentInteractionListener, which receives row taps and chat taps.
 * executeSearch may run before the view exists; it then only stores the query, and the first load
 * uses it.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A list of stations: all of the group, the favourites, the international ones, or those whose
 * name matches a search. A tap plays the station, its chat word opens the station's chat.
 */
public class UserListFragment extends BaseFragment<BasePresenter> {

    private static final String ARG_STATION_TYPE = "station_type";
    private static final String ARG_CHOOSE_PRIMARY_STATION = "choose_primary_station";

    public interface FragmentInteractionListener {
        void play(UsersMetadata station);

        void onListItemIconClicked(UsersMetadata station);

        void sendToPromotionUrl();
    }

    private TabsFragment.StationType mStationType;
    private boolean mIsChoosePrimaryStation;
    private FragmentInteractionListener mListener;
    private StationsAdapter mAdapter;
    private Disposable mDisposable;
    /**
     * Starts empty; whatever it holds is sent with every load.
     */
    private String mQuery = "";

    public static UserListFragment getInstanceTabsFragment(TabsFragment.StationType stationType, boolean isChoosePrimaryStation) {
        UserListFragment fragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STATION_TYPE, stationType);
        args.putBoolean(ARG_CHOOSE_PRIMARY_STATION, isChoosePrimaryStation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener.
        mListener = (FragmentInteractionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from getInstanceTabsFragment; requireArguments throws if the fragment
        // was created without them.
        mStationType = (TabsFragment.StationType) requireArguments().getSerializable(ARG_STATION_TYPE);
        mIsChoosePrimaryStation = requireArguments().getBoolean(ARG_CHOOSE_PRIMARY_STATION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_list_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new StationsAdapter(requireContext());
        ListView listView = view.findViewById(R.id.user_list);
        listView.setAdapter(mAdapter);
        // The position indexes the adapter's current rows, which for INTERNATIONAL are already
        // filtered.
        listView.setOnItemClickListener((parent, itemView, position, id) -> mListener.play(mAdapter.getItem(position)));
        // Favourites are not fetched here; onResume, which runs after this, fills them.
        if (mStationType != TabsFragment.StationType.FAVORITES) {
            loadStations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favourites change on the now playing screen: read them again each time.
        if (mStationType == TabsFragment.StationType.FAVORITES) {
            showStations(RealmManager.realmManager().getFavorites());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDisposable != null) {
            // Cancels a pending request so its answer never reaches this view's adapter.
            mDisposable.dispose();
        }
        // With the adapter null, showStations ignores any result that still arrives.
        mAdapter = null;
    }

    /**
     * Lists the stations whose name contains query.
     */
    public void executeSearch(String query) {
        mQuery = query;
        // Before the view exists only the query is kept, and onViewCreated loads with it.
        if (mAdapter != null) {
            loadStations();
        }
    }

    /**
     * Stations from the API, stored so other screens find them by id. A newer search drops the
     * answer of an older one.
     */
    private void loadStations() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Results are delivered on the main thread, because the adapter is only touched there.
        mDisposable = ApiManager.getUsers(requireContext(), 0, 100, mQuery, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An unsuccessful or empty response leaves the list unchanged, and an error is
                    // only printed.
                    if (response.isSuccessful() && response.body() != null) {
                        List<UsersMetadata> stations = response.body().getData();
                        RealmManager.realmManager().saveUsers(stations);
                        showStations(stations);
                    }
                }, Throwable::printStackTrace);
    }

    private void showStations(List<UsersMetadata> stations) {
        // Null between onDestroyView and the next onViewCreated; results arriving in that gap are
        // dropped.
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        for (UsersMetadata station : stations) {
            // Only the INTERNATIONAL list filters, keeping stations flagged international; every
            // other type shows all it receives. For example, with INTERNATIONAL and three stations
            // of which one is flagged, one row appears.
            if (mStationType != TabsFragment.StationType.INTERNATIONAL || station.getAttributes().isInternational()) {
                mAdapter.add(station);
            }
        }
    }

    private class StationsAdapter extends ArrayAdapter<UsersMetadata> {

        StationsAdapter(Context context) {
            // The layout id 0 is never used, because getView inflates user_list_item itself. The
            // list starts empty and showStations fills it.
            super(context, 0, new ArrayList<>());
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused when the list offers one; every field is set again below,
            // so no data from an earlier station remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.user_list_item, parent, false);
            UsersMetadata station = getItem(position);
            ((TextView) view.findViewById(R.id.station_name)).setText(station.getAttributes().getStationName());
            ((TextView) view.findViewById(R.id.station_school)).setText(station.getAttributes().getStationSchool());
            Glide.with(getContext()).load(station.getAttributes().getStationLogo())
                    .into((ImageView) view.findViewById(R.id.station_logo));
            View chat = view.findViewById(R.id.station_chat);
            // The picker only picks: no chat there.
            chat.setVisibility(mIsChoosePrimaryStation ? View.GONE : View.VISIBLE);
            // The listener is replaced on each bind, so a recycled row reports the station it now
            // shows.
            chat.setOnClickListener(v -> mListener.onListItemIconClicked(station));
            return view;
        }
    }
}
