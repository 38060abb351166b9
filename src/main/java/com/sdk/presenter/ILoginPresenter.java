/*
 * Declares the login presenter. Some methods start an action: device login, account login,
 * verification codes, registration and real-name save. Others, such as loginSuccess/loginFail,
 * registSuccess/registFail and saveSuccess/saveFail, report how that action ended.
 */
package com.sdk.presenter;

import com.sdk.Bean.UserBean;

public interface ILoginPresenter {

    void loginByMac();

    void login(String account, String pwd);

    void loginSuccess();

    void loginFail(String message);

    void sendVerifyCode(String account, String type);

    void checkVerifyCode(String account, String code, String type);

    void regist(String account, String pwd, String type);

    void registSuccess();

    void registFail(String message);

    void saveRealName(String name, String idNum);

    void saveSuccess();

    void saveFail(String message);

    void TradeVerifyCode(String account, String code, String type);

    void silentLoginSuccess(UserBean userBean);

    void TradeEnsureVerifyCode(String newPhone, String newCode, String oldPhone, String oldCode);
}
