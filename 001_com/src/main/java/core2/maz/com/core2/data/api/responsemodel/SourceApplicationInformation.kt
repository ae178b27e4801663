/*
 * Identifies a source application by nullable id, name and version.
 */
package core2.maz.com.core2.data.api.responsemodel

data class SourceApplicationInformation(
        val id: String?,
        val name: String?,
        val version: String?
)
