/*
 * Generic envelope around a server reply: the caller checks code, reads message on failure and
 * takes the typed payload from data. Fields start at 0, null and null, so an instance that was
 * never filled reads as code 0.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 服务端响应的外层 {code, message, data}，code 为 0 表示成功
 */
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
