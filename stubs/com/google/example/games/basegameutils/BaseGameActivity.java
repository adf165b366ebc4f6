package com.google.example.games.basegameutils;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for Google Play Games sign-in, which is not served here. It reaches no account or
 * server: a sign-in succeeds at once and calls onSignInSucceeded, and a sign-out has no session to
 * end.
 */
public abstract class BaseGameActivity extends FragmentActivity {

    public abstract void onSignInSucceeded();

    public void beginUserInitiatedSignIn() {
        onSignInSucceeded();
    }

    public void signOut() {
    }
}
