/*
 * Stand-in for org.cocos2dx.lib.Utils of the Cocos2d-x engine (not served): the engine's own activity hides
 * the navigation bar; with no engine activity there is nothing to hide.
 */
package org.cocos2dx.lib;

public final class Utils {

    private Utils() {
    }

    public static void hideVirtualButton() {
    }
}
