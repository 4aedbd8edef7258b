/*
 * Extracts media links for one video, maps each non-null thumbnail and video URI to its string
 * form in a YoutubeVideoBean, and stores that bean through DatabaseHelper under the given class
 * and id. An optional listener is held weakly and then told the outcome: it receives the filled
 * bean on success, or null when extraction fails or mapping or the update throws. No observeOn is
 * applied, so the listener is not moved to any particular thread.
 */
package com.telbevel.consumer.youtubeextractor;

import android.os.Process;

import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class YoutubeVideoResponseRunnable implements Runnable {
    /**
     * Null when the three-argument constructor is used; every read checks it for null before
     * calling get().
     */
    private final WeakReference<ParserCallbackInterface> weakReferenceInterface;
    private final YouTubeExtractor extractor = YouTubeExtractor.create();
    /**
     * Replaced with a new bean on each successful extraction, so running this instance again
     * overwrites the earlier result.
     */
    private YoutubeVideoBean youtubeVideoBean;
    private final String videoId;
    private Class<?> className;
    private String id;

    /**
     * Without a listener the run only updates the database, and every outcome is reported only
     * through printed stack traces.
     */
    public YoutubeVideoResponseRunnable(Class<?> className, String id, String videoId) {
        this.className = className;
        this.id = id;
        this.videoId = videoId;
        this.weakReferenceInterface = null;
    }

    /**
     * Only a weak reference to pci is kept, so the listener may already be collected when a result
     * arrives; it is then skipped.
     */
    public YoutubeVideoResponseRunnable(Class<?> className, String id, String videoId, ParserCallbackInterface pci) {
        this.className = className;
        this.id = id;
        this.videoId = videoId;
        this.weakReferenceInterface = new WeakReference<>(pci);
    }

    @Override
    public void run() {
        // This lowers the priority of the thread that calls run(), not necessarily the thread that
        // delivers the result.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Subscribing returns at once, so run() can finish before either observer method is
        // invoked.
        extractor.extract(videoId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<YouTubeExtractionResult>() {
                    // The Disposable is not kept, so this subscription cannot be cancelled from
                    // here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(YouTubeExtractionResult youTubeExtractionResult) {
                        // Any exception from mapping, the database update or the callback is
                        // printed. If mapping or the update throws, the callback receives null.
                        boolean callbackCalled = false;
                        try {
                            // A URI that is null leaves its bean field unset instead of storing
                            // the string "null".
                            youtubeVideoBean = new YoutubeVideoBean();
                            if (youTubeExtractionResult.getDefaultThumbUri() != null) {
                                youtubeVideoBean.setDefaultThumbUrl(youTubeExtractionResult.getDefaultThumbUri().toString());
                            }
                            if (youTubeExtractionResult.getHd720VideoUri() != null) {
                                youtubeVideoBean.setHd720VideoUrl(youTubeExtractionResult.getHd720VideoUri().toString());
                            }
                            if (youTubeExtractionResult.getHd1080VideoUri() != null) {
                                youtubeVideoBean.setHd1080VideoUrl(youTubeExtractionResult.getHd1080VideoUri().toString());
                            }
                            if (youTubeExtractionResult.getHighThumbUri() != null) {
                                youtubeVideoBean.setHighThumbUrl(youTubeExtractionResult.getHighThumbUri().toString());
                            }
                            if (youTubeExtractionResult.getMediumThumbUri() != null) {
                                youtubeVideoBean.setMediumThumbUrl(youTubeExtractionResult.getMediumThumbUri().toString());
                            }
                            if (youTubeExtractionResult.getSd240VideoUri() != null) {
                                youtubeVideoBean.setSd240VideoUrl(youTubeExtractionResult.getSd240VideoUri().toString());
                            }
                            if (youTubeExtractionResult.getSd360VideoUri() != null) {
                                youtubeVideoBean.setSd360VideoUrl(youTubeExtractionResult.getSd360VideoUri().toString());
                            }
                            if (youTubeExtractionResult.getStandardThumbUri() != null) {
                                youtubeVideoBean.setStandardThumbUrl(youTubeExtractionResult.getStandardThumbUri().toString());
                            }
                            DatabaseHelper databaseHelper = new DatabaseHelper();
                            databaseHelper.updateVideoObject(className, youtubeVideoBean, id);
                            ParserCallbackInterface callback = weakReferenceInterface != null ? weakReferenceInterface.get() : null;
                            if (callback != null) {
                                // The flag is set before the call, so if the listener itself
                                // throws, the catch block sees true and does not call it a second
                                // time with null.
                                callbackCalled = true;
                                callback.onSuccess(youtubeVideoBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ParserCallbackInterface callback = weakReferenceInterface != null ? weakReferenceInterface.get() : null;
                            // The reference is read again here because the earlier local variable
                            // is out of scope in this block.
                            if (!callbackCalled && callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Extraction failures reach the listener through onSuccess with null, so a
                        // null bean is its only sign of an error.
                        ParserCallbackInterface callback = weakReferenceInterface != null ? weakReferenceInterface.get() : null;
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
    }
}
