package core2.maz.com.core2.utills;

/**
 * Callback of the confirmation dialogs (UiUtil.showPreCellularAlertActivity): onPositiveClick on
 * the positive button, onYesClick with whether "don't show this again" was checked.
 */
public interface DialogClickInterface {
    default void onPositiveClick() {
    }

    default void onYesClick(Boolean cellularAlertConfirmationEnabled) {
    }
}
