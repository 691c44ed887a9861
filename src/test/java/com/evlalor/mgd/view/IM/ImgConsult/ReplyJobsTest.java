/*
 * Exercises the quick-reply templates reached from template management. replies() opens the list
 * through the lay_quickReply entry and waits for a seeded reply. Each test then adds, edits or
 * deletes replies through EditQuikeReplyActivity and a confirm dialog, checking that the list
 * reloads newest first. shown() reads the list's texts minus the per-row 编辑 and 删除 labels. row()
 * picks a view inside a laid-out row by its position.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.template.TemplateManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The quick replies, from 模板管理 (the chat's pick mode is in ChatJobsTest). */
public class ReplyJobsTest extends AppHarness {

    private static QuikeReplyTemplateActivity replies() {
        TemplateManageActivity templates = open(new Intent(signIn(), TemplateManageActivity.class));
        click(templates, R.id.lay_quickReply);
        QuikeReplyTemplateActivity list = follow(QuikeReplyTemplateActivity.class);
        waitFor("templates", () -> texts(list).contains("您好，请详细描述一下您的症状和持续时间。"));
        return list;
    }

    /** The quick replies shown, newest first. */
    private static List<String> shown(QuikeReplyTemplateActivity list) {
        List<String> out = new ArrayList<>();
        // Dropping the two action labels leaves the reply texts, so the list can be compared
        // directly with the expected replies and their count.
        for (String t : texts(list.findViewById(R.id.recyclerview))) if (!t.equals("编辑") && !t.equals("删除")) out.add(t);
        return out;
    }

    private static View row(QuikeReplyTemplateActivity list, int i, int id) {
        // getChildAt indexes the views currently laid out, not adapter positions. The pause lets a
        // reload settle before a row is picked; i = 1 is the second visible row.
        idle(1000);
        return ((android.view.ViewGroup) list.findViewById(R.id.recyclerview)).getChildAt(i).findViewById(id);
    }

    @Test
    public void quickRepliesAddAndDeleteFromTheList() {
        QuikeReplyTemplateActivity list = replies();
        assertEquals(List.of("请按时服药，每天早晚测量血压并记录。", "您好，请详细描述一下您的症状和持续时间。"), shown(list));
        click(list, R.id.tv_addData);
        EditQuikeReplyActivity add = follow(EditQuikeReplyActivity.class);
        // Spaces are typed around the text on purpose: the saved reply is later expected at the
        // top of the list with them trimmed.
        type(add, R.id.edit_content, "  检查结果出来后请发给我看看  ");
        idle(1000);
        click(add, R.id.tv_save);
        waitFor("saved", () -> add.isFinishing() && "操作成功".equals(toast()));
        waitFor("reloaded", () -> shown(list).size() == 3);
        assertEquals("检查结果出来后请发给我看看", shown(list).get(0));
        // After the add there are three rows, and index 1 is the medication reply. The final list
        // no longer holds it, which shows that this row was the one deleted.
        row(list, 1, R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除该快捷回复?"));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor("deleted", () -> shown(list).size() == 2);
        assertEquals(List.of("检查结果出来后请发给我看看", "您好，请详细描述一下您的症状和持续时间。"), shown(list));
    }

    @Test
    public void editAQuickReplyAndDeleteItFromTheEditor() {
        QuikeReplyTemplateActivity list = replies();
        row(list, 1, R.id.tv_templateContent).performClick();
        EditQuikeReplyActivity edit = follow(EditQuikeReplyActivity.class);
        assertTrue(texts(edit).containsAll(List.of("快捷回复内容", "删除模板", "您好，请详细描述一下您的症状和持续时间。", "20")));
        // Content of only spaces counts as empty, so saving is refused with a toast and nothing is
        // sent.
        type(edit, R.id.edit_content, "   ");
        click(edit, R.id.tv_save);
        assertEquals("请输入回复内容", toast());
        type(edit, R.id.edit_content, "您好，请描述症状、持续时间和用药情况。");
        idle(1000);
        click(edit, R.id.tv_save);
        waitFor("reloaded", () -> shown(list).contains("您好，请描述症状、持续时间和用药情况。"));
        // Saving an edit replaces the reply instead of adding one, so the count stays at two.
        assertEquals(2, shown(list).size());
        // The row-0 edit button opens a second editor. Its toolbar action deletes that reply after
        // confirmation and closes the editor.
        row(list, 0, R.id.tv_edit).performClick();
        EditQuikeReplyActivity second = follow(EditQuikeReplyActivity.class);
        click(second, R.id.rightToolbarTtitle);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("deleted", () -> shown(list).size() == 1);
        assertTrue(second.isFinishing());
    }
}
