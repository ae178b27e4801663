/*
 * Wraps one nullable android entry that has no default, so callers must pass it.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PlayerModel(var android: AndroidPlayerModel?)
