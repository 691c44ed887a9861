/*
 * Charts the number of services per day over a chosen date range, as bars with a line drawn over
 * them. init derives the starting range from the service_type extra and creates the presenter and
 * the two date pickers, and initView styles the CombinedChart. initData and the picker listeners
 * then ask ServiceReportPresenter for data using the dates shown in the two text views. The
 * presenter answers through showServiceReportList, which fills every day of the range, using zero
 * where no count came back, and rebuilds the chart with a horizontal zoom tied to the number of
 * days. The two text views hold the current range, and every request and chart rebuild reads it
 * from them.
 */
package com.evlalor.mgd.view.home;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.model.ServiceReportModel;
import com.evlalor.mgd.presenter.ServiceReportPresenter;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IServiceReportView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceReportActivity extends BaseAppCompatActivity implements IServiceReportView, View.OnClickListener {


    private View mCommonBack;
    private TextView mTv_startTime;
    private TextView mTv_endTime;
    private String mCurrentDay; //当前日期        thisMonthEndDay
    private String thisWeekFirst; //开始日期 thisMonthStartDay
    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;
    private ServiceReportPresenter mPresenter;
    private CombinedChart combinedChart;
    private BarData mBarData;

    private XAxis xAxis;                // X轴的标记（下方）
    private YAxis leftAxis;                // 左侧Y轴的标记（左侧）
    private YAxis rightAxis;            // 右侧Y轴的标记（右侧）
    private Legend legend;                // 图例（标签）
    /**
     * Zoom per day: the zoom factor is days × 2 / 15, so about 7.5 days fill one screen width; for
     * example, 30 days gives a 4× zoom.
     */
    private float scalePercent = 2f / 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_report);
        // init must run first, because initView reads the dates it sets and initData and
        // initListener use the presenter and pickers it creates.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        String serviceType = getIntent().getStringExtra("service_type");
        // An empty or missing service_type leaves both date fields null.
        if (!StringUtil.isEmpty(serviceType)) {
            // "todayService" gives a one-day range, "weekService" runs from this week's Monday to
            // today, and any other value covers the whole current month.
            if (serviceType.equals("todayService")) {
                thisWeekFirst = DateUtils.DATE_FORMAT_DATE(new Date());
                mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
            } else if (serviceType.equals("weekService")) {
                thisWeekFirst = CommonMethod.getMondayOfThisWeek();
                mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
            } else {
                thisWeekFirst = DateUtils.getThisMonthStartDay();
                mCurrentDay = DateUtils.getThisMonthEndDay();
            }
        }

        mPresenter = new ServiceReportPresenter();
        // Attached here and detached in onDestroy.
        mPresenter.attachView(this);
        mPresenter.setContext(this);

        mStartTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Both pickers allow the years 1900 to 2070 and wrap around when scrolled past the ends;
        // each one opens on its own end of the current range.
        mStartTimePicker.setRange(1900, 2070);//1900----2070
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(thisWeekFirst));
        mStartTimePicker.setCyclic(true);
        mStartTimePicker.setCancelable(true);
        mEndTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mEndTimePicker.setRange(1900, 2070);//1900----2070
        mEndTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(mCurrentDay));
        mEndTimePicker.setCyclic(true);
        mEndTimePicker.setCancelable(true);

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mCommonTitle = (TextView) findViewById(R.id.common_title);
        mCommonTitle.setVisibility(View.VISIBLE);
        mCommonTitle.setText("服务报表");
        mTv_startTime = (TextView) findViewById(R.id.tv_StartTime);
        mTv_endTime = (TextView) findViewById(R.id.tv_EndTime);
        mTv_startTime.setText(thisWeekFirst);
        mTv_endTime.setText(mCurrentDay);
        combinedChart = (CombinedChart) findViewById(R.id.chart1);
        //显示或隐藏图例
        legend = combinedChart.getLegend();
        legend.setEnabled(false);
        //X轴----底部
        xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Half a unit of padding before the first bar, matched by the maximum set in
        // generateBarData, so bars at integer x values are not cut off at the edges.
        xAxis.setAxisMinimum(-0.5f);  //以left-0.5开始
        // Together with the per-day label count set in showServiceReportList, a granularity of 1
        // keeps one label per whole index.
        xAxis.setGranularity(1f); //设置标签间隔
        //Y轴----左侧
        leftAxis = combinedChart.getAxisLeft();
        //Y轴----右侧
        rightAxis = combinedChart.getAxisRight();
        //设置左Y轴最小值为0
        leftAxis.setAxisMinimum(0);
        rightAxis.setAxisMinimum(0);
        //数值显示在柱子上方
        combinedChart.setDrawValueAboveBar(true);
        //不显示网格背景
        combinedChart.setDrawGridBackground(false);
        //不显示边框
        combinedChart.setDrawBorders(false);
        //设置Description
        Description description = new Description();
        description.setEnabled(false);
        combinedChart.setDescription(description);
        // 隐藏右y轴
        rightAxis.setEnabled(false);
        // 不显示x轴上的网格
        xAxis.setDrawGridLines(false);
        //显示x轴
        xAxis.setDrawAxisLine(true);
        // 不显示y轴上的网格
        leftAxis.setDrawGridLines(false);
        //显示左y轴
        leftAxis.setDrawAxisLine(true);
        //不显示右y轴上的网格
        rightAxis.setDrawGridLines(false);
        //禁止X轴和Y轴同时缩放
        combinedChart.setPinchZoom(false);
        //禁止双击缩放
        combinedChart.setDoubleTapToZoomEnabled(false);
        //禁止Y轴上下滑动
        combinedChart.setScaleYEnabled(false);
        //禁止X轴左右滑动
        combinedChart.setScaleXEnabled(false);
        //设置坐标值字体白色
        leftAxis.setTextColor(Color.WHITE);
        //设置无数据提示语
        combinedChart.setNoDataText("暂无数据");
        // Bars are drawn first, so the line is painted over them.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR , CombinedChart.DrawOrder.LINE
        });
    }

    /**
     * Zoom factor for listSize days; for example, 15 days gives 2 and 7 days gives about 0.93,
     * which is below 1.
     */
    private float scaleNum(int listSize) {
        return listSize * scalePercent;
    }

    @Override
    protected void initData() {
        // Reads the range from the text views, so the request always matches the dates on screen.
        mPresenter.getReportData(mTv_startTime.getText().toString(), mTv_endTime.getText().toString());
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_startTime.setOnClickListener(this);
        mTv_endTime.setOnClickListener(this);

        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String mStartDate = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(mStartDate)) {
                    // The new start is used when DateUtils.diffSmall accepts it against the shown
                    // end date, or when both strings are equal; otherwise the range stays
                    // unchanged and a toast warns.
                    if (DateUtils.diffSmall(mStartDate, mTv_endTime.getText().toString(), DateUtils.DATE_FORMAT_DATE)) {
                        mTv_startTime.setText(mStartDate);
                        mPresenter.getReportData(mTv_startTime.getText().toString(), mTv_endTime.getText().toString());
                    } else {
                        if (mStartDate.equals(mTv_endTime.getText().toString())) {
                            mTv_startTime.setText(mStartDate);
                            mPresenter.getReportData(mTv_startTime.getText().toString(), mTv_endTime.getText().toString());
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });
        mEndTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String mEndDate = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(mEndDate)) {
                    // The same check with the new end date on the right; the start text view is
                    // left untouched.
                    if (DateUtils.diffSmall(mTv_startTime.getText().toString(), mEndDate, DateUtils.DATE_FORMAT_DATE)) {
                        mTv_endTime.setText(mEndDate);
                        mPresenter.getReportData(mTv_startTime.getText().toString(), mTv_endTime.getText().toString());
                    } else {
                        if (mEndDate.equals(mTv_startTime.getText().toString())) {
                            mTv_endTime.setText(mEndDate);
                            mPresenter.getReportData(mTv_startTime.getText().toString(), mTv_endTime.getText().toString());
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.tv_StartTime:
                mStartTimePicker.show();
                break;
            case R.id.tv_EndTime:
                mEndTimePicker.show();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view attached in init.
        mPresenter.detachView();
    }

    @Override
    public void showServiceReportList(List<ServiceReportModel> mList) {
        List<Integer> yList = new ArrayList<>();
        List<String> xList = new ArrayList<>();
        // Days between start and end; adding 1 makes the range inclusive, so a start and end six
        // days apart give 7 slots at indices 0 to 6.
        int betweenDays = DateUtils.differentDaysByMillisecond(DateUtils.stringYYYYMMDDToDate(mTv_startTime.getText().toString()), DateUtils.stringYYYYMMDDToDate(mTv_endTime.getText().toString()));
        int whichDay = betweenDays + 1;
        for (int i = 0; i < whichDay; i++) {
            // The slot's date string is used both to match the server rows and, after formatMs, as
            // the axis label.
            String mNowStr = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(mTv_startTime.getText().toString(), i));
            xList.add(DateUtils.formatMs(mNowStr));
            boolean hasTheDate = false;
            // Linear search for the day; the first row with an equal date wins, and its count must
            // parse as an int, or Integer.parseInt throws NumberFormatException.
            for (int j = 0; j < mList.size(); j++) {
                if (mNowStr.equals(mList.get(j).getDate())) {
                    yList.add(Integer.parseInt(mList.get(j).getCount()));
                    hasTheDate = true;
                    break;
                }
            }
            // Days the server did not return are plotted as 0, so each x index always equals the
            // day's offset from the start date.
            if (!hasTheDate) {
                yList.add(0);
            }
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xList));
        xAxis.setLabelCount(xList.size());
        Matrix matrix = new Matrix();
        // Only the x direction is scaled; the false flag makes refresh apply the matrix without
        // redrawing, and the redraw happens at the end of this method.
        matrix.postScale(scaleNum(xList.size()), 1f);
        ViewPortHandler viewPortHandler = combinedChart.getViewPortHandler();
        viewPortHandler.refresh(matrix, combinedChart, false);
        CombinedData combinedData = new CombinedData();
        // Both series use the same yList; generateBarData also sets the x-axis maximum, so it runs
        // before setData.
        combinedData.setData(generateLineData(yList, ""));
        combinedData.setData(generateBarData(yList, ""));
        combinedChart.setData(combinedData);
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * 组装折线图的数据
     *
     * @param rlysList  需显示的数字
     * @param lineName  折线名称
     * @return LineData
     */
    private LineData generateLineData(List<Integer> rlysList, String lineName) {
        // Each Entry's x is its list index, matching the bar entries and the axis labels.
        ArrayList<Entry> entrys = new ArrayList<Entry>();
        int listSize = rlysList.size();
        for (int i = 0; i < listSize; i++) {
            entrys.add(new Entry(i, rlysList.get(i)));
        }
        //初始化LineDataSet集合
        LineDataSet lineDataSet = new LineDataSet(entrys, lineName);
        //给某条线设置颜色
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.c60_4785ff));
        //设置该线条的宽度
        lineDataSet.setLineWidth(1.2f);
        //设置表示点框的填充颜色--外圆
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.c60_4785ff));
        //设置多个点框的颜色
        lineDataSet.setCircleColors(new int[]{ContextCompat.getColor(this, R.color.c60_4785ff)});
        //设置表示点框中间的填充颜色---空心效果
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(this, R.color.c60_4785ff));
        // Bound to the left axis, whose minimum is 0, the same axis the bars use.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //不显示折线旁边的文字
        lineDataSet.setDrawValues(false);
        //将线条的数据加载到LineData里面
        LineData mCurrentLineData = new LineData(lineDataSet);

        // 设置数值的字体大小
        mCurrentLineData.setValueTextSize(10f);
        //设置折线上点上的数字为整数
        mCurrentLineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Rounds to a whole number using the default locale; values on the line are not
                // drawn, so this applies only if drawing them is turned on.
                return String.format("%.0f", value);
            }
        });

        return mCurrentLineData;
    }

    /**
     * 柱状图数据适配
     *
     * @param rlysList 数据集合
     * @param mName    柱子名称
     * @return
     */
    private BarData generateBarData(List<Integer> rlysList, String mName) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        int listSize = rlysList.size();
        for (int i = 0; i < listSize; i++) {
            BarEntry mBarEntry = new BarEntry(i, rlysList.get(i));
            entries.add(mBarEntry);
        }
        BarDataSet set1 = new BarDataSet(entries, mName);
        set1.setColor(ContextCompat.getColor(this, R.color.c60_4785ff));
        //设置柱状图上面的数字颜色
        set1.setValueTextColor(ContextCompat.getColor(this, R.color.gray_333333));
        //柱子依赖左侧Y轴
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData barData = new BarData(set1);
        // 设置数值的字体大小
        barData.setValueTextSize(10f);
        //设置柱子的宽度，数值在0-1之间
        barData.setBarWidth(0.30f);
        //和折线图一样，添加完数据后要给X轴一个范围区间
        xAxis.setAxisMaximum(barData.getXMax()+0.5f);
        //设置柱状图上面的数字为整数
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Counts shown above each bar are rounded to whole numbers.
                return String.format("%.0f", value);
            }
        });
        return barData;
    }
}
