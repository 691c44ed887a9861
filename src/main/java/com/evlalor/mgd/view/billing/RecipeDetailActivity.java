/*
 * Fetches one prescription by the "RecipeNo" intent extra and fills a detail screen with it.
 * getSingleRecipe asks RecipeCtrl for the record, parses the reply into a WaitCheckRecipeBean and
 * passes it to setShowDataView. setShowDataView fills the text views and parses three JSON strings
 * held in the bean: drug rows for the adapter, the refusal reason and base64 signature images. The
 * bean is kept in waitCheckRecipe, and a click on the right toolbar title opens a web page built
 * from it.
 */
package com.evlalor.mgd.view.billing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.RecipeDetailAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.billing.CaInfoModel;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.model.billing.RefuseRemarkBean;
import com.evlalor.mgd.model.billing.WaitCheckRecipeBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方详情
 */

public class RecipeDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * When the extra is missing or empty, no request is made and every view keeps its layout
     * defaults.
     */
    private String mRecipeNo;

    private View  mCommonBack;
    private TextView mTv_rightBarTitle;
    private TextView mTv_fee;

    private TextView mTv_recipeNum;
    private TextView mTv_recipeType;
    private TextView mTv_middleTitle;
    private TextView mTv_deptName;
    private TextView mTv_menzhenNum;
    private TextView mTv_patientName;
    private TextView mTv_patientGender;
    private TextView mTv_patientAge;
    private TextView mTv_diganosise;
    private TextView mTv_recipeDate;
    private ImageView mImg_passed;
    private ImageView mImg_DoctorSign;

    private RecyclerView mRecyclerview;
    private RecipeDetailAdapter mAdapter;
    /**
     * The adapter starts on this empty list; setShowDataView later hands it a freshly parsed list
     * through setDataList.
     */
    private List<RecipeInfo> mDataList = new ArrayList<>();

    private TextView mTv_fayao;

    private ImageView mImg_checkMan;

    private View mLay_approved;
    private TextView mTv_approvedReason;

    /////////////生命周期相关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);

        // Views must be bound before initData starts the request, because the callback writes
        // straight into them.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {

        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView tvTitle = (TextView)findViewById(R.id.common_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("处方详情");
        mTv_rightBarTitle=(TextView)findViewById(R.id.rightToolbarTtitle);

        //金钱
        mTv_fee=(TextView)findViewById(R.id.tv_fee);
        //处方号
        mTv_recipeNum=(TextView)findViewById(R.id.tv_recipeNum);
        //处方类型
        mTv_recipeType=(TextView)findViewById(R.id.tv_recipeType);
        //中间标题
        mTv_middleTitle=(TextView)findViewById(R.id.tv_middleTitle);
        //科室
        mTv_deptName=(TextView)findViewById(R.id.tv_deptName);
        //门诊号
        mTv_menzhenNum=(TextView)findViewById(R.id.tv_menzhenNum);

        //病人姓名
        mTv_patientName=(TextView)findViewById(R.id.tv_patientName);
        //病人性别
        mTv_patientGender=(TextView)findViewById(R.id.tv_patientGender);
        //病人年纪
        mTv_patientAge=(TextView)findViewById(R.id.tv_patientAge);
        //病人的诊断
        mTv_diganosise=(TextView)findViewById(R.id.tv_diganosise);
        //开具处方日期
        mTv_recipeDate=(TextView)findViewById(R.id.tv_recipeDate);
        //通过图片
        mImg_passed=(ImageView)findViewById(R.id.img_passed);
        //医生签章
        mImg_DoctorSign=(ImageView)findViewById(R.id.img_DoctorSign);

        mTv_fayao=(TextView)findViewById(R.id.tv_fayao);

        //审核者签章
        mImg_checkMan=(ImageView)findViewById(R.id.img_checkMan);

        //不通过整个布局
        mLay_approved=findViewById(R.id.lay_approved);

        //不通过的理由
        mTv_approvedReason=(TextView)findViewById(R.id.tv_approvedReason);

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter =new RecipeDetailAdapter(this, mDataList,null);

        mRecyclerview.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {

        mRecipeNo=getIntent().getStringExtra("RecipeNo");
        if (!StringUtil.isEmpty(mRecipeNo)){
            getSingleRecipe(mRecipeNo);
        }

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

        mCommonBack.setOnClickListener(this);
        mTv_rightBarTitle.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.common_back) {
            onBackPressed();

        }else if(vId ==R.id.rightToolbarTtitle){
            // Before a successful response waitCheckRecipe is null, so the click is ignored; the
            // URL is built from the inquiry record id and inquiry status, with two empty
            // arguments.
            if (waitCheckRecipe!=null)
            MyIntentUtil.WebActivity(this, MyIntentUtil.getBinLiWebUrl(waitCheckRecipe.getInquiryRecId(), "", "", String.valueOf(waitCheckRecipe.getInquiryStatus())), true);
        }
    }

    /**
     * Set only by the success callback; it stays null after a failure.
     */
    private WaitCheckRecipeBean waitCheckRecipe;
    /**
     * 根据处方号获取处方详情
     */
    public void getSingleRecipe(String recipeNo) {

        RecipeCtrl.getSingleRecipe(recipeNo, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {

                LogUtil.e("Home获取--员工信息和资讯数据--成功,data = " + data);

                waitCheckRecipe = FastJsonUtil.getObject(data, WaitCheckRecipeBean.class);
                // A reply that parses to null, or to a bean with an empty id, is treated as having
                // no data.
                if (waitCheckRecipe != null && !StringUtil.isEmpty(waitCheckRecipe.getId())) {//有数据
                    setShowDataView(waitCheckRecipe);

                } else {
                    setNoDataView();
                }
            }

            @Override
            protected void onAPIFailure(String data) {
                LogUtil.e("Home获取--员工信息和资讯数据----失败！" + data);

                setNoDataView();
                ToastUtil.showMessage(data, SConstant.LongToastTime);
            }
        });
    }

    /**
     * The body is empty, so both the no-data and failure paths leave the views as laid out;
     * failure also shows the response text as a long toast.
     */
    private void setNoDataView() {};


    /**
     * Assigned from setShowDataView's parameter of the same name, which shadows it inside that
     * method.
     */
    private WaitCheckRecipeBean mRecipeDetailBean;
    /**
     * 加载处方数据
     * @param mRecipeDetailBean
     */
    private void setShowDataView(WaitCheckRecipeBean mRecipeDetailBean) {
            // The "新开处方" button is made visible for every status except 1; with status 1 its
            // visibility is left as the layout sets it.
            if (mRecipeDetailBean.getStatus()!=1){
                mTv_rightBarTitle.setVisibility(View.VISIBLE);
                mTv_rightBarTitle.setText("新开处方");
            }

        this.mRecipeDetailBean=mRecipeDetailBean;



        // Each text field falls back to "" when its value is empty.
        mTv_middleTitle.setText(StringUtil.isEmpty(mRecipeDetailBean.getTitle())?"":mRecipeDetailBean.getTitle());
        mTv_recipeNum.setText(StringUtil.isEmpty(mRecipeDetailBean.getRecipeNo())?"":mRecipeDetailBean.getRecipeNo());
        mTv_deptName.setText(StringUtil.isEmpty(mRecipeDetailBean.getVisitDeptName())?"":mRecipeDetailBean.getVisitDeptName());
        mTv_menzhenNum.setText(StringUtil.isEmpty(mRecipeDetailBean.getVisitNo())?"":mRecipeDetailBean.getVisitNo());

        mTv_patientName.setText(StringUtil.isEmpty(mRecipeDetailBean.getPatientName())?"":mRecipeDetailBean.getPatientName());
        mTv_patientAge.setText(StringUtil.isEmpty(mRecipeDetailBean.getPatientAge())?"":mRecipeDetailBean.getPatientAge());
        // Gender code 2 shows 女; every other code, including 0 or an unset value, shows 男.
        if(2==mRecipeDetailBean.getPatientGender()){
            mTv_patientGender.setText("女");
        }else{
            mTv_patientGender.setText("男");
        }

        mTv_diganosise.setText(StringUtil.isEmpty(mRecipeDetailBean.getDiagnosisName())?"":mRecipeDetailBean.getDiagnosisName());

        String s = mRecipeDetailBean.getRecipeTime();
        // Only strings longer than 17 characters are formatted, for example a 19-character
        // timestamp; shorter or empty values leave the date view unchanged.
        if(!StringUtil.isEmpty(s)&&s.length()>17){
            String data = DateUtils.formatDefault4(s);
            mTv_recipeDate.setText(data);
        }


        //处方
        String recipeInfo1 = mRecipeDetailBean.getRecipeInfo();
        // The fee is written only when recipe info is present; when that JSON parses to an empty
        // list or null, the adapter keeps its old rows but the fee, the total cost followed by 元,
        // is still shown.
        if (!StringUtils.isEmpty(recipeInfo1)) {
            List<RecipeInfo> dataList = FastJsonUtil.getListObjects(recipeInfo1, RecipeInfo.class);
            if (dataList != null && dataList.size() > 0) {
                mAdapter.setDataList(dataList);
                mAdapter.notifyDataSetChanged();

            }

            //fee
            mTv_fee.setText(mRecipeDetailBean.getTotalCost() + "元");

        }

        /**
         * 处方状态0-保存新建1-待诊所审核2-待窗口发药3-取药完成4-会话结束5-待医生复审6-复审不通过7-复审通过8-不通过9-已审结
         */
        switch (mRecipeDetailBean.getStatus()) {


            // Status 0 hides both the passed stamp and the refusal block.
            case 0://新建
                mImg_passed.setVisibility(View.GONE);
                mLay_approved.setVisibility(View.GONE);
                break;

            // Statuses 1 through 4 show the passed stamp and hide the refusal block.
            case 1://待诊所审核
            case 2://待窗口发药
            case 3://取药完成
            case 4://会话结束

                mImg_passed.setVisibility(View.VISIBLE);
                mLay_approved.setVisibility(View.GONE);

                break;

            // For status 8 the refusal text comes from checkRemark JSON: reason "A" and remark "B"
            // give "不通过原因:A,B"; empty reason and remark give "不通过原因:其他"; an unparseable remark
            // also gives 其他; an empty checkRemark leaves the text unchanged.
            case 8://不通过-点击
                mImg_passed.setVisibility(View.GONE);
                mLay_approved.setVisibility(View.VISIBLE);

                //apoved原因
                String checkRemark = mRecipeDetailBean.getCheckRemark();
                if (!StringUtils.isEmpty(checkRemark)) {
                    RefuseRemarkBean refuseRemarkBean = FastJsonUtil.getObject(checkRemark, RefuseRemarkBean.class);
                    if (refuseRemarkBean != null) {

                        String reason =StringUtils.isEmptyWithNullStr(refuseRemarkBean.getReason())?"其他":refuseRemarkBean.getReason();
                        String remark = StringUtils.isEmptyWithNullStr(refuseRemarkBean.getRemark())?"":("," + refuseRemarkBean.getRemark());
                        String mRefuseReason = "不通过原因:" + reason + remark;
                        mTv_approvedReason.setText(mRefuseReason);
                    } else {
                        String mRefuseReason = "不通过原因:其他";
                        mTv_approvedReason.setText(mRefuseReason);
                    }
                }
                break;

            // Statuses 5, 6, 7, 9 and any unlisted value hide both the stamp and the refusal
            // block.
            case 5://待医生复审
            case 6://复审不通过
            case 7://复审通过
            case 9://已审结
            default:
                mImg_passed.setVisibility(View.GONE);

                mLay_approved.setVisibility(View.GONE);


        }

        //签字加印章
        if (mRecipeDetailBean.getCaInfo()!=null){
            // caInfo is a JSON array; each entry with a non-empty base64 stampPic is decoded into
            // a bitmap. urType "R" fills the doctor signature and any other type fills the checker
            // image, so a later entry of the same kind replaces an earlier one.
            List<CaInfoModel> caInfoModels = FastJsonUtil.getListObjects(mRecipeDetailBean.getCaInfo(), CaInfoModel.class);
            if (caInfoModels!=null&&caInfoModels.size()>0){
                for (int i=0;i<caInfoModels.size();i++){
                    CaInfoModel caInfoModel = caInfoModels.get(i);
                    if ((caInfoModel!=null)&&!StringUtil.isEmpty(caInfoModel.getStampPic())){
                        if("R".equals(caInfoModel.getUrType())){
                            byte[] bytesD = Base64.decode(caInfoModel.getStampPic(), Base64.DEFAULT);
                            Bitmap bitmapD = BitmapFactory.decodeByteArray(bytesD, 0, bytesD.length);
                            mImg_DoctorSign.setImageBitmap(bitmapD);
                        }else{
                            byte[] bytesC = Base64.decode(caInfoModel.getStampPic(), Base64.DEFAULT);
                            Bitmap bitmapC = BitmapFactory.decodeByteArray(bytesC, 0, bytesC.length);
                            mImg_checkMan.setImageBitmap(bitmapC);
                        }

                    }
                }

            }
        }




    }



}
