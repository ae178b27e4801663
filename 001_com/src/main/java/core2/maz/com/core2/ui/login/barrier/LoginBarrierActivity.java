package core2.maz.com.core2.ui.login.barrier;

import core2.maz.com.core2.ui.login.LoginActivity;

/**
 * The login wall of onboarding: the same website sign-in as LoginActivity, on the login or
 * register page the onboarding settings name ("login_url" or "register_url", extra
 * "customised_url"), always through the app's server.
 */
public class LoginBarrierActivity extends LoginActivity {

    @Override
    protected void requestSignInUrl() {
        presenter.getToken(getCustomisedUrl());
    }

    @Override
    protected boolean isOpenedFromOnboarding() {
        return true;
    }
}
