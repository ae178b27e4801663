/*
 * Shows one item as a page inside a pager fragment and passes the page's events on to that pager.
 * onCreateView reads the item and its index from the "menu" and "position" arguments the pager
 * set, binds the views, and makes a tap on the root layout call openItem. Taps, saves and other
 * deep links reach the parent only when it is a DetailViewFragment. A row event reaches any
 * ThemeBaseFragment parent. Content URLs and hpub deep links go straight to MainActivity.
 */
package core2.maz.com.core2.ui.themes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.customLayouts.image.ImageOptions;
import com.torritra.customLayouts.image.MazImageView;
import com.torritra.customLayouts.image.TransformImage;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.deeplink.DeepLinkUtils;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.themes.detail.DetailViewFragment;

/**
 * One page of a pager theme (carousel, detail): the item's cover, title, subtitle and summary; a
 * tap, a save or a deep link goes to the pager fragment (DetailViewFragment) that holds the page.
 * Events for the page on screen come here from MainActivity (EventClickUtils).
 */
public abstract class ThemePageFragment extends ParentBaseFragment {

    protected Menu menu;
    protected int position;
    /**
     * Kept after onCreateView so that bindItem can look up the views again whenever the pager asks
     * for a repaint.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.theme_page_item, container, false);
        // Without arguments the item stays null and the position 0: bindItem then draws nothing
        // and DetailViewFragment.openItem ignores the tap.
        if (getArguments() != null) {
            menu = (Menu) getArguments().getSerializable("menu");
            position = getArguments().getInt("position");
        }
        bindItem();
        rootView.findViewById(R.id.rootLayout).setOnClickListener(v -> openItem());
        return rootView;
    }

    /** Shows the item on the page; the pager fragment calls it again to repaint the page. */
    public void bindItem() {
        // The pager's repaint can reach a page whose view is not built yet, and a page may have no
        // item; in both cases the views stay as they are.
        if (rootView == null || menu == null) return;
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(menu.getTitle());
        ((TextView) rootView.findViewById(R.id.textViewSubText)).setText(menu.getSubtitle());
        ((TextView) rootView.findViewById(R.id.textViewDescription)).setText(menu.getSummary());
        MazImageView ivCover = rootView.findViewById(R.id.ivCover);
        ivCover.loadImage(menu.getImage(), new ImageOptions(R.drawable.img_placeholder, TransformImage.CENTER_CROP, R.drawable.img_placeholder));
        ivCover.setContentDescription(menu.getTitle());
        ImageView ivLock = rootView.findViewById(R.id.ivLock);
        // The lock is read from PurchaseHelper on every bind, so a repaint after a purchase hides
        // it.
        ivLock.setVisibility(PurchaseHelper.getInstance().isLocked(menu) ? View.VISIBLE : View.GONE);
    }

    /** Opens the item through the pager fragment that holds this page. */
    protected void openItem() {
        // instanceof is also false for a null parent, so a page outside a DetailViewFragment
        // ignores the tap; the save and deep-link events below follow the same rule.
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).openItem(menu, position);
        }
    }

    @Override
    public void onDeepLinkTypeForOther(String identifier, int position) {
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).onDeepLinkTypeForOther(identifier, position);
        }
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).onSaveMenuItemClick(position, identifier, isCta);
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String url, String title) {
        if (getActivity() instanceof MainActivity && !TextUtils.isEmpty(url)) {
            MainActivity.callInternalWebActivity(url, (MainActivity) getActivity(), title);
        }
    }

    @Override
    public void onDeepLinkForHPub(String deepLink) {
        if (!TextUtils.isEmpty(deepLink) && getActivity() instanceof MainActivity) {
            DeepLinkUtils.handleDeeplink((MainActivity) getActivity(), deepLink);
        }
    }

    @Override
    public void onClickMenuItem(int position, String identifier, boolean launchTop) {
        // Only the event for this page's own item is passed on. The caller's position goes with it
        // rather than this page's index, and launchTop becomes the isFromInterstitial flag.
        if (menu != null && TextUtils.equals(identifier, menu.getIdentifier()) && getParentFragment() instanceof ThemeBaseFragment) {
            ((ThemeBaseFragment) getParentFragment()).onRowClickedEvent(menu, position, launchTop);
        }
    }
}
