/*
 * Holds one page of results: the list stays raw text for a second parse, and the total is a
 * separate count.
 */
package com.evlalor.mgd.model;

/**
 * 分页列表的外层数据，list为列表的JSON文本
 */
public class CommonOutPageModel {
    private String list;
    /**
     * count reads 0 when unset.
     */
    private int count;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
