/*
 * Entry screen of the auth flow with three buttons. The email and Facebook sign-up buttons go
 * through the host activity's GetStartedInteractionListener. Sign-in swaps fragments directly
 * through NavigationManager using the parent fragment manager.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;

/**
 * First screen after the tutorial: sign up with an email or Facebook, or go to sign in.
 */
public class LetsGetStartedFragment extends Fragment {

    private GetStartedInteractionListener mListener;

    public LetsGetStartedFragment() {
        super(R.layout.fragment_lets_get_started);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken from the context at attach time, so a host that lacks
        // GetStartedInteractionListener fails here with ClassCastException, before any view
        // exists.
        mListener = (GetStartedInteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.get_started_email).setOnClickListener(v -> mListener.onSyriFenSignUp());
        view.findViewById(R.id.get_started_facebook).setOnClickListener(v -> mListener.onFacebookSignUp());
        // Unlike the other two buttons, this one skips the listener and navigates within the
        // parent fragment manager that holds this fragment.
        view.findViewById(R.id.get_started_sign_in).setOnClickListener(v ->
                NavigationManager.getInstance().showLogInFragment(getParentFragmentManager()));
    }

    public interface GetStartedInteractionListener {
        void onSyriFenSignUp();

        void onFacebookSignUp();
    }
}
