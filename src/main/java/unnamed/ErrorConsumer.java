/*
 * One-method callback handed the failure value; a lambda can implement it.
 */
package unnamed;

/**
 * 请求失败的回调
 */
public interface ErrorConsumer<T> {
    void accept(T t);
}
