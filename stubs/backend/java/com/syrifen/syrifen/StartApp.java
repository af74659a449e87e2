package com.syrifen.syrifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.standin.BackendStandIn;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric is the app's host here. Starts the backend
 * stand-in on 127.0.0.1, points the app's endpoint setting at it, starts the app from
 * LoadingActivity and follows the screens it routes to, printing each screen's activity and
 * visible texts and saving a PNG of it to target/screens/. Not a test: surefire runs it only when
 * named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    private int mScreen;

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("syrifen.api.endpoint", backend.getBaseUrl());
        System.setProperty("syrifen.socket.endpoint", backend.getSocketBaseUrl());
        // The host's audio output: the shadowed MediaPlayer accepts any stream as a live one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, 0));
        try {
            System.out.println("== First launch");
            follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), 2);
            System.out.println("== Launch with the tutorial done");
            PreferencesManager.setCompletedTutorial(RuntimeEnvironment.getApplication());
            follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), 2);
        } finally {
            backend.stop();
        }
    }

    /** Shows the screen, then the screens it routes to, up to the given number of hops. */
    private void follow(Activity activity, int hops) throws Exception {
        show(activity);
        for (int i = 0; i < hops; i++) {
            Intent next = waitForNextActivity(activity);
            if (next == null || next.getComponent() == null) {
                return;
            }
            Class<? extends Activity> target =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(target, next).setup().get();
            idle(3000);
            show(activity);
        }
    }

    private Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Lets the app's background work (network, timers) run and delivers it on the main thread. */
    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("-- Screen " + (++mScreen) + ": " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, mScreen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + file.getPath() + ")");
        } catch (Throwable e) {
            System.out.println("   (no picture: the host can't draw here: " + e + ")");
        }
    }

    private void collectTexts(View view, List<String> texts) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Off-screen views, such as a pager's other pages, are not on the screen's 1080 x 1920.
        if (!view.isShown() || at[0] >= 1080 || at[1] >= 1920 || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
