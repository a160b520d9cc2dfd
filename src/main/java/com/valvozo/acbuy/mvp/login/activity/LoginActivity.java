/*
 * Hosts the login screen. It supplies the layout, tints the status bar with the title background
 * color, places a LoginFragment into the login_fragment container, and closes itself when the back
 * control is tapped.
 */
package com.valvozo.acbuy.mvp.login.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import butterknife.OnClick;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.LoginFragment;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.commonwidget.StatusBarCompat;

public class LoginActivity extends BaseActivity {

    private LoginFragment loginFragment;
    private FragmentManager m_obi_fManager;
    private FragmentTransaction m_obj_fTransaction;
    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.title_bg));

        // Fragment.instantiate builds the fragment by class name through its no-argument
        // constructor, so LoginFragment needs one.
        loginFragment = (LoginFragment) Fragment.instantiate(this, LoginFragment.class.getName());

        m_obi_fManager = getSupportFragmentManager();
        m_obj_fTransaction = m_obi_fManager.beginTransaction();
        m_obj_fTransaction.add(R.id.login_fragment, loginFragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the added fragment may then not be restored after recreation.
        m_obj_fTransaction.commitAllowingStateLoss();
        m_obj_fTransaction.show(loginFragment);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.id_loginout_back)
    public void OnclickBack(){
        // Ends the activity and returns to whatever screen started it.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
