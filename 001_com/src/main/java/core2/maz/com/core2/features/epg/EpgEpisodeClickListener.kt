package core2.maz.com.core2.features.epg

import core2.maz.com.core2.data.model.ItemNAd

/** A programme row of the day's list was tapped; the whole list and the day come with it. */
interface EpgEpisodeClickListener {
    fun onEpgDataClicked(episodeData: ItemNAd, menuListToo: ArrayList<ItemNAd>, date: HorizontalDateItem)
}
