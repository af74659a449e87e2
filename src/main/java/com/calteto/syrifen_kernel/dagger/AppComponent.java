/*
 * Dagger component backed only by AppModule, whose GlobalAppToggle provider has no scope and reads
 * LibCore on each injection. Each inject overload fills the @Inject members of one activity or
 * fragment class. Dagger picks the overload by static type, so a subclass passed as its superclass
 * gets only the superclass's fields.
 */
package com.calteto.syrifen_kernel.dagger;

import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView;
import com.calteto.syrifen_kernel.ui.fragments.tabs.AccHomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;

import dagger.Component;

@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(LoadingActivity activity);

    void inject(AuthActivity activity);

    void inject(MainActivity activity);

    void inject(SingleMainActivity activity);

    void inject(SmartTonesWebView activity);

    void inject(NowPlayingActivity activity);

    void inject(HomeFragment fragment);

    void inject(TabsFragment fragment);

    void inject(AccHomeFragment fragment);
}
