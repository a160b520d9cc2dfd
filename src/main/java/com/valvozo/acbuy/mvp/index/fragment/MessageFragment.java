package com.valvozo.acbuy.mvp.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.common.chatkit.utils.Msg;
import com.common.chatkit.utils.MsgBean;
import com.common.irecyclerview.IRecyclerView;
import com.common.irecyclerview.OnLoadMoreListener;
import com.common.irecyclerview.OnRefreshListener;
import com.common.irecyclerview.animation.ScaleInAnimation;
import com.common.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.ValvoZoApp;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.index.adapter.MessageChatAdapter;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.model.MessageChatContract;
import com.valvozo.acbuy.mvp.index.model.MessageChatModel;
import com.valvozo.acbuy.mvp.index.persenter.MessageChatPresenter;
import com.valvozo.acbuy.util.ui.chat.WebSocketUtil;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.commonwidget.LoadingTip;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.ArrayList;
import java.util.List;

/*消息页面*/
public class MessageFragment extends BaseFragment<MessageChatPresenter, MessageChatModel>
        implements MessageChatContract.View, OnRefreshListener, OnLoadMoreListener {

    private List<MessageBean.Data> datas = new ArrayList<>();
    public static int MESSAGELIST_OK = 0x0001;
    private MessageChatAdapter messageChatAdapter;
    @Bind(R.id.irc)
    IRecyclerView irc;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    private int mStartPage = 1;
    private static final String TAG = "test";
    private String senderid;
    private MessageBean.Data DeleteBean;

    /*接收广播*/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("newMsgComIng")) {
                MsgBean message = (MsgBean) intent.getSerializableExtra("message");
                if (message != null) {
                    MessageBean.Data oldItem = null;
                    MessageBean.Data newItem = null;
                    for (int i = 0; i < datas.size(); i++) {
                        MessageBean.Data item = datas.get(i);
                        if (message.getSender().equals(item.getMemberId())) {

                            oldItem = item;
                            newItem = item;

                            newItem.setUnreadNum(0);
                            if (message.getMsgType() != null) {
                                if (message.getMsgType().equals(Msg.MSG_TYPE_SHOP)) {

                                    newItem.setContent("商品详情");
                                } else if (message.getMsgType().equals(Msg.MSG_TYPE_ORDER)) {

                                    newItem.setContent("订单详情");
                                } else if (message.getMsgType().equals(Msg.MSG_TYPE_PIC)) {

                                    newItem.setContent("图片");
                                } else {

                                    newItem.setContent((String) message.getMessage());
                                }
                            } else {

                                newItem.setContent((String) message.getMessage());
                            }
                        }
                    }
                    if (oldItem != null && newItem != null) {

                        messageChatAdapter.replace(oldItem, newItem);
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutResource() {

        Log.i(TAG, "MessageFragment == 2130968682");
        return R.layout.message_framents_news;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }

    @Override
    protected void initView() {

        senderid = SharePreferenceUtil.getInstance(getActivity()).get(Msg.SENDERID);
        irc.setLayoutManager(new LinearLayoutManager(getContext()));

        //填充监视列表数据
        messageChatAdapter = new MessageChatAdapter(getContext(), datas, this);
        messageChatAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(messageChatAdapter);
        irc.setRefreshEnabled(false);
        irc.setOnRefreshListener(this);
        irc.setOnLoadMoreListener(this);
        registerBoradcastReceiver();
    }

    @Override
    public void initListeners() {

    }

    public MessageBean.Data initMsg(int num, String name) {
        MessageBean.Data data = new MessageBean().new Data();
        data.setMemberId(name);
        data.setUnreadNum(num);
        return data;
    }

    @Override
    public void returnuMessage(List<MessageBean.Data> messageBean) {

        if (messageBean != null) {
            for (int a = 0; a < messageBean.size(); a++) {
                if (messageBean.get(a).getMsgType() != null) {
                    if (messageBean.get(a).getMsgType().equals(Msg.MSG_TYPE_SHOP)) {
                        messageBean.get(a).setContent("商品详情");

                    } else if (messageBean.get(a).getMsgType().equals(Msg.MSG_TYPE_ORDER)) {
                        messageBean.get(a).setContent("订单详情");

                    } else if (messageBean.get(a).getMsgType().equals(Msg.MSG_TYPE_PIC)) {
                        messageBean.get(a).setContent("图片");

                    }
                }

            }
            if (messageChatAdapter.getPageBean().isRefresh()) {

                if (messageBean.size() <= 0) {
                    messageChatAdapter.clear();
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);

                } else if (messageBean.size() > 0) {//刷新数据

                    datas.clear();
                    int system, buyer, seller;
                    system = buyer = seller = 0;
                    Log.i(TAG, "messageBean.size() = " + messageBean.size());
                    // 取出系统、买家、卖家条目，移除后从头重新查找
                    for (int i = 0, l = messageBean.size(); i < l; i++) {
                        Log.i(TAG, "i = " + i);
                        if (messageBean.get(i).getMemberId().equals(Msg.MSG_LIST_SYSTEM)) {
                            system = messageBean.get(i).getUnreadNum();
                            messageBean.remove(i);
                            i = -1;

                        } else if (messageBean.get(i).getMemberId().equals(Msg.MSG_LIST_BUYER)) {
                            buyer = messageBean.get(i).getUnreadNum();
                            messageBean.remove(i);
                            i = -1;

                        } else if (messageBean.get(i).getMemberId().equals(Msg.MSG_LIST_SELLER)) {
                            seller = messageBean.get(i).getUnreadNum();
                            messageBean.remove(i);
                            i = -1;

                        }
                        l = messageBean.size();
                    }
                    messageBean.add(0, initMsg(seller, Msg.MSG_LIST_SELLER));
                    messageBean.add(1, initMsg(buyer, Msg.MSG_LIST_BUYER));
                    messageBean.add(2, initMsg(system, Msg.MSG_LIST_SYSTEM));
                    datas = messageBean;
                    messageChatAdapter.replaceAll(messageBean);
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
                irc.setRefreshing(false);
            } else {
                if (messageBean.size() > 0) {


                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    messageChatAdapter.addAll(messageBean);
                } else {

                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }

        }
    }

    @Override
    public void returnDeleteMessage(CommonBean Bean) {
        if (Bean.getCode().equals(Constant.Code)) {
            if (DeleteBean != null) {
                messageChatAdapter.remove(DeleteBean);
                datas.remove(DeleteBean);
                ToastUitl.showShort("成功删除");
            } else {
                ToastUitl.showShort("删除失败");

            }
        }

    }

    public void DeleteMessage(MessageBean.Data bean) {

        this.DeleteBean = bean;
        mPresenter.DeleteMessage(bean.getMemberId(), SharePreferenceUtil.getInstance(getActivity()).get(Msg.SENDERID));
    }

    @Override
    public void showLoading(String title) {
        if (messageChatAdapter.getSize() <= 0) {

        }
        if (messageChatAdapter.getPageBean().isRefresh()) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);

        }
    }

    @Override
    public void stopLoading() {

        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        if (messageChatAdapter.getPageBean().isRefresh()) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setTips(msg);
            irc.setRefreshing(false);
        } else {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WebSocketUtil.getInstance().getmConnect() != null) {
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }

        WebSocketUtil.getInstance().
                setCtx(ValvoZoApp.getAppContext().getApplicationContext()).
                SetMsgListFragmentLister(null);
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {


        } else {

            WebSocketUtil.getInstance().setCtx(ValvoZoApp.getAppContext().getApplicationContext()).
                    SetMsgListFragmentLister(null);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {

            System.out.println("界面不可见");
            WebSocketUtil.getInstance().setCtx(ValvoZoApp.getAppContext().getApplicationContext()).
                    SetMsgListFragmentLister(null);
        } else {
            System.out.println("界面可见");

        }
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        mStartPage++;
        messageChatAdapter.getPageBean().setRefresh(false);
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        mPresenter.message(mStartPage, 10);
    }

    private void connect() {
        Log.i(TAG, "列表页WebSocket connect....");
        try {
            WebSocketUtil.getInstance().getmConnect().connect(com.valvozo.acbuy.base.api.ApiConstants.IM_SOCKET, new WebSocketHandler() {

                @Override
                public void onOpen() {

                    Log.i(TAG, " 列表页WebSocket Connect to ws://203.0.113.10:10004/acIm/websocket");
                    sendUsername();


                }

                @Override
                public void onTextMessage(String payload) {

                    Log.i(TAG, "列表页WebSocket接收到的数据 == " + payload);
                    Gson gson = new Gson();


                    try {

                        MsgBean messageBean = gson.fromJson(payload, MsgBean.class);

                        if (messageBean.getCode().intValue() == 0) {//如果Code==0 说明接收到自己id

                            senderid = messageBean.getSender();

                        } else {
                            refreshItem(messageBean);
                        }


                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }

                @Override
                public void onClose(int code, String reason) {

                    Log.i(TAG, "列表页WebSocket Connection lost..");
                }
            });
        } catch (WebSocketException e) {

            e.printStackTrace();
        }
    }

    public void registerBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("newMsgComIng");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void refreshItem(MsgBean messageBean) {
        MessageBean.Data oldItem = null;
        MessageBean.Data newItem = null;
        for (int i = 0; i < datas.size(); i++) {
            MessageBean.Data item = datas.get(i);
            if (messageBean.getSender().equals(item.getMemberId())) {

                oldItem = item;
                newItem = item;

                newItem.setUnreadNum(oldItem.getUnreadNum() + 1);
                newItem.setTime(messageBean.getSendTime());
                if (messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)) {

                    newItem.setContent("商品详情");
                } else if (messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)) {

                    newItem.setContent("订单详情");
                } else if (messageBean.getMsgType().equals(Msg.MSG_TYPE_PIC)) {

                    newItem.setContent("图片");
                } else {

                    newItem.setContent((String) messageBean.getMessage());
                }
            }
        }
        if (messageChatAdapter.getSize() != 0 && oldItem != null && newItem != null) {

            messageChatAdapter.replace(oldItem, newItem);
        } else {
            MessageBean msg = new MessageBean();
            MessageBean.Data item = msg.new Data();
            if (messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)) {
                item.setContent("商品详情");
            } else if (messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)) {
                item.setContent("订单详情");
            } else if (messageBean.getMsgType().equals(Msg.MSG_TYPE_PIC)) {
                item.setContent("图片");
            } else {
                item.setContent((String) messageBean.getMessage());
            }
            item.setAvatar(messageBean.getAvatar());
            item.setTitle(messageBean.getTitle());
            item.setUnreadNum(1);
            item.setTime(messageBean.getSendTime());
            item.setMemberId(messageBean.getSender());
            item.setMember(messageBean.getTitle());
            if (!messageBean.getSender().equals(Msg.MSG_LIST_BUYER) &&
                    !messageBean.getSender().equals(Msg.MSG_LIST_SELLER) &&
                    !messageBean.getSender().equals(Msg.MSG_LIST_SYSTEM)) {
                messageChatAdapter.add(item);
            }
        }
    }

    private void sendUsername() {

        String txt = "{\"code\":0,\"message\":\"" + SharePreferenceUtil.getInstance(getContext()).get(Constant.token) + "\"}";
        if (txt != null && txt.length() != 0) {
            WebSocketUtil.getInstance().getmConnect().sendTextMessage(txt);


        } else {
            Toast.makeText(getContext(), "不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    public void GetMessageList() {
        if (!WebSocketUtil.getInstance().getmConnect().isConnected()) {
            //未连接时重新连接
            senderid = SharePreferenceUtil.getInstance(getActivity()).get(Msg.SENDERID);

            WebSocketUtil.getInstance().setCtx(ValvoZoApp.getAppContext().getApplicationContext()).connect();
        }


        if (WebSocketUtil.getInstance().getmConnect() != null) {
            WebSocketUtil.getInstance().
                    SetMsgListFragmentLister(new WebSocketUtil.IsetMessageFragmentLister() {
                        @Override
                        public void message(String payload) {
                            Log.i(TAG, "返回信息" + payload);
                            Gson gson = new Gson();
                            MsgBean messageBean = gson.fromJson(payload, MsgBean.class);

                            refreshItem(messageBean);

                        }
                    });
        }

        mStartPage = 1;
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        messageChatAdapter.getPageBean().setRefresh(true);
        mPresenter.message(1, 10);
    }

}
