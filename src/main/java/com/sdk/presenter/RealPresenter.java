/*
 * Relays a real-name save request from the view to a ReanlModel and passes the model's result or
 * error message back to that same view.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.RealName.RealNameModel;
import com.sdk.model.ReanlModel;
import com.sdk.view.RealNameView;

public class RealPresenter implements IRealPresenter {

    private RealNameView realNameView;
    private ReanlModel realModel;

    //实名认证时使用
    public RealPresenter(Context context, RealNameView realNameView) {
        realModel = new ReanlModel(context);
        this.realNameView = realNameView;
    }

    @Override
    public void saveRealName(String name, String id_num) {
        realModel.saveRealName(name, id_num, this);
    }

    @Override
    public void saveSuccess(RealNameModel result) {
        // The RealNameModel produced by the model is forwarded unchanged to the view.
        realNameView.success(result);
    }

    @Override
    public void saveFail(String message) {
        realNameView.fail(message);
    }
}
