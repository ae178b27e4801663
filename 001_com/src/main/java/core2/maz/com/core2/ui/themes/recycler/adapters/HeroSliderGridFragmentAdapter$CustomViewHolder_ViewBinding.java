/*
 * Fills the header text view of a hero grid header holder and clears it on unbind. Unbind works
 * once only: the target is nulled, so a second call throws.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

/**
 * Binds the header text of a hero grid header row (ButterKnife finds this class by name).
 */
public class HeroSliderGridFragmentAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private HeroSliderGridFragmentAdapter.CustomViewHolder target;

  public HeroSliderGridFragmentAdapter$CustomViewHolder_ViewBinding(HeroSliderGridFragmentAdapter.CustomViewHolder target, View source) {
    this.target = target;

    // The lookup is required: a layout without a tvHeader TextView makes binding fail here, not
    // later when the field is used.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    HeroSliderGridFragmentAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
