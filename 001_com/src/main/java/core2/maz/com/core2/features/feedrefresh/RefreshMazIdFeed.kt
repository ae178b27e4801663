package core2.maz.com.core2.features.feedrefresh

/**
 * Told when a refresh of a feed built from the user's data (saved items, dynamic lists) has ended.
 */
interface RefreshMazIdFeed {
    fun finishMazIdFeedRefresh()
}
