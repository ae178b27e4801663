package com.valsafen.android.api.player;

/**
 * How the video fills the view. PlayerImpl maps the position to a CSS object-fit value: FIT is
 * contain, FILL is fill, ASPECT_FILL is cover.
 */
public enum AspectRatio {

    FIT,
    FILL,
    ASPECT_FILL

}
