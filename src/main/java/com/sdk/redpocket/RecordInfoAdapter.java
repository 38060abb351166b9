/*
 * Renders each RecordInfo as a row showing the cash amount, time and type, inflating a new row for
 * every position without reusing convertView.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.YPubUtils;

import java.util.List;

public class RecordInfoAdapter extends ArrayAdapter {
    Context aContext;
    private final int resourceId;

    public RecordInfoAdapter(Context context, int textViewResourceId, List<RecordInfo> objects) {
        super(context, textViewResourceId, objects);
        aContext = context;
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordInfo recordInfo = (RecordInfo) getItem(position);
        // Inflated with a null parent, so the row layout's root layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView cash = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "cash", "id"));
        TextView time = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "time", "id"));
        TextView type = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "type", "id"));
        // The stored cash value is in fen; YPubUtils converts it to yuan, and the text gets a
        // leading plus sign and a 元 suffix.
        cash.setText("+" + YPubUtils.changeFen2Yuan(recordInfo.getCash()) + "元");
        time.setText(recordInfo.getTime());
        type.setText(recordInfo.getType());
        return view;
    }
}
