/*
 * Immutable request body with a single int type, set once by the constructor, for the review-state
 * query.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 过审状态请求
 */
public class CommonFilterRequest {

    private final int type;

    public CommonFilterRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
