/*
 * Binds IndexFragment's header views and click handlers for ButterKnife, on top of the base
 * swipe-refresh fragment's bindings. bind looks up each required view in the source and casts it
 * into the matching field. It also attaches debounced click listeners that call the fragment's
 * handler methods. unbind clears the same fields so the fragment no longer holds those views.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder;
import com.valvozo.acbuy.util.IconView;

public class IndexFragment$$ViewBinder<T extends IndexFragment> extends BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings are done first, so the base fragment's fields are set before this class binds
    // its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.id_index_slideicon, "field 'm_obj_slideMenu_icon' and method 'slideMenuIcon'");
    target.m_obj_slideMenu_icon = finder.castView(view, R.id.id_index_slideicon, "field 'm_obj_slideMenu_icon'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls slideMenuIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.slideMenuIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.id_index_header_title, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_index_header_title, "field 'm_obj_header'");
    view = finder.findRequiredView(source, R.id.id_shoppingMall_num, "field 'm_obj_shoppingMall_num'");
    target.m_obj_shoppingMall_num = finder.castView(view, R.id.id_shoppingMall_num, "field 'm_obj_shoppingMall_num'");
    view = finder.findRequiredView(source, R.id.id_index_cityName, "field 'm_obj_cityName'");
    target.m_obj_cityName = finder.castView(view, R.id.id_index_cityName, "field 'm_obj_cityName'");
    view = finder.findRequiredView(source, R.id.id_index_head_bg, "field 'm_obj_index_head_bg'");
    target.m_obj_index_head_bg = finder.castView(view, R.id.id_index_head_bg, "field 'm_obj_index_head_bg'");
    view = finder.findRequiredView(source, R.id.id_index_search, "field 'm_obj_index_search'");
    target.m_obj_index_search = finder.castView(view, R.id.id_index_search, "field 'm_obj_index_search'");
    // The locate icon, search input and cart area get only click listeners; no fragment field is
    // set for them, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.id_index_locate_icon, "method 'choiceCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.choiceCity();
      }
    });
    view = finder.findRequiredView(source, R.id.id_search_input_content, "method 'enterSearchPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enterSearchPage();
      }
    });
    view = finder.findRequiredView(source, R.id.id_index_mall_car_relative, "method 'shoppingMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shoppingMall();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    super.unbind(target);

    target.m_obj_slideMenu_icon = null;
    target.m_obj_header = null;
    target.m_obj_shoppingMall_num = null;
    target.m_obj_cityName = null;
    target.m_obj_index_head_bg = null;
    target.m_obj_index_search = null;
  }
}
