/*
 * Binds an existing account by phone number and verification code. HasGetValidCode checks the
 * number, starts a one-second countdown on the code button and asks the presenter for a code.
 * returnValideCodeData keeps the returned obj in validCodeAndTime, or stops the countdown on
 * failure. HasAccount_Bind validates both inputs and sends them with validCodeAndTime and appid.
 * On success, returnBindAccountData stores the user name, token and cookie and finishes the
 * activity with RESULT_OK. The timer fields are shared by the click handlers, the timer thread and
 * the failure callbacks.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.app.Activity;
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
import com.valvozo.acbuy.mvp.login.model.BindAccountContract;
import com.valvozo.acbuy.mvp.login.model.BindAccountModel;
import com.valvozo.acbuy.mvp.login.preseter.BindAccountPresenter;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonutils.FormatUtil;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BindAccountHasFragment extends BaseFragment<BindAccountPresenter, BindAccountModel> implements
        BindAccountContract.View {
    @Bind(R.id.bind_has_validcode_btn)
    Button has_GetValidCode;
    @Bind(R.id.bind_has_input_account)
    EditText has_input_account;
    @Bind(R.id.bind_has_input_validecode_et)
    EditText has_input_validCode;
    private String appid;
    /**
     * Set to the empty string in initView and replaced by the obj of a successful code response; a
     * bind sent before that passes the empty string.
     */
    private String validCodeAndTime;
    /**
     * The starting count is kept separately so HascancleCountDown can restore the running counter
     * for the next request.
     */
    private int has_m_i_valide_code_tmp = Constant.CountDownTime;
    private int has_m_i_valide_code = has_m_i_valide_code_tmp;
    private Timer has_timer;
    private TimerTask has_timerTask;
    @Override
    public void returnValideCodeOtherLoginData(CommonBean resdata) {

    }

    @Override
    public void returnBindAccountData(CommonBean resdata) {
        hideloadingdialog();
        HascancleCountDown();
        if(resdata != null){
            // A response counts as success only when its code equals Constant.Code; otherwise its
            // message is shown as is.
            if(!resdata.getCode().equals(Constant.Code)){
                ToastUitl.showShort(resdata.getMessage());
            }else {
                // On success it persists the typed phone number as user name, the response obj as
                // token and the current Api.cookieBuffer contents as cookie. It then reports
                // RESULT_OK to the caller and closes.
                SharePreferenceUtil.getInstance(getContext()).save(Constant.user_name,has_input_account.getText().toString());
                SharePreferenceUtil.getInstance(getContext()).save(Constant.token,resdata.getObj());
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie, Api.cookieBuffer.toString());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }else {
            ToastUitl.showShort("绑定失败，请您重新绑定");
        }
    }

    @Override
    public void returnValideCodeData(CommonBean resdata) {
        hideloadingdialog();
        if(resdata != null){
            if(!resdata.getCode().equals(Constant.Code)){
                ToastUitl.showShort(resdata.getMessage());
                // The countdown started before the request, so a refused request must stop it to
                // let the user ask again.
                HascancleCountDown();
            }else {
                validCodeAndTime = resdata.getObj();
            }
        }else {
            ToastUitl.showShort("获取验证码失败，请您重新获取");
        }
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String s) {
        hideloadingdialog();
        ToastUitl.showShort(s);
        HascancleCountDown();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.bind_account_has_fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {

        validCodeAndTime = "";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.btn_has_bind)
    public void HasAccount_Bind(){
        // Checks run in order and stop at the first failure: empty phone, empty code, phone
        // format, then a code length other than exactly 6. For example, a valid number with code
        // 12345 gets the wrong-code toast.
        if(TextUtils.isEmpty(has_input_account.getText().toString())){
            ToastUitl.showShort("手机号码不能为空");
        }else if(TextUtils.isEmpty(has_input_validCode.getText().toString())){
            ToastUitl.showShort("验证码不能为空");
        }else if(!FormatUtil.isMobileNO(has_input_account.getText().toString())){
            Toast.makeText(getContext(),getResources().getString(R.string.phone_input_wrong),Toast.LENGTH_SHORT).show();
        }else if(has_input_validCode.getText().toString().length() != 6){
            ToastUitl.showShort("验证码填写错误");
        }else{
            showloadingdialog();
            // Passes the "have" flag and two empty strings as given, along with the phone, appid,
            // typed code and validCodeAndTime.
            mPresenter.bindAccount("have", has_input_account.getText().toString(), "", "", appid, has_input_validCode.getText().toString(), validCodeAndTime);
        }
    }

    @OnClick(R.id.bind_has_validcode_btn)
    public void HasGetValidCode(){
        if(TextUtils.isEmpty(has_input_account.getText().toString())){
            ToastUitl.showShort("手机号码不能为空");
        }else if(!FormatUtil.isMobileNO(has_input_account.getText().toString())){
            Toast.makeText(getContext(),getResources().getString(R.string.phone_input_wrong),Toast.LENGTH_SHORT).show();
        }else {
            showloadingdialog();
            // Starting the countdown before sending disables the button at once, so repeated taps
            // cannot send duplicate requests.
            Hasvalidecode_countdown();
            mPresenter.getValideCode(has_input_account.getText().toString());
        }
    }
    /**
     * 验证码倒计时
     */
    private void Hasvalidecode_countdown(){
        has_GetValidCode.setClickable(false);
        has_timer = new Timer();
        has_timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, so the button text is changed through
                // post onto the UI thread. The counter drops by one per tick; starting at 3, for
                // example, the fourth tick, three seconds after the first, finds 0 and resets the
                // button.
                if(has_m_i_valide_code == 0){
                    HascancleCountDown();
                }else {
                    has_GetValidCode.post(new Runnable() {
                        @Override
                        public void run() {
                            has_GetValidCode.setText(has_m_i_valide_code + "s后重新获取");
                        }
                    });
                    has_m_i_valide_code--;
                    Log.i("test","m_i_valide_code = "+has_m_i_valide_code);
                }
            }
        };
        has_timer.schedule(has_timerTask, 0,1000);
    }
    private void HascancleCountDown(){
        // This is a no-op until a countdown exists. A cancelled Timer cannot be reused, so each
        // countdown builds a fresh one.
        if(has_timer != null && has_timerTask != null){
            has_timer.cancel();
            has_timerTask.cancel();
            has_m_i_valide_code = has_m_i_valide_code_tmp;
            has_GetValidCode.post(new Runnable() {
                @Override
                public void run() {
                    has_GetValidCode.setClickable(true);
                    has_GetValidCode.setText("获取验证码");
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling here keeps ticks from posting to the button after the fragment is gone.
        if(has_timer != null){
            has_timer.cancel();
        }
        if(has_timerTask != null){
            has_timerTask.cancel();
        }
        super.onDestroy();
    }

    public void setAppid(String Myappid){
        this.appid = Myappid;
    }
}
