/*
 * Drives the account-registration form. It reads phone, password, SMS code and optional invitation
 * code, validates them, and hands them to RegistPresenter, which answers through
 * returnValideCodeData and returnRegistData. Requesting a code starts a one-second Timer countdown
 * that locks the code button. The countdown is stopped and the button restored when the code reply
 * fails, when any error tip arrives or when the count reaches zero, and the timer is also
 * cancelled on destroy. The obj of a successful code reply is kept and sent back with the
 * registration request. Invitation codes come from the host activity's earlier scan or from a scan
 * started here.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.valvozo.acbuy.mvp.login.model.RegistContract;
import com.valvozo.acbuy.mvp.login.model.RegistModel;
import com.valvozo.acbuy.mvp.login.preseter.RegistPresenter;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonutils.FormatUtil;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegistFragment extends BaseFragment<RegistPresenter, RegistModel>
        implements RegistContract.View
{

    /**
     * Timer and task for the code-button countdown; both are null until the first code request and
     * are replaced on each new request.
     */
    private Timer timer;
    private TimerTask timerTask;

    /*注册页面的输入框*/
    @Bind(R.id.id_regist_phone_input)
    EditText m_obj_phone_input;
    @Bind(R.id.id_regist_input_tx)
    EditText m_obj_pwd_input;
    @Bind(R.id.id_regist_input_validecode_et)
    EditText m_obj_input_validecode_et;
    @Bind(R.id.id_regist_yaoqing_Code_input)
    EditText m_obj_input_yaoqing_code;
    @Bind(R.id.id_regist_validcode_btn)//获取验证码按钮
    Button m_obj_validecode_btn;
    @Bind(R.id.id_regist_fragment_scancode)//二维码扫描码
    IconView m_obj_scanCode;
    private String m_str_valideCode;
    private boolean IsShowPwd;
    private String scanResult;
    /**
     * Request code for the scan activity; onActivityResult only parses results that come back with
     * this value.
     */
    private int SCANOK=3;

    /**
     * The start value is kept separately so cancleCountDown can reset the running counter back to
     * it.
     */
    private int m_i_valide_code_tmp = Constant.CountDownTime;
    private int m_i_valide_code = m_i_valide_code_tmp;
    /**
     * Holds the obj field of the last successful code reply; it stays empty until one arrives and
     * is passed as the last argument of RegistAccount.
     */
    private String valide_code_tmp = "";
    @Override
    public void initListeners()
    {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.regist_fragment_layout;
    }

    @Override
    protected void initView()
    {
        // The cast requires the hosting activity to be a RegistActivity, and equals is called on
        // the returned scan result, so it must not be null; a non-empty value prefills the
        // invitation code.
        scanResult = ((RegistActivity) getActivity()).GetScanResult();
        if(!scanResult.equals(""))
        {
            m_obj_input_yaoqing_code.setText(scanResult);
        }
        IsShowPwd=false;

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Cancelling the countdown here re-enables the code button when a request fails, so the user
     * can ask again at once.
     */
    @Override
    public void showErrorTip(String msg) {
        hideloadingdialog();
        ToastUitl.showShort(msg);
        cancleCountDown();
    }
    /**
     * 注册接口返回结果
     */
    @Override
    public void returnRegistData(final CommonBean commonBean) {
        hideloadingdialog();
        // Any code other than Constant.Code shows the server message and leaves the user on the
        // form.
        if (!commonBean.getCode().equals(Constant.Code)) {
            ToastUitl.showShort(commonBean.getMessage());
        } else {
            if (commonBean.getCode().equals(Constant.Code)) {
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
            }
            // Saves the phone number as the remembered user name and blanks the stored password,
            // then stores the returned obj as the login token.
            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_name, m_obj_phone_input.getText().toString());
              /*记住登录用户名,密码不保存*/
            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_pwd, "");
            /*存储登录token*/
            SharePreferenceUtil.getInstance(getContext()).save(Constant.token, commonBean.getObj()); //token
            /*注册过cookie存临时记录的cookie*/
            if(!SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp).equals(""))
            {
                // The cookie kept while registering takes priority; only when that record is empty
                // is the current content of Api.cookieBuffer saved instead.
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie,SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp));

            }
            else /*没有注册记录cookie*/
            {
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie,Api.cookieBuffer.toString());

            }
            // Closing the host activity ends the registration flow once all values are stored.
            getActivity().finish();
        }
    }
    /**
     * 验证码接口返回结果
     */
    @Override
    public void returnValideCodeData(final CommonBean commonBean) {
        hideloadingdialog();
        Toast.makeText(getContext(), commonBean.getMessage(), Toast.LENGTH_SHORT).show();
        // A failed reply stops the countdown so the button becomes usable again; on success the
        // returned obj is kept for the registration call.
        if(!commonBean.getCode().equals(Constant.Code))
        {
            cancleCountDown();
        }
        else
        {
            valide_code_tmp = commonBean.getObj();
        }

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: any empty
     * required field, then phone format, then password format. The invitation code is not checked
     * and may be empty.
     */
    private boolean jugeInputMsg()
    {
        boolean flag = false;
        if (TextUtils.isEmpty(m_obj_pwd_input.getText().toString()) ||
                TextUtils.isEmpty(m_obj_input_validecode_et.getText().toString()) ||
                TextUtils.isEmpty(m_obj_phone_input.getText().toString())
                )
        {
            Toast.makeText(getContext(), getResources().getString(R.string.loing_input_null_tips), Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isMobileNO(m_obj_phone_input.getText().toString())) {
            Toast.makeText(getContext(), getResources().getString(R.string.phone_input_wrong), Toast.LENGTH_SHORT).show();
        } else if(!FormatUtil.isPwdTrue(m_obj_pwd_input.getText().toString())){
            Toast.makeText(getContext(), getResources().getString(R.string.pwd_is_valid), Toast.LENGTH_SHORT).show();
        }
        else
        {
            flag = true;
        }
        return flag;
    }

    @OnClick(R.id.id_regist_btn)
    public void comfirm() {
        if (jugeInputMsg()) {
            showloadingdialog();
            // The password is sent as its MD5 hash, not as typed; the loading dialog shown here is
            // hidden by returnRegistData or showErrorTip.
            mPresenter.RegistAccount(m_obj_input_validecode_et.getText().toString(), m_obj_phone_input.getText().toString(), Md5Security.getMD5(m_obj_pwd_input.getText().toString()), m_obj_input_yaoqing_code.getText().toString(), valide_code_tmp);
        }
    }
    @OnClick(R.id.id_regist_validcode_btn)
    public void getValideCode() {
        // Only emptiness is checked before the request. The countdown starts before the request is
        // sent, so the button is locked at once.
        if(m_obj_phone_input.getText().toString().equals(""))
        {
            Toast.makeText(getContext(), getResources().getString(R.string.phone_input_wrong), Toast.LENGTH_SHORT).show();
        }
        else
        {
            //获取验证码
            showloadingdialog();
            validecode_countdown();
            mPresenter.getValideCode(m_obj_phone_input.getText().toString());

        }


    }

    private void validecode_countdown() {
        // setClickable runs on the calling UI thread, while the task below runs on the Timer's own
        // thread and so must post its button updates.
        m_obj_validecode_btn.setClickable(false);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With a start value of 3, the ticks at 0 s, 1 s and 2 s show 3, 2 and 1 seconds
                // and count the value down to 0; the tick at 3 s sees 0 and cancels.
                if (m_i_valide_code == 0) {
                    cancleCountDown();
                } else {
                    m_obj_validecode_btn.post(new Runnable() {
                        @Override
                        public void run() {
                            m_obj_validecode_btn.setText(m_i_valide_code  + "s后重新获取");
                        }
                    });
                    m_i_valide_code--;
                    Log.i("test","m_i_valide_code = "+m_i_valide_code);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    private void cancleCountDown()
    {
        // The null check makes this a no-op when no countdown was ever started, such as an error
        // before any code request.
        if (timer != null && timerTask!=null) {
            timer.cancel();
            timerTask.cancel();
            // Resetting the counter lets the next request count from the full start value again.
            m_i_valide_code = m_i_valide_code_tmp;
            m_obj_validecode_btn.post(new Runnable() {
                @Override
                public void run() {
                    m_obj_validecode_btn.setClickable(true);
                    m_obj_validecode_btn.setText("获取验证码");
                }
            });
        }
    }

    @OnClick(R.id.regist_read_xy)
    public void ReadACxieYi() {

    }

    @OnClick(R.id.regist_show_pwd)
    public void ShowPwd() {
        // IsShowPwd starts false in initView, so the first press switches to visible text and the
        // next press hides it again.
        if(IsShowPwd)
        {
            m_obj_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            m_obj_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        IsShowPwd = !IsShowPwd ;

    }
    @Override
    public void onDestroy() {
        // Stopping the timer keeps the task from posting button updates after the fragment is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        if(timerTask != null ){
            timerTask.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.id_regist_fragment_scancode)
    public void scanCode()
    {
        Intent intent = new Intent(getContext(),SecondActivity.class);
        startActivityForResult(intent,SCANOK);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANOK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getContext(),RegistActivity.class);
            if (bundle.getInt("result_type") == 1) {
                try {
                    String result = bundle.getString("result_string");
                    Log.i("test3", "解析二维码界面before的结果 = " + result);

                    // The seven characters right after "inviterCode=" (12 characters, hence
                    // pos+12) become the invitation code, so "...inviterCode=AB12345" gives
                    // "AB12345". Text without the marker is ignored, and a null or too-short
                    // string throws inside the try, leaving the field unchanged.
                    int pos = result.indexOf("inviterCode=");
                    if (pos < 0) return;
                    result = result.substring(pos+12,pos+12+7);
                    Log.i("test", "解析二维码界面的结果 = " + result);
                    m_obj_input_yaoqing_code.setText(result);
                } catch (Exception exception) {

                }
            } else if (bundle.getInt("result_type") == 2) {
            } else if (bundle.getInt("result_type") == 3) {
            }
        }
    }
}
