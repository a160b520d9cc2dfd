/*
 * Hosts the main screen: five fragments share one container, and a bottom bar of five tabs chooses
 * which one is visible. initView adds every fragment once; after that, tabs switch only through
 * hide/show transactions, so each fragment keeps its state. The subject, my and sell tabs load
 * their page on first selection. The message and sell tabs, and the floating sell icon, first
 * check for a stored login token and open the login screen when it is empty. A login event over
 * EventBus reloads three fragments. At startup the activity fetches update information and offers
 * a download when the installed version name differs.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.activity.CommonActivity;
import com.valvozo.acbuy.mvp.index.fragment.IndexFragment;
import com.valvozo.acbuy.mvp.index.fragment.MessageFragment;
import com.valvozo.acbuy.mvp.index.fragment.MyFragment;
import com.valvozo.acbuy.mvp.index.fragment.SellFragment;
import com.valvozo.acbuy.mvp.index.fragment.SubjectFragment;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.download.AlertDialog;
import com.valvozo.acbuy.util.download.pullXmlUtil;
import com.valvozo.acbuy.util.download.updateMsg;
import com.valvozo.acbuy.util.net.volleyUtil;
import com.valvozo.common.commonwidget.StatusBarCompat;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Also serves as the click listener for the five tab containers, registered in initListeners.
 */
public class IndexActivity extends CommonActivity implements View.OnClickListener {


    @Bind(R.id.id_index_liner)
    LinearLayout m_obj_index_liner;
    @Bind(R.id.id_index_icon)
    IconView m_obj_index_icon;
    @Bind(R.id.id_index_tx)
    TextView m_obj_index_tx;
    @Bind(R.id.id_subject_liner)
    LinearLayout m_obj_subject_liner;
    @Bind(R.id.id_subject_icon)
    IconView m_obj_subject_icon;
    @Bind(R.id.id_subject_tx)
    TextView m_obj_subject_tx;

    @Bind(R.id.id_message_liner)
    LinearLayout m_obj_msg_liner;
    @Bind(R.id.id_message_icon)
    IconView m_obj_msg_icon;
    @Bind(R.id.id_message_tx)
    TextView m_obj_msg_tx;
    @Bind(R.id.id_my_liner)
    LinearLayout m_obj_my_liner;
    @Bind(R.id.id_my_icon)
    IconView m_obj_my_icon;
    @Bind(R.id.id_my_tx)
    TextView m_obj_my_tx;
    @Bind(R.id.id_sell_liner)
    LinearLayout m_obj_sell_liner;
    @Bind(R.id.id_sell_icon)
    IconView m_obj_sell_icon;
    @Bind(R.id.id_sell_tx)
    TextView m_obj_sell_tx;


    /**
     * Index of the last selected tab (0 index, 1 subject, 2 message, 3 my, 4 sell), written by
     * setTabChoice. Being static, it is shared by every instance and outlives this one.
     */
    public static int record_index=0;

    /**
     * The subject, message, my and sell flags turn true the first time their tab is selected and
     * never reset within this instance. The matching loadPage therefore runs at most once from
     * setTabChoice; later reloads come only from the login event.
     */
    private boolean m_b_indexIsFirstClick = false;
    private boolean m_b_msgIsFirstClick = false;
    private boolean m_b_myIsFirstClick = false;
    private boolean m_b_subjectFirstClick = false;
    private boolean m_b_sellFirstClick=false;

    /**
     * Used only by initView for the initial add. Each tab switch begins its own transaction,
     * because a committed transaction cannot be reused.
     */
    private FragmentTransaction m_obj_fTransaction;
    private FragmentManager m_obi_fManager;
    private MessageFragment m_obj_msg_fragment;
    private MyFragment m_obj_my_fragment;
    private IndexFragment m_obj_index_fragment;
    private SubjectFragment m_obj_subject_fragment;
    private SellFragment m_obj_sell_fragment;

    /**
     * Holds the same value as record_index, but per instance. onKeyDown reads it to decide whether
     * the index fragment receives key events.
     */
    private int m_str_index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.index_layout;
    }

    @Override
    public void initPresenter() {
        // Starts the update check; the result arrives later through the callback in
        // getUpdateApkMsg.
        getUpdateApkMsg(Constant.updateURL);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events reach this
        // instance only while it is alive.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent message) {

        // Only the login-refresh message triggers work: the index, subject and my fragments
        // reload, while message and sell are left alone. It relies on initView having created the
        // fragments, and getMsg() must not return null, since equals is called on it.
        if (message.getMsg().equals(Constant.LoginRefreshIndex)) {
            Log.i("test", "--------------loadindex----------------");
            m_obj_index_fragment.loadPage();
            m_obj_subject_fragment.loadPage();
            m_obj_my_fragment.loadPage();
        }
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bg));
        // Fragment.instantiate creates each fragment by class name through its no-argument
        // constructor, with no arguments bundle.
        m_obj_index_fragment = (IndexFragment) Fragment.instantiate(this, IndexFragment.class.getName());
        m_obj_msg_fragment = (MessageFragment) Fragment.instantiate(this, MessageFragment.class.getName());
        m_obj_my_fragment = (MyFragment) Fragment.instantiate(this, MyFragment.class.getName());
        m_obj_subject_fragment = (SubjectFragment) Fragment.instantiate(this, SubjectFragment.class.getName());
        m_obj_sell_fragment = (SellFragment) Fragment.instantiate(this, SellFragment.class.getName());
        m_obi_fManager = getSupportFragmentManager();
        m_obj_fTransaction = m_obi_fManager.beginTransaction();
        // All five fragments go into the same container, ly_content, and overlap there; visibility
        // is controlled only by hide and show.
        m_obj_fTransaction.add(R.id.ly_content, m_obj_index_fragment);
        m_obj_fTransaction.add(R.id.ly_content, m_obj_msg_fragment);
        m_obj_fTransaction.add(R.id.ly_content, m_obj_my_fragment);
        m_obj_fTransaction.add(R.id.ly_content, m_obj_subject_fragment);
        m_obj_fTransaction.add(R.id.ly_content, m_obj_sell_fragment);

        // Hiding all five in the same transaction that adds them means none is visible once it
        // commits. setTabChoice(0) then shows the index fragment in a separate transaction.
        hideFragments(m_obj_fTransaction);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but this
        // change may then be lost when the activity is restored.
        m_obj_fTransaction.commitAllowingStateLoss();
        // Marks the index tab as selected before setTabChoice(0), just as onClick does for that
        // tab.
        m_obj_index_icon.setText(getResources().getString(R.string.index_index_select));

        m_obj_index_icon.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
        m_obj_index_tx.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
        setTabChoice(0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        m_obj_index_liner.setOnClickListener(this);
        m_obj_subject_liner.setOnClickListener(this);
        m_obj_msg_liner.setOnClickListener(this);
        m_obj_my_liner.setOnClickListener(this);
        m_obj_sell_liner.setOnClickListener(this);
    }

    /**
     * Every case hides all five fragments and shows one within a single transaction, so exactly
     * one is visible after commit. Example: setTabChoice(3) hides all, shows the my fragment, and
     * calls its loadPage only while m_b_myIsFirstClick is still false. An index outside 0–4 is
     * still stored in record_index and m_str_index, and commits an empty transaction, leaving the
     * previous fragment shown.
     */
    private void setTabChoice(int index) {
        record_index=index;
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        m_str_index = index;
        switch (index) {
            case 0:
                hideFragments(fTransaction);
                // No loadPage call for the index tab here; in this class only the login event
                // reloads it.
                fTransaction.show(m_obj_index_fragment);
                break;
            case 1:
                hideFragments(fTransaction);
                fTransaction.show(m_obj_subject_fragment);
                if (!m_b_subjectFirstClick) {
                    m_obj_subject_fragment.loadPage();
                }
                m_b_subjectFirstClick = true;
                break;
            case 2:
                hideFragments(fTransaction);
                fTransaction.show(m_obj_msg_fragment);
                if (!m_b_msgIsFirstClick) {

                }
                m_b_msgIsFirstClick = true;
                break;
            case 3:
                hideFragments(fTransaction);
                fTransaction.show(m_obj_my_fragment);
                if (!m_b_myIsFirstClick) {
                    m_obj_my_fragment.loadPage();
                }
                m_b_myIsFirstClick = true;
                break;
            case 4:
                hideFragments(fTransaction);
                fTransaction.show(m_obj_sell_fragment);
                if(!m_b_sellFirstClick){
                    m_obj_sell_fragment.loadPage();

                }
                m_b_sellFirstClick=true;
                break;
            default:
                break;
        }
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * The null checks let this run before the fragments exist, though both callers here run after
     * initView has created them.
     */
    private void hideFragments(FragmentTransaction fTransaction) {
        if (m_obj_msg_fragment != null)
            fTransaction.hide(m_obj_msg_fragment);
        if (m_obj_my_fragment != null)
            fTransaction.hide(m_obj_my_fragment);
        if (m_obj_subject_fragment != null)
            fTransaction.hide(m_obj_subject_fragment);
        if (m_obj_index_fragment != null)
            fTransaction.hide(m_obj_index_fragment);
        if (m_obj_sell_fragment != null)
            fTransaction.hide(m_obj_sell_fragment);
    }

    @Override
    public void onClick(View v) {
        // Each branch greys the bar with resetStateTx, then sets the chosen tab's selected glyph
        // and highlight colour, then switches the fragment. The glyph must be set after
        // resetStateTx, because that method restores the unselected glyphs.
        switch (v.getId()) {
            case R.id.id_index_liner:
                this.resetStateTx();
                this.m_obj_index_icon.setText(getResources().getString(R.string.index_index_select));

                m_obj_index_icon.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                m_obj_index_tx.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                setTabChoice(0);
                break;
            case R.id.id_subject_liner:
                this.resetStateTx();
                this.m_obj_subject_icon.setText(getResources().getString(R.string.index_subject_select));
                m_obj_subject_icon.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                m_obj_subject_tx.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                setTabChoice(1);
                break;
            // If the login check fails, the tab bar stays as it is and the login screen opens. On
            // success the other tabs are greyed, but resetStateTx leaves the sell icon and label
            // untouched and no highlight is applied here.
            case R.id.id_sell_liner://请求登录
                if (juageIsLogin()) {
                    this.resetStateTx();
                    setTabChoice(4);
                }

                break;
            case R.id.id_message_liner://请求登录
                if (juageIsLogin()) {
                    // The message list is requested before the tab is shown, on every click rather
                    // than only the first.
                    m_obj_msg_fragment.GetMessageList();
                    this.resetStateTx();
                    this.m_obj_msg_icon.setText(getResources().getString(R.string.index_msg_select));

                    m_obj_msg_icon.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                    m_obj_msg_tx.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                    setTabChoice(2);
                }

                break;
            case R.id.id_my_liner:
                this.resetStateTx();
                this.m_obj_my_icon.setText(getResources().getString(R.string.index_my_tab_select));

                m_obj_my_icon.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                m_obj_my_tx.setTextColor(getResources().getColor(R.color.index_tab_bg_color));
                setTabChoice(3);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.id_index_sellicon_iv)
    public void sell() {
        if (juageIsLogin()) {
            this.resetStateTx();
            setTabChoice(4);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greys the icon and label of all five tabs without changing glyph text. resetStateTx differs
     * in two ways: it skips the sell tab's colours and restores the four unselected glyphs.
     */
    private void resetState() {
        m_obj_msg_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_msg_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_my_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_my_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_index_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_index_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_subject_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_subject_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_sell_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_sell_tx.setTextColor(getResources().getColor(R.color.nav_font_color));
    }

    private void resetStateTx() {
        m_obj_msg_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_msg_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_my_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_my_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_index_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_index_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_subject_icon.setTextColor(getResources().getColor(R.color.nav_font_color));
        m_obj_subject_tx.setTextColor(getResources().getColor(R.color.nav_font_color));

        m_obj_index_icon.setText(getResources().getString(R.string.index_index));
        m_obj_subject_icon.setText(getResources().getString(R.string.index_subject));
        m_obj_msg_icon.setText(getResources().getString(R.string.index_msg));
        m_obj_my_icon.setText(getResources().getString(R.string.index_my_tab));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reach the index fragment only while tab 0 is current. Its result is ignored
        // and the return value always comes from super.onKeyDown, so the fragment cannot consume
        // the key.
        if (m_str_index == 0) {
            m_obj_index_fragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false and starts LoginActivity when the stored token equals the empty string. Any
     * other stored value counts as logged in, with no check of its validity.
     */
    private boolean juageIsLogin() {
        boolean re = true;
        if ((SharePreferenceUtil.getInstance(getApplicationContext()).get(Constant.token)).equals("")) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            re = false;
        }
        return re;
    }


    /**
     * Holds the most recently parsed update info; set and read only in jugeUpdateApk.
     */
    updateMsg m_obj_updateMsg;

    private void getUpdateApkMsg(String url) {
        // GET request with null parameters. A successful body goes to jugeUpdateApk, while the
        // error callback is empty, so a failed request shows nothing.
        volleyUtil.getInstance().init(this, url, volleyUtil.EMethod.EMethod_Get, null, new volleyUtil.IResponse() {
            @Override

            public void success(String result) {
                Log.i("choiceaccouttwo", "update xml = " + result);
                jugeUpdateApk(result);
            }

            @Override
            public void error(String error) {

            }
        }).volley_str_update();
    }

    private void updateApk(final String url, String dec) {
        // The positive button opens the download address with ACTION_VIEW, leaving it to whichever
        // app handles that URI. The negative button's listener has an empty body.
        new AlertDialog(this).builder().setTitle("版本更新").setMsg(dec, 3, false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no installed app can handle the URI, startActivity throws
                        // ActivityNotFoundException.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void jugeUpdateApk(String xml) {
        pullXmlUtil pxu = new pullXmlUtil(this);
        try {
            m_obj_updateMsg = pxu.readXML(xml);
            // Version names are compared as strings, and only for equality, so any difference
            // prompts, even when the server's version is older. For example, installed 1.2 against
            // server 1.1 still shows the dialog. A parse failure, or a null version from the
            // parser, throws and is caught below, so no dialog appears.
            if (getVersion().compareTo(m_obj_updateMsg.getVersion()) != 0) {
                updateApk(m_obj_updateMsg.getUrl(), m_obj_updateMsg.getDescription());
            } else if (getVersion().compareTo(m_obj_updateMsg.getVersion()) == 0) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads this package's versionName from PackageManager. On failure it logs the exception and
     * returns the initial value.
     */
    private String getVersion() {
        String versionName = "";
        int versionCode = 0;
        try {
            // 获取软件版本名称
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        Log.i("choiceaccouttwo", "versionName = " + versionName);
        return versionName;
    }


}
