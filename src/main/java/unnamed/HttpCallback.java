package unnamed;

/**
 * 请求成功的回调；T 是响应 JSON 解析成的类型，由子类的类型参数给出
 */
public abstract class HttpCallback<T> {

    public HttpCallback() {
    }

    public abstract void onSuccess(T response);
}
