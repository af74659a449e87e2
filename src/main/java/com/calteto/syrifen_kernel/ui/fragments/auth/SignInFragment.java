/*
 * Sign-in choice screen with two buttons, email and Facebook. Both only forward the tap to the
 * host activity's SignInInteractionListener.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;

/**
 * Sign in with an email (temporary password) or with Facebook.
 */
public class SignInFragment extends Fragment {

    private SignInInteractionListener mListener;

    public SignInFragment() {
        super(R.layout.fragment_sign_in);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that does not implement SignInInteractionListener fails here with
        // ClassCastException.
        mListener = (SignInInteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The email path leads to the temporary-password flow handled by the activity.
        view.findViewById(R.id.sign_in_email).setOnClickListener(v -> mListener.onSyriFenSignIn());
        view.findViewById(R.id.sign_in_facebook).setOnClickListener(v -> mListener.onFacebookSignIn());
    }

    public interface SignInInteractionListener {
        void onSyriFenSignIn();

        void onFacebookSignIn();
    }
}
