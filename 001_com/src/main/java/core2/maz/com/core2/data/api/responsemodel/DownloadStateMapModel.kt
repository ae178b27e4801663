/*
 * Wraps a nullable HashMap from String keys to Int state values; the map contents stay mutable.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.util.HashMap

data class DownloadStateMapModel(val downloadStateMap:  HashMap<String, Int>?)
