/*
 * Exercises patient management through Robolectric: the patient list with search, tag chips,
 * paging and swipe removal; the new-applicant list; the application form in its read, chat and
 * edit modes; the patient home with its records and date range; and choosing, adding and editing
 * tags. Applications are created through server("patient/apply"). Lists are checked either through
 * the adapter's data via rows() or through the texts on screen. manage() signs in and reaches the
 * list from the main screen's grid, while other tests sign in and open a screen directly by
 * intent. Ages are computed from today's date, so expected texts stay right as time passes.
 */
package com.evlalor.mgd.view.patientManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.localctrl.PatientManageCtrl;
import com.evlalor.mgd.event.DoAgreeManageEvent;
import com.evlalor.mgd.model.patient.TagListModel;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Patient management, new applicants, application forms, the patient home and tags. */
public class PatientManageJobsTest extends AppHarness {

    /** A patient applies to the doctor; returns the application id. */
    private static String apply(String patientId, String more) {
        // Builds the request JSON by string concatenation, so more must be empty or start with a
        // comma and hold ready-formed fields. The answer's id field is returned.
        return JSONObject.parseObject(server("patient/apply", "{\"patientId\":\"" + patientId + "\"" + more + "}")).getString("id");
    }

    /** n new patients register and apply; returns the application ids, comma-joined. */
    private static String register(int n) {
        StringBuilder ids = new StringBuilder();
        // Patient ids run N0 up to N(n-1) and names run 新0 up to 新(n-1); for n = 3 the result is
        // id0,id1,id2, with commas only between ids.
        for (int i = 0; i < n; i++) ids.append(i > 0 ? "," : "").append(apply("N" + i, ",\"patientName\":\"新" + i + "\""));
        return ids.toString();
    }

    private static String patients(String name) {
        // Calls the list API directly for page 1, size 10, staff S001, filtered by name, and
        // returns the answer text for contains checks.
        return call(c -> PatientManageCtrl.getList(1, "10", name, "S001", "", c));
    }

    /** From the main screen's 患者管理 to the patient list. */
    private static PatientManageActivity manage() {
        HomeActivity home = signIn();
        tapGridMenu(home.getWindow().getDecorView(), "患者管理");
        PatientManageActivity a = follow(PatientManageActivity.class);
        // Waits for a known patient so callers get a loaded list.
        waitFor("patients", () -> names(a).contains("张伟"));
        return a;
    }

    /** The field of each row a list holds. */
    private static List<String> rows(Activity a, int list, String field) {
        RecyclerView rv = a.findViewById(list);
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so off-screen rows count too. A
        // swipe list wraps its adapter, which is why getOriginAdapter is used. Each item goes to
        // JSON and back, so any model type yields the named field.
        for (Object o : ((BaseQuickAdapter<?, ?>) (rv instanceof SwipeRecyclerView ? ((SwipeRecyclerView) rv).getOriginAdapter() : rv.getAdapter())).getData())
            out.add(JSONObject.parseObject(JSONObject.toJSONString(o)).getString(field));
        return out;
    }

    /** The patients of the patient list or of the applicant list. */
    private static List<String> names(Activity a) {
        // The patient list and the applicant list use different view ids but the same field name.
        return rows(a, a instanceof PatientManageActivity ? R.id.rv_patient : R.id.recyclerview, "patientName");
    }

    /** The laid-out row of a list that shows the text. */
    private static View row(Activity a, int list, String text) {
        RecyclerView rv = a.findViewById(list);
        // Only laid-out children are searched, so a row that is off screen gives null; tests
        // scroll first where this matters.
        for (int i = 0; i < rv.getChildCount(); i++) if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    private static View dialog() {
        // The decor view of the latest dialog, where its buttons and edit field are looked up.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String age(String birthday) {
        // Counts whole years from the birthday to today, so a birthday ten years and one day ago
        // gives 10岁, and one ten years less one day ago gives 9岁.
        return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears() + "岁";
    }

    /** A chip shows white text on blue while chosen. */
    private static boolean chosen(View chip) {
        // Checks the text colour only; any view drawn with white text counts as chosen.
        return ((TextView) chip).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void listShowsPatientsTagChipsAndApplicantCount() {
        // With 99 new applicants, the applicant count shows as 99+ instead of a number.
        register(99);
        PatientManageActivity a = manage();
        // the tag chips come with their own answer, beside the patients' and the applicants'
        waitFor("applicants and tag chips", () -> texts(a).contains("99+") && texts(a).contains("无标签"));
        assertEquals(List.of("李梅", "张伟"), names(a));
        assertTrue(texts(a).containsAll(List.of("患者管理", "标签管理", "新患者报到", "李梅", "女", age("1988-07-21"), "张伟", "男", "首签", "高血压", "重点关注")));
        // 首签 is on the page but must not appear inside the first listed patient's row.
        assertNull(find(row(a, R.id.rv_patient, "李梅"), "首签"));
        // The chips must appear in exactly this order, with the no-tag chip first.
        assertEquals(List.of("无标签", "高血压", "糖尿病", "慢病随访", "重点关注"), texts(a.findViewById(R.id.lly_tag)));
        // Each of the four avatar slots must get a drawable once its image loads.
        for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
            waitFor("avatar", () -> ((ImageView) a.findViewById(id)).getDrawable() != null);
        // leaving before the applicants arrive: their late answer loads no avatar
        openAndLeave(new Intent(a, PatientManageActivity.class));
    }

    @Test
    public void nameSearchTagChipsAndChipArea() {
        PatientManageActivity a = manage();
        // Typing filters by name, and clearing the field brings both patients back.
        type(a, R.id.et_search, "张");
        waitFor("search", () -> names(a).equals(List.of("张伟")));
        type(a, R.id.et_search, "");
        waitFor("all", () -> names(a).size() == 2);
        View chips = a.findViewById(R.id.lly_tag);
        // Chips combine as either-or: one chip narrows the list to its patients, a second widens
        // it to patients with either tag, and tapping a chosen chip again drops it and its colour.
        tap(find(chips, "糖尿病"));
        waitFor("one tag", () -> names(a).equals(List.of("李梅")));
        assertTrue(chosen(find(chips, "糖尿病")));
        tap(find(chips, "高血压"));
        waitFor("either tag", () -> names(a).size() == 2);
        tap(find(chips, "糖尿病"));
        waitFor("tag dropped", () -> names(a).equals(List.of("张伟")));
        assertFalse(chosen(find(chips, "糖尿病")));
        // The name search and the chips apply together, so a name outside the chosen tag gives an
        // empty list.
        type(a, R.id.et_search, "李");
        waitFor("both filters", () -> names(a).isEmpty());
        // the arrow opens the chip area over the list, a tap on the area closes it
        click(a, R.id.iv_down);
        // The arrow sets the chip area to MATCH_PARENT, and a tap on the area sets it back to
        // 45dp. That height is checked in pixels within 1, for example 135 at a density of 3.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, chips.getLayoutParams().height);
        click(a, R.id.lly_tag);
        assertEquals(45 * a.getResources().getDisplayMetrics().density, chips.getLayoutParams().height, 1);
    }

    @Test
    public void pullReloadsLoadMoreStopsAfterAShortPage() {
        // Agreeing ten applications at once adds ten new patients, who list ahead of the existing
        // two.
        String ids = register(10);
        PatientManageActivity a = manage();
        // agreeApplyForm takes the comma-joined ids from register, and its answer must be true.
        assertEquals("true", call(c -> PatientManageCtrl.agreeApplyForm(ids, c)));
        SmartRefreshLayout refresh = a.findViewById(R.id.lay_refleshlayout);
        refresh.autoRefresh();
        // A page holds ten, so page one is the ten new patients and a load-more brings the other
        // two. A further load-more after that short page adds nothing.
        waitFor("first page", () -> names(a).contains("新9"));
        assertEquals(10, names(a).size());
        refresh.autoLoadMore();
        waitFor("second page", () -> names(a).size() == 12);
        assertEquals(List.of("李梅", "张伟"), names(a).subList(10, 12));
        refresh.autoLoadMore();
        idle(500);
        assertEquals(12, names(a).size());
        // The no-tag chip keeps only untagged patients, here the ten new ones.
        tap(find(a.findViewById(R.id.lly_tag), "无标签"));
        waitFor("untagged", () -> !names(a).contains("张伟"));
        assertEquals(10, names(a).size());
    }

    @Test
    public void rowOpensHomeSwipeRemoveAsksFirstHeaderOpensScreens() {
        PatientManageActivity a = manage();
        // Tapping a row opens the patient home with that patient's id.
        tap(find(a.findViewById(R.id.rv_patient), "张伟"));
        assertEquals("P001", started(VisitRecordActivity.class).getStringExtra("patientId"));
        // Removing asks first. Cancel keeps the patient; confirm removes them on screen and on the
        // server, which the list API then confirms.
        tap(find(row(a, R.id.rv_patient, "李梅"), "移除"));
        assertTrue(texts(dialog()).contains("移除管理后，将取消对患者的管理，并且无法继续查看就诊记录，是否确定移除？"));
        tap(find(dialog(), "取消"));
        tap(find(row(a, R.id.rv_patient, "李梅"), "移除"));
        tap(find(dialog(), "确定"));
        waitFor("removed", () -> names(a).equals(List.of("张伟")));
        assertFalse(patients("").contains("李梅"));
        // The applicant bar and the toolbar's right title open their screens. Tag management
        // opened from here carries no extras, unlike when it is opened for choosing.
        click(a, R.id.rel_newPatientReport);
        assertEquals(NewPatientReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.rightToolbarTtitle);
        Intent tags = nextStarted();
        assertEquals(TagManageActivity.class.getName(), tags.getComponent().getClassName());
        assertNull(tags.getExtras());
    }

    @Test
    public void newApplicantsIgnoreReloadsAgreeOpensPatientHome() {
        // Adds one more applicant with a visit date and a diagnosis, after which the bar shows 2.
        apply("P004", ",\"visitDate\":\"2024-05-06\",\"icdName\":\"心悸\"");
        PatientManageActivity m = manage();
        waitFor("bar", () -> texts(m).contains("2"));
        click(m, R.id.rel_newPatientReport);
        NewPatientReportActivity a = follow(NewPatientReportActivity.class);
        waitFor("applicants", () -> names(a).equals(List.of("孙丽", "赵强")));
        assertTrue(texts(a).containsAll(List.of("新报道患者", "孙丽", "女", age("1995-01-30"), "心悸", "就诊时间：", "2024-05-06", "2型糖尿病", "出院时间：")));
        // Tapping a row opens its application form by application id, in status 2.
        tap(row(a, R.id.recyclerview, "赵强"));
        Intent form = started(ApplyFormActivity.class);
        assertEquals("A002", form.getStringExtra("applyId"));
        assertEquals("2", form.getStringExtra("PatientManageStatus"));
        // Ignoring reloads the list without that applicant. Agreeing opens the new patient's home,
        // and that patient then appears in the managed list.
        tap(find(row(a, R.id.recyclerview, "孙丽"), "忽略"));
        waitFor("ignored", () -> names(a).equals(List.of("赵强")));
        tap(find(row(a, R.id.recyclerview, "赵强"), "同意"));
        assertEquals("P003", started(VisitRecordActivity.class).getStringExtra("patientId"));
        assertTrue(patients("").contains("赵强"));
    }

    @Test
    public void loadMoreThenIgnoreOnTheSecondPageReloadsTheFirst() {
        // Gives eleven applicants: ten on page one, and one on page two after a load-more.
        register(10);
        signIn();
        NewPatientReportActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewPatientReportActivity.class));
        waitFor("first page", () -> names(a).size() == 10);
        ((SmartRefreshLayout) a.findViewById(R.id.lay_refleshlayout)).autoLoadMore();
        waitFor("second page", () -> names(a).size() == 11);
        ((RecyclerView) a.findViewById(R.id.recyclerview)).scrollToPosition(10);
        idle(10);
        // Ignoring an applicant on page two reloads from page one, so the list goes back to ten
        // rows.
        tap(find(row(a, R.id.recyclerview, "赵强"), "忽略"));
        waitFor("reloaded", () -> !names(a).contains("赵强"));
        assertEquals(10, names(a).size());
    }

    private static Intent formIntent(String applyId, String status) {
        // Opens the form by application id, with the status extra that the screen is opened in.
        return new Intent(RuntimeEnvironment.getApplication(), ApplyFormActivity.class).putExtra("applyId", applyId).putExtra("PatientManageStatus", status);
    }

    private static ApplyFormActivity form(Intent i) {
        ApplyFormActivity f = open(i);
        // The form counts as loaded once the name field has text.
        waitFor("form", () -> ((TextView) f.findViewById(R.id.tv_name)).length() > 0);
        return f;
    }

    @Test
    public void formShowsTheApplicationAndItsPictures() {
        signIn();
        ApplyFormActivity f = form(formIntent("A002", "2"));
        List<String> t = texts(f);
        // In status 2 the application is read-only and has ignore and agree buttons; the discharge
        // date is ten days ago and the inpatient box is ticked.
        assertTrue(t.containsAll(List.of("申请单", "赵强", "男", age("1979-11-02"), "110101197911020033", "13900000013", "出院时间:",
                LocalDate.now().minusDays(10).toString(), "示范互联网医院", "内分泌科", "2型糖尿病", "忽略", "同意")));
        assertFalse(t.contains("保存") || f.findViewById(R.id.et_diagnosis).isEnabled());
        assertTrue(((CheckBox) f.findViewById(R.id.chk_inPatient)).isChecked());
        RecyclerView pics = f.findViewById(R.id.rv_report);
        // There is one report picture, and tapping it passes a one-item image list to the viewer.
        assertEquals(1, pics.getChildCount());
        tap(pics.getChildAt(0));
        assertEquals(1, ((List<?>) started(ScanImageListActivity.class).getSerializableExtra("ScanImageList")).size());
        // from the chat: found by patient and doctor; the patient-side view has no buttons
        ApplyFormActivity chat = form(new Intent(f, ApplyFormActivity.class).putExtra("patientId", "P003").putExtra("staffId", "S001")
                .putExtra("PatientManageStatus", "1").putExtra("isChatRoomEnterFlag", true));
        assertTrue(texts(chat).contains("2型糖尿病"));
        assertEquals(View.GONE, chat.findViewById(R.id.lay_bottom).getVisibility());
        // a patient without an application: a blank form, no message
        ApplyFormActivity none = open(new Intent(f, ApplyFormActivity.class).putExtra("patientId", "P004").putExtra("staffId", "S001"));
        // A fixed wait is used instead of waitFor, because nothing is expected to fill in.
        idle(1000);
        assertEquals("", ((TextView) none.findViewById(R.id.tv_name)).getText().toString());
        assertNull(toast());
    }

    @Test
    public void formAgreeIgnoreAndAHandledApplication() {
        signIn();
        // Agreeing from chat opens the patient home and posts a sticky DoAgreeManageEvent with
        // isAgreeManage true. Ignoring a fresh application closes the form and posts the event
        // with false.
        click(form(formIntent("A002", "2").putExtra("isChatRoomEnterFlag", true)), R.id.tv_agree);
        assertEquals("P003", started(VisitRecordActivity.class).getStringExtra("patientId"));
        assertTrue(EventBus.getDefault().getStickyEvent(DoAgreeManageEvent.class).isAgreeManage);
        String id = apply("P004", "");
        ApplyFormActivity g = form(formIntent(id, "2").putExtra("isChatRoomEnterFlag", true));
        click(g, R.id.tv_ignore);
        waitFor("closed", g::isFinishing);
        assertFalse(EventBus.getDefault().getStickyEvent(DoAgreeManageEvent.class).isAgreeManage);
        // the ignored application can no longer be agreed
        click(form(formIntent(id, "2")), R.id.tv_agree);
        waitFor("toast", () -> "申请单已处理".equals(toast()));
        assertNull(nextStarted());
    }

    @Test
    public void saveStoresTheEditedFormDatesUpToToday() {
        signIn();
        // Status 0 with EditApplyForm shows only the save button and leaves the fields editable.
        Intent i = formIntent("A001", "0").putExtra("EditApplyForm", true);
        ApplyFormActivity f = form(i);
        assertEquals(List.of("保存"), texts(f.findViewById(R.id.lay_bottom)));
        // Ticking the inpatient box unticks the outpatient one.
        click(f, R.id.chk_inPatient);
        assertFalse(((CheckBox) f.findViewById(R.id.chk_outPatient)).isChecked());
        type(f, R.id.et_diagnosis, "高血压3级");
        // A discharge date after today is refused with a toast. Three days ago is accepted, and it
        // shows again with the new diagnosis when the form is reopened after saving.
        pick(f.findViewById(R.id.tv_time), LocalDate.now().plusDays(1));
        assertEquals("出院时间不能大于当前时间", toast());
        pick(f.findViewById(R.id.tv_time), LocalDate.now().minusDays(3));
        click(f, R.id.tv_save);
        waitFor("saved", f::isFinishing);
        assertEquals("保存成功", toast());
        assertTrue(texts(form(i)).containsAll(List.of("出院时间:", LocalDate.now().minusDays(3).toString(), "高血压3级")));
    }

    private static VisitRecordActivity home(String patientId) {
        // Opens the patient home directly and waits until the header shows a name.
        VisitRecordActivity h = open(new Intent(RuntimeEnvironment.getApplication(), VisitRecordActivity.class).putExtra("patientId", patientId));
        waitFor("patient home", () -> ((TextView) h.findViewById(R.id.tv_name)).length() > 0);
        return h;
    }

    @Test
    public void patientHomeShowsPatientTagsAndRecordsInTheRange() {
        PatientManageActivity a = manage();
        tap(find(a.findViewById(R.id.rv_patient), "张伟"));
        VisitRecordActivity h = follow(VisitRecordActivity.class);
        // the header (asked on resume) answers apart from the records (asked on create)
        waitFor("records and header", () -> rows(h, R.id.rv_visit_record, "id").equals(List.of("I001", "I008", "V001"))
                && ((TextView) h.findViewById(R.id.tv_name)).length() > 0);
        LocalDate today = LocalDate.now();
        assertTrue(texts(h).containsAll(List.of("张伟", "男", age("1962-03-12"), "13900000011", "就诊时间：", today.minusDays(45).toString(),
                "高血压", "重点关注", "申请单", today.minusMonths(3).toString(), today.toString(), "原发性高血压", "心血管内科")));
        ((RecyclerView) h.findViewById(R.id.rv_visit_record)).scrollToPosition(2);
        idle(10);
        tap(row(h, R.id.rv_visit_record, today.minusDays(45).format(DateTimeFormatter.ofPattern("MM-dd")) + " 09:20"));
        assertEquals("/inquirydetails/index?id=V001", nextStarted().getStringExtra("Intent_URl"));
        // Moving the end date to 20 days ago leaves only the record from 45 days ago. A start date
        // after the end is refused with a toast, and a start equal to the end gives an empty
        // range.
        pick(h.findViewById(R.id.tv_EndTime), today.minusDays(20));
        waitFor("older records", () -> rows(h, R.id.rv_visit_record, "id").equals(List.of("V001")));
        pick(h.findViewById(R.id.tv_StartTime), today.minusDays(19));
        assertEquals("开始日期不能大于结束日期哦", toast());
        pick(h.findViewById(R.id.tv_StartTime), today.minusDays(20));
        waitFor("one day", () -> rows(h, R.id.rv_visit_record, "id").isEmpty());
    }

    @Test
    public void patientHomeButtonsOpenChatFormAndTags() {
        signIn();
        VisitRecordActivity h = home("P001");
        // The chat button opens the chat in manage mode with the patient's manage id.
        click(h, R.id.img_right);
        Intent chat = started(SingleChatActivity.class);
        assertEquals("MG001", chat.getStringExtra("ManageId"));
        // the patient's chat has the no-disturb switch; the server keeps it on
        SingleChatActivity c1 = open(chat);
        waitFor("chat", () -> texts(c1).contains("张伟 男 " + age("1962-03-12")));
        // Turning no-disturb on shows the notice, and a newly opened chat reads the switch back as
        // on.
        click(c1, R.id.sbt_noDisturb);
        waitFor("notice", () -> texts(c1).contains("您已设置免打扰模式，患者的消息将无法发送给您"));
        SingleChatActivity c2 = open(chat);
        waitFor("switch kept", () -> ((CompoundButton) c2.findViewById(R.id.sbt_noDisturb)).isChecked());
        // The application form opens in edit mode, in status 0, for this patient's application.
        click(h, R.id.tv_applyForm);
        Intent form = started(ApplyFormActivity.class);
        assertTrue(form.getBooleanExtra("EditApplyForm", false));
        assertEquals("A001", form.getStringExtra("applyId"));
        assertEquals("0", form.getStringExtra("PatientManageStatus"));
        // Setting tags opens tag management in choose mode with the patient's current tag ids, in
        // order.
        click(h, R.id.rel_set_tag);
        Intent tags = started(TagManageActivity.class);
        assertTrue(tags.getBooleanExtra("choseTag", false));
        assertEquals("P001", tags.getStringExtra("patientId"));
        List<String> had = new ArrayList<>();
        for (Object t : (List<?>) tags.getSerializableExtra("hasChoseTagList")) had.add(((TagListModel) t).getId());
        assertEquals(List.of("T1", "T101"), had);
        // a patient without tags is asked for one
        call(c -> PatientManageCtrl.agreeApplyForm("A002", c));
        VisitRecordActivity z = home("P003");
        assertEquals(View.GONE, z.findViewById(R.id.tf_tag).getVisibility());
        assertEquals("请为患者设置标签", ((TextView) z.findViewById(R.id.tv_hint)).getHint().toString());
        click(z, R.id.tv_hint);
        assertTrue(((List<?>) started(TagManageActivity.class).getSerializableExtra("hasChoseTagList")).isEmpty());
    }

    private static void addTag(Activity t, String name) {
        // Types the name straight into the dialog's edit field and confirms.
        click(t, R.id.tv_addTag);
        ((TextView) dialog().findViewById(R.id.dialog_edit)).setText(name);
        tap(find(dialog(), "确定"));
    }

    @Test
    public void chooseTagsAddOneAndSave() {
        signIn();
        click(home("P001"), R.id.rel_set_tag);
        TagManageActivity t = follow(TagManageActivity.class);
        waitFor("tags", () -> texts(t).containsAll(List.of("慢病随访", "重点关注")));
        View sys = t.findViewById(R.id.tag_system), own = t.findViewById(R.id.tag_custom);
        assertTrue(texts(t).containsAll(List.of("选择标签", "高血压", "糖尿病", "慢病随访", "保存")));
        // System and custom tags are shown in separate areas, and the patient's own tags start
        // chosen.
        assertTrue(chosen(find(sys, "高血压")) && chosen(find(own, "重点关注")) && !chosen(find(sys, "慢病随访")));
        tap(find(sys, "高血压"));
        tap(find(sys, "慢病随访"));
        assertTrue(!chosen(find(sys, "高血压")) && chosen(find(sys, "慢病随访")));
        // A name that a system tag already uses is refused with a toast; a new name is added to
        // the custom tags.
        addTag(t, "高血压");
        waitFor("duplicate", () -> "标签已存在".equals(toast()));
        addTag(t, "术后");
        waitFor("added", () -> find(own, "术后") != null);
        assertTrue(chosen(find(own, "重点关注")));
        // a custom tag taken off stays off when the list reloads after another is added
        tap(find(own, "重点关注"));
        addTag(t, "复诊");
        waitFor("added again", () -> find(own, "复诊") != null);
        assertFalse(chosen(find(own, "重点关注")));
        // Saving with one system tag and the new custom tag replaces the patient's tags, as the
        // home's tag strip then shows.
        tap(find(own, "术后"));
        click(t, R.id.tv_save);
        waitFor("saved", t::isFinishing);
        assertEquals(List.of("慢病随访", "术后"), texts(home("P001").findViewById(R.id.tf_tag)));
    }

    @Test
    public void editCustomTagsRenameAndDelete() {
        PatientManageActivity a = manage();
        // Opened from the list, tag management has an edit action and no save button.
        click(a, R.id.rightToolbarTtitle);
        TagManageActivity t = follow(TagManageActivity.class);
        waitFor("tags", () -> texts(t).contains("重点关注"));
        assertTrue(texts(t).containsAll(List.of("标签管理", "编辑")) && !texts(t).contains("保存"));
        click(t, R.id.rightToolbarTtitle);
        EditTagActivity e = follow(EditTagActivity.class);
        waitFor("custom tags", () -> texts(e).contains("重点关注"));
        // Tapping a custom tag opens a rename dialog filled with its name, and the new name also
        // shows in the patient list answer.
        tap(find(e.getWindow().getDecorView(), "重点关注"));
        TextView name = dialog().findViewById(R.id.dialog_edit);
        assertEquals("重点关注", name.getText().toString());
        name.setText("重点随访");
        tap(find(dialog(), "确定"));
        waitFor("renamed", () -> texts(e).contains("重点随访"));
        assertTrue(patients("张").contains("重点随访"));
        // Deleting asks first, then removes the tag from the screen and from the patients that had
        // it.
        tap(e.findViewById(R.id.iv_delete));
        assertTrue(texts(dialog()).contains("确定删除标签？"));
        tap(find(dialog(), "确定"));
        waitFor("deleted", () -> "已删除".equals(toast()) && !texts(e).contains("重点随访"));
        assertFalse(patients("张").contains("重点随访"));
    }
}
