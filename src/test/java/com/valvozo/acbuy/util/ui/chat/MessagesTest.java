/*
 * Robolectric tests of the instant-messaging client against the shared stub server: the socket,
 * the message list, reminders, chat, and the notices shown when no list is open. Other members are
 * Peer objects, real OkHttp WebSocket clients that identify with their tokens and record what they
 * receive. signIn stores the token and connects the app's singleton WebSocketUtil. get reads the
 * server's history and conversation rows over HTTP, so each test can compare what the screen shows
 * with what the server keeps. setUp and tearDown disconnect the singleton and clear its listeners,
 * so no test sees another's socket; peers are closed after each test.
 */
package com.valvozo.acbuy.util.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.chatkit.utils.Msg;
import com.common.chatkit.utils.MsgBean;
import com.common.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.headsUp.HeadsUpManager;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.TestUtil;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.activity.TipsActivity;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.fragment.MessageFragment;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;
import com.valvozo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The IM socket, the message list, reminders, chat and notices, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Gives every member its own phone number: "1580" plus seven digits, the first being
     * 15800000001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static StubServer server;
    private Application app;
    /**
     * Peers made during a test, kept so tearDown can close their sockets.
     */
    private final List<Peer> peers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // WebSocketUtil is a singleton whose connection and list listeners would otherwise carry
        // over from the previous test.
        WebSocketUtil.getInstance().disConnect();
        WebSocketUtil.getInstance().SetMsgListActivityLister(null);
        WebSocketUtil.getInstance().SetMsgListFragmentLister(null);
    }

    @After
    public void tearDown() {
        // Removes any notice left on screen so notice() starts empty in the next test.
        HeadsUpManager.getInstant(app).cancel();
        WebSocketUtil.getInstance().disConnect();
        // 1000 is the WebSocket normal-closure code.
        for (Peer peer : peers) peer.socket.close(1000, null);
    }

    /** Another member's client: identifies with its token, keeps what it receives. */
    class Peer extends WebSocketListener {
        final StubServer.Member member;
        final List<JsonObject> got = new CopyOnWriteArrayList<>();
        final WebSocket socket;

        Peer(String nickname) {
            member = member(nickname);
            socket = HTTP.newWebSocket(new Request.Builder().url("ws://" + server.address() + "/acIm/websocket").build(), this);
            // A code-0 frame carrying the token identifies the peer; the constructor blocks until
            // the server counts it online.
            socket.send("{\"code\":0,\"message\":\"" + member.token + "\"}");
            TestUtil.waitFor("peer online", () -> server.im().isOnline(member.id));
            peers.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            // Frames with code 0 are left out; only other frames count toward next().
            if (message.get("code").getAsInt() != 0) got.add(message);
        }

        void say(StubServer.Member to, String text) {
            // The text is put into the JSON unescaped, so it must not contain quotes or
            // backslashes.
            socket.send("{\"code\":1,\"toUser\":\"" + to.id + "\",\"msgType\":\"1\",\"message\":\"" + text + "\"}");
        }

        JsonObject next(int count) {
            // count is 1-based: next(1) waits for the first recorded frame.
            TestUtil.waitFor("message " + count + " at " + member.nickname, () -> got.size() >= count);
            return got.get(count - 1);
        }
    }

    static StubServer.Member member(String nickname) {
        // Every member gets the MD5 of "123456" as its password.
        return server.createMember("1580" + String.format("%07d", PHONES.incrementAndGet()), Md5Security.getMD5("123456"), nickname);
    }

    /** What a login leaves: the token kept and the IM socket connected (identified: own id, avatar and nickname kept). */
    StubServer.Member signIn(StubServer.Member me) {
        SharePreferenceUtil pref = SharePreferenceUtil.getInstance(app);
        pref.save(Constant.token, me.token);
        WebSocketUtil.getInstance().setCtx(app).connect();
        // Identification by the app's socket is finished once its reply has stored this member's
        // id under SENDERID.
        TestUtil.waitFor("identified", () -> me.id.equals(pref.get(Msg.SENDERID)));
        assertEquals(me.nickname, pref.get(Msg.USER_NICKNAME));
        assertEquals(me.avatar, pref.get(Msg.USER_INFO_ICON));
        return me;
    }

    static JsonObject get(StubServer.Member as, String path) {
        try {
            String body = HTTP.newCall(new Request.Builder().url("http://" + server.address() + "/acIm/" + path)
                    .header("token", as.token).build()).execute().body().string();
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (IOException e) {
            // A network failure fails the test instead of being declared.
            throw new AssertionError(e);
        }
    }

    /** Waits until the server keeps count messages from one member to another (asked as the sender). */
    static void kept(StubServer.Member from, StubServer.Member to, int count) {
        TestUtil.waitFor("kept", () -> get(from, "messageHistory?myMemberId=" + from.id + "&targetMemberId=" + to.id
                + "&pageNum=1&messageCount=100").getAsJsonArray("obj").size() == count);
    }

    static JsonObject chatRow(StubServer.Member me, StubServer.Member peer) {
        // Only the first page of ten conversations is searched; null means the peer is not among
        // them.
        for (com.google.gson.JsonElement row : get(me, "messageChat?pageNum=1&pageSize=10").getAsJsonArray("obj")) {
            if (row.getAsJsonObject().get("memberId").getAsString().equals(peer.id)) return row.getAsJsonObject();
        }
        return null;
    }

    /** The row views of a laid-out list (the load-more footer left out). */
    static List<View> rows(RecyclerView list) {
        // An exact 1080x5000 measure lays out every row at once, so no row is left off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The last adapter position is the load-more footer. With 14 positions, 0 to 12 are
            // kept, giving 13 rows.
            if (list.getChildAdapterPosition(child) < list.getAdapter().getItemCount() - 1) rows.add(child);
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(text(row, id));
        return texts;
    }

    static IRecyclerView openMessageTab(IndexActivity home) {
        home.findViewById(R.id.id_message_liner).performClick();
        MessageFragment list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The fragment is found by type because the tab holds no reference to it.
            if (f instanceof MessageFragment) list = (MessageFragment) f;
        }
        IRecyclerView irc = (IRecyclerView) list.getView().findViewById(R.id.irc);
        // More than one item means rows beyond the footer have loaded.
        TestUtil.waitFor("message list", () -> irc.getAdapter().getItemCount() > 1);
        return irc;
    }

    static void touch(View view, int action, float x, float y) {
        // Down and move events share time 0, so nothing depends on timing between them.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static Intent chatIntent(StubServer.Member peer) {
        // Data is an inner class and needs a MessageBean instance to be created.
        MessageBean.Data data = new MessageBean().new Data();
        data.setMemberId(peer.id);
        data.setTitle(peer.nickname);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesListActivity.class);
        intent.putExtra("MessageBean", data);
        intent.putExtra("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
        return intent;
    }

    /** The message views of the chat. */
    static List<View> chatItems(MessagesListActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.id_chat_list);
        List<View> items = new ArrayList<>();
        // Views are made straight from the adapter rather than taken from the laid-out list, so
        // every message is present whatever is scrolled into view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getView(i, null, list));
        }
        return items;
    }

    static List<String> chatTexts(MessagesListActivity chat) {
        return texts(chatItems(chat), R.id.id_chat_item_text);
    }

    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    static View notice() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        // The notice is a window added through the WindowManager; it is recognised by its id_jump
        // view, and null means none is shown.
        for (View view : shadow.getViews()) {
            if (view.findViewById(R.id.id_jump) != null) return view;
        }
        return null;
    }

    @Test
    public void messageListShowsThePinnedRowsThenTheConversationsNewestFirst() {
        StubServer.Member me = member("我");
        Peer first = new Peer("小1");
        // msgType 2 is a picture message; this conversation becomes the oldest of eleven.
        first.socket.send("{\"code\":1,\"toUser\":\"" + me.id + "\",\"msgType\":\"2\",\"message\":\"http://127.0.0.1/p.jpg\"}");
        kept(first.member, me, 1);
        for (int i = 2; i <= 9; i++) {
            Peer earlier = new Peer("小" + i);
            earlier.say(me, "早" + i);
            kept(earlier.member, me, 1);
        }
        Peer a = new Peer("小A"), b = new Peer("小B");
        a.say(me, "你好");
        a.say(me, "在吗");
        kept(a.member, me, 2);
        b.say(me, "hello");
        kept(b.member, me, 1);
        server.messages.pushReminder(me.id, "-3", "5", "有新订单", null);
        signIn(me);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        IRecyclerView irc = openMessageTab(home);
        List<View> rows = rows(irc);

        // 13 rows: three pinned rows plus the first page of ten conversations; 小1, the oldest, is
        // left for the second page.
        assertEquals(13, rows.size());
        assertEquals(Arrays.asList("卖家提醒", "买家提醒", "系统消息", "小B", "小A"), texts(rows, R.id.id_messagechat_title).subList(0, 5));
        // The pushed reminder marks the seller-reminder row as unread, while the buyer row stays
        // clear.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.id_messagechat_new_message).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.id_messagechat_new_message).getVisibility());
        View rowA = rows.get(4);
        assertEquals("在吗", text(rowA, R.id.id_messagechat_content));
        // The row shows the time the server keeps for the conversation, not a time of its own.
        assertEquals(chatRow(me, a.member).get("time").getAsString(), text(rowA, R.id.id_messagechat_item_time));
        assertEquals(View.VISIBLE, rowA.findViewById(R.id.id_messagechat_new_message).getVisibility());

        rowA.findViewById(R.id.id_messagechat_item).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(a.member.id, ((MessageBean.Data) chat.getSerializableExtra("MessageBean")).getMemberId());
        rows.get(0).findViewById(R.id.id_message_holder).performClick();
        Intent tips = shadowOf(home).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("-3", tips.getStringExtra("sender"));
        assertEquals("卖家提醒", tips.getStringExtra("title"));

        // Going idle after scrolling triggers loading of the next page.
        irc.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestUtil.waitFor("second page", () -> rows(irc).size() == 14);
        assertEquals("小1", text(last(rows(irc)), R.id.id_messagechat_title));
        assertEquals("图片", text(last(rows(irc)), R.id.id_messagechat_content));
        first.say(me, "晚到");
        // A new message for a second-page conversation updates that row in place, and the row
        // count stays 14.
        TestUtil.waitFor("second-page row updated", () -> "晚到".equals(text(last(rows(irc)), R.id.id_messagechat_content)));
        assertEquals(14, rows(irc).size());
        irc.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestUtil.waitFor("the end", () -> rows(irc).size() == 14 && TestUtil.visibleTexts(irc).contains("没有更多了"));
        openMessageTab(home);
        // Reopening the tab loads the first page again, and paging then starts over from page two.
        TestUtil.waitFor("first page again", () -> rows(irc).size() == 13);
        irc.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestUtil.waitFor("second page again", () -> rows(irc).size() == 14);
    }

    @Test
    public void liveMessagesUpdateTheirRowAndDeleteRemovesTheConversationForMeOnly() throws InterruptedException {
        StubServer.Member me = member("我");
        Peer a = new Peer("小A"), c = new Peer("小C");
        a.say(me, "第一句");
        kept(a.member, me, 1);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        signIn(me); // a login while the app runs: the socket is connected before the list opens
        IRecyclerView irc = openMessageTab(home);

        // Sleeping makes the next message's time differ from the earlier one.
        Thread.sleep(1000); // the server keeps times to the second
        a.say(me, "新消息");
        // Row index 3 is the first conversation after the three pinned rows.
        TestUtil.waitFor("row updated", () -> "新消息".equals(text(rows(irc).get(3), R.id.id_messagechat_content)));
        assertEquals(chatRow(me, a.member).get("time").getAsString(), text(rows(irc).get(3), R.id.id_messagechat_item_time));
        c.say(me, "我是C");
        // The conversation with C is new to the list and arrives as a fifth row at the end.
        TestUtil.waitFor("new row", () -> rows(irc).size() == 5);
        View rowC = rows(irc).get(4);
        assertEquals("小C", text(rowC, R.id.id_messagechat_title));
        assertEquals("我是C", text(rowC, R.id.id_messagechat_content));
        assertEquals(chatRow(me, c.member).get("time").getAsString(), text(rowC, R.id.id_messagechat_item_time));
        c.say(me, "还在吗");
        TestUtil.waitFor("row C updated", () -> "还在吗".equals(text(rows(irc).get(4), R.id.id_messagechat_content)));
        assertEquals(5, rows(irc).size());
        assertEquals(View.VISIBLE, rows(irc).get(4).findViewById(R.id.id_messagechat_new_message).getVisibility());
        // Opening and closing the chat with C marks that conversation read, which clears its dot
        // in the list.
        Robolectric.buildActivity(MessagesListActivity.class, chatIntent(c.member)).setup().pause().stop().destroy();
        TestUtil.waitFor("row C read", () -> rows(irc).get(4).findViewById(R.id.id_messagechat_new_message).getVisibility() == View.GONE);

        View rowA = rows(irc).get(3);
        View holder = rowA.findViewById(R.id.id_message_holder);
        // A leftward swipe on the row, from x 300 to 100, reveals its delete button.
        touch(holder, MotionEvent.ACTION_DOWN, 300, 10);
        touch(holder, MotionEvent.ACTION_UP, 100, 10);
        View delete = rowA.findViewById(R.id.id_messagechat_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestUtil.waitFor("row deleted", () -> !texts(rows(irc), R.id.id_messagechat_title).contains("小A"));
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
        // The deletion removes the conversation only from my list; A's list still holds it.
        assertEquals(null, chatRow(me, a.member));
        assertNotNull(chatRow(a.member, me));
    }

    /**
     * Checks that IRecyclerView keeps its rows in step with insert, change, remove and move
     * notices.
     */
    @Test
    public void listRowsFollowTheRowByRowNoticesOfTheirAdapter() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(app);
                row.setId(R.id.id_messagechat_content);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }
        };
        IRecyclerView irc = new IRecyclerView(app, null);
        irc.setLayoutManager(new LinearLayoutManager(app));
        // Without an item animator the notices take effect at the next layout, with no animation
        // pending.
        irc.setItemAnimator(null);
        irc.setAdapter(adapter);
        assertEquals(items, texts(rows(irc), R.id.id_messagechat_content));
        // Trace: [a,b,c] becomes [a,x,b,c] after the insert, then [A,x,b,c] after the change, then
        // [A,x,b] after the removal, and the move from 2 to 0 ends in [b,A,x].
        items.add(1, "x");
        adapter.notifyItemInserted(1);
        items.set(0, "A");
        adapter.notifyItemChanged(0);
        assertEquals(Arrays.asList("A", "x", "b", "c"), texts(rows(irc), R.id.id_messagechat_content));
        items.remove(3);
        adapter.notifyItemRemoved(3);
        items.add(0, items.remove(2));
        adapter.notifyItemMoved(2, 0);
        assertEquals(Arrays.asList("b", "A", "x"), texts(rows(irc), R.id.id_messagechat_content));
    }

    @Test
    public void remindersPageRefreshLoadMoreAndOpenTheLinkedPage() {
        StubServer.Member me = member("卖家");
        String base = "http://" + server.address() + "/";
        // Twelve reminders, each linking to its own order page.
        for (int i = 1; i <= 12; i++) {
            server.messages.pushReminder(me.id, "-3", "5", "订单" + i,
                    "{\"middle\":[{\"name\":\"订单详情\",\"url\":\"" + base + "order.html?id=" + i + "\"}]}");
        }
        signIn(me);
        Intent intent = new Intent(app, TipsActivity.class).putExtra("sender", "-3").putExtra("title", "卖家提醒");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        IRecyclerView irc = (IRecyclerView) tips.findViewById(R.id.irc);
        assertEquals("卖家提醒", text(tips.getWindow().getDecorView(), R.id.id_seller_tips__title_tx));
        TestUtil.waitFor("first page", () -> rows(irc).size() == 10);
        // The first page holds ten rows, newest first, so 订单12 comes first.
        assertEquals("订单12", text(rows(irc).get(0), R.id.id_seller_tips_layout_content));

        irc.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestUtil.waitFor("second page", () -> rows(irc).size() == 12);
        assertEquals("订单1", text(rows(irc).get(11), R.id.id_seller_tips_layout_content));
        irc.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Scrolling on with nothing left gives a toast instead of a load.
        assertEquals("您已加载了所有信息", ShadowToast.getTextOfLatestToast());
        // Viewing the reminders sets the unread count of the -3 conversation to 0.
        assertEquals(0, chatRowUnread(me, "-3"));

        server.messages.pushReminder(me.id, "-3", "5", "订单13", "");
        float density = app.getResources().getDisplayMetrics().density;
        touch(irc, MotionEvent.ACTION_DOWN, 100, 10);
        // A downward drag of 300dp in ten 30dp steps, scaled by density so the distance is the
        // same on any screen, triggers pull-to-refresh.
        for (int i = 1; i <= 10; i++) touch(irc, MotionEvent.ACTION_MOVE, 100, 10 + i * 30 * density);
        touch(irc, MotionEvent.ACTION_UP, 100, 10 + 300 * density);
        // The refresh goes back to the first page of ten, with the newly pushed 订单13 on top.
        TestUtil.waitFor("refreshed", () -> rows(irc).size() == 10 && "订单13".equals(text(rows(irc).get(0), R.id.id_seller_tips_layout_content)));

        rows(irc).get(0).performClick();
        // 订单13 was pushed with an empty link, so tapping it starts nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        rows(irc).get(1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), page.getComponent().getClassName());
        JsonBean bean = (JsonBean) page.getSerializableExtra(Constant.my_bean);
        // The second row is 订单12, whose JSON opens MyActivity on its own order page.
        assertEquals(base + "order.html?id=12", bean.getMiddles().get(0).getUrl());
    }

    static int chatRowUnread(StubServer.Member me, String memberId) {
        for (com.google.gson.JsonElement row : get(me, "messageChat?pageNum=1&pageSize=10").getAsJsonArray("obj")) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("memberId").getAsString().equals(memberId)) return o.get("unreadNum").getAsInt();
        }
        // A missing conversation fails the test instead of reading as zero unread.
        throw new AssertionError("no row " + memberId);
    }

    @Test
    public void chatShowsHistoryPagesSendsAndReceivesLive() {
        StubServer.Member me = member("我");
        Peer a = new Peer("小A");
        for (int i = 1; i <= 22; i++) a.say(me, "m" + i);
        kept(a.member, me, 22);
        signIn(me);
        assertEquals(22, chatRowUnread(me, a.member.id));
        MessagesListActivity chat = Robolectric.buildActivity(MessagesListActivity.class, chatIntent(a.member)).setup().get();
        assertEquals("小A", text(chat.getWindow().getDecorView(), R.id.id_title_tx));
        // The chat loads the newest 20 of 22 messages, so it runs from m3 to m22.
        TestUtil.waitFor("history", () -> chatItems(chat).size() == 20);
        assertEquals("m3", chatTexts(chat).get(0));
        assertEquals("m22", last(chatTexts(chat)));
        // Opening the chat clears its unread count on the server and sends a package-limited
        // broadcast naming the peer as sender.
        assertEquals(0, chatRowUnread(me, a.member.id));
        Intent read = last(shadowOf(app).getBroadcastIntents());
        assertEquals("newMsgComIng", read.getAction());
        assertEquals(app.getPackageName(), read.getPackage());
        assertEquals(a.member.id, ((MsgBean) read.getSerializableExtra("message")).getSender());

        View earlier = chat.findViewById(R.id.id_chat_earlier);
        assertEquals(View.VISIBLE, earlier.getVisibility());
        earlier.performClick();
        TestUtil.waitFor("earlier page", () -> chatItems(chat).size() == 22);
        assertEquals(Arrays.asList("m1", "m2", "m3"), chatTexts(chat).subList(0, 3));
        // The remaining two messages fill the second page; with nothing earlier left, the button
        // hides.
        assertEquals(View.GONE, earlier.getVisibility());

        EditText input = (EditText) chat.findViewById(R.id.id_chat_input);
        chat.findViewById(R.id.id_chat_send).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("你好呀");
        chat.findViewById(R.id.id_chat_send).performClick();
        JsonObject sent = a.next(1);
        assertEquals(me.id, sent.get("sender").getAsString());
        assertEquals("你好呀", sent.get("message").getAsString());
        // The sent frame carries my nickname as its title; the input is cleared after sending.
        assertEquals("我", sent.get("title").getAsString());
        assertEquals("", input.getText().toString());
        // Own messages are aligned right and received ones left.
        assertEquals(Gravity.RIGHT, ((LinearLayout) last(chatItems(chat))).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        a.say(me, "收到");
        TestUtil.waitFor("live message", () -> "收到".equals(last(chatTexts(chat))));
        TestUtil.waitFor("read as shown", () -> chatRowUnread(me, a.member.id) == 0);
        assertEquals(Gravity.LEFT, ((LinearLayout) last(chatItems(chat))).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // 24 messages: the 22 from the peer, one sent and one received here.
        assertEquals(24, get(me, "messageHistory?myMemberId=" + me.id + "&targetMemberId=" + a.member.id
                + "&pageNum=1&messageCount=100").getAsJsonArray("obj").size());
    }

    /** The device's media store as GalleryFinal's picker reads it: one image. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query answers this one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is served, in a single row, whatever the URI or projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pictureIsUploadedThenSentAsAPictureMessage() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Bytes that are not a real JPEG; they must come back from the server byte for byte, so
        // the chat picture is uploaded unchanged.
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        Media.path = photo.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StubServer.Member me = signIn(member("我"));
        Peer a = new Peer("小A");
        MessagesListActivity chat = Robolectric.buildActivity(MessagesListActivity.class, chatIntent(a.member)).setup().get();

        chat.findViewById(R.id.id_chat_pic).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        // The picker's first content child holds the photo list at index 0 and the confirm button
        // at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(0);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        root.getChildAt(1).performClick();

        JsonObject sent = a.next(1);
        assertEquals(Msg.MSG_TYPE_PIC, sent.get("msgType").getAsString());
        // The picture message carries the URL of the uploaded file, which is fetched here to
        // compare.
        byte[] served = HTTP.newCall(new Request.Builder().url(sent.get("message").getAsString()).build()).execute().body().bytes();
        assertArrayEquals(bytes, served);
        View item = last(chatItems(chat));
        assertEquals(View.VISIBLE, item.findViewById(R.id.id_chat_item_pic).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.id_chat_item_text).getVisibility());
        assertEquals(me.id, sent.get("sender").getAsString());
    }

    @Test
    public void contactSellerFromAPageSendsTheGoodsCard() {
        signIn(member("买家"));
        Peer seller = new Peer("卖家小A");
        String base = "http://" + server.address() + "/";
        Intent intent = new Intent(app, MyActivity.class);
        intent.putExtra(Constant.my_bean, JsonParse.jsonParsing("{\"middle\":[{\"name\":\"商品详情\",\"url\":\"" + base + "goods.html?id=88\"}]}"));
        MyActivity page = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
        WebViewUtil.JsBridge bridge = (WebViewUtil.JsBridge) shadowOf(page.m_obj_webviewUtil.getWebView())
                .getJavascriptInterface(WebViewUtil.JS_NAME);
        // The page's call both opens the chat with the seller and sends the goods card.
        bridge.getSellerMsg("{\"avatar\":\"\",\"title\":\"卖家小A\",\"toUser\":\"" + seller.member.id + "\",\"objId\":\"88\","
                + "\"chatType\":\"1\",\"goods\":{\"goodsId\":88,\"brandName\":\"Gucci\",\"shortName\":\"GG\","
                + "\"retailPrice\":\"1999\",\"coverImg\":\"" + base + "goods/88.jpg\",\"url\":\"" + base + "goods.html?id=88\"}}");
        // The chat activity may start from a background callback, so this polls before taking it.
        TestUtil.waitFor("chat opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        MessagesListActivity chat = Robolectric.buildActivity(MessagesListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("卖家小A", text(chat.getWindow().getDecorView(), R.id.id_title_tx));

        JsonObject card = seller.next(1);
        assertEquals(Msg.MSG_TYPE_SHOP, card.get("msgType").getAsString());
        assertEquals("88", card.get("objId").getAsString());
        assertEquals("Gucci", card.getAsJsonObject("message").get("brandName").getAsString());
        // The card's chat text is the page title, then brand and short name, then the price, one
        // per line.
        assertEquals("商品详情\nGucci GG\n￥1999", last(chatTexts(chat)));
    }

    @Test
    public void aNoticeShowsWhenNoListIsOpenAndTappingItOpensTheChatOrTheReminders() {
        StubServer.Member me = signIn(member("我"));
        Peer a = new Peer("小A");
        a.say(me, "在吗");
        // With no message list or chat open, an incoming message shows an on-screen notice and
        // posts notification 100.
        TestUtil.waitFor("notice", () -> notice() != null);
        View notice = notice();
        assertEquals("在吗", text(notice, R.id.id_message_tx));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("AC米兰", shadowOf(nm).getNotification(100).extras.getString("android.title"));
        notice.findViewById(R.id.id_jump).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessagesListActivity.class.getName(), chat.getComponent().getClassName());
        MessageBean.Data peer = (MessageBean.Data) chat.getSerializableExtra("MessageBean");
        assertEquals(a.member.id, peer.getMemberId());
        assertEquals("小A", peer.getTitle());
        // Tapping the notice opens the chat with that peer and removes the notice.
        assertEquals(null, notice());

        server.messages.pushReminder(me.id, "-3", Msg.MSG_TYPE_ORDER, "订单已付款", null);
        TestUtil.waitFor("reminder notice", () -> notice() != null);
        // An order reminder shows a fixed notice text, not the reminder's own content.
        assertEquals("有新订单", text(notice(), R.id.id_message_tx));
        notice().findViewById(R.id.id_jump).performClick();
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("-3", tips.getStringExtra("sender"));
        // A broadcast system message of type 4 from sender -1 shows the new-goods notice, and
        // tapping it opens reminders for -1.
        server.im().broadcast("{\"code\":1,\"sender\":\"-1\",\"msgType\":\"4\",\"message\":{\"goodsId\":8},\"title\":\"系统消息\"}");
        TestUtil.waitFor("goods notice", () -> notice() != null);
        assertEquals("有新商品", text(notice(), R.id.id_message_tx));
        notice().findViewById(R.id.id_jump).performClick();
        assertEquals("-1", shadowOf(app).getNextStartedActivity().getStringExtra("sender"));

        a.socket.send("{\"code\":1,\"toUser\":\"" + me.id + "\",\"msgType\":\"2\",\"message\":\"http://x/p.jpg\"}");
        TestUtil.waitFor("picture notice", () -> notice() != null);
        assertEquals("图片", text(notice(), R.id.id_message_tx));
        // The status-bar notification for a picture message opens the chat as well.
        Intent fromBar = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        assertEquals(MessagesListActivity.class.getName(), fromBar.getComponent().getClassName());
        notice().findViewById(R.id.id_jump).performClick();

        MessagesListActivity open = Robolectric.buildActivity(MessagesListActivity.class, chat).setup().get();
        a.say(me, "第二句");
        // While the chat with the sender is open, its messages go straight into the chat and no
        // notice is shown.
        TestUtil.waitFor("live in chat", () -> "第二句".equals(last(chatTexts(open))));
        assertEquals(null, notice());
        assertFalse(chatTexts(open).isEmpty());
    }
}
