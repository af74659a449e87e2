package com.calteto.syrifen_kernel.dagger;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    /** The toggles given to LibCore at start, read on every injection. */
    @Provides
    GlobalAppToggle provideGlobalAppToggle() {
        return LibCore.getCore().getGlobalAppToggle();
    }
}
