/*
 * Serializable holder for a list of search history tag strings.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistory implements Serializable {


    public SearchHistory() {

    }

    /**
     * Starts as an empty list, so the getter returns non-null unless setHistoryTag is given null.
     */
    private ArrayList<String> historyTag = new ArrayList<>();

    public ArrayList<String> getHistoryTag() {
        return historyTag;
    }

    public void setHistoryTag(ArrayList<String> historyTag) {
        this.historyTag = historyTag;
    }


}
