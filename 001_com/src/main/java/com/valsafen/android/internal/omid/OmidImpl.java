package com.valsafen.android.internal.omid;

import com.valsafen.android.api.ads.Omid;

/**
 * The ads' Open Measurement access. Measurement runs in the page, so there is nothing to hold here.
 */
public class OmidImpl implements Omid {
}
