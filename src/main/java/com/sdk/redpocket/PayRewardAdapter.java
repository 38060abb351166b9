/*
 * Lists pay-reward tiers using the same row layout and state styling as the level list. Each
 * CommCashInfo supplies the cash text, the description and a state code that picks the button's
 * label and colour. Rows are built from scratch on every getView call.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

public class PayRewardAdapter extends ArrayAdapter {
    Context aContext;
    private final int resourceId;

    public PayRewardAdapter(Context context, int textViewResourceId, List<CommCashInfo> objects) {
        super(context, textViewResourceId, objects);
        aContext = context;
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommCashInfo payRewardInfo = (CommCashInfo) getItem(position);
        // convertView is ignored and the row is inflated without a parent, so its root layout
        // params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView level_cash = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_cash", "id"));
        TextView level = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        final Button state = (Button) view.findViewById(PubUtils.getIdentifier(aContext, "state", "id"));
        level_cash.setText(payRewardInfo.getCashdesc());
        level.setText(payRewardInfo.getDesc());
        // The listener does nothing, and every state branch below disables the button.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 0 and unknown codes give grey "pending"; 1 green "claimed"; 2 grey "not completed"; 3
        // red "claimable" with an arrow towards the amount.
        switch (payRewardInfo.getState()) {
            case 0:
                state.getBackground().setAlpha(0);
                state.setTextColor(Color.parseColor("#D1C8C8"));
                state.setEnabled(false);
                state.setText("待完成");
                break;
            case 1:
                state.setEnabled(false);
                state.getBackground().setAlpha(0);
                state.setTextColor(Color.parseColor("#20bb62"));
                state.setText("已领取");
                break;
            case 2:
                state.setTextColor(Color.parseColor("#D1C8C8"));
                state.getBackground().setAlpha(0);
                state.setEnabled(false);
                state.setText("未完成");
                break;
            case 3:
                state.getBackground().setAlpha(0);
                Log.i("qx", "PayRewardAdapter==领取状态");
                state.setEnabled(false);
                state.setText("←可领取");
                state.setTextColor(Color.parseColor("#E71616"));
                break;
            default:
                state.setTextColor(Color.parseColor("#D1C8C8"));
                state.getBackground().setAlpha(0);
                state.setEnabled(false);
                state.setText("待完成");
                break;
        }
        return view;
    }
}
