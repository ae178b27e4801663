/*
 * Stand-in for the SpotX ad SDK's ad (an ad service, not rebuilt).
 */
package com.spotxchange.v4.datamodel;

public class SpotXAd {
}
