package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.common.irecyclerview.IRecyclerView;
import com.valvozo.acbuy.R;
import com.valvozo.common.commonwidget.LoadingTip;

public class SearchFilterFragment$$ViewBinder<T extends SearchFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.irc, "field 'irc'");
    target.irc = finder.castView(view, R.id.irc, "field 'irc'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override
  public void unbind(T target) {
    target.irc = null;
    target.loadedTip = null;
  }
}
