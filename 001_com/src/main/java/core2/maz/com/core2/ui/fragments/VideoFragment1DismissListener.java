/*
 * Adapts a VideoFragment.UpdateReceiver to DialogInterface.OnDismissListener, forwarding each
 * dismissal, with its dialog, unchanged to the receiver's onDialogDismissed.
 */
package core2.maz.com.core2.ui.fragments;

import android.content.DialogInterface;

public final class VideoFragment1DismissListener implements DialogInterface.OnDismissListener {
    public final VideoFragment.UpdateReceiver receiver;

    public VideoFragment1DismissListener(VideoFragment.UpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.receiver.onDialogDismissed(dialogInterface);
    }
}
