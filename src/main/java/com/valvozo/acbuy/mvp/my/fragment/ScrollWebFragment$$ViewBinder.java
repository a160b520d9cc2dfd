/*
 * Binds the ScrollWebFragment header LinearLayout after the base swipe-refresh bindings, and
 * clears it on unbind.
 */
package com.valvozo.acbuy.mvp.my.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder;

public class ScrollWebFragment$$ViewBinder<T extends ScrollWebFragment> extends BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails rather than returning null when the layout has no id_header view, so
    // m_obj_header is set whenever bind completes.
    view = finder.findRequiredView(source, R.id.id_header, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_header, "field 'm_obj_header'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind, so the fragment holds no header view between unbind and the
    // next bind.
    target.m_obj_header = null;
  }
}
