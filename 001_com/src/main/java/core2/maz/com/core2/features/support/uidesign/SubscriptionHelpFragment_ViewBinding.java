/*
 * The constructor looks up each form view in source by id and stores it in the fragment's field,
 * checking the view's type. unbind nulls the stored target and every field, so the fragment keeps
 * no references to its views afterwards. Each binding may be unbound only once.
 */
package core2.maz.com.core2.features.support.uidesign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

/**
 * Binds the views of the help form (ButterKnife finds this class by name).
 */
public class SubscriptionHelpFragment_ViewBinding implements Unbinder {
  private SubscriptionHelpFragment target;

  public SubscriptionHelpFragment_ViewBinding(SubscriptionHelpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.sendEmailButton = Utils.findRequiredViewAsType(source, R.id.sendEmailButton, "field 'sendEmailButton'", Button.class);
    target.crCannotAccessLocked = Utils.findRequiredViewAsType(source, R.id.crCannotAccessLocked, "field 'crCannotAccessLocked'", CustomRadioButton.class);
    target.crForgotCredentials = Utils.findRequiredViewAsType(source, R.id.crForgotCredentials, "field 'crForgotCredentials'", CustomRadioButton.class);
    target.crCancelSubscription = Utils.findRequiredViewAsType(source, R.id.crCancelSubscription, "field 'crCancelSubscription'", CustomRadioButton.class);
    target.crWebsite = Utils.findRequiredViewAsType(source, R.id.crWebsite, "field 'crWebsite'", CustomRadioButton.class);
    target.crApp = Utils.findRequiredViewAsType(source, R.id.crApp, "field 'crApp'", CustomRadioButton.class);
    target.crOther = Utils.findRequiredViewAsType(source, R.id.crOther, "field 'crOther'", CustomRadioButtonEdit.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.edtHelpOption = Utils.findRequiredViewAsType(source, R.id.edtHelpOption, "field 'edtHelpOption'", EditText.class);
  }

  @Override
  public void unbind() {
    SubscriptionHelpFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target. Callers must
    // therefore unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a call that stops partway leaves the binding marked as
    // unbound.
    this.target = null;

    target.sendEmailButton = null;
    target.crCannotAccessLocked = null;
    target.crForgotCredentials = null;
    target.crCancelSubscription = null;
    target.crWebsite = null;
    target.crApp = null;
    target.crOther = null;
    target.edtMessage = null;
    target.edtHelpOption = null;
  }
}
