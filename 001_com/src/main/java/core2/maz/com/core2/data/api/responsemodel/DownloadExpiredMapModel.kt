/*
 * Wraps a nullable HashMap from String keys to Menu entries; the map itself stays mutable.
 */
package core2.maz.com.core2.data.api.responsemodel

import core2.maz.com.core2.data.model.Menu
import java.util.HashMap

data class DownloadExpiredMapModel(val expiredItemMap: HashMap<String, Menu>?)
