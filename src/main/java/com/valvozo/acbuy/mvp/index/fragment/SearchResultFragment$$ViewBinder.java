/*
 * Binds the search result fragment's header row. After the base class binds its own fields, bind
 * looks up the required header layout by id and stores it in the fragment. unbind clears that
 * reference after the base unbind.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;

import com.valvozo.acbuy.R;

public class SearchResultFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.index.fragment.SearchResultFragment> extends com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_header, "field 'm_obj_header_liner'");
    target.m_obj_header_liner = finder.castView(view, R.id.id_header, "field 'm_obj_header_liner'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.m_obj_header_liner = null;
  }
}
