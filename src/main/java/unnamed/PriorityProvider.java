/*
 * Declares how package priorities are loaded and looked up; in PriorityManager, getPriority
 * returns null while a fetch is pending or when no rule matches.
 */
package unnamed;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
public interface PriorityProvider {
    void start();

    void fetchPriorities();

    Integer getPriority(String packageName);

}
