/*
 * Single-method callback with no arguments, named for initialised sample streams.
 */
package com.valsafen.android.internal.playback;

public interface SampleStreamsListener {

    void onSampleStreamsInitialised();
}
