/*
 * Stand-in for MiniProgramShareHelper, the WeChat mini program share (a sign-in/share service, not
 * rebuilt): share records its arguments, so tests can see them.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiniProgramShareHelper {

    /** "sourceId|path|imgUrl|title|isRelease" of each share call, in order. */
    public static final List<String> shared = new ArrayList<>();

    public static void share(Context context, String sourceId, String path, String imgUrl, String title, boolean isRelease) {
        shared.add(sourceId + "|" + path + "|" + imgUrl + "|" + title + "|" + isRelease);
    }
}
