/*
 * Stand-in for the SpotX ad SDK's full-screen ad player (an ad service, not rebuilt): see
 * SpotXAdPlayer.
 */
package com.spotxchange.v4;

public class SpotXInterstitialAdPlayer extends SpotXAdPlayer {
}
