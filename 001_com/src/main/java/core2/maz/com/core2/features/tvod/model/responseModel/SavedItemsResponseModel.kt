/*
 * Holds one page of saved articles as a mutable ArrayList of SaveArticleResponseModel, plus a
 * last_page flag.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

import core2.maz.com.core2.data.api.responsemodel.SaveArticleResponseModel

data class SavedItemsResponseModel(val data:ArrayList<SaveArticleResponseModel>,
                                  val last_page:Boolean)
