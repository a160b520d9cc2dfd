/*
 * Lets the user switch between two account-binding forms with a pair of segmented buttons.
 * initView creates one BindAccountHasFragment and one BindAccountHasNotFragment, passes each the
 * appid given earlier through setAppid, and adds both to one container with only the first
 * visible. Each button click restyles both buttons and swaps which child is shown in a fresh
 * transaction. The children go into the activity's fragment manager, not a child manager, so their
 * lifecycle follows the activity.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvozo.acbuy.R;
import com.valvozo.common.base.BaseFragment;

public class BindAccountFragment extends BaseFragment {
    @Bind(R.id.select_has_account)
    Button btn_HasAccount;
    @Bind(R.id.select_hasnot_account)
    Button btn_HasNotAccount;
    /**
     * Must be set through setAppid before initView runs; otherwise both children receive null.
     */
    private String appid;
    private FragmentManager m_obi_fManager;
    private FragmentTransaction m_obj_fTransaction;
    private BindAccountHasFragment bindAccountHasFragment;
    private BindAccountHasNotFragment bindAccountHasNotFragment;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_bind_account;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {


        bindAccountHasFragment = (BindAccountHasFragment) Fragment.instantiate(getContext(), BindAccountHasFragment.class.getName());
        bindAccountHasNotFragment = (BindAccountHasNotFragment) Fragment.instantiate(getContext(), BindAccountHasNotFragment.class.getName());

        bindAccountHasFragment.setAppid(appid);
        bindAccountHasNotFragment.setAppid(appid);

        m_obi_fManager = getActivity().getSupportFragmentManager();
        m_obj_fTransaction = m_obi_fManager.beginTransaction();
        // Both children share the Bind_Fragment container, so visibility alone decides which form
        // is seen; the hide/show pair leaves the existing-account form visible at start.
        m_obj_fTransaction.add(R.id.Bind_Fragment,bindAccountHasFragment);
        m_obj_fTransaction.add(R.id.Bind_Fragment,bindAccountHasNotFragment);
        m_obj_fTransaction.hide(bindAccountHasNotFragment);
        m_obj_fTransaction.show(bindAccountHasFragment);
        m_obj_fTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.select_has_account)
    public void BtnHasAccountShow(){
        FragmentTransaction fTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The left button takes the selected background with white text while the right one goes
        // unselected with black, so exactly one button looks active.
        btn_HasAccount.setBackgroundResource(R.drawable.select_round_btn_left);
        btn_HasAccount.setTextColor(getResources().getColor(R.color.white));

        btn_HasNotAccount.setTextColor(getResources().getColor(R.color.black));
        btn_HasNotAccount.setBackgroundResource(R.drawable.unselect_round_btn_right);

        fTransaction.hide(bindAccountHasNotFragment);
        fTransaction.show(bindAccountHasFragment);
        fTransaction.commitAllowingStateLoss();
    }
    @OnClick(R.id.select_hasnot_account)
    public void BtnHasNotAccountShow(){
        FragmentTransaction fTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        btn_HasAccount.setTextColor(getResources().getColor(R.color.black));
        btn_HasNotAccount.setTextColor(getResources().getColor(R.color.white));

        btn_HasAccount.setBackgroundResource(R.drawable.unselect_round_btn_left);
        btn_HasNotAccount.setBackgroundResource(R.drawable.select_round_btn_right);
        // Mirror of BtnHasAccountShow. The fragments are only hidden and shown, never replaced, so
        // text typed into either form survives switching.
        fTransaction.hide(bindAccountHasFragment);
        fTransaction.show(bindAccountHasNotFragment);
        fTransaction.commitAllowingStateLoss();
    }
    public void setAppid(String Myappid){
        this.appid = Myappid;
    }
}
