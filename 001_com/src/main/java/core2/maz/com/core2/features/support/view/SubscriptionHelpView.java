package core2.maz.com.core2.features.support.view;

/**
 * The help form as its presenter sees it.
 */
public interface SubscriptionHelpView {

    void setErrorMessage(boolean showError);

    void disableSendEmailButton();

    void enableSendEmailButton();

    String getHowHelpMessage();

    String getMessage();

    String getWhereBuyMessage();
}
