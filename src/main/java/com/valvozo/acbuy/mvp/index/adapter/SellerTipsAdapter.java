/*
 * Lists seller tips as rows with content and send time, and turns a tapped tip's showPage JSON
 * into a page to open. The click parses showPage into a ShowPageBean, copies the name and URL of
 * its first middle entry into a new JsonBean with an empty right type, and starts MyActivity with
 * that bean under Constant.my_bean.
 */
package com.valvozo.acbuy.mvp.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.irecyclerview.universaladapter.ViewHolderHelper;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.google.gson.Gson;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.bean.SellerTipsBean;
import com.valvozo.acbuy.mvp.index.bean.ShowPageBean;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.common.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SellerTipsAdapter extends MultiItemRecycleViewAdapter<SellerTipsBean.Data> {


    /**
     * Sole type code; every tip uses seller_tips_layout_item.
     */
    public static final int TYPE_ITEM = 0;
    private boolean isShowTag = false;
    private Context m_obj_ctx;

    public SellerTipsAdapter(Context context, List<SellerTipsBean.Data> datas) {
        super(context, datas, new MultiItemTypeSupport<SellerTipsBean.Data>() {
            @Override
            public int getLayoutId(int type) {
                int layoutID = R.layout.seller_tips_layout_item;
                switch (type) {
                    case TYPE_ITEM:
                        layoutID = R.layout.seller_tips_layout_item;
                        break;
                }

                return layoutID;
            }

            @Override
            public int getItemViewType(int position, SellerTipsBean.Data msg) {
                {
                    return TYPE_ITEM;
                }
            }
        });

        m_obj_ctx = context;
    }

    public void setIsShowTag(boolean flag) {
        isShowTag = flag;
    }

    @Override
    public void convert(ViewHolderHelper holder, final SellerTipsBean.Data tip) {
        switch (holder.getLayoutId()) {
            case R.layout.seller_tips_layout_item:
                setItemValues(holder, tip, getPosition(holder));
                break;
        }
    }

    /**
     * Each bind sets the text and a fresh click listener that captures this tip, so recycled rows
     * act on the item they show.
     */
    private void setItemValues(ViewHolderHelper holder, final SellerTipsBean.Data tip, int position) {
        String sendTime  = tip.getSendTime();
        String content  = tip.getContent();
        holder.setText(R.id.id_seller_tips_layout_content, content );
        holder.setText(R.id.id_seller_tips_layout_time, sendTime);

        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tips without a showPage value do nothing when tapped.
                if (tip.getShowPage() == null || tip.getShowPage().equals("")) {
                    return;
                }
                Gson gson   = new Gson();
                // Gson throws JsonSyntaxException on malformed showPage text. The next lines need
                // a non-empty middle list, since only its first entry is used and an empty list
                // throws IndexOutOfBoundsException.
                ShowPageBean showPageBean = gson.fromJson(tip.getShowPage(),ShowPageBean.class);

                JsonBean _jsonBean = new JsonBean();
                _jsonBean.setRightType("");
                // Middle is an inner class, so it needs an enclosing JsonBean instance, and a
                // separate instance serves that purpose here.
                JsonBean.Middle _jsonBeanMiddle = new JsonBean().new Middle();
                ArrayList<JsonBean.Middle> _listMiddle = new ArrayList<>();
                _jsonBeanMiddle.setName( showPageBean.getMiddle().get(0).getName());
                _jsonBeanMiddle.setUrl(  showPageBean.getMiddle().get(0).getUrl());
                _listMiddle.add(_jsonBeanMiddle);
                _jsonBean.setMiddles(_listMiddle);
                Intent intent = new Intent(m_obj_ctx,MyActivity.class);
                // setFlags replaces earlier flags, so the NEW_TASK and CLEAR_TOP pair on the next
                // line is what applies. NEW_TASK is required when the context is not an activity,
                // as with the application context TipsActivity passes in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Constant.my_bean, _jsonBean);
                m_obj_ctx.startActivity(intent);
            }
        });
    }






}
