/*
 * Name step of sign-up. It trims both fields, marks the first blank one with an error, and when
 * both are filled passes them to NavigationManager. That opens the email step on the back stack.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;

/**
 * Sign-up, first step: first and last name. Both are needed to go on to the email step.
 */
public class SignUpNameFragment extends Fragment {

    public SignUpNameFragment() {
        super(R.layout.fragment_signup_name);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText firstName = view.findViewById(R.id.signup_first_name);
        EditText lastName = view.findViewById(R.id.signup_last_name);
        view.findViewById(R.id.signup_name_next).setOnClickListener(v -> {
            String first = firstName.getText().toString().trim();
            String last = lastName.getText().toString().trim();
            // The first name is checked before the last, so at most one field shows an error per
            // tap.
            if (TextUtils.isEmpty(first)) {
                firstName.setError(getString(R.string.auth_first_name_required));
            } else if (TextUtils.isEmpty(last)) {
                lastName.setError(getString(R.string.auth_last_name_required));
            } else {
                // The email step is added to the back stack, so Back returns here with the typed
                // names still in place.
                NavigationManager.getInstance().showEmailFragmentBackStack(getParentFragmentManager(), first, last);
            }
        });
    }
}
