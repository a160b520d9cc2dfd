/*
 * Binds an identity from an outside login, given through setAppid, to a new phone-number account.
 * Requesting an SMS code starts a one-second countdown on the code button and asks the presenter
 * to send the code, and the presenter's callback keeps the returned token in validCodeAndTime.
 * Binding checks the form and then sends every field plus that token to the presenter. On success
 * the login data goes to shared preferences and the host activity finishes with RESULT_OK. A
 * camera scan, gated by a runtime permission check, can fill in the invite code, and the error and
 * result callbacks end the countdown so the button can be used again.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.login.activity.RegistActivity;
import com.valvozo.acbuy.mvp.login.model.BindAccountContract;
import com.valvozo.acbuy.mvp.login.model.BindAccountModel;
import com.valvozo.acbuy.mvp.login.preseter.BindAccountPresenter;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonutils.FormatUtil;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the presenter's view contract; mPresenter and mModel come from BaseFragment and are
 * linked in initPresenter.
 */
public class BindAccountHasNotFragment extends BaseFragment<BindAccountPresenter, BindAccountModel> implements BindAccountContract.View {

    @Bind(R.id.bind_hasnot_input_account)
    EditText hasnot_input_account;       //手机号码
    @Bind(R.id.hasnot_input_validecode)
    EditText hasnot_input_validCode; //短信验证码

    @Bind(R.id.hasnot_input_pwd)
    EditText hasnot_input_pwd; //账号密码

    @Bind(R.id.hasnot_yaoqing_Code_input)
    EditText hasnot_input_yaoqing_Code; //邀请码，选填
    @Bind(R.id.bind_hasnot_validcode_btn)
    Button hasnot_GetValidCode;

    private String appid; //微信，QQ,新浪唯一标识

    //扫码的请求码
    private int SCANOK = 3;
    /**
     * Token from the SMS code response, sent back unchanged with bindAccount; it stays empty until
     * a code request succeeds.
     */
    private String validCodeAndTime;


    /**
     * Start value kept apart so HasNotcancleCountDown can restore the live counter after ticks
     * have lowered it.
     */
    private int hasnot_m_i_valide_code_tmp = Constant.CountDownTime;
    /**
     * Live counter, lowered by one on the timer thread on each tick.
     */
    private int hasnot_m_i_valide_code = hasnot_m_i_valide_code_tmp;
    /**
     * A new timer and task are made on every code request, and both HasNotcancleCountDown and
     * onDestroy cancel them.
     */
    private Timer hasnot_timer;
    private TimerTask hasnot_timerTask;

    /**
     * False means the password is hidden; ShowPwd flips it after switching the input type.
     */
    private boolean IsShowPwd; //是否显示密码

    @Override
    protected int getLayoutResource() {
        return R.layout.bind_account_has_not_fragment;
    }

    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter so its results arrive at the return
        // callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        validCodeAndTime="";
        IsShowPwd=false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Also ends the countdown, so a failed request frees the code button at once.
     */
    @Override
    public void showErrorTip(String msg) {
        hideloadingdialog();
        ToastUitl.showShort(msg);
        HasNotcancleCountDown();
    }

    @Override
    public void returnBindAccountData(CommonBean commonBean) {
        hideloadingdialog();
        HasNotcancleCountDown();
        if (commonBean != null) {
            if (!commonBean.getCode().equals(Constant.Code)) {
                ToastUitl.showShort(commonBean.getMessage());
            } else {
                //绑定成功，保存登录信息
                SharePreferenceUtil.getInstance(getContext()).save(Constant.user_name,hasnot_input_account.getText().toString());
                // The password is stored as an empty string, not the typed value.
                SharePreferenceUtil.getInstance(getContext()).save(Constant.user_pwd,"");
                SharePreferenceUtil.getInstance(getContext()).save(Constant.token,commonBean.getObj());
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie,Api.cookieBuffer.toString());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            }
        } else {
            // A null response shows a toast; the countdown was already cancelled above.
            ToastUitl.showShort("绑定失败，请您重新绑定");

        }
    }

    @Override
    public void returnValideCodeData(CommonBean bean) {
    }

    @Override
    public void returnValideCodeOtherLoginData(CommonBean bean) {
        hideloadingdialog();
        if (bean != null) {
            if (!bean.getCode().equals(Constant.Code)) {
                ToastUitl.showShort(bean.getMessage());
                HasNotcancleCountDown();
            } else {
                // Kept for the later bindAccount call.
                validCodeAndTime=bean.getObj();
            }

        } else {
            ToastUitl.showShort("获取验证码失败，请您重新获取");
        }

    }

    /**
     * Must be called before binding, or appid reaches bindAccount as null.
     */
    public void setAppid(String Myappid) {
        this.appid = Myappid;
    }

    @OnClick(R.id.btn_hasnot_bind)
    public void HasNotAccount_Bind() {
        //检查数据等填写
        if(TextUtils.isEmpty(hasnot_input_account.getText().toString())){
            ToastUitl.showShort("手机号码不能为空");
        }else if(TextUtils.isEmpty(hasnot_input_validCode.getText().toString())){
            ToastUitl.showShort("验证码不能为空");
        }else if(TextUtils.isEmpty(hasnot_input_pwd.getText().toString())){
            ToastUitl.showShort("密码不能为空");
        }
        else if (!FormatUtil.isMobileNO(hasnot_input_account.getText().toString())) { //验证手机号码是否正确
            Toast.makeText(getContext(), getResources().getString(R.string.phone_input_wrong), Toast.LENGTH_SHORT).show();
        }else if(hasnot_input_validCode.getText().toString().length()!=6){
            ToastUitl.showShort("验证码填写错误");
        }
        else if(!FormatUtil.isPwdTrue(hasnot_input_pwd.getText().toString())){
            Toast.makeText(getContext(),getResources().getString(R.string.pwd_is_valid),Toast.LENGTH_SHORT).show();
        }else if(hasnot_input_yaoqing_Code.getText().toString().length()!=0 && hasnot_input_yaoqing_Code.getText().toString().length()!=7 ){
            ToastUitl.showShort("邀请码填写错误");
        }else {

            // Only the result of Md5Security.getMD5 on the password goes to the presenter; "new"
            // is the first argument of the bind request.
            mPresenter.bindAccount("new",
                    hasnot_input_account.getText().toString(),
                    Md5Security.getMD5(hasnot_input_pwd.getText().toString()),
                    hasnot_input_yaoqing_Code.getText().toString(),
                    appid,
                    hasnot_input_validCode.getText().toString(),
                    validCodeAndTime);
        }


    }

    @OnClick(R.id.bind_hasnot_validcode_btn)
    public void HasNotGetValidCode(){
        if(TextUtils.isEmpty(hasnot_input_account.getText().toString())){
            ToastUitl.showShort("手机号码不能为空");
        }else if(!FormatUtil.isMobileNO(hasnot_input_account.getText().toString())) { //验证手机号码是否正确
            Toast.makeText(getContext(), getResources().getString(R.string.phone_input_wrong), Toast.LENGTH_SHORT).show();
        }else {
            showloadingdialog();
            HasNotvalidecode_countdown();
            mPresenter.getValideCode_OtherLogin(hasnot_input_account.getText().toString());
        }

    }


    /**
     * Matched in onRequestPermissionsResult to tell this camera request apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA  = 1;

    @OnClick(R.id.id_regist_fragment_scancode)
    public void scanCode(){
        checkPermisson();
    }


    @OnClick(R.id.hasnot_bind_show_pwd)
    public void ShowPwd(){
        if(IsShowPwd){
            hasnot_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else {
            hasnot_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        IsShowPwd=!IsShowPwd;

    }


    /**
     * The first tick runs at once, then one runs every 1000 ms. Each nonzero tick posts the button
     * text to the UI thread and lowers the counter. With a start of N the counter reaches 0 after
     * N ticks, about N seconds, and the next tick cancels the countdown.
     */
    private void HasNotvalidecode_countdown() {
        // The button stays unclickable until HasNotcancleCountDown sets it clickable again.
        hasnot_GetValidCode.setClickable(false);

        hasnot_timer = new Timer();
        hasnot_timerTask = new TimerTask() {
            @Override
            public void run() {
                if(hasnot_m_i_valide_code==0){
                    HasNotcancleCountDown();
                }else {
                    hasnot_GetValidCode.post(new Runnable() {
                        @Override
                        public void run() {
                            hasnot_GetValidCode.setText(hasnot_m_i_valide_code + "s后重新获取");
                        }
                    });
                    hasnot_m_i_valide_code--;
                    Log.i("test", "m_i_valide_code = " + hasnot_m_i_valide_code);
                }
            }
        };
        hasnot_timer.schedule(hasnot_timerTask, 0, 1000);
    }

    private void HasNotcancleCountDown(){
        // Does nothing if no countdown was ever started, such as a bind error before any code
        // request. It may run on the timer thread, so the button is changed through post.
        if(hasnot_timer!=null && hasnot_timerTask!=null){
            hasnot_timer.cancel();
            hasnot_timerTask.cancel();
            // Resets the counter so the next request counts down from the full start value.
            hasnot_m_i_valide_code=hasnot_m_i_valide_code_tmp;
            hasnot_GetValidCode.post(new Runnable() {
                @Override
                public void run() {
                    hasnot_GetValidCode.setClickable(true);
                    hasnot_GetValidCode.setText("获取验证码");
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SCANOK is the request code used by GoToCamera; a missing intent or extras ends handling
        // quietly.
        if (requestCode == SCANOK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getContext(), RegistActivity.class);
            // Only result_type 1 fills the field; types 2 and 3 do nothing.
            if (bundle.getInt("result_type") == 1) {
                try {
                    String result = bundle.getString("result_string");
                    Log.i("test", "解析二维码界面before的结果 = " + result);
                    // Takes the seven characters after "inviterCode=", a marker twelve characters
                    // long, hence pos+12. For example, "a?inviterCode=ABC1234&b" yields "ABC1234".
                    // Any exception in this step is caught and the field is left unchanged.
                    int pos=result.indexOf("inviterCode=");
                    if (pos < 0) return;
                    result=result.substring(pos+12,pos+12+7);
                    Log.i("test", "解析二维码界面的结果 = " + result);
                    hasnot_input_yaoqing_Code.setText(result);
                }catch (Exception e){
                }

            } else if (bundle.getInt("result_type") == 2) {

            } else if(bundle.getInt("result_type") == 3){

            }


        }
    }

    /**
     * Stops the timer so its task no longer posts to the button once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        if(hasnot_timer!=null){
            hasnot_timer.cancel();
        }
        if(hasnot_timerTask!=null){
            hasnot_timerTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Without CAMERA permission it asks for it with MY_PERMISSIONS_REQUEST_CAMERA and the scan
     * waits for the result callback; with permission it opens the scanner at once.
     */
    public void checkPermisson() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，请求权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }

            // 请求结果在onRequestPermissionsResult回调中通过requestCode获取

        } else {
            //有权限，开始扫码
            GoToCamera();
        }
    }

    /**
     * Starts SecondActivity for a result under SCANOK, and the scanned data comes back in
     * onActivityResult.
     */
    private void GoToCamera() {
        Intent intent = new Intent(getContext(), SecondActivity.class);
        startActivityForResult(intent, SCANOK);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //用户同意授权,执行扫码功能
                    GoToCamera();
                } else {
                    //用户拒绝授权
                    Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

}
