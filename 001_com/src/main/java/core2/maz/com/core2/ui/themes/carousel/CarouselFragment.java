package core2.maz.com.core2.ui.themes.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.ThemePageFragment;
import core2.maz.com.core2.ui.themes.detail.DetailViewFragment;

/**
 * The "carousel" theme: the section's items as pages to swipe through, one CarouselItemFragment
 * each. The page on screen is kept per section (PersistentManager's carousel positions), so the
 * carousel comes back to it; a tap on a page opens its item through ThemeClickUtils.
 */
public class CarouselFragment extends DetailViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (parent != null && getActivity() instanceof MainActivity) {
            int saved = ((MainActivity) getActivity()).getCarouselFragmentPosition(parent.getIdentifier());
            if (menus != null && saved < menus.size()) viewPager.setCurrentItem(saved, false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                savePosition(position);
            }
        });
        return view;
    }

    @Override
    protected ThemePageFragment newPage() {
        return new CarouselItemFragment();
    }

    /** Keeps the page on screen as the section's carousel position. */
    private void savePosition(int position) {
        if (parent == null) return;
        HashMap<String, Integer> positions = PersistentManager.getCarouselFragmentPosition();
        if (positions == null) positions = new HashMap<>();
        positions.put(parent.getIdentifier(), position);
        PersistentManager.setCarouselFragmentPosition(positions);
    }
}
