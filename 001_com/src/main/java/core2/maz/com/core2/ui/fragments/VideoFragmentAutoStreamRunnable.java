/*
 * Runnable that calls its VideoFragment's showAutoStreamText when run, so that call can be posted
 * or scheduled.
 */
package core2.maz.com.core2.ui.fragments;

public final class VideoFragmentAutoStreamRunnable implements Runnable {
    public final VideoFragment fragment;

    public VideoFragmentAutoStreamRunnable(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.showAutoStreamText();
    }
}
