/*
 * Runs one chat with a single member over a shared WebSocket, with history fetched in pages
 * through the presenter. initView reads the intent extras, then initData asks for page 1. Each
 * history reply is prepended to m_list_messages, which the adapter shows oldest first, while live
 * messages and own sends are appended. Outgoing messages are shown at once and queued in
 * m_list_pending, which m_obj_flush drains once the socket is connected. Pictures are uploaded
 * first and sent as an address when returnGetPicMsg reports success.
 */
package com.valvozo.acbuy.util.ui.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.chatkit.bean.ContactSellerMsgBean;
import com.common.chatkit.bean.Goods;
import com.common.chatkit.utils.MessagesListFixtures;
import com.common.chatkit.utils.Msg;
import com.common.chatkit.utils.MsgBean;
import com.google.gson.Gson;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.login.bean.MessageHistoryBean;
import com.valvozo.acbuy.mvp.login.bean.SendPicMsgBean;
import com.valvozo.acbuy.mvp.login.model.ChatMessageHistoryContract;
import com.valvozo.acbuy.mvp.login.model.ChatMessageHistoryModel;
import com.valvozo.acbuy.mvp.login.preseter.ChatMessageHistoryPresenter;
import com.valvozo.acbuy.base.activity.TitleActivity;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import de.tavendo.autobahn.WebSocketConnection;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 聊天页面："MessageBean" 为对方会员 (MessageBean.Data)。
 * 历史消息由 GetMessageHistory 分页取得（第 1 页为最新的消息，"查看更早的消息"取前一页）；文字、图片（先 send_pic_msg
 * 上传再发地址）、商品卡片（从"联系卖家"打开时带 "ContactSellerBean"）都经 WebSocket 发出，自己发的消息服务器不回传，
 * 直接显示；对方的消息经 SetMsgListActivityLister 实时收到，回服务器已读 ({"code":3,"toUser":对方})，
 * 并以 "newMsgComIng" 广播通知消息列表该会话已读。
 */
public class MessagesListActivity extends TitleActivity<ChatMessageHistoryPresenter, ChatMessageHistoryModel>
        implements ChatMessageHistoryContract.View {

    /**
     * Messages per history page. The earlier button stays visible while m_i_page is below the
     * server's totalPage.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_CODE_GALLERY = 1001;

    /**
     * The other member; its member id addresses every request and send, and filters incoming
     * messages.
     */
    private MessageBean.Data m_obj_messageBean;
    private String m_str_myId;
    /**
     * Goods-card JSON from the intent, sent once after the first history page and then set to
     * null.
     */
    private String m_str_contactSeller;
    /**
     * Everything the adapter shows, oldest first: history pages go to the front, new messages to
     * the back.
     */
    private List<MessagesListFixtures.Message> m_list_messages = new ArrayList<>();
    /**
     * Serialized payloads not yet written to the socket, sent in the order they were queued.
     */
    private List<String> m_list_pending = new ArrayList<>();
    /**
     * Last history page requested, starting at 1 for the newest; it grows by one per earlier
     * click.
     */
    private int m_i_page = 1;
    private TextView m_obj_earlier;
    private EditText m_obj_input;
    private ChatAdapter m_obj_adapter = new ChatAdapter();
    /**
     * Created on the main thread, so flush retries run there too, the same thread that send runs
     * on.
     */
    private Handler m_obj_handler = new Handler();
    private Gson gs = new Gson();

    /*连接建立（并已发出身份）后再发送排队的消息*/
    private Runnable m_obj_flush = new Runnable() {
        @Override
        public void run() {
            WebSocketConnection connection = WebSocketUtil.getInstance().getmConnect();
            if (!connection.isConnected()) {
                // Not connected yet, so it tries again in 300 ms. Only this line schedules a
                // retry, and send cancels any pending one first, so at most one is scheduled at a
                // time.
                m_obj_handler.postDelayed(this, 300);
                return;
            }
            for (String payload : m_list_pending) {
                connection.sendTextMessage(payload);
            }
            // Cleared only after every queued payload has been written.
            m_list_pending.clear();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.chat_layout;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        m_obj_messageBean = (MessageBean.Data) getIntent().getSerializableExtra("MessageBean");
        m_str_contactSeller = getIntent().getStringExtra("ContactSellerBean");
        // Own sender id, used as sender in outgoing messages and to right-align own messages.
        m_str_myId = SharePreferenceUtil.getInstance(getApplicationContext()).get(Msg.SENDERID);
        // The MessageBean extra is required; every later step reads the member id from it.
        setTitleBar(m_obj_messageBean.getTitle());
        m_obj_input = (EditText) findViewById(R.id.id_chat_input);
        m_obj_earlier = (TextView) findViewById(R.id.id_chat_earlier);
        ((ListView) findViewById(R.id.id_chat_list)).setAdapter(m_obj_adapter);
    }

    @Override
    public void initData() {
        // Connects the shared socket only when it is down, so an open connection is reused.
        if (!WebSocketUtil.getInstance().getmConnect().isConnected()) {
            WebSocketUtil.getInstance().setCtx(getApplicationContext()).connect();
        }
        // Page 1 request; the reply comes back in returnGetMessageHistoryData.
        mPresenter.GetMessageHistory(m_str_myId, m_obj_messageBean.getMemberId(), m_i_page, PAGE_SIZE);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.id_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = m_obj_input.getText().toString().trim();
                // The input is trimmed first, so text made only of spaces counts as empty and sent
                // text has no outer whitespace.
                if (text.length() == 0) {
                    ToastUitl.showShort("不能为空");
                    return;
                }
                send(Msg.MSG_TYPE_TEXT, text, null);
                m_obj_input.setText("");
            }
        });
        findViewById(R.id.id_chat_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The grant is handled in onRequestPermissionsResult, which opens the gallery.
                    ActivityCompat.requestPermissions(MessagesListActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    openGallery();
                }
            }
        });
        m_obj_earlier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is raised before the request, so the reply is taken as the next
                // older page.
                m_i_page++;
                mPresenter.GetMessageHistory(m_str_myId, m_obj_messageBean.getMemberId(), m_i_page, PAGE_SIZE);
            }
        });
        WebSocketUtil.getInstance().SetMsgListActivityLister(new WebSocketUtil.IsetMessageListActivityLister() {
            @Override
            public void message(String payload) {
                MsgBean msgBean = gs.fromJson(payload, MsgBean.class);
                // Only messages whose sender is this chat's member are shown; anything else on the
                // socket is ignored here.
                if (m_obj_messageBean.getMemberId().equals(msgBean.getSender())) {
                    m_list_messages.add(new MessagesListFixtures.Message(payload));
                    m_obj_adapter.notifyDataSetChanged();
                    // The read receipt goes straight to the socket, not through the queue, e.g.
                    // {"code":3,"toUser":"42"} for member 42.
                    WebSocketUtil.getInstance().getmConnect().sendTextMessage("{\"code\":3,\"toUser\":\"" + msgBean.getSender() + "\"}");
                    read(msgBean);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    private void openGallery() {
        // Single-photo picker; on success the first entry of the returned list is used.
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().build(),
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        File file = new File(resultList.get(0).getPhotoPath());
                        Map<String, RequestBody> map = new HashMap<>();
                        // For a.jpg the key is picture"; filename="a.jpg, which pairs the part
                        // name with the file name. The file body is sent as image/jpeg.
                        map.put("picture\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                        // The upload result arrives in returnGetPicMsg, which sends the returned
                        // address as a picture message.
                        mPresenter.send_pic_msg(map);
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        Log.i("test", "选择图片失败: " + errorMsg);
                    }
                });
    }

    /*发出一条消息（连接未建立时排队），并直接显示*/
    private void send(String msgType, Object message, String objId) {
        SharePreferenceUtil pref = SharePreferenceUtil.getInstance(getApplicationContext());
        // LinkedHashMap keeps the keys in this order in the JSON. code is 1 here, while read
        // receipts use 3.
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", 1);
        msg.put("sender", m_str_myId);
        msg.put("toUser", m_obj_messageBean.getMemberId());
        msg.put("msgType", msgType);
        msg.put("message", message);
        msg.put("objId", objId);
        // The send time is stamped from the local clock as yyyy-MM-dd HH:mm:ss.
        msg.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Own nickname and avatar from preferences go with every message.
        msg.put("title", pref.get(Msg.USER_NICKNAME));
        msg.put("avatar", pref.get(Msg.USER_INFO_ICON));
        String payload = gs.toJson(msg);
        // The message is displayed from the same payload that will be sent, so what is shown
        // matches what the server gets.
        m_list_messages.add(new MessagesListFixtures.Message(payload));
        m_obj_adapter.notifyDataSetChanged();
        m_list_pending.add(payload);
        // Any scheduled retry is cancelled and the flush runs now. If connected, this payload and
        // all earlier queued ones go out in order; if not, one retry is scheduled.
        m_obj_handler.removeCallbacks(m_obj_flush);
        m_obj_flush.run();
    }

    /*通知消息列表：该会话的最新消息，已读*/
    private void read(MsgBean msgBean) {
        Intent intent = new Intent("newMsgComIng");
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("message", msgBean);
        sendBroadcast(intent);
    }

    @Override
    public void returnGetMessageHistoryData(MessageHistoryBean messageHistoryBean) {
        // A missing obj counts as an empty page.
        List<MsgBean> page = messageHistoryBean.getObj() == null ? new ArrayList<MsgBean>() : messageHistoryBean.getObj();
        List<MessagesListFixtures.Message> older = new ArrayList<>();
        for (MsgBean msgBean : page) {
            older.add(new MessagesListFixtures.Message(gs.toJson(msgBean)));
        }
        // The older page goes in front of what is shown: with [c, d] displayed, a page [a, b]
        // gives [a, b, c, d].
        m_list_messages.addAll(0, older);
        m_obj_adapter.notifyDataSetChanged();
        // totalPage must be numeric, or parseInt throws. For example, totalPage 3 keeps the
        // earlier button visible at pages 1 and 2 and hides it at page 3.
        int totalPage = Integer.parseInt(messageHistoryBean.getTotalPage());
        m_obj_earlier.setVisibility(m_i_page < totalPage ? View.VISIBLE : View.GONE);
        // Read marking and the goods card happen only for the first, newest page.
        if (m_i_page == 1) {
            // Scans from the newest message backwards and broadcasts only the latest one from the
            // member, if there is one.
            for (int i = page.size() - 1; i >= 0; i--) {
                if (m_obj_messageBean.getMemberId().equals(page.get(i).getSender())) {
                    read(page.get(i));
                    break;
                }
            }
            if (m_str_contactSeller != null) {
                ContactSellerMsgBean contactSellerMsgBean = gs.fromJson(m_str_contactSeller, ContactSellerMsgBean.class);
                // Sending after the history is prepended places the card below it. Clearing the
                // extra stops later page loads from sending it again.
                send(Msg.MSG_TYPE_SHOP, contactSellerMsgBean.getGoods(), contactSellerMsgBean.getObjId());
                m_str_contactSeller = null;
            }
        }
    }

    @Override
    public void returnGetPicMsg(SendPicMsgBean sendPicMsgBean) {
        // Success is a code equal to Constant.Code; obj then holds the picture address that is
        // sent.
        if (Constant.Code.equals(sendPicMsgBean.getCode())) {
            send(Msg.MSG_TYPE_PIC, sendPicMsgBean.getObj(), null);
        } else {
            // On failure the server's message is shown and nothing is sent.
            ToastUitl.showShort(sendPicMsgBean.getMessage());
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and cancels any pending flush, so neither reaches this activity
        // after it is destroyed.
        WebSocketUtil.getInstance().SetMsgListActivityLister(null);
        m_obj_handler.removeCallbacks(m_obj_flush);
        super.onDestroy();
    }

    /*一条消息：文字、图片或商品卡片；自己的靠右*/
    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_list_messages.size();
        }

        @Override
        public MessagesListFixtures.Message getItem(int position) {
            return m_list_messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views keep their old state, so every branch below resets the visibility of
            // the text and the picture.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.chat_item, parent, false);
            MessagesListFixtures.Message message = getItem(position);
            MsgBean msgBean = message.getMessageBean();
            ((LinearLayout) view).setGravity(m_str_myId.equals(message.getSender()) ? Gravity.RIGHT : Gravity.LEFT);
            // A null or empty title falls back to the sender id; a null time shows as blank.
            String name = msgBean.getTitle() == null || msgBean.getTitle().equals("") ? message.getSender() : msgBean.getTitle();
            ((TextView) view.findViewById(R.id.id_chat_item_info)).setText(name + "  " + (message.getTime() == null ? "" : message.getTime()));
            TextView text = (TextView) view.findViewById(R.id.id_chat_item_text);
            ImageView pic = (ImageView) view.findViewById(R.id.id_chat_item_pic);
            String picUrl = null;
            if (Msg.MSG_TYPE_PIC.equals(msgBean.getMsgType())) {
                text.setVisibility(View.GONE);
                // For a picture, the message field is the image URL.
                picUrl = (String) msgBean.getMessage();
            } else if (Msg.MSG_TYPE_SHOP.equals(msgBean.getMsgType())) {
                // Converting through a JSON tree turns whatever object the message field holds
                // into a Goods.
                Goods goods = gs.fromJson(gs.toJsonTree(msgBean.getMessage()), Goods.class);
                text.setVisibility(View.VISIBLE);
                // Card text is the label, then brand and short name, then the price after a yuan
                // sign.
                text.setText("商品详情\n" + goods.getBrandName() + " " + goods.getShortName() + "\n￥" + goods.getRetailPrice());
                picUrl = goods.getCoverImg();
            } else {
                text.setVisibility(View.VISIBLE);
                // Order messages show a fixed label; any other type shows its text.
                text.setText(Msg.MSG_TYPE_ORDER.equals(msgBean.getMsgType()) ? "订单详情" : message.getText());
            }
            pic.setVisibility(picUrl == null ? View.GONE : View.VISIBLE);
            if (picUrl != null) {
                // The default person image is shown until the picture loads.
                Glide.with(MessagesListActivity.this).load(picUrl).placeholder(R.drawable.person_default).into(pic);
            }
            return view;
        }
    }
}
