package com.calteto.syrifen_kernel.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Base of the app's activities: content view from getLayoutId(), view binding, fragment manager
 * and an optional presenter with this activity attached as its view.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected FragmentManager mFragmentManager;
    private P mPresenter;

    protected abstract int getLayoutId();

    /**
     * None unless the activity has one.
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mFragmentManager = getSupportFragmentManager();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Binds again on every call, so a subclass that sets another content view gets its views
     * bound to it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void changeStatusBarColor(int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The same colour with its brightness lowered by a fifth.
     */
    public int getDarkVariant(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDestroy() {
        // Shared presenters may already report to a newer screen; only this one is detached.
        if (mPresenter != null && mPresenter.getView() == this) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
