/*
 * Shows a dialog where a player logs in with an account and password, and offers links to a
 * password-help hub and to one-tap registration. On creation it looks up its views by name, fills
 * the fields from the last successful login, and loads saved accounts from a local database as
 * "account|password" strings. A dropdown arrow opens a popup under the account field that lists
 * those accounts, so the user can pick one or delete it. The login button hands the trimmed fields
 * to LoginPresenter and shows a waiting dialog. The presenter has this dialog as its LoginView and
 * reports back through Success or Fail. The popup, its adapter, its list and its visibility flag
 * are static, so every instance of this dialog shares them.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.presenter.LoginPresenter;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.LoginView;

import java.util.ArrayList;
import java.util.List;

/*登陆界面*/
public class LoginDialog extends Dialog implements LoginView {
    /**
     * Created in initView rather than in the constructor, so it stays null until onCreate has run.
     * Success, updateLoginInfo and the popup's delete button all rely on it.
     */
    private LoginDbHelper loginDbHelper;
    private Activity mContext;
    private EditText login_user, login_pwd;
    private TextView login_btn, new_regis, forggect_pwd;
    private ImageView btn_botton;
    /**
     * Each entry has the form "account|password". It is rebuilt by updateLoginInfo and read by
     * position in PopupAdapter.
     */
    private List<String> accountList;
    /**
     * These four statics are shared by every LoginDialog. popClose and the popup row handlers
     * reset all four together, so the next arrow click rebuilds the popup from scratch.
     */
    private static PopupAdapter adapter = null;
    private static ListView listView = null;
    private static PopupWindow pop = null;
    /**
     * True while the account popup is on screen. The arrow click flips it to decide whether to
     * show or hide the popup.
     */
    private static boolean isShow = false;
    /**
     * Time of the last "no login records" toast, used to show that toast at most once per 3000 ms.
     */
    long sTime;
    private LoginPresenter loginPresenter;
    private WaitingDialog waitingDialog;
    private ImageView back;
    /**
     * isLoginTime holds the last accepted tap on the register link, for a one-second guard against
     * repeat taps.
     */
    private long isLoginTime,isforpwdTime;

    /**
     * The presenter receives this dialog as its view. The waiting dialog is built once here and
     * reused for each login attempt.
     */
    public LoginDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(context, this);
        }
        waitingDialog = new WaitingDialog(mContext);
        // Set as not cancelable, so the back key cannot close the waiting dialog while a login
        // request is pending.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "activity_login"));
        login_user = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "login_user"));
        login_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "login_pwd"));
        login_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "login_btn"));
        new_regis = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "new_regis"));
        forggect_pwd = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "forggect_pwd"));
        btn_botton = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "btn_botton"));
        // Must run after every findViewById above, because initView attaches listeners to those
        // fields.
        initView();
    }

    private void initView() {
        // Opens PhoneCenterDialog, the password-help hub, and closes this dialog.
        // PhoneCenterDialog's back button creates a new LoginDialog.
        forggect_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PhoneCenterDialog phoneCenter = new PhoneCenterDialog(mContext);
                            phoneCenter.setCancelable(false);
                            phoneCenter.show();
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });

        //  一键注册
        new_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ignores a second tap within 1000 ms. For example, a tap at t=5000
                            // sets isLoginTime, and a tap at t=5600 returns early because 600 <
                            // 1000.
                            if (System.currentTimeMillis() - isLoginTime < 1 * 1000) {
                                return;
                            }
                            isLoginTime = System.currentTimeMillis();
                            one_keyRegisDialog loginokeydialog = new one_keyRegisDialog(mContext);
                            loginokeydialog.setCancelable(false);
                            loginokeydialog.show();
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();

            }
        });
        // Must be created before setUpIbtnListeners runs, because updateLoginInfo queries it. It
        // uses the application context, not the Activity.
        loginDbHelper = new LoginDbHelper(mContext.getApplicationContext());
        // Restores the account and password that Success saved after the last successful login.
        // Nothing is filled in if no account was saved or the saved account is empty.
        if (LoginUitls.getStringValue("account") != null && !"".equals(LoginUitls.getStringValue("account"))) {
            login_user.setText(LoginUitls.getStringValue("account"));
            login_pwd.setText(LoginUitls.getStringValue("pwd"));
        }

        // 登陆
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = login_user.getText().toString().trim();
                String pwd = login_pwd.getText().toString().trim();
                // Both checks use trimmed text, and the account is checked first. If both fields
                // are empty, only the account message appears.
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (pwd.length() == 0) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The waiting dialog is shown after the request is handed off. Success or Fail
                // hides it again.
                loginPresenter.login(login_user.getText().toString().trim(), login_pwd.getText().toString().trim());
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }
            }
        });


        // If setting up the dropdown throws, the error is only printed. The rest of the dialog
        // still works.
        try {
            setUpIbtnListeners();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void setUpIbtnListeners() {
        // Loads the saved accounts once, each time a dialog is created. Deletions made from the
        // popup update this list directly.
        updateLoginInfo();
        btn_botton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //there are saved accounts: toggle the dropdown
                if (accountList.size() > 0) {
                    // The first open builds the adapter, the list and a popup as wide as the
                    // account field, and shows it right under that field. Later clicks only show
                    // or hide that same popup, based on isShow.
                    if (pop == null) {
                        if (adapter == null) {
                            adapter = new PopupAdapter(mContext);
                            listView = new ListView(mContext);
                            pop = new PopupWindow(listView, login_user.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                            listView.setAdapter(adapter);
                            pop.showAsDropDown(login_user);
                            isShow = true;
                        }
                    } else {
                        if (isShow) {
                            if (pop != null) {
                                pop.dismiss();
                            }
                            isShow = false;
                        } else {
                            if (!isShow) {
                                if (pop != null) {
                                    pop.showAsDropDown(login_user);
                                }
                                isShow = true;
                            }
                        }
                    }
                }

                //no data in the listview
                else {
                    // With no saved accounts, there is no popup and the user gets a toast instead.
                    isShow = false;
                    // Throttles the toast. For example, a toast at t=10000 blocks taps at t=12000
                    // (2000 <= 3000), and a tap at t=13500 shows it again.
                    if (System.currentTimeMillis() - sTime <= 3000) {
                        return;
                    }
                    sTime = System.currentTimeMillis();
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, "亲~您还没有登陆记录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the static popup and resets its state when the dialog stops, so the popup does
        // not outlive this dialog.
        popClose();
    }

    @Override
    public void Success() {
        try {
            if (waitingDialog != null && !"".equals(waitingDialog)) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
            if (waitingDialog != null && !"".equals(waitingDialog)) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
        }
        Log.i("qx_login", "账号登录成功：：" + login_user.getText().toString().trim());
        LoginUitls.setStringValue("account", login_user.getText().toString().trim());
        LoginUitls.setStringValue("pwd", login_pwd.getText().toString().trim());
        // Deleting before inserting keeps a single database row per account.
        loginDbHelper.deleteJson(login_user.getText().toString().trim());
        loginDbHelper.insert(login_user.getText().toString().trim(), login_pwd.getText().toString().trim());
        dismiss();
    }

    @Override
    public void Fail(final String message) {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty list is assigned before the query. If the query fails or returns nothing,
     * accountList is empty rather than null, and the arrow takes the "no records" path.
     */
    public void updateLoginInfo() {
        try {
            accountList = new ArrayList<String>();
            ArrayList<LoginDbHelper.LoginDataInfo> _accountList = loginDbHelper.query();
            if (_accountList != null && _accountList.size() > 0) {
                for (LoginDbHelper.LoginDataInfo info : _accountList) {
                    XLog.v("logindbHelper=" + info.getAccountid());
                    accountList.add(info.getAccountid() + "|" + info.getPwd());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no popup exists. Otherwise it dismisses the popup if it is showing and
     * clears all four statics.
     */
    public static void popClose() {
        if (pop == null) {
            return;
        }
        if (pop.isShowing()) {
            pop.dismiss();
        }
        pop = null;
        adapter = null;
        listView = null;
        isShow = false;
    }


    /**
     * Shows accountList entries by position. Each row shows only the account part and has a delete
     * button.
     */
    class PopupAdapter extends BaseAdapter {
        String name_;
        private Context context;
        private LayoutInflater layoutInflater;

        public PopupAdapter() {
        }

        public PopupAdapter(Context mContext) {
            this.context = mContext;
        }

        public int getCount() {
            return accountList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated only when there is no recycled view. Recycled views keep their
         * Holder in the view's tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String nameString = accountList.get(position);
            name_ = getAccountId(nameString, 0);
            Holder holder;
            if (convertView == null) {
                layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(ResourceUtil.getLayoutResId(context, "popup"), null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(ResourceUtil.getIdsResId(context, "tv_account"));
                holder.ibtn = (ImageButton) convertView.findViewById(ResourceUtil.getIdsResId(context, "ibtn_delete"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                // The row view and both of its child views take the row position as their id.
                convertView.setId(position);
                holder.setId(position);
                holder.tv.setText(name_);
                //remove the dropdown view, and set the edittext value
                holder.tv.setOnTouchListener(new View.OnTouchListener() {
                    // Any touch on the account text closes the popup, clears the shared state and
                    // fills both fields from this entry. Returning true consumes the touch.
                    public boolean onTouch(View v, MotionEvent event) {
                        pop.dismiss();
                        pop = null;
                        adapter = null;
                        listView = null;
                        isShow = false;
                        login_user.setText(getAccountId(nameString, 0));
                        login_pwd.setText(getAccountId(nameString, 1));
                        return true;
                    }
                });

                //delete the current record
                holder.ibtn.setOnClickListener(new View.OnClickListener() {

                    // Uses the position captured when the row was bound. It removes the entry from
                    // the list and from the database by account name, then refreshes the list.
                    // When the last entry goes, it closes the popup and resets state, so the next
                    // arrow click shows the toast instead.
                    public void onClick(View v) {
                        accountList.remove(position);
                        adapter.notifyDataSetChanged();
                        loginDbHelper.deleteJson(getAccountId(nameString, 0));
                        if (accountList.size() <= 0) {
                            pop.dismiss();
                            pop = null;
                            adapter = null;
                            listView = null;
                            isShow = false;
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Splits at the first "|" only. For "alice|p|w", type 0 gives "alice" and any other type
         * gives "p|w". An entry with no "|" is returned whole for either type.
         */
        public String getAccountId(String entry, int type) {
            if (entry.contains("|")) {
                String[] sp = entry.split("\\|", 2);
                if (sp.length > 0) {
                    if (type == 0) {
                        return sp[0];
                    } else {
                        return sp[1];
                    }
                }
            }
            return entry;
        }

        class Holder {
            TextView tv;
            ImageButton ibtn;

            /**
             * Gives the text and the delete button the row position as their id.
             */
            void setId(int position) {
                tv.setId(position);
                ibtn.setId(position);
            }
        }
    }

}
