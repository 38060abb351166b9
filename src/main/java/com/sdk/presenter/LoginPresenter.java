/*
 * Connects login, registration and real-name screens to a LoginModel. Each view action is
 * forwarded to the model with this presenter as the callback, and the model's success or failure
 * calls are relayed to the view given at construction. Each constructor sets only one of the three
 * view fields, so only the callbacks for that view may be used. For example, a presenter built
 * with a LoginView leaves registView null, and registSuccess would then throw a
 * NullPointerException.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.Bean.UserBean;
import com.sdk.RealName.RealNameView;
import com.sdk.model.LoginModel;
import com.sdk.view.LoginView;
import com.sdk.view.RegistView;

public class LoginPresenter implements ILoginPresenter {

    private LoginView loginView;
    private RegistView registView;
    private RealNameView realNameView;
    /**
     * Every constructor creates its own model from the given context.
     */
    private LoginModel loginModel;

    //登录时使用
    public LoginPresenter(Context context, LoginView loginView) {
        loginModel = new LoginModel(context);
        this.loginView = loginView;
    }

    //注册时使用
    public LoginPresenter(Context context, RegistView registView) {
        loginModel = new LoginModel(context);
        this.registView = registView;
    }

    //实名认证时使用
    public LoginPresenter(Context context, RealNameView realNameView) {
        loginModel = new LoginModel(context);
        this.realNameView = realNameView;
    }

    @Override
    public void loginByMac() {
        // The "0" is passed through to the model unchanged.
        loginModel.loginByMac(this, "0");
    }

    @Override
    public void login(String account, String pwd) {
        loginModel.login(account, pwd, this);
    }

    @Override
    public void loginSuccess() {
        loginView.Success();
    }

    @Override
    public void loginFail(String message) {
        loginView.Fail(message);
    }

    @Override
    public void sendVerifyCode(String phone,String type) {
        loginModel.sendVerifyCode(phone,type, this);
    }

    @Override
    public void checkVerifyCode(String phone, String code,String type) {
        loginModel.checkVerifyCode(phone, code,type, this);
    }

    @Override
    public void regist(String phone, String pwd,String type) {
        loginModel.regist(phone, pwd,type, this);
    }

    @Override
    public void registSuccess() {
        registView.success();
    }

    @Override
    public void registFail(String message) {
        registView.fail(message);
    }

    @Override
    public void saveRealName(String name, String id_num) {
        loginModel.saveRealName(name, id_num, this);
    }

    @Override
    public void saveSuccess() {
        realNameView.success();
    }

    @Override
    public void saveFail(String message) {
        realNameView.fail(message);
    }

    @Override
    public void TradeVerifyCode(String phone, String code,String type) {
        loginModel.TradeVerifyCode(phone, code,type, this);
    }

    @Override
    public void silentLoginSuccess(UserBean userBean) {
    }

    @Override
    public void TradeEnsureVerifyCode(String phone, String code,String oldPhone,String oldCode) {
        loginModel.TradeEnsureVerifyCode(phone, code,oldPhone,oldCode, this);
    }
}
