package core2.maz.com.core2.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.features.pin.LoginInterface;
import com.torritra.features.pin.TokenResponse;
import com.torritra.features.pin.WebPresenter;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.GdprModel;
import core2.maz.com.core2.data.model.RegisterUserModel;
import core2.maz.com.core2.data.model.UserModel;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.BaseActivity;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.utills.OnParentalLockSuccessListener;

/**
 * Login and registration: the user signs in on the website shown here (from another device), and
 * this screen polls through WebPresenter until the sign-in is done; when the feed's TVOD login is
 * on screen (AUTH_ONSCREEN, also when it names no type), the user signs in, registers or asks for a password
 * reset with e-mail and password here, through TvodApiManager. It returns RESULT_OK with the
 * extras it was given (for example the product a purchase waits for) and the action that its
 * caller's ORIGIN_KEY waits for; opened from onboarding, it goes on to the main screen.
 */
public class LoginActivity extends BaseActivity implements LoginInterface {

    protected WebPresenter presenter;
    private ProgressBar progressBar;
    private TextView signInText;
    private TextView signInUrl;
    private boolean isPolling = false;
    private boolean isRegistration;
    private EditText nameInput, emailInput, passwordInput;
    private TextView messageText;
    private Button submitButton, switchButton;

    @Override
    protected int getLayoutResource() {
        return isOnScreen() ? R.layout.activity_login_onscreen : R.layout.activity_login;
    }

    /** A TVOD app signs in on this screen when the feed's TVOD login is not "website". */
    protected boolean isOnScreen() {
        LoginUiMetaData loginUiMetaData = CachingManager.getLoginUiMetaData();
        return AppConstants.isTvodApp() && loginUiMetaData != null && loginUiMetaData.getTvodLogin() != null
                && loginUiMetaData.getTvodLogin().getAuthViewType() == AuthType.AUTH_ONSCREEN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.loginProgressBar);
        signInText = findViewById(R.id.loginSignInText);
        Button cancelButton = findViewById(R.id.loginCancelButton);
        Button skipButton = findViewById(R.id.loginSkipButton);
        cancelButton.setOnClickListener(v -> finish());
        skipButton.setVisibility(getIntent().getBooleanExtra("allow_skip", false) ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(v -> openMainScreen());
        // The form opens on registration only for the purchase prompt's Register.
        isRegistration = getIntent().getBooleanExtra("isRegistrationWall", false) && !getIntent().getBooleanExtra("keyIsLogin", true);
        if (isOnScreen()) {
            bindOnScreenForm();
            return;
        }
        signInUrl = findViewById(R.id.loginSignInUrl);
        signInText.setText(isRegistration ? R.string.login_register_text : R.string.login_sign_in_text);
        presenter = new WebPresenter(this, this);
        showProgressBar(true);
        requestSignInUrl();
    }

    /**
     * TVOD apps get their sign-in URL from the TVOD server (through Adobe when the feed has a TV
     * provider), the others from the app's server.
     */
    protected void requestSignInUrl() {
        if (AppConstants.isTvodApp()) {
            Feed feed = CachingManager.getAppFeed();
            presenter.getTvodToken(feed != null && feed.getTve() != null);
        } else {
            presenter.getToken(getCustomisedUrl());
        }
    }

    private void bindOnScreenForm() {
        nameInput = findViewById(R.id.loginNameInput);
        emailInput = findViewById(R.id.loginEmailInput);
        passwordInput = findViewById(R.id.loginPasswordInput);
        messageText = findViewById(R.id.loginMessageText);
        submitButton = findViewById(R.id.loginSubmitButton);
        switchButton = findViewById(R.id.loginSwitchButton);
        submitButton.setOnClickListener(v -> onSubmit());
        switchButton.setOnClickListener(v -> {
            isRegistration = !isRegistration;
            showOnScreenMode();
        });
        findViewById(R.id.loginForgotButton).setOnClickListener(v -> onForgotPassword());
        progressBar.setVisibility(View.GONE);
        showOnScreenMode();
    }

    /** Sign-in asks e-mail and password; registration also a name. */
    private void showOnScreenMode() {
        signInText.setText(isRegistration ? R.string.txt_register : R.string.login);
        submitButton.setText(isRegistration ? R.string.txt_register : R.string.login);
        switchButton.setText(isRegistration ? R.string.login_have_account : R.string.login_create_account);
        nameInput.setVisibility(isRegistration ? View.VISIBLE : View.GONE);
        messageText.setText(null);
    }

    private void onSubmit() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            messageText.setText(R.string.login_fields_missing);
            return;
        }
        // The user part as the website sign-in's request has it, with the consents given.
        UserModel user = new UserModel(7, email, password, isRegistration ? nameInput.getText().toString().trim() : "", "", "", "");
        user.setGdpr(new GdprModel(PersistentManager.isGdprConsent(), PersistentManager.isThirdPartyGdprConsent()));
        RegisterUserModel request = new RegisterUserModel();
        request.setApp_user(user);
        messageText.setText(null);
        progressBar.setVisibility(View.VISIBLE);
        TvodApiManager.INSTANCE.signInOnScreen(request, isRegistration, new OnParentalLockSuccessListener() {
            @Override
            public void onSuccess() {
                hideSignInUrlUi(true);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private void onForgotPassword() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            messageText.setText(R.string.login_email_missing);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        TvodApiManager.INSTANCE.sendPasswordReset(email, new OnParentalLockSuccessListener() {
            @Override
            public void onSuccess() {
                showMessage(getString(R.string.login_reset_sent));
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            messageText.setText(message);
        });
    }

    protected String getCustomisedUrl() {
        String url = getIntent().getStringExtra("customised_url");
        return url != null ? url : "";
    }

    /**
     * WebPresenter calls back from its network callbacks; the screen changes on the main thread.
     */
    @Override
    public void showProgressBar(boolean show) {
        runOnUiThread(() -> progressBar.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    @Override
    public void showSignInUrlUi(TokenResponse tokenResponse) {
        runOnUiThread(() -> onSignInUrl(tokenResponse));
    }

    private void onSignInUrl(TokenResponse tokenResponse) {
        progressBar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(tokenResponse.getSignInUrl())) {
            signInUrl.setText(R.string.text_some_error_occurred);
            return;
        }
        signInUrl.setText(tokenResponse.getSignInUrl());
        isPolling = true;
        presenter.getUserData(tokenResponse);
    }

    @Override
    public void hideSignInUrlUi(boolean isLoginSuccess) {
        runOnUiThread(() -> onSignInEnded(isLoginSuccess));
    }

    private void onSignInEnded(boolean isLoginSuccess) {
        isPolling = false;
        if (isLoginSuccess) {
            Intent result = new Intent();
            if (getIntent().getExtras() != null) {
                result.putExtras(getIntent().getExtras());
            }
            // What the caller reads to go on: the player retries the item (13), the settings set
            // the parental code (14).
            int origin = getIntent().getIntExtra("ORIGIN_KEY", 0);
            if (origin == 13) {
                result.putExtra("LOGIN_ACTIVITY_RESULT_ACTION", 1);
            } else if (origin == 14) {
                result.putExtra("SETTINGS_ACTIVITY_RESULT_ACTION", AppConstants.SET_NEW_PARENTAL_LOCK_CODE);
            }
            setResult(RESULT_OK, result);
            // The parental code's reset screen names the account's e-mail (a feed's parental control).
            if (CachingManager.getAppFeed() != null) {
                TvodApiManager.INSTANCE.callGetUsersEmailIdAPI();
            }
            if (isOpenedFromOnboarding()) {
                openMainScreen();
            } else {
                finish();
            }
        } else {
            signInUrl.setText(R.string.login_expired);
        }
    }

    protected boolean isOpenedFromOnboarding() {
        return getIntent().getBooleanExtra("from_react", false);
    }

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isPolling) {
            presenter.cancelPolling();
            isPolling = false;
        }
        super.onDestroy();
    }
}
