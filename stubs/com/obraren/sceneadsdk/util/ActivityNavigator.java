/*
 * Stand-in for the ad SDK's ActivityNavigator (opens the Tuia ad service's pages, not rebuilt):
 * openTuia records the slot id and origin, so tests can see them.
 */
package com.obraren.sceneadsdk.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavigator {

    /** "slotId:from" of each openTuia call, in order. */
    public static final List<String> openedTuiaSlots = new ArrayList<>();

    public static void openTuia(Context context, String slotId, int from) {
        openedTuiaSlots.add(slotId + ":" + from);
    }
}
