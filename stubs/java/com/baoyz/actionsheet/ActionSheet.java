// Replacement for com.baoyz.actionsheet (not on Maven Central): a dialog of buttons at the bottom of the screen
// plus a cancel button, built in code; only the members this app calls.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * This stub builds the sheet as a DialogFragment showing a plain Dialog, unlike the library's
 * ActionSheet, which is a plain Fragment that adds its own view over the activity's window.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    private static final String ARG_CANCEL_TITLE = "cancelTitle";
    private static final String ARG_OTHER_TITLES = "otherTitles";
    private static final String ARG_CANCELABLE_OUTSIDE = "cancelableOutside";

    private ActionSheetListener m_obj_listener;
    private boolean m_isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        for (int i = 0; i < titles.length; i++) {
            addButton(column, titles[i], i);
        }
        addButton(column, args.getString(ARG_CANCEL_TITLE), -1);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(column);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_OUTSIDE));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private void addButton(LinearLayout column, String title, int index) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        column.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index >= 0) {
            m_isCancel = false;
            if (m_obj_listener != null) {
                m_obj_listener.onOtherButtonClick(this, index);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (m_obj_listener != null) {
            m_obj_listener.onDismiss(this, m_isCancel);
        }
    }

    public static class Builder {

        private FragmentManager m_obj_fragmentManager;
        private Bundle m_obj_args = new Bundle();
        private ActionSheetListener m_obj_listener;

        private Builder(FragmentManager fragmentManager) {
            m_obj_fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            m_obj_args.putString(ARG_CANCEL_TITLE, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            m_obj_args.putStringArray(ARG_OTHER_TITLES, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            m_obj_args.putBoolean(ARG_CANCELABLE_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            m_obj_listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(m_obj_args);
            sheet.m_obj_listener = m_obj_listener;
            sheet.show(m_obj_fragmentManager, "actionSheet");
            return sheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
