package core2.maz.com.core2.features.epg

/** A day of the guide's date strip was tapped. */
interface EpgDateClickListener {
    fun onDateClicked(date: String, dateItem: HorizontalDateItem)
}
