/*
 * Makes RadioButtons spread across nested layouts act as one radio group. After inflation,
 * bindRadioButtons walks the whole view tree once and gives every RadioButton a listener. When a
 * button turns checked, check() clears every other RadioButton in the tree and then passes the
 * checked id to the group's listener. Binding happens only in onFinishInflate, so buttons added to
 * the tree later get no listener and are never linked to the group.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit in several rows (nested layouts): checking one button
 * unchecks all others inside the group and reports the checked button's id.
 */
public class MultiLineRadioGroup extends LinearLayout {
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mProtectFromCheckedChange = false;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after all XML children exist, so the recursive walk reaches buttons at any depth.
        bindRadioButtons(this);
    }

    private void bindRadioButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Returns at once for unchecks and for any event raised while
                        // uncheckOthers is sweeping, so only a button turning on drives the group.
                        if (mProtectFromCheckedChange || !isChecked) {
                            return;
                        }
                        check(buttonView.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    private void check(int id) {
        // The flag is raised for the whole sweep, so that no change event fired by
        // setChecked(false) re-enters check().
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        // The listener is called after the sweep, so at that point exactly one button in the tree
        // is checked. With no listener set, checking a button still clears the others.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                // Every button whose id differs from the checked one is cleared, and the checked
                // button keeps its state.
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
