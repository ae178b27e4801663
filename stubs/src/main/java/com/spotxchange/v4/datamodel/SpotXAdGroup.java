/*
 * Stand-in for the SpotX ad SDK's group of ads (an ad service, not rebuilt).
 */
package com.spotxchange.v4.datamodel;

import java.util.ArrayList;
import java.util.List;

public class SpotXAdGroup {

    public final List<SpotXAd> ads = new ArrayList<>();
}
