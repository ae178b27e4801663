/*
 * Only afterTextChanged does anything: it asks the presenter to validate the form again, so the
 * send button follows each keystroke.
 */
package core2.maz.com.core2.features.support.supportutils;

import android.text.Editable;
import android.text.TextWatcher;

import core2.maz.com.core2.features.support.presenter.SubscriptionHelpPresenter;

/**
 * Lets the presenter re-check the help form whenever a text field of it changes.
 */
public class EnableTextWatcher implements TextWatcher {

    private final SubscriptionHelpPresenter presenter;

    public EnableTextWatcher(SubscriptionHelpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once the new text is in the field, so validateForm reads the current message and
        // "other" text.
        presenter.validateForm();
    }
}
