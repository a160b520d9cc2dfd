/*
 * Keeps one shared WebSocket connection to the IM server and turns incoming text frames into app
 * behaviour. Callers set a context with setCtx and then call connect. When the socket opens, the
 * stored token is sent as a code-0 frame. Each incoming frame is parsed with Gson. Code-0 frames
 * fill the cached user profile in preferences. Any other frame goes to the registered screen
 * listeners, or, when none is registered, is shown as a heads-up notification whose view click and
 * content tap both route by sender and msgType. The context, listeners, pendingIntent, title and
 * headsUpManager fields are shared, and each new message overwrites them.
 */
package com.valvozo.acbuy.util.ui.chat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.chatkit.utils.Msg;
import com.common.chatkit.utils.MsgBean;
import com.google.gson.Gson;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.activity.TipsActivity;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.bean.ShowPageBean;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketUtil {
    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance,
     * so every caller shares the same connection and listeners.
     */
    private static WebSocketUtil instance = new WebSocketUtil();
    /**
     * Reused across connect calls. setCtx only creates a new one when this reference is null.
     */
    private WebSocketConnection mConnect = new WebSocketConnection();
    /**
     * Used for preferences, inflation, ringtones and starting activities. The activity starts add
     * FLAG_ACTIVITY_NEW_TASK because this may be a non-Activity context, and Android requires that
     * flag to start an activity from one.
     */
    private Context m_obj_ctx;
    /**
     * When this listener or the fragment listener is non-null, non-zero frames are handed to it
     * and no heads-up is shown.
     */
    private IsetMessageListActivityLister m_obj_setMsgListActivityLister;
    private IsetMessageFragmentLister m_obj_setMsgListFragmentLister;
    private ISetCommonMsgLister m_obj_commonLister;
    /**
     * Rebuilt for each notification. It starts as an IndexActivity intent and is replaced when the
     * sender or msgType matches a more specific target.
     */
    PendingIntent pendingIntent;
    Gson gs = new Gson();
    /**
     * Content text of the heads-up. It is reset to empty for each message and stays empty when no
     * title branch matches.
     */
    String title = "";
    /**
     * Fetched again for each notification. The click handler reads this field when clicked, so it
     * uses whichever manager was stored last.
     */
    public HeadsUpManager headsUpManager = null;
    private WebSocketUtil() {
    }

    public static WebSocketUtil getInstance() {
        return instance;
    }

    /**
     * Returns this so it can be chained, as in getInstance().setCtx(ctx).connect(). The context
     * must be set before connect or either send method, because they read preferences through it.
     */
    public WebSocketUtil setCtx(Context ctx) {
        if(mConnect==null) {
            mConnect = new WebSocketConnection();
            Log.i("test", "create obj = " + mConnect.toString());
        }
        m_obj_ctx = ctx;
        return this;
    }
    /**
     * Does nothing unless the connection is currently open. The second log reads isConnected
     * straight after the disconnect call.
     */
    public void disConnect(){
        Log.i("test", "thread5 = " + Thread.currentThread().getName() );
        if(mConnect!=null&&mConnect.isConnected()){
            Log.i("test", "websocket 断开连接");
            mConnect.disconnect();
            Log.i("test", "-----------socket连接状态22------------" + mConnect.isConnected());
        }
    }

    public WebSocketConnection getmConnect() {
        return mConnect;
    }

    /**
     * Receives the raw JSON payload of every non-zero-code frame while registered.
     */
    public interface IsetMessageListActivityLister {
        void message(String msg);
    }
    public interface IsetMessageFragmentLister{
        void message(String msg);
    }
    /**
     * Takes no arguments; setting it only stores the listener.
     */
    public interface ISetCommonMsgLister{
        void message();
    }

    /**
     * Passing null unregisters the activity listener. Once both screen listeners are null,
     * heads-up notifications are shown again.
     */
    public void SetMsgListActivityLister(IsetMessageListActivityLister lister) {
        this.m_obj_setMsgListActivityLister = lister;
    }
    public void SetMsgListFragmentLister(IsetMessageFragmentLister lister) {
        this.m_obj_setMsgListFragmentLister = lister;
    }
    public void SetCommonMsgLister(ISetCommonMsgLister lister){
        this.m_obj_commonLister = lister;
    }

    private boolean isSocketPush(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            return obj.has("showPage");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Looks up the user's default notification sound and plays it once through a Ringtone created
     * with the stored context.
     */
    public void playSystemSoundEffect(){
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
//soundUri是重点说明的部分 ，使用该类发出提示音
        Ringtone rt = RingtoneManager.getRingtone(m_obj_ctx, soundUri);
        rt.play();
    }

    /**
     * Closes any current session first, so calling this again starts a fresh connection to
     * IM_SOCKET. A WebSocketException from connect is only printed; nothing here retries.
     */
    public void connect() {
        Log.i("test", "----------- connect -----------" + Thread.currentThread().getName());
        try {
            mConnect.disconnect();
            Log.i("test", "connect status = " + mConnect.isConnected());
            mConnect.connect(com.valvozo.acbuy.base.api.ApiConstants.IM_SOCKET, new WebSocketHandler() {
                // Authentication runs from the open callback, because sendTextMessage needs an
                // open connection.
                @Override
                public void onOpen() {
                    Log.i("test", "thread1 = " + Thread.currentThread().getName());
                    sendUsername();
                }

                @Override
                public void onTextMessage(String payload) {
                    Log.i("test", "thread2 = " + Thread.currentThread().getName());
                    Log.i("test1","mConnect address = " + mConnect.toString());
                    Log.i("socket", "-------------------onTextMessage----------------------" + payload);
                    // The payload is mapped onto MsgBean with Gson. Its code field picks between
                    // caching the user profile and delivering the message.
                    final MsgBean messageBean = gs.fromJson(payload, MsgBean.class);
                    ShowPageBean bean = gs.fromJson(messageBean.getShowPage(), ShowPageBean.class);
                    // Code 0 is the code sendUsername sends. SENDERID stored here is read back
                    // later as the member field when a chat is opened from a notification.
                    if (messageBean.getCode() == 0) {
                        SharePreferenceUtil.getInstance(m_obj_ctx).save(Msg.USER_INFO_ICON,messageBean.getAvatar());
                        SharePreferenceUtil.getInstance(m_obj_ctx).save(Msg.SENDERID, messageBean.getSender());
                        SharePreferenceUtil.getInstance(m_obj_ctx).save(Msg.USER_NICKNAME,messageBean.getTitle());
                    } else {
                        // Both listeners can receive the same frame, activity first, then
                        // fragment.
                        if(m_obj_setMsgListActivityLister != null){
                            m_obj_setMsgListActivityLister.message(payload);
                        }
                        if(m_obj_setMsgListFragmentLister!=null){
                            m_obj_setMsgListFragmentLister.message(payload);
                        }
                        // A heads-up is built only when no screen listener is registered and the
                        // message has a msgType.
                        if (m_obj_setMsgListFragmentLister == null && m_obj_setMsgListActivityLister == null ) {
                            if(messageBean!=null&&messageBean.getMsgType()!=null){
                                // Default tap target is the index screen, with request code 11.
                                // The branches further down overwrite this for known senders and
                                // types.
                                pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, new Intent(m_obj_ctx, IndexActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                                title = "";
                                headsUpManager =HeadsUpManager.getInstant(m_obj_ctx);
                                // Custom heads-up layout: id_message_tx shows the text and id_jump
                                // is the clickable area.
                                final View view = LayoutInflater.from(m_obj_ctx).inflate(R.layout.socket_notification, null);
                                final TextView tx = (TextView) view.findViewById(R.id.id_message_tx);
                                // Sender must be a decimal integer string, or Integer.parseInt
                                // throws. A sender of zero or more gets a fixed label for shop,
                                // order and picture types, else the message text. Example: sender
                                // "5" with type PIC gives title "图片".
                                if(Integer.parseInt(messageBean.getSender())>=0) {
                                    if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                        title = "商品详情";
                                        tx.setText(title);
                                    }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                        title = "订单详情";
                                        tx.setText(title);
                                    }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_PIC)){
                                        title = "图片";
                                        tx.setText(title);
                                    }else if(messageBean.getMessage() instanceof String ){
                                        title = (String) messageBean.getMessage();
                                        tx.setText((String) messageBean.getMessage());
                                    }
                                }else if(Integer.parseInt(messageBean.getSender())<0 && messageBean.getMessage() instanceof String){
                                    title = (String) messageBean.getMessage();
                                    tx.setText((String) messageBean.getMessage());
                                }
                                // Clicking the custom view mirrors the pendingIntent routing
                                // below, but starts the activity immediately and then dismisses
                                // the heads-up. Senders "-1", "-2" and "-3" open TipsActivity with
                                // their own sender and title extras. Other senders open
                                // MessagesListActivity by msgType.
                                view.findViewById(R.id.id_jump).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sender ids are compared as exact strings. A sender like
                                        // "-4" skips all three tip branches and is routed only by
                                        // msgType.
                                        if (messageBean.getSender().equals("-1")) {
                                            if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                                tx.setText("有新商品");
                                            }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                                tx.setText("有新订单");
                                            }

                                            Intent intent = new Intent();
                                            intent.setClass(m_obj_ctx, TipsActivity.class);
                                            intent.putExtra("sender", "-1");
                                            intent.putExtra("title", "系统消息");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            m_obj_ctx.startActivity(intent);
                                        } else if (messageBean.getSender().equals("-2")) {
                                            if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                                tx.setText("有新商品");
                                            }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                                tx.setText("有新订单");
                                            }
                                            Intent intent = new Intent();
                                            intent.setClass(m_obj_ctx, TipsActivity.class);
                                            intent.putExtra("sender", "-2");
                                            intent.putExtra("title", "买家提醒");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            m_obj_ctx.startActivity(intent);
                                        } else if (messageBean.getSender().equals("-3")) {
                                            if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                                tx.setText("有新商品");
                                            }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                                tx.setText("有新订单");
                                            }

                                            Intent intent = new Intent();
                                            intent.setClass(m_obj_ctx, TipsActivity.class);
                                            intent.putExtra("sender", "-3");
                                            intent.putExtra("title", "卖家提醒");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            m_obj_ctx.startActivity(intent);
                                        }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_TEXT)||messageBean.getMsgType().equals(Msg.MSG_TYPE_PIC)){
                                            // memberId is the message's sender (the other party),
                                            // while member comes from the SENDERID cached when a
                                            // code-0 frame arrived.
                                            MessageBean msgBean = new MessageBean();
                                            MessageBean.Data dataBean = msgBean.new Data();
                                            dataBean.setMemberId(messageBean.getSender());
                                            dataBean.setMsgType(messageBean.getMsgType());
                                            dataBean.setAvatar(messageBean.getAvatar());
                                            dataBean.setTitle(messageBean.getTitle());
                                            dataBean.setTime(messageBean.getSendTime());
                                            dataBean.setMember(SharePreferenceUtil.getInstance(m_obj_ctx).get(Msg.SENDERID));
                                            Intent intent = new Intent(m_obj_ctx, MessagesListActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("MessageBean",dataBean);
                                            // The chat screen receives the Data bean and the
                                            // CUSTOM_LAYOUT sample type as serializable extras.
                                            bundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                                            intent.putExtras(bundle);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            m_obj_ctx.startActivity(intent);
                                        }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)||messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                            MessageBean msgBean = new MessageBean();
                                            MessageBean.Data dataBean = msgBean.new Data();
                                            dataBean.setMemberId(messageBean.getSender());
                                            dataBean.setMsgType(messageBean.getMsgType());
                                            dataBean.setAvatar(messageBean.getAvatar());
                                            dataBean.setTitle(messageBean.getTitle());
                                            dataBean.setTime(messageBean.getSendTime());
                                            dataBean.setMember(SharePreferenceUtil.getInstance(m_obj_ctx).get(Msg.SENDERID));
                                            Intent intent = new Intent(m_obj_ctx, MessagesListActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("MessageBean",dataBean);
                                            bundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                                            intent.putExtras(bundle);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            m_obj_ctx.startActivity(intent);
                                        }
                                        // Runs after any branch, including when none matched, so a
                                        // click always dismisses the heads-up.
                                        headsUpManager.cancel();
                                    }
                                });
                                // Same routing as the click handler, but stored as the content
                                // intent that fires when the notification itself is tapped.
                                if (messageBean.getSender().equals("-1")) {
                                    if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                        tx.setText("有新商品");
                                    }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                        tx.setText("有新订单");
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(m_obj_ctx, TipsActivity.class);
                                    intent.putExtra("sender", "-1");
                                    intent.putExtra("title", "系统消息");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Every target uses request code 11 with FLAG_UPDATE_CURRENT.
                                    // Intents for the same activity resolve to one PendingIntent
                                    // whose extras are replaced. So after a "-1" tip and then a
                                    // "-2" tip, both taps would carry sender "-2".
                                    pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                } else if (messageBean.getSender().equals("-2")) {
                                    if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                        tx.setText("有新商品");
                                    }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                        tx.setText("有新订单");
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(m_obj_ctx, TipsActivity.class);
                                    intent.putExtra("sender", "-2");
                                    intent.putExtra("title", "买家提醒");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                } else if (messageBean.getSender().equals("-3")) {
                                    if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)){
                                        tx.setText("有新商品");
                                    }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                        tx.setText("有新订单");
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(m_obj_ctx, TipsActivity.class);
                                    intent.putExtra("sender", "-3");
                                    intent.putExtra("title", "卖家提醒");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_TEXT)||messageBean.getMsgType().equals(Msg.MSG_TYPE_PIC)){
                                    MessageBean msgBean = new MessageBean();
                                    MessageBean.Data dataBean = msgBean.new Data();
                                    dataBean.setMemberId(messageBean.getSender());
                                    dataBean.setMsgType(messageBean.getMsgType());
                                    dataBean.setAvatar(messageBean.getAvatar());
                                    dataBean.setTitle(messageBean.getTitle());
                                    dataBean.setTime(messageBean.getSendTime());
                                    dataBean.setMember(SharePreferenceUtil.getInstance(m_obj_ctx).get(Msg.SENDERID));
                                    Intent intent = new Intent(m_obj_ctx, MessagesListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("MessageBean",dataBean);
                                    bundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }else if(messageBean.getMsgType().equals(Msg.MSG_TYPE_SHOP)||messageBean.getMsgType().equals(Msg.MSG_TYPE_ORDER)){
                                    MessageBean msgBean = new MessageBean();
                                    MessageBean.Data dataBean = msgBean.new Data();
                                    dataBean.setMemberId(messageBean.getSender());
                                    dataBean.setMsgType(messageBean.getMsgType());
                                    dataBean.setAvatar(messageBean.getAvatar());
                                    dataBean.setTitle(messageBean.getTitle());
                                    dataBean.setTime(messageBean.getSendTime());
                                    dataBean.setMember(SharePreferenceUtil.getInstance(m_obj_ctx).get(Msg.SENDERID));
                                    Intent intent = new Intent(m_obj_ctx, MessagesListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("MessageBean",dataBean);
                                    bundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pendingIntent = PendingIntent.getActivity(m_obj_ctx, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }
                                // The previous heads-up with id 100 is cancelled before posting,
                                // so only the newest message is shown.
                                headsUpManager.cancel(100);
                                // The content title is fixed. The content text is the title field
                                // chosen above, and the content intent is the last pendingIntent
                                // assigned.
                                HeadsUp headsUp = new HeadsUp.Builder(m_obj_ctx)
                                        .setContentTitle("AC米兰")
                                        .setAutoCancel(true)
                                        .setSmallIcon(R.drawable.ic_gf_back)
                                        .setContentIntent(pendingIntent)
                                        .setContentText(title)
                                        .buildHeadUp();
                                // The inflated view, with its text and click handler set above,
                                // replaces the builder's standard layout.
                                headsUp.setCustomView(view);
                                // This assignment replaces any flags the builder set with
                                // FLAG_AUTO_CANCEL alone, rather than adding to them.
                                headsUp.getNotification().flags = Notification.FLAG_AUTO_CANCEL;
                                headsUpManager.notify(100, headsUp);
                            }
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    super.onClose(code, reason);
                    Log.i("test", "-------------------onClose----------------------");
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the frame {"code":0,"message":"<token>"} by string concatenation, with the token read
     * from preferences through the stored context. It is called from onOpen, once the connection
     * can send.
     */
    public void sendUsername() {
        Log.i("test", "sendUsername");
        String user = "{\"code\":" + 0 + "," +
                "" + "\"message\":" + "\"" + SharePreferenceUtil.getInstance(m_obj_ctx).get(Constant.token) + "\"" + "" + "}";

        if (user.length() == 0) {
            Toast.makeText(m_obj_ctx, "不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mConnect.sendTextMessage(user);
        }
    }

    /**
     * Same frame shape as sendUsername but with code 2. How often it is sent is up to the caller;
     * nothing here schedules it.
     */
    public void sendPing() {
        Log.i("test", "sendPing");
        String user = "{\"code\":" + 2 + "," +
                "" + "\"message\":" + "\"" + SharePreferenceUtil.getInstance(m_obj_ctx).get(Constant.token) + "\"" + "" + "}";

        if (user.length() == 0) {
            Toast.makeText(m_obj_ctx, "不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mConnect.sendTextMessage(user);
        }
    }
}
