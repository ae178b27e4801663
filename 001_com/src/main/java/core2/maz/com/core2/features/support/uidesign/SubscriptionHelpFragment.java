/*
 * Builds a subscription help form with two single-choice groups of custom rows: what help is
 * needed, and where the subscription was bought (whose last row takes free text). It also has a
 * message box and a send button. ButterKnife binds the views in onCreateView, then
 * onActivityCreated creates the presenter before initializeView, because the click handling and
 * text watchers both route through it. The presenter is given this fragment as its
 * SubscriptionHelpView, through which the send button and the where-purchased error can be
 * toggled. On send, the checked answers and the message go into an EmailData that HelpUtils mails
 * to the configured feedback address.
 */
package core2.maz.com.core2.features.support.uidesign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.features.support.model.EmailData;
import core2.maz.com.core2.features.support.presenter.SubscriptionHelpPresenter;
import core2.maz.com.core2.features.support.supportutils.EnableTextWatcher;
import core2.maz.com.core2.features.support.supportutils.HelpUtils;
import core2.maz.com.core2.features.support.view.SubscriptionHelpView;

public class SubscriptionHelpFragment extends Fragment implements SubscriptionHelpView, View.OnClickListener {


    /**
     * Starts disabled in initializeView; onClick sends only while it reports enabled.
     */
    @BindView(R.id.sendEmailButton)
    Button sendEmailButton;
    @BindView(R.id.crCannotAccessLocked)
    CustomRadioButton crCannotAccessLocked;
    @BindView(R.id.crForgotCredentials)
    CustomRadioButton crForgotCredentials;
    @BindView(R.id.crCancelSubscription)
    CustomRadioButton crCancelSubscription;
    @BindView(R.id.crWebsite)
    CustomRadioButton crWebsite;
    @BindView(R.id.crApp)
    CustomRadioButton crApp;
    /**
     * The editable variant: when checked, its typed text rather than a fixed label is the
     * where-bought answer.
     */
    @BindView(R.id.crOther)
    CustomRadioButtonEdit crOther;

    @BindView(R.id.edtMessage)
    EditText edtMessage;


    /**
     * Target of the where-purchased error in setErrorMessage; its text changes also reach the
     * presenter.
     */
    @BindView(R.id.edtHelpOption)
    EditText edtHelpOption;


    /**
     * Null until onActivityCreated, so nothing that uses it may run earlier.
     */
    private SubscriptionHelpPresenter subscriptionPresenter;


    public SubscriptionHelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_help, container, false);
        // Fills every @BindView field from the inflated layout; those fields are null before this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede initializeView: the text watchers capture this reference when they are
        // built, and they would capture null otherwise.
        subscriptionPresenter = new SubscriptionHelpPresenter(this);
        initializeView();
    }


    private void initializeView() {
        // Checks the first row of each group by default, so both answer getters return a label
        // from the start.
        crCannotAccessLocked.radioButton.setChecked(true);
        crWebsite.radioButton.setChecked(true);
        crCannotAccessLocked.setOnClickListener(this);
        crForgotCredentials.setOnClickListener(this);
        crCancelSubscription.setOnClickListener(this);
        crWebsite.setOnClickListener(this);
        crApp.setOnClickListener(this);
        crOther.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        makeEditTextScrollable();
        setTextWatcherListener();
        // The form opens with sending off, until enableSendEmailButton is called.
        disableSendEmailButton();
    }


    /**
     * Scroll edit text
     */
    @SuppressLint("ClickableViewAccessibility")
    private void makeEditTextScrollable() {

        // Stops the parent scroll container from taking drags while the finger is in the message
        // box, and hands control back on ACTION_UP; returning false leaves normal EditText touch
        // handling intact.
        edtMessage.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    /**
     * Listen to text watcher
     */

    private void setTextWatcherListener() {
        edtHelpOption.addTextChangedListener(new EnableTextWatcher(subscriptionPresenter));
        edtMessage.addTextChangedListener(new EnableTextWatcher(subscriptionPresenter));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crCannotAccessLocked:
            case R.id.crForgotCredentials:
            case R.id.crCancelSubscription:
                // The presenter gets all three rows plus the clicked view, so the group's
                // single-choice logic lives there.
                subscriptionPresenter.handleHowHelpRadioGroup(crCannotAccessLocked,
                        crForgotCredentials, crCancelSubscription, v);
                break;

            case R.id.crOther:
            case R.id.crWebsite:
            case R.id.crApp:
                subscriptionPresenter.handleWhereBuyRadioGroup(crWebsite, crApp, crOther, v);
                break;

            case R.id.sendEmailButton:
                // getActivity() is null before attach or after detach, and sendEmail needs an
                // activity.
                if (sendEmailButton.isEnabled() && getActivity() != null) {
                    // Subject first, then the message, then two label/answer pairs for the two
                    // questions.
                    EmailData emailData = new EmailData(
                            getString(R.string.kSubscriptionsHelp),
                            getMessage(),
                            getString(R.string.kHowHelpText),
                            getHowHelpMessage(),
                            getString(R.string.kWhereBuySubscription),
                            getWhereBuyMessage());
                    HelpUtils.sendEmail(getActivity(), emailData, AppConfig.FEEDBACK_EMAIL);
                }
                break;

        }
    }

    @Override
    public void setErrorMessage(boolean showError) {
        if (showError) {
            edtHelpOption.setError(getString(R.string.txt_enter_where_purchased));
        } else {
            edtHelpOption.setError(null);
        }
    }

    @Override
    public void disableSendEmailButton() {
        // Skipped while detached, since HelpUtils styles the button with the activity.
        if(getActivity()!= null) {
            HelpUtils.disableSendEmailBtn(sendEmailButton, getActivity());
        }

    }

    @Override
    public void enableSendEmailButton() {
        if(getActivity()!= null) {
            HelpUtils.enableSendEmailBtn(sendEmailButton, getActivity());
        }
    }

    @Override
    public String getHowHelpMessage() {
        // Rows are tested in order and the first checked one wins; e.g. with only
        // crForgotCredentials checked, its tvHelpOption text is returned, and with none checked,
        // "".
        if (crCannotAccessLocked!= null && crCannotAccessLocked.radioButton.isChecked()) {
            return crCannotAccessLocked.tvHelpOption.getText().toString();
        } else if (crForgotCredentials!= null && crForgotCredentials.radioButton.isChecked()) {
            return crForgotCredentials.tvHelpOption.getText().toString();
        } else if (crCancelSubscription!= null && crCancelSubscription.radioButton.isChecked()) {
            return crCancelSubscription.tvHelpOption.getText().toString();
        }
        return "";
    }

    @Override
    public String getMessage() {
        return edtMessage.getText().toString();
    }

    @Override
    public String getWhereBuyMessage() {
        if (crWebsite!= null && crWebsite.radioButton.isChecked()) {
            return crWebsite.tvHelpOption.getText().toString();
        } else if (crApp!= null && crApp.radioButton.isChecked()) {
            return crApp.tvHelpOption.getText().toString();

        } else if (crOther!= null && crOther.radioButton.isChecked()) {
            // The Other row answers with what the user typed, which may be empty.
            return crOther.edtHelpOption.getText().toString();
        }
        return "";
    }
}
