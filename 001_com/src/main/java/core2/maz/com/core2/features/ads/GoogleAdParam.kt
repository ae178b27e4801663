package core2.maz.com.core2.features.ads

/** The fixed parameters that a Google (IMA/DFP) video ad tag needs, appended to the feed's ad tag. */
object GoogleAdParam {
    const val neededParam = "&env=vp&gdfp_req=1&output=vast&unviewed_position_start=1&impl=s"
}
