/*
 * Shows the page at Constant.fenleiUrl under a header titled with R.string.subject, with the back
 * and right icons hidden. JSON handed over by WebViewUtil's callback is posted to a Handler. The
 * handler parses it into a JsonBean and opens a scroll, shopping mall or My activity with the bean
 * attached. Helpers build a list view and a popup on demand from a view passed in.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.util.Constant;

public class SubjectFragment extends BaseSwipeRefreshFragment {

    public static final int REQUEST_CODE = 111;

    private final int MallManagerCode = 2;

    @Bind(R.id.id_common_title_back)
    IconView m_obj_webview_title_back;
    @Bind(R.id.id_header_tx)
    TextView m_obj_webview_title_tx;
    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header;
    private ListView list1;
    private ArrayAdapter arr_adapter;

    @Bind(R.id.id_common_right_icon)
    IconView iconView;

    @Override
    protected String getLoadUrl() {
        return Constant.fenleiUrl;
    }

    @Override
    protected int getLayoutResource() {

        Log.i("test", "SearchTagFragment == " + R.layout.webview_layout);
        return R.layout.webview_layout;
    }


    @Override
    public void initPresenter() {
        Log.i("test", "thread1 = " + Thread.currentThread().getName());

    }

    @Override
    protected void initView() {

        m_obj_header.setVisibility(View.VISIBLE);
        m_obj_webview_title_back.setVisibility(View.GONE);
        m_obj_webview_title_tx.setText(getResources().getString(R.string.subject));
        // Hiding the right icon means its bound test click handler can't be triggered until
        // something shows the icon again.
        iconView.setVisibility(View.GONE);

    }


    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void initListeners() {
        // The callback only wraps the JSON under "userDetailjson" in a message with code 1 and
        // leaves the parsing to the handler.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String json) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("userDetailjson", json);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        super.initListeners();
    }

    /**
     * Built without a looper argument, so handleMessage runs on the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skips messages that arrive once the fragment has no activity to start from.
                    if (getActivity() == null) break;
                    JsonBean bean = new JsonBean();
                    bean = JsonParse.jsonParsing(msg.getData().getString("userDetailjson"));
                    Intent intent = new Intent();

                    // Choice order: a non-empty scroll list opens ScrollActivity_test. Otherwise
                    // an empty middle list starts nothing. A right type of "商品详情" opens
                    // ShoppingMallActivity with the first middle item's url, and any other type
                    // opens MyActivity.
                    if (bean.getScolls() != null && bean.getScolls().size() > 0) {//以前模板
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    } else {
                        if (bean.getMiddles().isEmpty()) break;
                        if (bean.getRightType().equals("商品详情")) {//商品
                            intent.setClass(getActivity(), ShoppingMallActivity.class);
                            intent.putExtra("title", "商品详情");
                            intent.putExtra("url", bean.getMiddles().get(0).getUrl());
                        } else {
                            intent.setClass(getActivity(), MyActivity.class);
                        }
                    }
                    intent.putExtra(Constant.my_bean, bean);
                    // Every branch that reaches this line carries the parsed bean under
                    // Constant.my_bean.
                    startActivity(intent);

                    break;

                default:
                    break;
            }

        }

    };

    /**
     * The view binder wires the right icon's clicks to this method; its body is empty, so a click
     * has no effect.
     */
    @OnClick(R.id.id_common_right_icon)
    public void test(View view) {


    }

    /**
     * 初始化
     */
    private void initListView(View view) {
        // The given view must contain R.id.list. The list is filled with three fixed strings
        // through the listview_item row layout, and item clicks have no effect.
        list1 = (ListView) view.findViewById(R.id.list);
        String[] arr_data = {"数据一", "数据一", "数据一"};
        // 数据
        arr_adapter = new ArrayAdapter(getActivity(), R.layout.listview_item, arr_data);
        // 配置适配器
        list1.setAdapter(arr_adapter);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Public entry point that reloads the web page through the base loadPage.
     */
    public void loadPageLobby() {
        loadPage();
    }

    private void showPopwindow(View parent) {

        //全局布局

        View content = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuwindow_search, null);

        // The popup spans the full screen width and is only as tall as its content.
        PopupWindow popWindow = new PopupWindow(content,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup receives key events such as back while it is shown.
        popWindow.setFocusable(true);

        // Anchored just below parent with no offset. The dismiss listener is attached after
        // showing and only logs.
        popWindow.showAsDropDown(parent, 0, 0);


        //监听消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");

            }
        });


    }

    Gson gs = new Gson();
}
