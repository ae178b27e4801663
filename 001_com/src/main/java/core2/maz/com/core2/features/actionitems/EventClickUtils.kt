/*
 * Routes a click or deep-link event to whichever fragments in a supplied list are currently
 * user-visible. handleClickEvents is the only public entry. It unpacks the Intent and Bundle once,
 * asks ThemeUtils for each visible fragment's numeric type code, and passes both to a private
 * handler chosen by the event string. Each handler maps type codes to a concrete fragment class,
 * casts to it and calls that class's method. Codes a handler does not list, and unknown event
 * strings, do nothing, and nothing is kept between calls.
 */
package core2.maz.com.core2.features.actionitems

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.themes.carousel.CarouselFragment
import core2.maz.com.core2.ui.themes.carousel.CarouselItemFragment
import core2.maz.com.core2.ui.themes.chooser.ImageChooserFragment
import core2.maz.com.core2.ui.themes.detail.DetailViewFragment
import core2.maz.com.core2.ui.themes.detail.DetailViewItemFreagment
import core2.maz.com.core2.ui.themes.grid.GridFragment
import core2.maz.com.core2.ui.themes.interstitial.InterstitialFragment
import core2.maz.com.core2.ui.themes.modular.ModularFragment
import core2.maz.com.core2.ui.themes.podcast.PodCastDetailFragment
import core2.maz.com.core2.ui.themes.podcast.PodCastFragment
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment
import core2.maz.com.core2.ui.themes.series.SeriesDetailFragment
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils

object EventClickUtils {
    /**
     * Handles codes 1 to 5 and 7. Each cast here and in the other handlers relies on
     * getFragmentType returning that code only for the matching class; a mismatched code makes the
     * cast throw ClassCastException.
     */
    private fun handleArticleNotExistType(identifier: String?, deepLinkContentUrl: String?, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            1 -> (frag as RecyclerFragment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
            2 -> (frag as ModularFragment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
            3 -> (frag as DetailViewItemFreagment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
            4 -> (frag as CarouselItemFragment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
            5 -> (frag as PodCastFragment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
            7 -> (frag as GridFragment).articleDoesNotExistOpenContentUrl(deepLinkContentUrl, identifier)
        }
    }

    /**
     * Only codes 5 and 6, the two podcast fragment classes, respond; position and identifier pass
     * through unchanged.
     */
    private fun handleAudioClickEventType(position: Int, identifier: String?, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            5 -> (frag as PodCastFragment).onAudioClickMenuItem(position, identifier)
            6 -> (frag as PodCastDetailFragment).onAudioClickMenuItem(position, identifier)
        }
    }

    /**
     * Responds only to codes 3 and 4, and both call onDeepLinkForHPub, the same method
     * handleDeepLinkHpubType calls for those classes.
     */
    private fun handleDeepLinkEventType(deepLinkContentUrl: String?, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            3 -> (frag as DetailViewItemFreagment).onDeepLinkForHPub(deepLinkContentUrl)
            4 -> (frag as CarouselItemFragment).onDeepLinkForHPub(deepLinkContentUrl)
        }
    }

    /**
     * Covers codes 1, 4 and 5; CarouselItemFragment (code 4) is the one class reached by both
     * deep-link handlers.
     */
    private fun handleDeepLinkHpubType(deepLinkContentUrl: String?, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            1 -> (frag as RecyclerFragment).onDeepLinkForHPub(deepLinkContentUrl)
            4 -> (frag as CarouselItemFragment).onDeepLinkForHPub(deepLinkContentUrl)
            5 -> (frag as PodCastFragment).onDeepLinkForHPub(deepLinkContentUrl)
        }
    }

    /**
     * Codes 1, 3, 4 and 5 receive identifier first and position second, the reverse of the
     * argument order the click handlers use.
     */
    private fun handleDeepLinkOtherType(position: Int, identifier: String?, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            1 -> (frag as RecyclerFragment).onDeepLinkTypeForOther(identifier, position)
            3 -> (frag as DetailViewItemFreagment).onDeepLinkTypeForOther(identifier, position)
            4 -> (frag as CarouselItemFragment).onDeepLinkTypeForOther(identifier, position)
            5 -> (frag as PodCastFragment).onDeepLinkTypeForOther(identifier, position)
        }
    }

    /**
     * Widest mapping: codes 1 to 5, 7 to 9, 11 and 12. Only codes 8 and 9 need activity, and only
     * code 12 uses seriesSeasonPosition.
     */
    private fun handleRowClickedEvent(activity: MainActivity, position: Int, identifier: String?, frag: Fragment?, fragmentType: Int, isFromInterstitial: Boolean, seriesSeasonPosition: Int) {
        when (fragmentType) {
            1 -> (frag as RecyclerFragment).onClickMenuItem(position, identifier, isFromInterstitial)
            2 -> (frag as ModularFragment).onClickMenuItem(position, identifier, isFromInterstitial)
            3 -> (frag as DetailViewItemFreagment).onClickMenuItem(position, identifier, isFromInterstitial)
            4 -> (frag as CarouselItemFragment).onClickMenuItem(position, identifier, isFromInterstitial)
            // PodCastFragment always receives false here, whatever isFromInterstitial holds.
            5 -> (frag as PodCastFragment).onClickMenuItem(position, identifier, false)
            7 -> (frag as GridFragment).onClickMenuItem(position, identifier, isFromInterstitial)
            8 -> (frag as DetailViewFragment).onClickMenuItem(activity, position, identifier, isFromInterstitial)
            9 -> (frag as CarouselFragment).onClickMenuItem(activity, position, identifier, isFromInterstitial)
            // Instead of the identifier, ImageChooserFragment gets the item AppFeedManager.getItem
            // looks up for it, and that lookup runs on each such click.
            11 -> (frag as ImageChooserFragment).onRowClickedEvent(AppFeedManager.getItem(identifier), position)
            // Code 12 always passes true for the interstitial flag. Null fragments are already
            // filtered out by the caller, so the !! is not reached with null on this path.
            12 -> (frag as SeriesDetailFragment?)!!.onClickMenuItem(position, identifier, true, seriesSeasonPosition)
        }
    }

    /**
     * Codes 1, 3 to 6 and 8 to 10; only this handler uses isSkipPressed.
     */
    private fun handleSaveClickedEvent(position: Int, identifier: String?, isSkipPressed: Boolean, frag: Fragment?, fragmentType: Int) {
        when (fragmentType) {
            1 -> (frag as RecyclerFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            3 -> (frag as DetailViewItemFreagment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            4 -> (frag as CarouselItemFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            5 -> (frag as PodCastFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            6 -> (frag as PodCastDetailFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            8 -> (frag as DetailViewFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            9 -> (frag as CarouselFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
            10 -> (frag as InterstitialFragment).onSaveMenuItemClick(position, identifier, isSkipPressed)
        }
    }

    /**
     * Values come from two sources: position, identifier and the URL come from extras, while the
     * skip flag and season position come from data. Missing keys yield 0, null, false and 0
     * respectively.
     */
    fun handleClickEvents(activity: MainActivity, data: Intent, extras: Bundle, listFragment: List<Fragment?>, eventType: String, isFromInterstitial: Boolean) {
        val position = extras.getInt("position")
        val identifier = extras.getString("identifier")
        val deepLinkContentUrl = extras.getString("deep_link_content_url")
        val isSkipPressed = data.getBooleanExtra("is_skipped_pressed", false)
        val seriesSeasonPosition = data.getIntExtra("season_position", 0)
        // Every non-null fragment whose userVisibleHint is true gets the event, so with two
        // visible fragments both handlers run, in list order.
        for (frag in listFragment) if (frag != null && frag.userVisibleHint) {
            val fragmentType = ThemeUtils.getFragmentType(frag)

            // The event string is compared exactly, so a save request must arrive as
            // "shave_click"; any string not listed leaves the fragment untouched.
            when (eventType) {
                "row_click" -> handleRowClickedEvent(activity, position, identifier, frag, fragmentType, isFromInterstitial, seriesSeasonPosition)
                "deep_link_event_type" -> handleDeepLinkEventType(deepLinkContentUrl, frag, fragmentType)
                "deep_link_event_for_hpub_type" -> handleDeepLinkHpubType(deepLinkContentUrl, frag, fragmentType)
                "deep_link_other_event_type" -> handleDeepLinkOtherType(position, identifier, frag, fragmentType)
                "articleNotExistEvent" -> handleArticleNotExistType(identifier, deepLinkContentUrl, frag, fragmentType)
                "shave_click" -> handleSaveClickedEvent(position, identifier, isSkipPressed, frag, fragmentType)
                "audio_click" -> handleAudioClickEventType(position, identifier, frag, fragmentType)
            }
        }
    }
}
