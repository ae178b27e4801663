package core2.maz.com.core2.features.defaultsection;

import android.content.Context;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * Opens a section's default item (the feed's isDefault flag on phones, isTabletDefault on tablets)
 * the first time the section is shown.
 */
public class DefaultSectionUtils {

    private DefaultSectionUtils() {
    }

    /**
     * The first default item not opened before is opened through the callback and recorded, so
     * each default opens automatically only once. Ad rows are skipped but counted in the position.
     */
    public static void openDefaultSectionHandling(Context context, ArrayList<ItemNAd> itemNAds, DefaultSectionCallback callback) {
        if (context == null || itemNAds == null || itemNAds.isEmpty() || callback == null)
            return;

        for (int i = 0; i < itemNAds.size(); i++) {
            ItemNAd itemNAd = itemNAds.get(i);
            if (itemNAd.isDfpAd() || !(itemNAd instanceof Menu))
                continue;

            Menu menu = (Menu) itemNAd;
            boolean isDefault = AppUtils.isSmartPhone(context) ? menu.isDefault() : menu.isTabletDefault();
            if (isDefault && !AppFeedManager.isDefaultStateGetForSpecificTheme(menu.getIdentifier())) {
                AppFeedManager.setIsDefaultStateGetForSpecificTheme(menu.getIdentifier());
                callback.openDefaultSection(menu, i);
                return;
            }
        }
    }
}
