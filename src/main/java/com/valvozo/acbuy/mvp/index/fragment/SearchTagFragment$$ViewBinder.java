/*
 * Binds the search tag fragment's views. bind looks up the tag flow layout and the empty-history
 * text by id and stores them in the fragment, and fails with the quoted field name if either is
 * missing. unbind sets both back to null.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;

import com.valvozo.acbuy.R;

public class SearchTagFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.index.fragment.SearchTagFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'm_obj_flowlayout'");
    target.m_obj_flowlayout = finder.castView(view, R.id.flowlayout, "field 'm_obj_flowlayout'");
    view = finder.findRequiredView(source, R.id.id_search_none_content, "field 'm_obj_textview'");
    target.m_obj_textview = finder.castView(view, R.id.id_search_none_content, "field 'm_obj_textview'");
  }

  @Override public void unbind(T target) {
    target.m_obj_flowlayout = null;
    target.m_obj_textview = null;
  }
}
