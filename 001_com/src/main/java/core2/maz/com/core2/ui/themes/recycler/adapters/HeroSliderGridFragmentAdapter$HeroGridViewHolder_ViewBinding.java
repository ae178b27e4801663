/*
 * Wires a hero grid row holder's child list, title and CTA header to their views together and
 * releases all three together on unbind. The target is nulled during the first unbind, so any
 * later call throws IllegalStateException.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;
import core2.maz.com.core2.ui.themes.videogrid.CtaHeader;

/**
 * Binds the child list, title and CTA header of a hero grid row (ButterKnife finds this class by
 * name).
 */
public class HeroSliderGridFragmentAdapter$HeroGridViewHolder_ViewBinding implements Unbinder {
  private HeroSliderGridFragmentAdapter.HeroGridViewHolder target;

  public HeroSliderGridFragmentAdapter$HeroGridViewHolder_ViewBinding(HeroSliderGridFragmentAdapter.HeroGridViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing rvItems, tvTitle or ctaHeader, or holding
    // one of them as another type, fails when the holder is built.
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rvItems, "field 'rvItems'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ctaHeader = Utils.findRequiredViewAsType(source, R.id.ctaHeader, "field 'ctaHeader'", CtaHeader.class);
  }

  @Override
  public void unbind() {
    HeroSliderGridFragmentAdapter.HeroGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItems = null;
    target.tvTitle = null;
    target.ctaHeader = null;
  }
}
