/*
 * Wraps a nullable HashMap from String keys to Int progress values; the reference is fixed but the
 * contents can change.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.util.HashMap

data class DownloadProgressMapModel(val progressMap: HashMap<String, Int>?)
