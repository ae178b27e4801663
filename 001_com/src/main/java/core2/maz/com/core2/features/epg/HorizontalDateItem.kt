package core2.maz.com.core2.features.epg

/**
 * One day of the programme guide's date strip: the day as "yyyy-MM-dd HH:mm:ss" (the current
 * moment for today, midnight for later days), whether it is today, and whether it is picked.
 */
data class HorizontalDateItem(var date: String, var isCurrentDate: Boolean, var isSelected: Boolean)
