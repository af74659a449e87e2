/*
 * Email step of sign-up, which runs in one of two modes chosen by the factory that built it. After
 * the name step, the arguments carry first and last name, and a valid email leads to
 * AuthPresenter.signUp. From Facebook, they carry the token and an email that is pre-filled, and a
 * valid email leads to AuthPresenter.loginWithFacebook. The email must match the address pattern
 * in both modes.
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
 * Sign-up, last step: the email. After the name step it creates the account; reached from
 * Facebook (token and the account's email filled in) it signs in with Facebook.
 */
public class SignUpEmailFragment extends Fragment {

    /**
     * Keys for the argument bundle. The name pair and the token/email pair are never set together
     * by the two factories.
     */
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String FACEBOOK_TOKEN = "facebook_token";
    private static final String EMAIL = "email";

    public SignUpEmailFragment() {
        super(R.layout.fragment_signup_email);
    }

    /**
     * Name mode. FACEBOOK_TOKEN is absent, so the click handler takes the sign-up branch.
     */
    public static SignUpEmailFragment newInstance(String firstName, String lastName) {
        Bundle args = new Bundle();
        args.putString(FIRST_NAME, firstName);
        args.putString(LAST_NAME, lastName);
        SignUpEmailFragment fragment = new SignUpEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Facebook mode. The key is stored even when the token value is null, and the mode check looks
     * only at the key.
     */
    public static SignUpEmailFragment newInstanceFacebook(String token, String email) {
        Bundle args = new Bundle();
        args.putString(FACEBOOK_TOKEN, token);
        args.putString(EMAIL, email);
        SignUpEmailFragment fragment = new SignUpEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        EditText emailText = view.findViewById(R.id.signup_email);
        // Only Facebook mode pre-fills the field. The user can still edit the address before
        // confirming.
        if (args.containsKey(EMAIL)) {
            emailText.setText(args.getString(EMAIL));
        }
        view.findViewById(R.id.signup_email_done).setOnClickListener(v -> {
            String email = emailText.getText().toString().trim();
            // A pre-filled address is validated too. If it does not match the pattern, the user
            // must correct it before either request is made.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailText.setError(getString(R.string.auth_email_invalid));
            } else if (args.containsKey(FACEBOOK_TOKEN)) {
                // The trailing null is passed as is. The email sent is the one in the field, not
                // necessarily the one from the arguments.
                AuthPresenter.getInstance().loginWithFacebook(requireContext(), args.getString(FACEBOOK_TOKEN), email, null);
            } else {
                // In name mode both names come from the earlier step, which already rejected blank
                // values.
                AuthPresenter.getInstance().signUp(requireContext(), args.getString(FIRST_NAME), args.getString(LAST_NAME), email);
            }
        });
    }
}
