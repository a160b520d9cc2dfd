/*
 * Connects TipsActivity's three view fields to its inflated layout and releases them again. bind
 * looks up each id through the ButterKnife finder, which throws when a required id is absent, and
 * casts the view to the field's type; unbind sets the same three fields to null.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.irecyclerview.IRecyclerView;
import com.valvozo.acbuy.R;
import com.valvozo.common.commonwidget.LoadingTip;

public class TipsActivity$$ViewBinder<T extends TipsActivity> implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.irc, "field 'irc'");
        target.irc = finder.castView(view, R.id.irc, "field 'irc'");
        view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
        target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
        // The header text field takes its view from id_seller_tips__title_tx, an id whose name
        // differs from the field's name.
        view = finder.findRequiredView(source, R.id.id_seller_tips__title_tx, "field 'm_obj_header_tx'");
        target.m_obj_header_tx = finder.castView(view, R.id.id_seller_tips__title_tx, "field 'm_obj_header_tx'");
    }

    @Override public void unbind(T target)
    {
        target.irc = null;
        target.loadedTip = null;
        target.m_obj_header_tx = null;
    }
}
