// Replacement for XUpdate (not served by Maven Central): only the download that the app asks
// of it; the work is handed to okdownload.
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
