/*
 * Shows a password-reset dialog for a given account. The user types a new password twice, and
 * after local checks the dialog sends the account, the trimmed password and the operation string
 * to LoginPresenter.regist, then shows a non-cancelable waiting dialog. The presenter reports back
 * through the RegistView callbacks success and fail. Each posts work to the Activity's UI thread
 * that closes the waiting dialog, opens a new LoginDialog and shows a toast. The back button
 * returns to a new ForgetpwdDialog instead.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.callbask.LoginCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

public class RestPwdDialog extends Dialog implements RegistView{
	private EditText  reset_newpwd,reset_newpwds;
	private TextView reset_btn;
	/**
	 * The Activity this dialog was created from.
	 */
	private Activity mContext;
	private ImageView back;
	/**
	 * Replaced by the constructor argument; it is passed unchanged as the third argument of
	 * regist.
	 */
	private String operation = "lookforPWD";
	private ILoginPresenter loginPresenter;
	private WaitingDialog waitingDialog;
	private String account;
    /**
     * The dialog style is looked up by name through PubUtils.getIdentifier. Passing this dialog to
     * LoginPresenter is what routes request results back to success and fail.
     */
    public RestPwdDialog(Activity context,String account,String doperation) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext = context;
        this.account = account;
        this.operation = doperation;
		// The field has no initializer, so it is null here and each dialog builds its own
		// presenter.
		if (loginPresenter == null) {
			loginPresenter = new LoginPresenter(context,this);
		}
        // This LoginModel is a local instance; its listener only logs on success and does nothing
        // on failure.
        LoginModel loginModel = new LoginModel(mContext);
        loginModel.addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {
                XLog.v("registSuccess");
            }

            @Override
            public void registFail(String msg) {

            }
        });

        // Non-cancelable, so the user cannot close it while a request is pending; both callbacks
        // dismiss it and set it to null.
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty BitmapDrawable draws nothing, so the window supplies no background of its own
		// behind the layout.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// The layout and view ids are resolved by name at runtime, so these names must exist in
		// the packaged resources. initView must run after these lookups because it attaches
		// listeners to the found views.
		setContentView(ResourceUtils.getLayoutResId(mContext,"pwd_reset"));
		reset_newpwd = findViewById(ResourceUtil.getIdsResId(mContext,"reset_newpwd"));
        reset_newpwds = findViewById(ResourceUtil.getIdsResId(mContext,"reset_newpwds"));
        reset_btn = findViewById(ResourceUtil.getIdsResId(mContext,"reset_btn"));
        back = findViewById(ResourceUtil.getIdsResId(mContext,"back"));

		initView();
	}

	private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is shown before this one is dismissed.
                ForgetpwdDialog forgetpwdDialog = new ForgetpwdDialog(mContext);
                forgetpwdDialog.setCancelable(false);
                forgetpwdDialog.show();

                dismiss();
            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Click callbacks already run on the UI thread, so runOnUiThread executes the
					// Runnable at once.
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Checks run in order: first field empty, second field empty,
							// mismatch, then length. The first check that fails shows a toast and
							// returns. Example: "abc" entered twice passes the first three checks
							// and stops on length 3 < 6. Trimming means " abcdef " counts as 6
							// characters.
							String pwd1 = reset_newpwd.getText().toString().trim();
							if(pwd1.length() ==0){
			        			   Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_LONG).show();
			        			   return;
			        		}
			        		String pwd2 = reset_newpwds.getText().toString().trim();
			        		if(pwd2.length() ==0){
			        			Toast.makeText(mContext, "再次输入新密码不能为空", Toast.LENGTH_LONG).show();
			        			return;
			        		}
			                
			                if(!pwd1.equals(pwd2)){
			                	Toast.makeText(mContext, "密码不一致，请重新输入。", Toast.LENGTH_LONG).show();
			                	return;
			                }
			                
			        		// Both strings are equal at this point, so both lengths are the same.
			        		if(pwd2.length() < 6 || pwd1.length() < 6){
			        			Toast.makeText(mContext, "密码长度小于6位。", Toast.LENGTH_LONG).show();
			        			return;
			        		}
			        		
							// Re-reading the field gives the same trimmed value as pwd1.
							loginPresenter.regist(account,reset_newpwd.getText().toString().trim(),operation);
							if (waitingDialog != null && !"".equals(waitingDialog)) {
								waitingDialog.show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		XLog.v("-----"+keyCode);
		return false;
	}

    @Override
    public void fail(final String msg) {
        // Dismisses this dialog on the calling thread before the UI work is posted, which is the
        // reverse of the order in success.
        try {
            dismiss();
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        // Nulling the field stops a later callback or click from touching the
                        // dismissed waiting dialog.
                        waitingDialog = null;
                    }
                    // A failure also returns to login, and the toast shows the message supplied by
                    // the presenter.
                    LoginDialog loginDialog = new LoginDialog(mContext);
                    loginDialog.setCancelable(false);
                    loginDialog.show();
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void success() {
		try {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
						waitingDialog = null;
					}
									
					Toast.makeText(mContext, "重置成功", Toast.LENGTH_LONG).show();
					LoginDialog loginDialog = new LoginDialog(mContext);
					loginDialog.setCancelable(false);
					loginDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after the Runnable is posted, so it may execute before the UI work.
		dismiss();	
	}

}
