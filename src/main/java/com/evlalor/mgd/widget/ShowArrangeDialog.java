/*
 * Dialog that lists the existing schedule templates and lets the user pick one of seven start
 * dates. The constructor binds the templates to a list and builds seven ArrangeDateModel entries
 * from DateUtils.getAddDate(0..6), with the first one selected. Taps on a date move the single
 * selection; confirm passes the selected date string to doConfirm, and cancel or the corner close
 * calls doCancel. Neither button dismisses the dialog.
 */
package com.evlalor.mgd.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ShowArrangeAdapter;
import com.evlalor.mgd.adapter.ShowArrangeDateAdapter;
import com.evlalor.mgd.model.arrange.ArrangeDateModel;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.evlalor.mgd.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通视频问诊时显示已有的排班模板，并选择号源开始生成的日期（今天起 7 天内，yyyy-MM-dd）。
 * Confirm hands the chosen date to doConfirm. Without a cancel text the × in the corner cancels.
 */
public class ShowArrangeDialog extends Dialog {

    /**
     * Number of selectable dates, and so the offsets 0 to 6 passed to getAddDate.
     */
    private static final int DATE_COUNT = 7;

    private ClickListenerInterface clickListenerInterface;
    /**
     * Exactly one entry is selected at a time: index 0 at first, then whichever item was tapped
     * last.
     */
    private List<ArrangeDateModel> mDateList = new ArrayList<>();

    public ShowArrangeDialog(Context context, List<ServeManageBean.InquiryListBean.TemplateWeekListBean> templates,
                             String content, String confirmButtonText, String cancelButtonText,
                             boolean isHtmlContent, boolean flag) {
        super(context, R.style.WidgetDialogStyle);
        setContentView(R.layout.widget_dialog_show_arrange);

        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        TextView tvClose = (TextView) findViewById(R.id.dialog_close);
        TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        // isHtmlContent decides whether content is parsed as HTML or shown literally.
        tvContent.setText(isHtmlContent ? Html.fromHtml(content) : content);
        tvConfirm.setText(confirmButtonText);
        // Either the cancel button with its divider or the corner close is shown, never both. With
        // a null or empty cancel text, cancel and the divider hide and the close stays.
        if (TextUtils.isEmpty(cancelButtonText)) {
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelButtonText);
            tvClose.setVisibility(View.GONE);
        }

        RecyclerView rvArrange = (RecyclerView) findViewById(R.id.dialog_arrange_list);
        rvArrange.setLayoutManager(new LinearLayoutManager(context));
        rvArrange.setAdapter(new ShowArrangeAdapter(templates));

        // Selecting index 0 by default means confirming without tapping returns the first date.
        for (int i = 0; i < DATE_COUNT; i++) {
            ArrangeDateModel dateModel = new ArrangeDateModel();
            dateModel.setDateValue(DateUtils.getAddDate(i));
            dateModel.setSelected(i == 0);
            mDateList.add(dateModel);
        }
        RecyclerView rvDates = (RecyclerView) findViewById(R.id.dialog_arrange_dates);
        // Three columns lay the seven dates out in rows of 3, 3 and 1.
        rvDates.setLayoutManager(new GridLayoutManager(context, 3));
        final ShowArrangeDateAdapter dateAdapter = new ShowArrangeDateAdapter(mDateList);
        rvDates.setAdapter(dateAdapter);
        // Selection changes through item-child clicks, which the library reports only for child
        // views the adapter registers.
        dateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mDateList.size(); i++) {
                    mDateList.get(i).setSelected(i == position);
                }
                // A full refresh is needed so the previously selected item also redraws as
                // unselected.
                dateAdapter.notifyDataSetChanged();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(getSelectedDate());
                }
            }
        });
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        };
        tvCancel.setOnClickListener(cancelListener);
        // The corner close shares the cancel listener, so it behaves exactly like the cancel
        // button.
        tvClose.setOnClickListener(cancelListener);
    }

    private String getSelectedDate() {
        for (ArrangeDateModel dateModel : mDateList) {
            if (dateModel.isSelected()) {
                return dateModel.getDateValue();
            }
        }
        // Falls back to the first date if no entry is marked selected.
        return mDateList.get(0).getDateValue();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm(String startDate);

        void doCancel();
    }
}
