/*
 * Butterknife view binding. It finds list_view in the given view, or by default in the activity's
 * decor view, and assigns it to mListView. unbind clears that field again.
 */
package com.zenvatro.teyes.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatro.teyes.R;

public class TroubleCodeActivity_ViewBinding implements Unbinder {
  private TroubleCodeActivity target;

  public TroubleCodeActivity_ViewBinding(TroubleCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TroubleCodeActivity_ViewBinding(TroubleCodeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TroubleCodeActivity target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
