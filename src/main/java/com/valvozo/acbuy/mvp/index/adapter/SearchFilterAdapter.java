/*
 * Lists search filter suggestions with a single row type and reports a tapped row's enName to a
 * registered listener. convert fills each row through setItemValues, and the click handler calls
 * whichever listener setClickSearchFilter stored at the moment of the tap.
 */
package com.valvozo.acbuy.mvp.index.adapter;

import android.content.Context;
import android.view.View;

import com.common.irecyclerview.universaladapter.ViewHolderHelper;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.common.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.SearchFilterBean;

import java.util.List;

public class SearchFilterAdapter extends MultiItemRecycleViewAdapter<SearchFilterBean.FilterName> {


    /**
     * Sole type code; getItemViewType returns it for every item, so every row uses
     * search_filter_layout_item.
     */
    public static final int TYPE_ITEM = 0;
    private boolean isShowTag = false;
    private Context m_obj_ctx;
    private IClickSearchFilter m_obj_searchFilter;
    public SearchFilterAdapter(Context context, List<SearchFilterBean.FilterName> datas) {
        super(context, datas, new MultiItemTypeSupport<SearchFilterBean.FilterName>() {
            @Override
            public int getLayoutId(int type) {
                int layoutID = R.layout.search_filter_layout_item;
                switch (type) {
                    case TYPE_ITEM:
                        layoutID = R.layout.search_filter_layout_item;
                        break;
                }

                return layoutID;
            }

            @Override
            public int getItemViewType(int position, SearchFilterBean.FilterName msg) {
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
    public void convert(ViewHolderHelper holder, final SearchFilterBean.FilterName filterName) {
        switch (holder.getLayoutId()) {
            case R.layout.search_filter_layout_item:
                setItemValues(holder, filterName, getPosition(holder));
                break;
        }
    }

    private void setItemValues(ViewHolderHelper holder, final SearchFilterBean.FilterName filterName, int position) {
        String enName  = filterName.getEnName();
        String brandName  = filterName.getBrandName();
        // Shows enName and brandName separated by three spaces, so X and Y become "X   Y"; a null
        // field appears as the text null through string concatenation.
        holder.setText(R.id.id_search_filter_layout_content, enName + "   "  + brandName );
        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener is registered, and the listener receives only
                // enName, not brandName.
                if (m_obj_searchFilter != null) {
                    m_obj_searchFilter.searchFilter(filterName.getEnName());
                }
            }
        });
    }



    /**
     * Replaces any earlier listener; rows bound before the call also use the new one, because each
     * click reads the field.
     */
    public void setClickSearchFilter(IClickSearchFilter listener) {
        m_obj_searchFilter = listener;
    }

    /**
     * Callback for a tapped filter; its argument is the row's enName.
     */
    public interface IClickSearchFilter {
        public void searchFilter(String str);
    }


}
