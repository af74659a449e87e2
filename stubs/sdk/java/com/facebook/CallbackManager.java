// Stand-in for the Facebook SDK's CallbackManager, because the Facebook sign-in service can't run
// here: the sign-in stand-in (login.LoginManager) hands its result to the callback itself, so no
// activity result is Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
