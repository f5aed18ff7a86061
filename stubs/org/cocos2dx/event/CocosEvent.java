/*
 * Stand-in for org.cocos2dx.event.CocosEvent of the Cocos2d-x game engine (not served): the event the game
 * posts on EventBus to its host activity.
 */
package org.cocos2dx.event;

public class CocosEvent {

    public int what;
    public Object data;

    public CocosEvent(int what) {
        this.what = what;
    }

    public CocosEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
