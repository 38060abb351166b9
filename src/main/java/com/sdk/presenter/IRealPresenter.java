/*
 * Real-name presenter: saveRealName starts the save, and saveSuccess or saveFail reports its
 * result.
 */
package com.sdk.presenter;

import com.sdk.RealName.RealNameModel;

public interface IRealPresenter {

    void saveRealName(String name, String idNum);

    void saveSuccess(RealNameModel result);

    void saveFail(String message);
}
