package game;

import android.content.pm.ProviderInfo;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Robolectric starts this in place of GameApplication. It does what Android does at start and
 * Robolectric does not: creates okdownload's manifest provider and gives the disk free space.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".com.liulishuo.okdownload";
        Robolectric.buildContentProvider(OkDownloadProvider.class).create(info);
        ShadowStatFs.registerStats(getExternalFilesDir(null).getParentFile(), 100000, 100000, 100000);
    }
}
