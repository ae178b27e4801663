/*
 * Binds InterstitialActivity's toolbar, backArrow and tabBarShadowView fields to views found under
 * a source view, and sends backArrow clicks to the activity's onClick through a
 * DebouncingOnClickListener. The one-argument constructor uses the window's decor view as the
 * source.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

public class InterstitialActivity_ViewBinding implements Unbinder {
  private InterstitialActivity target;

  /**
   * The back-arrow view is kept so that unbind can detach its click listener.
   */
  private View view7f0a008c;

  public InterstitialActivity_ViewBinding(InterstitialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InterstitialActivity_ViewBinding(final InterstitialActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.backArrow, "field 'backArrow' and method 'onClick'");
    target.backArrow = Utils.castView(view, R.id.backArrow, "field 'backArrow'", ImageButton.class);
    view7f0a008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabBarShadowView = Utils.findRequiredView(source, R.id.tabBarShadowView, "field 'tabBarShadowView'");
  }

  @Override
  public void unbind() {
    InterstitialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.backArrow = null;
    target.tabBarShadowView = null;

    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
  }
}
