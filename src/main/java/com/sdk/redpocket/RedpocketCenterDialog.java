/*
 * Shows a Redpocket center dialog that sizes itself to the screen by orientation, looks up its
 * views by resource name, and asks RedpocketSdk.getUserInfo for the role's data. Every callback
 * result is stored in static XoSdk state, and the callbacks post numbered messages to a Handler
 * that redraws the labels or the reward list from that state. Once the role is in state 1, a tab
 * button switches one ListView between level rewards and cumulative-recharge rewards. Tapping a
 * row calls RedpocketSdk.ManualPickUp, and its success stores the new lists and posts message 1 or
 * 2. RedpocketSdk.isNext is set false on create and true only when the withdraw button hands off
 * to UserCashDialog.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;

import java.util.List;

/**
 * View references are filled in onCreate and initView, and every screen value is read back from
 * XoSdk rather than held here, so each redraw reflects the latest stored callback data.
 */
public class RedpocketCenterDialog extends Dialog {
    ImageButton close,levelorpay;
    TextView user_cash,days, role_name, cumulative, activity_money,level_no,intro,server_name;
    Button join,withdraw;
    Context aContext;
    Dialog mDialog;
    Activity mActivity;
    /**
     * The parity of this counter picks the list the next tab click shows: at 0 (even) the click
     * shows the pay list with tab_2 and makes it 1; the next click sees 1 (odd) and shows the
     * level list with tab_1.
     */
    int count=0;
    private ImbeddedListView comm_cash_list_view;


    /**
     * 红包中心
     * @param context
     */
    public RedpocketCenterDialog(Context context) {
        // The theme is found by the style name "dialog" at run time, so the host app's resources
        // must define it.
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        aContext = context;
        // The cast means the dialog can only be built from an Activity context; any other Context
        // throws ClassCastException here.
        mActivity = (Activity) context;
        mDialog=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "redpocketcenter_dialog", "layout"));
        Window dialogWindow =mDialog .getWindow();
        // Consuming the system window insets stops the decor view from padding its content for the
        // status and navigation bars, which onStart hides.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
        WindowManager windowManager =  mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = getWindow().getAttributes();  //获取对话框当前的参数值
        Log.v("mj", "display.getHeight()==" + display.getHeight());
        Log.v("mj", "display.getWidth()==" + display.getWidth());
        Configuration configuration =  mActivity.getResources().getConfiguration(); //获取设置的配置信息
        int ori =configuration.orientation; //获取屏幕方向
        // In landscape the dialog takes the full height and half the width, so a 2400x1080 display
        // gives 1200x1080. In portrait it takes 80% of the width, so a width of 1080 gives 864.
        // Any other orientation value leaves lp unchanged.
        if(ori == configuration.ORIENTATION_LANDSCAPE){
            //横屏
            lp.height = display.getHeight(); //高度设置为屏幕的高
            lp.width = (int) (display.getWidth() * 0.50); //宽度设置为屏幕的0.5
        }else if(ori == configuration.ORIENTATION_PORTRAIT ){
            //竖屏
            lp.width = (int) (display.getWidth() * 0.8);
            lp.height = display.getHeight(); //高度设置为屏幕的高
        }

        dialogWindow.setAttributes(lp);
        Log.v("mj","lp.height=="+lp.height);
        Log.v("mj","lp.width=="+lp.width);
        // LEFT gravity pins the sized window to the left edge instead of centering it.
        dialogWindow.setGravity(Gravity.LEFT);
        RedpocketSdk.isNext=false;
        // Each id is resolved from its name string, so the layout's ids must match these literals
        // exactly.
        user_cash = (TextView) findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));
        join = (Button) findViewById(PubUtils.getIdentifier(aContext, "join", "id"));
        days = (TextView) findViewById(PubUtils.getIdentifier(aContext, "days", "id"));
        server_name = (TextView) findViewById(PubUtils.getIdentifier(aContext, "server_name", "id"));
        role_name = (TextView) findViewById(PubUtils.getIdentifier(aContext, "role_name", "id"));
        level_no = (TextView) findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        cumulative = (TextView) findViewById(PubUtils.getIdentifier(aContext, "cumulative", "id"));
        comm_cash_list_view= (ImbeddedListView) findViewById(PubUtils.getIdentifier(aContext, "comm_cash_list_view", "id"));
        levelorpay=(ImageButton) findViewById(PubUtils.getIdentifier(aContext, "levelorpay", "id"));
        activity_money=(TextView) findViewById(PubUtils.getIdentifier(aContext, "activity_money", "id"));
        // initView attaches a listener to join, so it must run after join is looked up above.
        initView();
        // Success and failure both post message 0, so refresh always runs; after a failure it
        // draws whatever XoSdk held before the request.
        RedpocketSdk.getUserInfo(getContext(), XoSdk.getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
            @Override
            public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                XoSdk.setRedpocketreleInfo(redpocketreleInfo);
                Log.v("mj","refreshrefresh===="+XoSdk.getRedpocketreleInfo());
                XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
                XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
                Message message = new Message();
                message.what = 0;
                // The message goes through the handler so that view updates run on the thread that
                // built the dialog, whichever thread the callback comes on.
                handler.sendMessage(message);
                Log.v("mj","desc=="+desc);
            }
            @Override
            public void failed(String desc) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                Log.v("mj","failed=desc=="+desc);
            }
        });
        // This draws the level list at once from any previously stored data; if XoSdk has no list
        // yet, showLevelCashInfo returns without binding.
        showLevelCashInfo(getDataListForLevel());
        comm_cash_list_view.setFocusable(false);
    }
    /**
     * Message 0 runs a full refresh, 1 redraws the level list and balance, and 2 redraws the pay
     * list and balance; other values are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    refresh();
                    break;
                case 1:
                    showLevelCashInfo(getDataListForLevel());
                    user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
                    break;
                case 2:
                    showPayRewardInfo(getDataListForPay());
                    user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
                    break;
            }
        };
    };

    /**
     * State 1 counts as joined: join is disabled, the days, level and cumulative labels are filled
     * when their values pass the checks, and the tab button gets its listener. In any other state
     * those three labels are hidden and the tab button gets no listener.
     */
    private void refresh() {
        Log.v("mj","refreshrefresh");
        user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
        server_name.setText(XoSdk.getServerName());
        role_name.setText(XoSdk.getReadName());
        // The "+" amount is the total of every configured reward in both lists, not only those
        // still to be collected.
        activity_money.setText("+" + YPubUtils.changeFen2Yuan(getAllRewardCash())+"元");
        Log.i("qx", "红包金额" + YPubUtils.changeFen2Yuan(getAllRewardCash()));
        Log.i("qx", "外参与活动"+XoSdk.getRedpocketreleInfo().getState() );
        if (XoSdk.getRedpocketreleInfo().getState() == 1){
            Log.i("qx", "参与活动"+XoSdk.getRedpocketreleInfo().getState() );
            join.setEnabled(false);
            join.setText("已参与");
            Log.i("qx", "外剩余时间"+XoSdk.getRedpocketreleInfo().getDays() );
            // A value of 0 still passes, so zero days is displayed; a negative value leaves the
            // label's layout text.
            if (XoSdk.getRedpocketreleInfo().getDays()>-1) {
                Log.i("qx", "剩余时间"+XoSdk.getRedpocketreleInfo().getDays() );
                days.setText("活动时间剩余："+XoSdk.getRedpocketreleInfo().getDays()+"天");
            }

            Log.i("qx", "外等级"+XoSdk.getRedpocketreleInfo().getLevelno() );
            if (XoSdk.getRedpocketreleInfo().getLevelno()>-1){
               Log.i("qx","等级"+XoSdk.getRedpocketreleInfo().getLevelno() );
                // The test uses getLevelno, but the text shown comes from XoSdk.getLevels().
                level_no.setText(XoSdk.getLevels()+"");
            }

            Log.i("qx", "外累充"+XoSdk.getRedpocketreleInfo().getCumulative() );
            // The test reads getCumulative while the amount shown comes from getTotalrecharge; a
            // value of 0 or less shows the converted 0 instead.
            if (XoSdk.getRedpocketreleInfo().getCumulative()>0){
                Log.i("qx","累充"+XoSdk.getRedpocketreleInfo().getCumulative() );
                cumulative.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getTotalrecharge())+"元");
            }else {
                cumulative.setText(YPubUtils.changeFen2Yuan(0)+"元");
            }

            // Each refresh replaces this listener, but count is never reset, so the toggle keeps
            // its parity across refreshes.
            levelorpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count%2==1){
                        levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext, "tab_1", "drawable"));
                        showLevelCashInfo(getDataListForLevel());
                    }else {
                        levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext, "tab_2", "drawable"));
                        showPayRewardInfo(getDataListForPay());
                    }

                    count++;
                }
            });
        }else {
            days.setVisibility(View.INVISIBLE);
            level_no.setVisibility(View.INVISIBLE);
            cumulative.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Adds getCash of every entry in both lists, but only when both lists are non-null; if either
     * is null it returns 0. Level cash of 100 and 200 plus cumulative cash of 500 gives 800.
     */
    private int getAllRewardCash(){
        int money = 0;
        if(XoSdk.getLevelcashinfoConfigs() != null && XoSdk.getCumcashinfoConfigs() != null)
        {
            for(int i = 0;i < XoSdk.getLevelcashinfoConfigs().size() ;i ++)
            {
                money += XoSdk.getLevelcashinfoConfigs().get(i).getCash();
            }

            for(int i = 0;i < XoSdk.getCumcashinfoConfigs().size();i ++)
            {
                money += XoSdk.getCumcashinfoConfigs().get(i).getCash();
            }
        }
        return  money;
    }

    /**
     * Wires close, intro, withdraw and join. All four use NoDoubleClickListener, so its
     * double-click check applies to each of them.
     */
    private void initView() {
        //关闭
        close = (ImageButton) findViewById(PubUtils.getIdentifier(aContext, "close", "id"));
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        //活动规则
        intro = (TextView) findViewById(PubUtils.getIdentifier(aContext, "intro", "id"));
        intro.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                IntroDialog introDialog=new IntroDialog(aContext);
                introDialog.show();
            }
        });
        //红包提取
        withdraw = (Button) findViewById(PubUtils.getIdentifier(aContext, "withdraw", "id"));
        withdraw.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                UserCashDialog userCashDialog=new UserCashDialog(aContext);
                userCashDialog.show();
                // isNext is set after the new dialog is shown and before this one dismisses.
                RedpocketSdk.isNext=true;
                dismiss();
            }
        });
        
        //参与活动
        join.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // On success the new role info is stored and the dialog closes without a redraw.
                // On failure only the message is shown, and the dialog stays open.
                RedpocketSdk.joinin(mActivity, XoSdk.getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                        Log.v("mj","XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo----"+XoSdk.getRedpocketreleInfo().toString());
                        XoSdk.setRedpocketreleInfo(redpocketreleInfo);
                        Log.v("mj","XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo===="+XoSdk.getRedpocketreleInfo().toString());
                        YPubUtils.show(mActivity, desc);
                        dismiss();
                    }
                    @Override
                    public void failed(String desc) {
                        YPubUtils.show(mActivity, desc);
                    }
                });
            }
        });
    }
    
    
    //等级红包
    private void showLevelCashInfo(final List<CommCashInfo> levelcashList) {
        // Null or empty input returns early and leaves whatever adapter the list already had.
        // Otherwise a fresh LevelCashAdapter is bound, together with a click listener that
        // captures this list.
        Log.i("qx", "LevelCashAdapternull" );
        if (null==levelcashList || levelcashList.size()==0){
            return;
        }
        Log.i("qx", "LevelCashAdapter" );
        LevelCashAdapter adapter = new LevelCashAdapter(aContext,PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"),levelcashList);
        // 参数1：上下文 参数2：列表的每一项布局 参数3：数据列表的名称
        ListView listview = (ListView) findViewById(PubUtils.getIdentifier (aContext,"comm_cash_list_view","id"));
        listview.setAdapter(adapter);// 为ListView做适配，将集合与ListView绑定
        // 获取ListView的item项目的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommCashInfo commCashInfo = levelcashList.get(position);
                int type = commCashInfo.getType();
                int level = commCashInfo.getLevel();
                int cash = commCashInfo.getCash();
                // A state of 3 shows a toast with the row's amount; the pickup request below is
                // sent for every row, whatever its state.
                if (commCashInfo.getState()==3) {
                    Toast.makeText(getContext(), "+"+ YPubUtils.changeFen2Yuan(cash), Toast.LENGTH_LONG).show();
                }
                Log.i("qx", "LevelCashAdapter2" );
                RedpocketSdk.ManualPickUp(aContext, XoSdk.getRedpocketreleInfo(),type, level, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                        XoSdk.setRedpocketreleInfo(redpocketreleInfo);
                        // Only the level list is replaced on success, so the stored cumulative
                        // list keeps its older values until another call replaces it.
                        XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        Log.i("qx", "已领取成功"+desc );
                    }

                    @Override
                    public void failed(String desc) {
                        Log.i("qx", "已领取失败"+desc );
                        YPubUtils.show(mActivity, desc);
                    }
                });
            }
        });

    }

    //累充红包
    private void showPayRewardInfo(final List<CommCashInfo> payRewardList) {
        // This mirrors the level path with PayRewardAdapter; null or empty input also keeps the
        // previous adapter.
        if (null==payRewardList || payRewardList.size()==0){
            return;
        }
        PayRewardAdapter adapter = new PayRewardAdapter(aContext,PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"),payRewardList);
        // 参数1：上下文 参数2：列表的每一项布局 参数3：数据列表的名称
        ListView listview = (ListView) findViewById(PubUtils.getIdentifier (aContext,"comm_cash_list_view","id"));
        listview.setAdapter(adapter);// 为ListView做适配，将集合与ListView绑定
        // 获取ListView的item项目的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommCashInfo commCashInfo = payRewardList.get(position);
                int type = commCashInfo.getType();
                int level = commCashInfo.getLevel();
                int cash = commCashInfo.getCash();
                if (commCashInfo.getState()==3) {
                    Toast.makeText(getContext(), "+"+ YPubUtils.changeFen2Yuan(cash), Toast.LENGTH_LONG).show();
                }
                RedpocketSdk.ManualPickUp(aContext, XoSdk.getRedpocketreleInfo(),type, level, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
                        XoSdk.setRedpocketreleInfo(redpocketreleInfo);
                        // Only the cumulative list is replaced here, and message 2 redraws the pay
                        // list and the balance.
                        XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        Log.i("qx", "已领取成功"+desc );
                    }

                    @Override
                    public void failed(String desc) {
                        Log.i("qx", "已领取失败"+desc );
                        YPubUtils.show(mActivity, desc);
                    }
                });
            }
        });

    }

    /**
     * 获得等级红包
     */
    private List<CommCashInfo> getDataListForLevel(){
        // The stored list is returned as is and may be null; both show methods check for that.
        return XoSdk.getLevelcashinfoConfigs();
    }


    /**
     * 获得充值红包
     */
    private List<CommCashInfo> getDataListForPay(){
        return XoSdk.getCumcashinfoConfigs();
    }


    @Override
    public void dismiss() {
        // Adds nothing to the base dismiss; any cleanup on close would go here.
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These flags hide the navigation and status bars, keep the layout stable and use
        // immersive mode, so the bars come back only on a user swipe.
        final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

        // The flags are applied on each onStart, so the bars are hidden again every time the
        // dialog is shown.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
