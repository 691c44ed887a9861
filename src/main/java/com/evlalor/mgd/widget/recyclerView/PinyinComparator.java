/*
 * Orders drug list entries by their getsA() key, a null key counting as "#" and "#" sorting after
 * every other key, then by spell name within one key, where a null name counts as empty.
 */
package com.evlalor.mgd.widget.recyclerView;

import com.evlalor.mgd.model.DrugListMode;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序（"#" 排在最后），同一字母内按全拼排序
 */
public class PinyinComparator implements Comparator<DrugListMode> {

    @Override
    public int compare(DrugListMode o1, DrugListMode o2) {
        String a1 = o1.getsA() == null ? "#" : o1.getsA();
        String a2 = o2.getsA() == null ? "#" : o2.getsA();
        if (!a1.equals(a2)) {
            if (a1.equals("#")) {
                return 1;
            }
            if (a2.equals("#")) {
                return -1;
            }
            // Other keys compare as plain Java strings, so uppercase letters sort before
            // lowercase.
            return a1.compareTo(a2);
        }
        String s1 = o1.getSpellName() == null ? "" : o1.getSpellName();
        String s2 = o2.getSpellName() == null ? "" : o2.getSpellName();
        return s1.compareTo(s2);
    }
}
