/*
 * Loads the drug list from HomeCtrl and adds to each entry its uppercase pinyin and an index
 * letter. It keeps the result as dataList, then builds showData from it and hands that to the
 * view. getData does the fetch, filledData does the annotation, and filterData picks the subset,
 * sorts it with PinyinComparator and refreshes the view. attachView must run first, since it sets
 * the view and creates the comparator that filterData sorts with.
 */
package com.evlalor.mgd.presenter;

import android.text.TextUtils;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.DrugListMode;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IDrugListView;
import com.evlalor.mgd.widget.CharacterParser;
import com.evlalor.mgd.widget.recyclerView.PinyinComparator;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrugListPresenter implements Presenter<IDrugListView> {
    private IDrugListView iView;

    /**
     * 当前展示在列表中的数据
     */
    private List<DrugListMode> showData = new ArrayList<>();
    /**
     * Full annotated list from the last successful load; filterData reads it and expects it to be
     * loaded already.
     */
    private List<DrugListMode> dataList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列列表里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @Override
    public void attachView(IDrugListView view) {
        this.iView = view;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void detachView() {
        this.iView = null;
    }

    /**
     * 获取初始全部数据
     */
    public void getData(String goodsName) {
        // The progress indicator shown here is dismissed on success even when the list is empty,
        // and on failure only if a view is still attached.
        iView.showProgress();
        HomeCtrl.getDrugList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                // The callback can arrive after detachView; returning here avoids calling a
                // released view.
                if (iView == null) {
                    return;
                }
                LogUtil.e("" + data);
                CommonOutPageModel bean = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // A null bean, or an empty or null list string, leaves dataList and the shown list
                // unchanged.
                if (bean != null && !StringUtil.isEmpty(bean.getList())) {
                    // getList is a JSON array string, parsed into DrugListMode items and then
                    // annotated; an empty filter then shows everything, sorted.
                    dataList = filledData(FastJsonUtil.getListObjects(bean.getList(), DrugListMode.class));
                    filterData("");
                }
                iView.dismissProgress();
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                if (iView != null) {
                    iView.dismissProgress();
                }
                ToastUtil.showMessage(errMsg);
            }
        });
    }


    /**
     * 为数据填充拼音和首字母
     */
    private ArrayList<DrugListMode> filledData(List<DrugListMode> date) {
        ArrayList<DrugListMode> mSortList = new ArrayList<>();

        // Null entries are dropped, so the returned list can be shorter than the input.
        for (int i = 0; i < date.size(); i++) {
            DrugListMode entity = date.get(i);
            if (entity != null) {
                //汉字转换成拼音
                String pinyin = CharacterParser.getInstance().getSelling(entity.getPhysicName());
                entity.setSpellName(pinyin.toUpperCase());
                // Index letter comes from the first pinyin character; for example a name whose
                // pinyin begins with "a" gets "A", and one that begins with a digit gets "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    entity.setsA(sortString.toUpperCase());
                } else {
                    entity.setsA("#");
                }
                mSortList.add(entity);
            }
        }
        return mSortList;

    }

    /**
     * 根据list过滤得到展示在recycler的集合并去刷新
     */
    public void filterData(String filterStr) {
        // Null or empty filter text copies every entry; showData is cleared in place, so the view
        // keeps the same list object on every call.
        if (TextUtils.isEmpty(filterStr)) {
            showData.clear();
            showData.addAll(dataList);
        } else {
            showData.clear();
            for (DrugListMode sortModel : dataList) {
                //name匹配
                String name = StringUtils.processNullStr(sortModel.getPhysicName());
                //首字母匹配
                String FLetter = StringUtils.processNullStr(sortModel.getSpellCode());
                // Name is matched with the filter as typed, which is case-sensitive, and the spell
                // code with the filter in uppercase; for example "as" matches spell code "ASPL".
                // The spell code is a field that filledData does not set.
                if (name.contains(filterStr) || FLetter.contains(filterStr.toUpperCase())) {//过滤名称和拼音
                    showData.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(showData, pinyinComparator);
        // The same showData instance is passed each time, so the view sees later changes to it.
        iView.resetDataToRecycler(showData);
    }
}
