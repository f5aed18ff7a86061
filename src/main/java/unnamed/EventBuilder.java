/*
 * Declares a chained builder for one statistics event. create starts it, the with-methods add
 * fields, and send reports it.
 */
package unnamed;

/**
 * @desc: 统计
 */
public interface EventBuilder {

    EventBuilder withEvent(String event);

    EventBuilder withAuto(boolean auto);

    EventBuilder withDuration(long duration);

    EventBuilder create();

    void send();
}
