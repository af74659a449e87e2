/*
 * Sign-up choice screen with two buttons, email and Facebook. Both forward the tap to the host
 * activity's SignUpInteractionListener.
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
 * Sign up with an email or with Facebook.
 */
public class SignUpFragment extends Fragment {

    private SignUpInteractionListener mListener;

    public SignUpFragment() {
        super(R.layout.fragment_sign_up);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast makes a host without SignUpInteractionListener fail with ClassCastException at
        // attach.
        mListener = (SignUpInteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.sign_up_email).setOnClickListener(v -> mListener.onSyriFenSignUp());
        // Only the no-argument onFacebookSignUp is called from this screen.
        view.findViewById(R.id.sign_up_facebook).setOnClickListener(v -> mListener.onFacebookSignUp());
    }

    public interface SignUpInteractionListener {
        void onSyriFenSignUp();

        void onFacebookSignUp();

        /**
         * An implementing activity must provide this boolean overload as well, although this
         * fragment never calls it.
         */
        void onFacebookSignUp(boolean checkFacebookPermissions);
    }
}
