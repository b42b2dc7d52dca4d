/*
 * Plays short sound effects and background music through two separate SoundPools. For effects,
 * playSound plays a cached sound ID at once, or first loads the asset or downloads the link, and
 * mSoundPool's load listener then plays whatever finished loading. For music, each playMusic loads
 * the source on a three-thread pool, and looping requests are recorded in mLoopMusics. The music
 * pool's load listener starts playback, looping it and saving the stream when the sample is
 * registered. relaseMusic frees the music pool, which the next playMusic recreates, but
 * relaseSound frees the effect pool for good.
 */
package com.TorriNia.game.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import game.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 声音播放工具类
 */
public class SoundUtil {

    public static final String TAG = SoundUtil.class.getSimpleName();

    private SoundPool mSoundPool = null;
    /**
     * Effect sound IDs are keyed by asset name for assets and by the downloaded file's absolute
     * path for links. loadAssetsSound fills the map.
     */
    private Map<String, Integer> mSoundCacheMap = new HashMap<>();

    /**
     * Created lazily and never replaced, so all music loading shares at most three worker threads.
     */
    private ExecutorService mMusicThreadPool;
    private SoundPool mMusicPool;
    /**
     * Holds music started with needLoop true, keyed by path. The load listener loops any ID found
     * here, and stopMusicByPath removes entries. Loader threads write it while the main thread
     * reads it.
     */
    private Map<String, Integer> mLoopMusics = new ConcurrentHashMap<>();
    /**
     * The stream each looping music plays on, keyed by path: SoundPool.stop takes the stream ID
     * that play() returns, not the sound ID.
     */
    private Map<String, Integer> mLoopStreams = new HashMap<>();

    public SoundUtil() {
        createSoundPool();
        createMusicThreadPool();
    }

    /**
     * 播放声音
     *
     * @param key 这个sourcePath 可能是本地的资源文件名，也可能是服务器的链接地址
     */
    public void playSound(String key) {
        // The first call for a key only loads it, and the sound plays when the load listener
        // fires. Later calls find the cached ID and play right away. A cached 0 counts as not
        // loaded and triggers another load.
        Integer soundId = mSoundCacheMap.get(key);
        if (soundId == null || soundId == 0) {
            if (key.startsWith("http") || key.startsWith("https")) {
                loadSoundPlay(key);
            } else {
                loadAssetsSound(key, 0);
            }
        } else {
            if (mSoundPool != null) {
                // The arguments are left volume, right volume, priority, loop count (0 plays once)
                // and rate. After relaseSound the pool is null and nothing plays.
                mSoundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        }
    }

    /**
     * 加载本地音效
     *
     * @param type       0 加载的是asset文件夹中资源文件，1其他
     */
    private void loadAssetsSound(String assetsLink, int type) {
        try {
            if (mSoundPool != null) {
                int soundId = 0;
                // Type 1 passes a filesystem path. Any other type opens the name from the app's
                // assets, and the descriptor is closed after load returns.
                if (type == 1) {
                    soundId = mSoundPool.load(assetsLink, 1);
                } else {
                    AssetFileDescriptor fileDescriptor = GameApplication.getInstance().getAssets()
                            .openFd(assetsLink);
                    soundId = mSoundPool.load(fileDescriptor, 1);
                    fileDescriptor.close();
                }

                // The ID is cached before loading completes. If opening the asset throws, nothing
                // is cached, and the next playSound for that name tries again.
                mSoundCacheMap.put(assetsLink, soundId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果远程服务端音效链接加载完成后可以调用播放
     */
    public void loadSoundPlay(String link) {
        // Every call downloads into a new timestamp-named .mp3 in the app's external downloads
        // folder. Repeated plays of a link therefore fetch and store the file again.
        File downDir = GameApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String filename = System.currentTimeMillis() + ".mp3";
        DownloadTask task = new DownloadTask.Builder(link, downDir)
                .setFilename(filename)
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(30)
                // download again even if the same task has already completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {

                // Only a completed download is loaded. The load listener then plays it.
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    loadAssetsSound(task.getFile().getAbsolutePath(), 1);
                }

            }
        });
    }


    /**
     * 创建SoundPool
     */
    private void createSoundPool() {
        if (mSoundPool == null) {
            // On API 21 and up, the pool is built with AudioAttributes for game usage. Older
            // versions use the constructor. Both allow up to 10 streams at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mSoundPool = new SoundPool.Builder().setAudioAttributes(attrs)
                        .setMaxStreams(10).build();
            } else {
                /**
                 * 第一个参数：int maxStreams:SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。使用0作为默认值。
                 */
                mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }

            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    Log.i("TAG====", "执行");
                    // Status 0 means success. Every sample this pool finishes loading is played
                    // once, which is how a first playSound becomes audible.
                    if (status != 0) {
                        return;
                    }
                    mSoundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                }
            });
        }
    }


    /**
     * 播放背景音乐
     */
    public void playMusic(String sourcePath, boolean needLoop) {
        Log.e(TAG, "playMusic: path = " + sourcePath);
        // Music is not cached, so every call loads the source again, even a path that is already
        // playing.
        loadAssetsMusic(sourcePath, needLoop);
    }

    /**
     * 加载本地音乐，可以用于加载后台链接音乐
     */
    private void loadAssetsMusic(final String assetsLink, final boolean needLoop) {
        // Both are created on demand, so playMusic works again after relaseMusic has released and
        // cleared the music pool.
        createMusicPool();
        createMusicThreadPool();
        mMusicThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pool is checked on the worker thread. If it is null by then, the load is
                    // skipped.
                    if (mMusicPool != null) {
                        int soundId = 0;
                        if (assetsLink.startsWith("http") || assetsLink.startsWith("https")) {
                            // SoundPool loads files only: a link is downloaded first, and a failed
                            // download throws and loads nothing.
                            File file = new File(GameApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                    System.currentTimeMillis() + ".mp3");
                            try (InputStream in = new URL(assetsLink).openStream(); OutputStream out = new FileOutputStream(file)) {
                                byte[] buffer = new byte[8192];
                                for (int count; (count = in.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, count);
                                }
                            }
                            soundId = mMusicPool.load(file.getAbsolutePath(), 1);
                        } else {
                            AssetFileDescriptor fileDescriptor = GameApplication.getInstance().getAssets()
                                    .openFd(assetsLink);
                            soundId = mMusicPool.load(fileDescriptor, 1);
                            fileDescriptor.close();
                        }

                        // Only looping music is registered. It is keyed by the original path or
                        // link, which is the key stopMusicByPath expects.
                        if (needLoop) {
                            mLoopMusics.put(assetsLink, soundId);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建SoundPool
     */
    private void createMusicPool() {
        if (mMusicPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mMusicPool = new SoundPool.Builder().setAudioAttributes(attrs)
                        .setMaxStreams(10).build();
            } else {
                /**
                 * 第一个参数：int maxStreams:SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。使用0作为默认值。
                 */
                mMusicPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }

            mMusicPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A loaded sample loops forever (loop -1) only if some registered path maps to
                    // its ID. Any other sample plays once. Its stream ID is saved under the
                    // matching path.
                    if (status != 0) {
                        return;
                    }
                    int loop = 0;
                    String loopKey = null;
                    for (String key : mLoopMusics.keySet()) {
                        int musicId = mLoopMusics.get(key);
                        if (musicId == sampleId) {
                            loop = -1;
                            loopKey = key;
                        }
                    }

                    // loop == -1 表示无限循环
                    int streamId = mMusicPool.play(sampleId, 1.0f, 1.0f, 0, loop, 1.0f);
                    if (loopKey != null) {
                        mLoopStreams.put(loopKey, streamId);
                    }
                }
            });
        }
    }

    /**
     * 创建线程池
     */
    private void createMusicThreadPool() {
        if (mMusicThreadPool == null) {
            // Three workers cap concurrent music loads and downloads. Further playMusic calls wait
            // in the executor's queue.
            mMusicThreadPool = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * 释放所有的音频播放器
     */
    public void stopAllMusic() {
        relaseMusic();
        relaseSound();
    }

    /**
     * 释放音乐播放器
     */
    public void relaseMusic() {
        // Keys are copied first because stopMusicByPath removes entries while this loop runs.
        for (String key : new ArrayList<>(mLoopMusics.keySet())) {
            stopMusicByPath(key);
        }
        // The field is nulled after release so createMusicPool builds a fresh pool on the next
        // playMusic.
        if (mMusicPool != null) {
            mMusicPool.release();
            mMusicPool = null;
        }
    }

    /**
     * 根据音乐名称停止掉指定的音乐，必须是调用playMusic之后，且音乐需要循环播放（needLoop传入true）才可以
     */
    public void stopMusicByPath(String key) {
        // Music started without needLoop is never registered, so this does nothing for it. If the
        // load has not finished, there is no stream to stop and only the registration is dropped.
        // The listener then plays that sample once instead of looping it.
        if (mLoopMusics.get(key) != null) {
            Integer streamId = mLoopStreams.remove(key);
            if (mMusicPool != null && streamId != null) {
                mMusicPool.stop(streamId);
            }
            mLoopMusics.remove(key);
        }
    }

    /**
     * 释放音效播放器
     */
    public void relaseSound() {
        // The effect pool is not recreated for this instance. Afterwards playSound and
        // loadAssetsSound find it null and do nothing.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
}
