/*
 * Fills six view fields of a SearchCountryActivity from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, so it only finds
 * the views once the content view is set. The two-argument constructor does the lookups, and each
 * lookup throws if the id is missing or the view has another type. unbind may be called once; a
 * second call throws.
 */
package core2.maz.com.core2.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

/**
 * Binds the country picker's views (ButterKnife finds this class by name; no annotation processor
 * runs in this build).
 */
public class SearchCountryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private SearchCountryActivity target;

  public SearchCountryActivity_ViewBinding(SearchCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchCountryActivity_ViewBinding(SearchCountryActivity target, View source) {
    this.target = target;
    // The quoted string names the field in the exception thrown when the view is missing or of the
    // wrong type.
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbarContainer, "field 'toolbarContainer'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tabBarShadowView = Utils.findRequiredView(source, R.id.tabBarShadowView, "field 'tabBarShadowView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.imgCLose = Utils.findRequiredViewAsType(source, R.id.imgCLose, "field 'imgCLose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchCountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail at the check above
    // instead of clearing the fields again.
    this.target = null;

    target.toolbarContainer = null;
    target.toolbar_title = null;
    target.tabBarShadowView = null;
    target.recyclerView = null;
    target.edtSearch = null;
    target.imgCLose = null;
  }
}
