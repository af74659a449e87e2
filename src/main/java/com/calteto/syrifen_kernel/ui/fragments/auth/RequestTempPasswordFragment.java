/*
 * First step of the temporary-password sign-in. It validates the typed email and, when it is
 * well-formed, asks AuthPresenter to send a temporary password. The presenter receives the parent
 * fragment manager, so it can move on to the next screen.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.presenters.AuthPresenter;

/**
 * Sign-in, first step: the account's email, to which a temporary password is sent.
 */
public class RequestTempPasswordFragment extends Fragment {

    public RequestTempPasswordFragment() {
        super(R.layout.fragment_request_temp_password);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText emailText = view.findViewById(R.id.request_temp_password_email);
        view.findViewById(R.id.request_temp_password_send).setOnClickListener(v -> {
            String email = emailText.getText().toString().trim();
            // Patterns.EMAIL_ADDRESS checks only the shape of the address. Empty or
            // whitespace-only input fails after the trim.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailText.setError(getString(R.string.auth_email_invalid));
            } else {
                // The parent fragment manager is the one holding this fragment, so any next screen
                // the presenter shows replaces it in the same container.
                AuthPresenter.getInstance().requestTempPassword(requireContext(), getParentFragmentManager(), email);
            }
        });
    }
}
