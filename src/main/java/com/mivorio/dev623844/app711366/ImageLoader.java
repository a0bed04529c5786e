/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a soft-reference
 * memory cache. When the cache still holds the bitmap, load returns a drawable at once. Otherwise
 * the request joins a shared list and load returns null. A single worker runnable drains that list
 * in order, decodes each asset, caches it and posts the listener call to the handler's thread. The
 * list is guarded by its own lock, and the worker thread is recreated once it has finished.
 */
package com.mivorio.dev623844.app711366;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    /**
     * With no looper argument the handler binds to the looper of the creating thread, so the
     * loader must be built on a thread that has one; listeners are called there.
     */
    private final Handler mainHandler = new Handler();
    final BitmapCache cache;
    private final ArrayList<LoadRequest> pendingRequests;
    private final LoadQueueWorker worker = new LoadQueueWorker();
    /**
     * Held weakly so the loader does not keep the context alive; once it is collected, queued
     * requests are removed without being decoded or reported.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(worker);

    private ImageLoader(final BitmapCache cache, final Context context) {
        this.cache = cache;
        pendingRequests = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }


    /**
     * In the uncached case the result arrives only through the listener. A url queued twice is
     * handled twice, the second time from the cache.
     */
    public final BitmapDrawable load(String url, LoadCallback listener) {
        if (cache.contains(url)) {
            Bitmap existingBitmap = cache.get(url);
            // A soft reference may have been cleared, so contains can be true while get gives
            // null; that case falls through and the asset is loaded again.
            if (existingBitmap != null) {
                return new BitmapDrawable(existingBitmap);
            }
        }

        synchronized (pendingRequests) {
            pendingRequests.add(new LoadRequest(url, listener));
            // A Thread can start only once, so a finished worker is replaced with a new thread over
            // the same runnable. The worker leaves that new thread in place as it finds the queue
            // empty, under this lock, so a request added while it exits still starts one.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else {
                if (thread.getState() == Thread.State.TERMINATED) {
                    thread = new Thread(worker);
                    thread.start();
                }
            }
        }

        return null;

    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable result);
    }

    protected interface BitmapCache {
        Bitmap get(String key);

        void put(String key, Bitmap bitmap);

        boolean contains(String key);
    }

    final class LoadRequest {
        final String url;
        final LoadCallback listener;

        public LoadRequest(String url, LoadCallback listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    final class LoadQueueWorker implements Runnable {
        @Override
        public final void run() {
            // Locking on the runnable stops two threads over the same worker from draining the
            // list at once.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        if (pendingRequests.size() <= 0) {
                            thread = new Thread(worker);
                            return;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if (request == null) {
                        return;
                    }

                    // Reuses a bitmap cached by an earlier request for the same url, and reads it
                    // again on the handler's thread because it may be cleared in between.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.listener != null) {
                                    Bitmap result = cache.get(request.url);
                                    if (result != null) {
                                        request.listener.onLoaded(new BitmapDrawable(result));
                                    }
                                }
                            }
                        });
                        continue;
                    }

                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    if (context != null) {
                        try {
                            // The url is a path inside the app's assets; an IOException here drops
                            // the request without calling the listener.
                            InputStream stream = context.getResources().getAssets().open(request.url);
                            try {
                                // The target size is set from the first positive measure. A
                                // measure of 720 sets both width and height to 720, while zero or
                                // less leaves them unchanged.
                                if (!BitmapDecoder.isConfigured()) {
                                    int size = ScreenMetrics.measure();
                                    if (size > 0) {
                                        BitmapDecoder.targetHeight = size;
                                        BitmapDecoder.targetWidth = size;
                                    }
                                }
                                final Bitmap result = BitmapDecoder.decode(stream, BitmapDecoder.width(), BitmapDecoder.height());
                                if (result != null) {
                                    cache.put(request.url, result);

                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.listener != null) {
                                                request.listener.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                stream.close();
                            }
                        } catch (IOException e) {
                            // just ignore
                        }
                    }
                }
            }
        }
    }

    protected static final class MemoryCache implements BitmapCache {
        /**
         * Entries keep their keys after the runtime reclaims a bitmap, which is why contains and
         * get can disagree.
         */
        private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
        }

        /**
         * Each method is synchronized because the worker and the calling thread share this cache.
         */
        @Override
        public final synchronized Bitmap get(String key) {
            return entries.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap) {
            entries.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String key) {
            return entries.containsKey(key);
        }
    }
}
