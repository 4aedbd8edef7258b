/*
 * Downloads one image chosen at random from a URL list kept in AppSharedPreference and records
 * where it was saved. Each intent runs on the IntentService worker thread. The action selects the
 * list and a random entry is picked. If the device is connected, a one-shot Timer waits 5 seconds
 * before starting DownloadImageAsyc. That task only enqueues an OkHttp GET. The OkHttp callback
 * writes the body to a temporary file and renames it to <imageName>.jpeg in the app directory. It
 * then saves the absolute path to the preference chosen by the action string, which is passed
 * along as the key.
 */
package com.telbevel.consumer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An {@link IntentService} that downloads a randomly chosen image from the
 * stored URL lists and records its local path in the shared preferences.
 */
public class DownloadFileFromServerService extends IntentService {
    /**
     * Each action string is also passed on as the key that decides which preference path setter
     * runs after a download.
     */
    private static final String ACTION_DOWNLOAD_GRATIFICATION = "com.telbevel.consumer.service.action.DOWNLOADFILE";
    private static final String ACTION_DOWNLOAD_STATIC_YUMLINE = "com.telbevel.consumer.service.action.DOWNLOAD_STATIC_YUMLINE";



    public DownloadFileFromServerService() {
        super("DownloadFileFromServerService");
    }

    /**
     * Starts this service to download a gratification image. If the service
     * is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void downloadGratificationImage(Context context) {
        // Intents sent this way are handled one at a time by onHandleIntent on the service's
        // worker thread.
        Intent intent = new Intent(context, DownloadFileFromServerService.class);
        intent.setAction(ACTION_DOWNLOAD_GRATIFICATION);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            try {
                final String action = intent.getAction();
                if (ACTION_DOWNLOAD_GRATIFICATION.equals(action)) {
                    String url = null;
                    // The stored collection is copied into a List so an index can be drawn. With
                    // Low at 0 the index lies in [0, size), so a size of 3 gives 0, 1 or 2. An
                    // empty list makes nextInt(0) throw IllegalArgumentException, which the catch
                    // below logs, so nothing is downloaded.
                    if (AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getGratificationOptOut() != null) {
                        List<String> gratificationOptOutList = new ArrayList<String>(AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getGratificationOptOut());
                        Random r = new Random();
                        int Low = 0;
                        int High = gratificationOptOutList.size();
                        int randomNum = r.nextInt(High - Low) + Low;
                        url = gratificationOptOutList.get(randomNum);
                    }
                    // A null or empty entry skips the download.
                    if (url != null && !url.isEmpty())
                        scheduleImageDownload(url, "GratificationOptOut", ACTION_DOWNLOAD_GRATIFICATION);
                } else if (ACTION_DOWNLOAD_STATIC_YUMLINE.equals(action)) {
                    // Same random pick as above over the static content image list, with the same
                    // empty-list behaviour.
                    String url = null;
                    if (AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getStaticContentImageList() != null) {
                        List<String> staticContentImageList = new ArrayList<String>(AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getStaticContentImageList());
                        Random r = new Random();
                        int Low = 0;
                        int High = staticContentImageList.size();
                        int randomNum = r.nextInt(High - Low) + Low;
                        url = staticContentImageList.get(randomNum);
                    }
                    if (url != null && !url.isEmpty())
                        scheduleImageDownload(url, "YumlineImage", ACTION_DOWNLOAD_STATIC_YUMLINE);
                }
            } catch (Exception e) {
                // Any failure while picking a URL is only logged, and the intent then finishes
                // with no retry.
                e.printStackTrace();
            }

        }
    }


    /**
     * Schedules the image download after a short delay when a connection is
     * available.
     */
    private void scheduleImageDownload(String url, String name, String key) {

        // With no connection the request is dropped, not retried later.
        if (CheckConnection.isConnected()) {
            final Timer timer = new Timer();
            final String finalUrl = url;
            final String finalName = name;
            final String finalKey = key;
            // The TimerTask runs once after 5000 ms on the Timer's own thread. Cancelling the
            // timer inside it lets that thread end after the single run.
            timer.schedule(new TimerTask() {
                public void run() {
                    // THREAD_POOL_EXECUTOR lets several of these tasks run in parallel instead of
                    // one after another on the default serial executor.
                    new DownloadImageAsyc(finalUrl, finalName, finalKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    timer.cancel();
                }
            }, 5000);
        }
    }


    /**
     * Builds the client and request and hands the call to OkHttp. All file writing happens later
     * in the OkHttp callback, not in this task.
     */
    public class DownloadImageAsyc extends AsyncTask<Void, Void, Void> {
        private String url;
        private String imageName;
        private String key;
        private OkHttpClient okHttpClient;

        public DownloadImageAsyc(String url, String imageName, String key) {
            this.url = url;
            this.imageName = imageName;
            this.key = key;
            setOkHttpClient();
        }

        private void setOkHttpClient() {
            // newBuilder keeps the shared client's setup but overrides the timeouts: 180 s to
            // connect and read, 60 s to write, with retry on connection failure.
            okHttpClient = TelbevelApplication.getOkHttpClientInstance().newBuilder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }


        @Override
        protected Void doInBackground(Void... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            // enqueue returns at once, so doInBackground finishes before the download does. The
            // callback runs on an OkHttp dispatcher thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                // On failure nothing is written and the stored path keeps its old value.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    OutputStream output = null;
                    try {
                        // A non-2xx response returns early, and the finally block still closes it.
                        if (!response.isSuccessful())
                            return;
                        InputStream input = response.body().byteStream();
                        // Output stream
                        TelbevelHelper.createAppFolder(TelbevelApplication.getTelbevelDirectory());
                        // The name is fixed per action, so "GratificationOptOut" gives
                        // GratificationOptOut.jpeg and every new download targets the same file.
                        File file = new File(TelbevelApplication.getTelbevelDirectory() + File.separator + imageName + ".jpeg");
                        // Bytes go to a .tmp file first, so the .jpeg is only touched by the
                        // rename after the whole body has been read. A failure mid-stream leaves
                        // the .jpeg as it was.
                        File tmpFile = new File(file.getPath() + ".tmp");
                        output = new FileOutputStream(tmpFile);

                        byte data[] = new byte[2048];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        output.flush();
                        // Closing before the rename makes sure all bytes are written. The second
                        // close in finally then does nothing more.
                        output.close();
                        // If the rename fails, the exception skips the preference update below.
                        if (!tmpFile.renameTo(file))
                            throw new IOException("Could not move downloaded image into place");
                        // Any key other than the two actions writes no path.
                        if (ACTION_DOWNLOAD_GRATIFICATION.equals(key))
                            AppSharedPreference.getInstance(TelbevelApplication.getmContext()).setGratificationImagePath(file.getAbsolutePath());
                        else if (ACTION_DOWNLOAD_STATIC_YUMLINE.equals(key))
                            AppSharedPreference.getInstance(TelbevelApplication.getmContext()).setStaticYumlineImagePath(file.getAbsolutePath());

                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // output is still null when the failure came before the temp file was
                        // opened.
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Closing the response releases the body and its connection on every path,
                        // including the early return.
                        response.close();
                    }
                }

            });
            // Returns null because no result is passed through onPostExecute.
            return null;

        }
    }

}
