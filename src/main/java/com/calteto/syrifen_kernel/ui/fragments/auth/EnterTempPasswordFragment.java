/*
 * Last step of the temporary-password sign-in. It reads the email from its arguments and shows
 * where the password was sent. It checks that the typed password is not blank, then hands the
 * email and password to AuthPresenter.activate.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.presenters.AuthPresenter;

/**
 * Sign-in, last step: the temporary password sent to the email.
 */
public class EnterTempPasswordFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private static final String EMAIL = "email";

    public EnterTempPasswordFragment() {
        super(R.layout.fragment_enter_temp_password);
    }

    /**
     * Use this factory and not the bare constructor. onViewCreated calls requireArguments, which
     * throws IllegalStateException when no arguments were set.
     */
    public static EnterTempPasswordFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        EnterTempPasswordFragment fragment = new EnterTempPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String email = requireArguments().getString(EMAIL);
        TextView sentTo = view.findViewById(R.id.enter_temp_password_sent_to);
        sentTo.setText(getString(R.string.auth_temp_password_sent, email));
        EditText passwordText = view.findViewById(R.id.enter_temp_password);
        view.findViewById(R.id.enter_temp_password_sign_in).setOnClickListener(v -> {
            // The input is trimmed, so a password of only spaces counts as empty and gets the
            // error instead of a request.
            String password = passwordText.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                passwordText.setError(getString(R.string.auth_temp_password_required));
            } else {
                // Past this point the presenter takes over; the fragment does nothing else after
                // activation.
                AuthPresenter.getInstance().activate(requireContext(), email, password);
            }
        });
    }
}
