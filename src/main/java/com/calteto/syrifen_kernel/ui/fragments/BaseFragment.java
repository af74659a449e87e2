package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Base of the app's fragments: view from getLayoutId(), view binding, and an optional presenter
 * with this fragment attached as its view.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    private P mPresenter;

    public abstract int getLayoutId();

    /**
     * String resource of the screen title, 0 for none.
     */
    public int getTitle() {
        return 0;
    }

    /**
     * None unless the fragment has one.
     */
    protected P createPresenter() {
        return null;
    }

    /**
     * Called once the inflated view is bound.
     */
    protected void onBindViews() {
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        onBindViews();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null && mPresenter.getView() == this) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
