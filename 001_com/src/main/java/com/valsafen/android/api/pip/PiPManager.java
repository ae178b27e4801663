package com.valsafen.android.api.pip;

/**
 * The picture-in-picture manager of a view.
 */
public interface PiPManager {
}
