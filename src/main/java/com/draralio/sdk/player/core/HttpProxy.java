/*
 * A process-wide singleton that maps a video URL to a cache file named from the URL's hash.
 * getProxyUrl serves that file when it exists; preLoad downloads a video once in the background so
 * that a later play finds it. A download is written to a .part file and moved into place only when
 * it is complete, so a half-written file is never taken for a cached video, and the loading set
 * allows one download per URL at a time.
 */
package com.draralio.sdk.player.core;

import com.cydetia.app.base.network.ServerBase;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps videos fetched ahead of time in a cache folder; the player plays a cached video from its
 * file, any other from the server.
 */
public class HttpProxy {
    private static final HttpProxy instance = new HttpProxy();
    /** Set by the first player view, from its context. */
    public File cacheDir;
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    public static HttpProxy getInstance() {
        return instance;
    }

    public File getCacheFile(String url) {
        // The name is the hex form of String.hashCode plus .mp4, so a hash of 255 gives ff.mp4;
        // this returns null until cacheDir is set.
        return cacheDir == null ? null : new File(cacheDir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    /** The cached file of the video, else its address on the server. */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file != null && file.exists() ? file.getPath() : ServerBase.rewrite(url);
    }

    public void preLoad(MediaInfo info) {
        if (info == null || info.getUrl() == null) return;
        String url = info.getUrl();
        File file = getCacheFile(url);
        // loading.add returns false while the URL is already being fetched, so a second call
        // returns at once; a missing cache folder or an existing file also skip the download.
        if (file == null || file.exists() || !loading.add(url)) return;
        YLCoroutineScope.instance.execute(Dispatcher.IO, () -> {
            File part = new File(file.getPath() + ".part");
            try (InputStream in = Request.connect(url).getInputStream()) {
                // Creates the cache folder on the first download.
                file.getParentFile().mkdirs();
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                // On any failure the partial file is removed and nothing is cached, so a later
                // preLoad can try again.
                part.delete();
            } finally {
                // Always cleared, on success or failure, so the URL can be loaded again if its
                // file later goes missing.
                loading.remove(url);
            }
        });
    }
}
