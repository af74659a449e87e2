package com.calteto.syrifen_kernel.ui.activities.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the multi-station home shared with its fragments: whether the tabs fragment is added.
 */
public class MainActivityViewModel extends ViewModel {

    private final MutableLiveData<Boolean> mIsTabsAdded = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsTabsAddedLiveData() {
        return mIsTabsAdded;
    }
}
