/*
 * Login screen with password login, third-party login through ShareSDK's LoginApi, and links to
 * password reset and registration. Both login routes call presenter.login, with "true" marking
 * third-party login and "false" marking password login. returnLoginData sends code "302" to an
 * account-binding screen, shows the message for any other non-success code, and on success
 * schedules a JPush alias, connects the web socket, saves the credentials and closes. Registration
 * first checks camera permission and opens a scan screen. The scan result yields an invite code
 * passed to RegistActivity, and request codes tie each result back in onActivityResult.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.login.LoginApi;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.ValvoZoApp;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.base.fragment.LoginPlatformFragment;
import com.valvozo.acbuy.mvp.login.activity.BindAccountActivity;
import com.valvozo.acbuy.mvp.login.activity.ForgetPwdActivity;
import com.valvozo.acbuy.mvp.login.activity.RegistActivity;
import com.valvozo.acbuy.mvp.login.bean.Loginbean;
import com.valvozo.acbuy.mvp.login.model.LoginContract;
import com.valvozo.acbuy.mvp.login.model.LoginModel;
import com.valvozo.acbuy.mvp.login.preseter.LoginPresenter;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.ui.chat.WebSocketUtil;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.Set;

public class LoginFragment extends LoginPlatformFragment<LoginPresenter, LoginModel>
                    implements LoginContract.View
{

    @Bind(R.id.id_login_pwd_input)//密码
    EditText m_obj_input_password;
    @Bind(R.id.id_login_user_input)//用户名
    EditText m_obj_input_username;

    /**
     * m_obj_memberId is set on successful login and read by the alias runnable; appid holds the
     * platform user id for the bind screen; appType is set by the social buttons.
     */
    private String m_obj_memberId = "",appid,appType;

    private Runnable runnable_Jpush_setalias;

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to delay the alias
     * runnable.
     */
    private Handler handler = new Handler();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int BINDACOK = 1,REGISTOK = 2,SCANOK = 3;


    @Override
    public void initListeners() {
        // When platform authorization completes, the platform user id, the appType chosen by the
        // pressed button, the icon and the name are sent with the "true" flag and empty username
        // and password.
        getLoginApi().setLoginCall(new LoginApi.IloginCall() {
            @Override
            public void complete(Platform plat) {
                appid = plat.getDb().getUserId();
                mPresenter.login("true","","",plat.getDb().getUserId(),appType,plat.getDb().getUserIcon(),plat.getDb().getUserName());
            }

            @Override
            public void cancle(String currentPlatform) {
            }

            @Override
            public void error(String currentPlatform) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        runnable_Jpush_setalias = new Runnable() {
            @Override
            public void run() {
                final boolean[] issetSuccess = {false};

                // Registers the member id as this device's push alias; a result code of 0 is
                // logged as success.
                JPushInterface.setAlias(ValvoZoApp.getAppContext().getApplicationContext(), m_obj_memberId, new TagAliasCallback()
                {
                    @Override
                    public void gotResult(int i, String s, Set<String> set)
                    {
                        issetSuccess[0] = i == 0;
                        Log.i("test",i == 0 ? "别名设置成功" : "别名设置失败 " + i);
                    }
                });

                // Push is resumed right after the alias request is issued.
                JPushInterface.resumePush(ValvoZoApp.getAppContext().getApplicationContext());
                issetSuccess[0] = false;
            }
        };

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.login_fragment_layout;
    }

    @Override
    public void returnLoginData(Loginbean loginbean) {
        hideloadingdialog();

        // "302" is tested before the success code, so a binding-required reply opens
        // BindAccountActivity with the saved appid, and its result returns under BINDACOK.
        if (loginbean.getCode().equals("302"))//第三方绑定
        {
            Bundle bundle = new Bundle();
            bundle.putString("appid",appid);
            Intent intent = new Intent(getContext(),BindAccountActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,BINDACOK);
        }
        else if (!loginbean.getCode().equals(Constant.Code))//登录失败
        {
            ToastUitl.showShort(loginbean.getMessage());
        }
        else//登录成功
        {
            if (loginbean.getCode().equals(Constant.Code))
            {
                Toast.makeText(getActivity(),"登录成功",Toast.LENGTH_SHORT).show();
            }
            // On success the member id comes from the message field, not from obj.
            m_obj_memberId = loginbean.getMessage();

            //设置别名
            handler.postDelayed(runnable_Jpush_setalias,2*1000);

            //webSocket连接
            WebSocketUtil.getInstance().setCtx(ValvoZoApp.getAppContext().getApplicationContext()).connect();

            // Taken from the username box even when the login came from a platform.
            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_name,m_obj_input_username.getText().toString());//用户名

            SharePreferenceUtil.getInstance(getContext()).save(Constant.user_pwd,"");//密码不保存

            SharePreferenceUtil.getInstance(getContext()).save(Constant.token,loginbean.getObj());//token

            // The same cookie choice as on the reset screen: the temporary cookie if it is
            // non-empty, otherwise the Api.cookieBuffer text.
            if (!SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp).equals(""))
            {
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie,SharePreferenceUtil.getInstance(getActivity()).get(Constant.cookie_tmp));//cookie
            }
            else
            {
                SharePreferenceUtil.getInstance(getContext()).save(Constant.cookie, Api.cookieBuffer.toString());//cookie
            }

            getActivity().finish();
        }
    }

    @Override
    public void returnLoginData_splash(Loginbean loginbean) {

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
    }

    /**
     * 输入判断是否为空
     * @return
     */
    private boolean juageInputMsg()
    {
        boolean valid = false;

        // Only emptiness is checked here; the phone and password format rules of the reset screen
        // are not applied.
        if (TextUtils.isEmpty(m_obj_input_username.getText().toString()) || TextUtils.isEmpty(m_obj_input_password.getText().toString()))
        {
            Toast.makeText(getContext(), getResources().getString(R.string.loing_input_null_tips),Toast.LENGTH_SHORT).show();
        }

        else {
            valid = true;
        }
        return valid;
    }

    /**
     * 登录按钮
     */
    @OnClick(R.id.id_login_btn)
    public void loingbtn()
    {
        if (juageInputMsg())
        {
            showloadingdialog();

            // Password login: the "false" flag, the MD5 of the password, and empty strings for the
            // four third-party fields.
            mPresenter.login("false",
                              m_obj_input_username.getText().toString(),
                              Md5Security.getMD5(m_obj_input_password.getText().toString()),
                              "",
                              "",
                              "",
                              "");
        }
    }

    /**
     * 忘记密码按钮
     */
    @OnClick(R.id.id_login_jump_forget)
    public void jumpForgetPwdPage()
    {
        Intent jmpForgetPwdPage = new Intent();

        jmpForgetPwdPage.setClass(getContext(),ForgetPwdActivity.class);

        startActivity(jmpForgetPwdPage);
    }

    /**
     * 注册按钮
     */
    @OnClick(R.id.id_login_jump_regist)
    public void jumpRegistPage()
    {
        // Registration goes through the camera permission check and the scan screen before
        // RegistActivity opens.
        checkPermisson();
    }

    @OnClick(R.id.Login_QQ)
    public void Login_QQ()
    {
        // appType must be set before loginPlatform, because the completion callback reads it.
        appType = "1";
        loginPlatform("QQ",getContext());
    }

    @OnClick(R.id.Login_WeinXin)
    public void Login_WeinXin()
    {
        appType = "2";
        loginPlatform("Wechat",getContext());
    }

    @OnClick(R.id.Login_WeiBo)
    public void Login_WeiBo()
    {
        appType = "3";
        loginPlatform("SinaWeibo",getContext());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The login page closes only when binding returns RESULT_OK; results from registration are
        // ignored.
        if (requestCode == BINDACOK && resultCode == Activity.RESULT_OK)//第三方绑定成功后关闭登陆页面
        {
            getActivity().finish();
        }
        else if (requestCode == REGISTOK)
        {

        }
        else if (requestCode == SCANOK)
        {
            if (data != null)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    Intent intent = new Intent();

                    intent.setClass(getContext(), RegistActivity.class);

                    // Only result type 1 is parsed; types 2 and 3 pass an empty code; any other
                    // type starts RegistActivity with no scanResult extra.
                    if (bundle.getInt("result_type") == 1)
                    {
                        try {
                            String code = bundle.getString("result_string");
                            Log.i("test","解析二维码界面before的结果 = "+code);
                            // The marker "inviterCode=" is 12 characters long, hence the +12
                            // offset.
                            int posi = code.indexOf("inviterCode=");

                            // Takes the 7 characters after the marker: "...inviterCode=AB12345&x"
                            // gives "AB12345". With fewer than 7 left, substring throws and the
                            // catch below passes "".
                            code = posi < 0 ? "" : code.substring((posi+12),(posi+12)+7);

                            Log.i("test","解析二维码界面的结果 = "+code);
                            intent.putExtra("scanResult",code);
                        }
                        catch (Exception e)
                        {
                            intent.putExtra("scanResult","");
                        }

                    }
                    else if (bundle.getInt("result_type") == 2)
                    {
                        intent.putExtra("scanResult","");
                    }
                    else if (bundle.getInt("result_type") == 3)
                    {
                        intent.putExtra("scanResult","");
                    }
                    // Registration opens whenever the scan returned a bundle, whatever the result
                    // type was.
                    startActivityForResult(intent,REGISTOK);
                }
            }

        }
    }

    //相机权限
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    public void checkPermisson()
    {
        // The same camera request is made whether or not a rationale is suggested; the answer
        // comes back through onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_CAMERA.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
            else {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
        else
        {
            GoToCamera();
        }
    }
    private void GoToCamera()
    {
        Intent intent = new Intent(getContext(), SecondActivity.class);

        // Tells SecondActivity it was opened from login; its result returns under SCANOK.
        intent.putExtra("fromLogin","fromLogin");

        startActivityForResult(intent,SCANOK);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array, as from an interrupted request, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GoToCamera();
                }
                else {
                    Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
