/*
 * Wraps a nullable HashMap from String keys to Long values; data-class equality compares the map.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.util.HashMap

data class DownloadItemPlayModel(val downloadItemPlayMap: HashMap<String, Long>?)
