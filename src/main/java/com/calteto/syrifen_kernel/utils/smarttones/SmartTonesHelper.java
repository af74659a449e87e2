package com.calteto.syrifen_kernel.utils.smarttones;

import android.content.Context;
import android.content.Intent;

import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Smart tones (the Wallet) for the home activity it holds: loads a station's smart tones and
 * opens one in SmartTonesWebView. The homes hand it their activity in onCreate and drop it in
 * onDestroy.
 */
public class SmartTonesHelper {

    private static SmartTonesHelper sInstance;

    private Context mActivity;

    public static SmartTonesHelper getInstance(Context activity) {
        if (sInstance == null) {
            sInstance = new SmartTonesHelper();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    public static void clearActivity() {
        if (sInstance != null) {
            sInstance.mActivity = null;
        }
    }

    /**
     * The station's smart tones, given on the main thread; a failed call gives none.
     */
    public Disposable loadSmartTones(String stationId, Consumer<List<ApiResponseSmartTones.SmartTone>> onLoaded) {
        return ApiManager.getSmartTones(mActivity, stationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        onLoaded.accept(response.body().getData());
                    }
                }, Throwable::printStackTrace);
    }

    public void openSmartTone(ApiResponseSmartTones.SmartTone smartTone) {
        Intent intent = new Intent(mActivity, SmartTonesWebView.class);
        intent.putExtra("uri", smartTone.getUri());
        intent.putExtra("html", smartTone.getHtml());
        intent.putExtra("title", smartTone.getTitle());
        mActivity.startActivity(intent);
    }
}
