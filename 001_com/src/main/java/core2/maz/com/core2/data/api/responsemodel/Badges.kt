/*
 * Immutable record of identifier, name, cover and position; position defaults to
 * Integer.MIN_VALUE, not null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Badges (
        val identifier : String? = null,
        val name:String? = null,
        val cover: ArticleCoverModel? = null,
        val position: Int? = Integer.MIN_VALUE
        )
