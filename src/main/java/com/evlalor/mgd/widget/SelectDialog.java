/*
 * Bottom-anchored list dialog with a cancel button. The constructor inflates the layout, binds the
 * names through an ArrayAdapter and stretches the window to full width at the bottom of the
 * screen. Tapping an item calls the listener and then dismisses; cancel or a touch outside only
 * dismisses.
 */
package com.evlalor.mgd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlalor.mgd.R;

import java.util.List;

/**
 * 底部弹出的选择列表，带“取消”。点击一项时回调 listener 并关闭。
 */
public class SelectDialog extends Dialog {

    private SelectDialogListener mListener;

    /**
     * The theme comes from the caller. The position passed to the listener indexes into names in
     * the given order.
     */
    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        View view = getLayoutInflater().inflate(R.layout.widget_dialog_select, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = (ListView) view.findViewById(R.id.dialog_select_list);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.widget_dialog_select_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed; the dialog still closes on an item tap.
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                // Dismissed after the callback, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding lets the full-width content reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Bottom gravity together with WRAP_CONTENT height makes the dialog sit against the
            // bottom edge at its content height.
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
