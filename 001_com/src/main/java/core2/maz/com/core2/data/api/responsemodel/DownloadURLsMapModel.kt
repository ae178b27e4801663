/*
 * Wraps a nullable HashMap from String keys to String URL values; data-class equality compares the
 * map.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.util.HashMap

data class DownloadURLsMapModel(val downloadURLsMap: HashMap<String,String>?)
