/*
 * Password reset by SMS code: the user enters a phone number, a new password and the received
 * code. getValideCode checks the number, starts a one-second countdown on the code button and asks
 * the presenter for a code. returnValideCodeData keeps the server's obj value, and comfirm sends
 * it with the phone, the MD5 of the password and the typed code. On success the phone, an empty
 * password, the new token and a cookie are saved to preferences and the host activity closes. The
 * countdown runs on a Timer thread and is stopped by reaching zero, a failed request, or
 * onDestroy.
 */
package com.valvozo.acbuy.mvp.login.fragment;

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
import com.valvozo.acbuy.mvp.login.model.ForgetCodeContract;
import com.valvozo.acbuy.mvp.login.model.ForgetCodeModel;
import com.valvozo.acbuy.mvp.login.preseter.ForgetCodePresenter;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonutils.FormatUtil;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdFragment extends BaseFragment<ForgetCodePresenter, ForgetCodeModel>  implements ForgetCodeContract.View {

    @Bind(R.id.id_forget_pwd_phone_input)//手机号码
    EditText m_obj_phone_input;
    @Bind(R.id.id_forget_pwd_input_tx)//密码
    EditText m_obj_pwd_input;
    @Bind(R.id.id_input_validecode_et)//验证码
    EditText m_obj_input_validecode_et;
    @Bind(R.id.id_forget_pwd_validcode_btn)//获取验证码
    Button m_obj_validecode_btn;

    /**
     * Created anew for each countdown; cancleCountDown acts only when both this and timerTask are
     * set.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The first field holds the starting count; the second is the live counter, decremented on the
     * timer thread and reset to the start on cancel.
     */
    private int m_i_valide_code_tmp = Constant.CountDownTime,
                m_i_valide_code = m_i_valide_code_tmp;
    /**
     * valide_code_tmp starts as "" and is filled by returnValideCodeData; comfirm sends its
     * current value.
     */
    private String m_str_valideCode,valide_code_tmp = "";

    /**
     * True while the password is shown as plain text; initView resets it to false.
     */
    private boolean IsShowPwd;

    @Override
    protected int getLayoutResource() {
        return R.layout.forget_pwd_fragment_layout;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the model, so request results arrive in the
        // return and showErrorTip callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        IsShowPwd = false;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        hideloadingdialog();
        ToastUitl.showShort(msg);
        // Also stops the countdown, so a failed code request re-enables the button at once.
        cancleCountDown();
    }

    @Override
    public void returnForgetData(CommonBean commonBean) {
        hideloadingdialog();
        // Only a code equal to Constant.Code counts as success; otherwise the server message is
        // shown and the inputs are kept.
        if (!commonBean.getCode().equals(Constant.Code))
        {
            ToastUitl.showShort(commonBean.getMessage());
        }
        else
        {
            // The phone number becomes the stored user name.
            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_name,m_obj_phone_input.getText().toString());//用户名

            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_pwd,"");//密码不保存

            SharePreferenceUtil.getInstance(getContext()).save(Constant.token,commonBean.getObj());//新的token

            // Prefers the saved temporary cookie when it is non-empty; otherwise stores the text
            // collected in Api.cookieBuffer.
            if (!SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp).equals(""))
            {
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie,SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp));//cookie
            }
            else
            {
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie, Api.cookieBuffer.toString());//cookie
            }
            ToastUitl.show("忘记密码修改成功，保存用户信息成功",Toast.LENGTH_SHORT);
            getActivity().finish();
        }
    }

    @Override
    public void returnValideCodeData(CommonBean commonBean) {
        hideloadingdialog();
        // The server message is shown whether or not the request succeeded.
        Toast.makeText(getContext(),commonBean.getMessage(),Toast.LENGTH_SHORT).show();
        if (!commonBean.getCode().equals(Constant.Code))
        {
            // A refused code request ends the countdown so the user can try again.
            cancleCountDown();
        }
        else
        {
            // Kept and passed back as the first argument of forgetcode when confirming.
            valide_code_tmp = commonBean.getObj();
        }
    }

    /**
     * 判断输入数据是否为空及格式是否正确
     * @return
     */
    private boolean jugeInputMsg()
    {
        // Checks run in order and only the first failure is reported: an empty code box with a
        // valid phone shows the empty-input message, and the format checks are never reached.
        boolean valid = false;

        if (TextUtils.isEmpty(m_obj_pwd_input.getText().toString()) ||
                TextUtils.isEmpty(m_obj_input_validecode_et.getText().toString()) ||
                TextUtils.isEmpty(m_obj_phone_input.getText().toString()))
        {
            Toast.makeText(getContext(),getResources().getString(R.string.loing_input_null_tips),Toast.LENGTH_SHORT).show();
        }

        else if (!FormatUtil.isMobileNO(m_obj_phone_input.getText().toString()))
        {
            Toast.makeText(getContext(),getResources().getString(R.string.phone_input_wrong),Toast.LENGTH_SHORT).show();
        }

        else if (!FormatUtil.isPwdTrue(m_obj_pwd_input.getText().toString()))
        {
            Toast.makeText(getContext(),getResources().getString(R.string.pwd_is_valid),Toast.LENGTH_SHORT).show();
        }
        else
        {
            valid = true;
        }

        return valid;
    }


    /**
     * 确认按钮
     */
    @OnClick(R.id.id_forget_pwd_btn)
    public void comfirm()
    {
        if (jugeInputMsg())
        {
            showloadingdialog();
            // The password is hashed with MD5 before it leaves the fragment; the typed code goes
            // last.
            mPresenter.forgetcode(valide_code_tmp,
                                  m_obj_phone_input.getText().toString(),
                    Md5Security.getMD5(m_obj_pwd_input.getText().toString()),
                    m_obj_input_validecode_et.getText().toString());
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.id_forget_pwd_validcode_btn)
    public void getValideCode()
    {
        if (!FormatUtil.isMobileNO(m_obj_phone_input.getText().toString()))
        {
            Toast.makeText(getContext(),getResources().getString(R.string.phone_input_wrong),Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The countdown starts before the request, so the button is disabled at once; a
            // failure response or error cancels it.
            showloadingdialog();
            validecode_countdown();
            mPresenter.getValideCode(m_obj_phone_input.getText().toString());
        }
    }

    /**
     * 验证码计时
     */
    private void validecode_countdown()
    {
        // Blocks further taps until cancleCountDown posts setClickable(true).
        m_obj_validecode_btn.setClickable(false);

        timer = new Timer();

        // Runs on the Timer's own thread, so button changes are posted to the view rather than
        // made here.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Starting from N, the task ticks immediately and then once a second, decrementing
                // on each tick; the tick that finds 0, about N seconds after start, cancels and
                // resets.
                if (m_i_valide_code == 0)
                {
                    cancleCountDown();
                }
                else
                {
                    m_obj_validecode_btn.post(new Runnable() {
                        @Override
                        public void run() {
                            m_obj_validecode_btn.setText((m_i_valide_code)+"s后重新获取");
                        }
                    });
                    m_i_valide_code --;
                    Log.i("test","m_i_valide_code = "+m_i_valide_code);
                }
            }
        };

        // Zero delay, then a 1000 ms period.
        timer.schedule(timerTask,0,1000);
    }

    private void cancleCountDown()
    {
        // Guards calls made before any countdown has been started, such as showErrorTip after a
        // failed confirm.
        if (timer != null && timerTask != null)
        {
            // A cancelled Timer cannot be scheduled again, which is why validecode_countdown
            // builds a new Timer each time.
            timer.cancel();
            timerTask.cancel();
            m_i_valide_code = m_i_valide_code_tmp;
            // Posted because this can run on the timer thread, and views must be changed on the UI
            // thread.
            m_obj_validecode_btn.post(new Runnable() {
                @Override
                public void run() {
                    m_obj_validecode_btn.setClickable(true);
                    m_obj_validecode_btn.setText("获取验证码");
                }
            });
        }
    }


    @OnClick(R.id.id_forget_pwd_show_pwd)
    public void ShowPwd()
    {

        // Switches between the hidden and visible password variations, then flips the flag so the
        // next tap reverses it.
        if (IsShowPwd)
        {
            m_obj_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            m_obj_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        IsShowPwd = !IsShowPwd;
    }


    @Override
    public void onDestroy() {
        // Stops the timer thread so it no longer posts updates to this fragment's button once the
        // fragment is destroyed.
        if (timer != null)
        {
            timer.cancel();
        }
        if (timerTask != null)
        {
            timerTask.cancel();
        }

        super.onDestroy();
    }

}
