package game;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool records loads by path only: an asset loaded through its descriptor is
 * recorded under the path key(descriptor), so that a test can finish its load and see it played.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
    static String key(AssetFileDescriptor descriptor) {
        return "asset@" + descriptor.getStartOffset();
    }

    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        return load(key(descriptor), priority);
    }
}
