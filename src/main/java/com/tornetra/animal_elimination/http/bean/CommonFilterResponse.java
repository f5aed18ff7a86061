/*
 * Mutable holder for the review-state answer; a fresh instance reports filter as false until
 * setFilter changes it.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 过审状态：filter 为 true 时显示过审页
 */
public class CommonFilterResponse {

    private boolean filter;

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }
}
