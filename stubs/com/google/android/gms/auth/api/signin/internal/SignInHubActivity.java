package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Stand-in for Google Sign-In's sign-in screen (GoogleSignInClient.getSignInIntent): it asks for
 * an account name and signs that local account in (GoogleSignIn.signInLocalAccount), then ends
 * with RESULT_OK; going back ends it with RESULT_CANCELED.
 */
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("Account name");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String account = name.getText().toString().trim();
            if (!account.isEmpty()) {
                GoogleSignIn.signInLocalAccount(this, account);
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
