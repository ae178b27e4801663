package core2.maz.com.core2.features.support.presenter;

import android.text.TextUtils;
import android.view.View;

import core2.maz.com.core2.features.support.uidesign.CustomRadioButton;
import core2.maz.com.core2.features.support.uidesign.CustomRadioButtonEdit;
import core2.maz.com.core2.features.support.view.SubscriptionHelpView;

/**
 * Keeps each option group of the help form single-choice and allows sending only when the form is
 * complete: a message, and for "other" a text saying where the subscription was bought.
 */
public class SubscriptionHelpPresenter {

    private final SubscriptionHelpView view;
    private boolean isOtherChecked = false;

    public SubscriptionHelpPresenter(SubscriptionHelpView view) {
        this.view = view;
    }

    public void handleHowHelpRadioGroup(CustomRadioButton first, CustomRadioButton second, CustomRadioButton third, View clicked) {
        first.radioButton.setChecked(clicked == first);
        second.radioButton.setChecked(clicked == second);
        third.radioButton.setChecked(clicked == third);
        validateForm();
    }

    public void handleWhereBuyRadioGroup(CustomRadioButton website, CustomRadioButton app, CustomRadioButtonEdit other, View clicked) {
        website.radioButton.setChecked(clicked == website);
        app.radioButton.setChecked(clicked == app);
        isOtherChecked = clicked == other;
        other.radioButton.setChecked(isOtherChecked);
        other.edtHelpOption.setEnabled(isOtherChecked);
        validateForm();
    }

    /**
     * Called on every change of the form (a choice or a typed text).
     */
    public void validateForm() {
        boolean otherMissing = isOtherChecked && TextUtils.isEmpty(view.getWhereBuyMessage().trim());
        view.setErrorMessage(otherMissing);
        if (!otherMissing && !TextUtils.isEmpty(view.getMessage().trim())) {
            view.enableSendEmailButton();
        } else {
            view.disableSendEmailButton();
        }
    }
}
