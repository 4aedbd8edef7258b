/*
 * Runs a started service that uploads one meal receipt image to S3 under a document upload policy.
 * onStartCommand reads the policy, the receipt and a retry flag from the intent, then starts
 * either a direct upload thread or, for a retry, a thread that first re-encodes the image at a
 * quality derived from its size. A successful upload marks the receipt uploaded in the database,
 * deletes the local file and stops the service. A failed upload is counted in the service-wide
 * totalRequestFire and retried after 3 s; after the third failure the receipt is marked
 * permanently failed and a delete entry with network diagnostics is stored. The onProgress flag
 * marks an upload in flight so that onTaskRemoved can mark that receipt permanently failed.
 */
package com.telbevel.consumer.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.bean.ReceiptDeleteBean;
import com.telbevel.consumer.beanreceiptupload.DocUploadPolicy;
import com.telbevel.consumer.beanreceiptupload.Receipt;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.service.jobs.WorkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.NamedRunnable;

public class UploadMealReceiptS3Service extends Service {

    private TelbevelApplication application;
    private Handler handler;
    private DatabaseHelper databaseHelper;
    /**
     * The client is static and is reassigned from the application on every start command.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Set true just before the HTTP call and false once the upload succeeds or fails for good;
     * onTaskRemoved reads it.
     */
    private Boolean onProgress = false;
    private DocUploadPolicy docUploadPolicy = null;
    private Receipt receiptData = null;
    /**
     * The failure count is shared by the whole service rather than stored per receipt, and
     * uploadFail and the delayed retry both read it.
     */
    private int totalRequestFire = 0;
    private Boolean isRetryUploadImage = false;

    public UploadMealReceiptS3Service() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            // Handler() binds to the looper of the calling thread, which for onStartCommand is the
            // main thread. As a result, the delayed retries in uploadFail run there.
            handler = new Handler();
            databaseHelper = new DatabaseHelper();
            okHttpClient = TelbevelApplication.getOkHttpClientInstance();
            if (intent != null) {
                if (intent.getExtras() != null) {
                    if (intent.getExtras().containsKey("POLICY")) {
                        docUploadPolicy = (DocUploadPolicy) intent.getSerializableExtra("POLICY");
                    }
                    if (intent.getExtras().containsKey("IMAGE")) {
                        receiptData = (Receipt) intent.getSerializableExtra("IMAGE");
                    }
                    if (intent.getExtras().containsKey("RETRY_IMAGE")) {
                        isRetryUploadImage = intent.getBooleanExtra("RETRY_IMAGE", false);
                    }

                    // With requests at 1 the loop submits a single task. NamedRunnable formats the
                    // thread name from its pattern and index while the task runs, and the task
                    // only starts a further thread and returns.
                    int requests = 1;
                    ExecutorService executor = Executors.newFixedThreadPool(requests);
                    for (int i = 0; i < requests; i++) {
                        executor.execute(new NamedRunnable("Crawler %s", i) {
                            @Override
                            protected void execute() {
                                try {
                                    // Every start command resets the count, so each new command
                                    // gets three fresh attempts.
                                    totalRequestFire = 0;
                                    if (isRetryUploadImage) {
                                        Thread t = new Thread(new ConvertImageHighOptimized(receiptData.getImageLocalPath()));
                                        t.start();
                                    } else {
                                        Thread t = new Thread(new UploadImageAsync(docUploadPolicy, receiptData));
                                        t.start();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Shutdown refuses further tasks and lets the pool thread end after its one
                    // task finishes.
                    executor.shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With START_STICKY the system may recreate the service and call this method with a null
        // intent. The null check above then skips all work, so no upload starts.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // An upload that is still running when the task is removed is saved as permanently
            // failed and no longer uploading.
            if (onProgress) {
                application.setImageOnUploading(false);
                receiptData.setOnUploading(false);
                receiptData.setSuccessfullyUpload(false);
                receiptData.setTotalRequestFire(0);
                receiptData.setPermanentFailed(true);
                databaseHelper.updateMealReceiptUploadData(receiptData);
            }
            Intent restartServiceIntent = new Intent(application, UploadMealReceiptS3Service.class);
            restartServiceIntent.putExtra("POLICY", docUploadPolicy);
            restartServiceIntent.putExtra("IMAGE", receiptData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTaskRemoved(rootIntent);
    }

    public class UploadImageAsync implements Runnable {

        private DocUploadPolicy resBillPolicy;
        private Receipt receiptData;

        public UploadImageAsync(DocUploadPolicy resBillPolicy, Receipt receiptData) {
            this.resBillPolicy = resBillPolicy;
            this.receiptData = receiptData;
        }

        @Override
        public void run() {
            try {
                // This raises the priority of the upload thread only; threads started for retries
                // set their own priority when they run.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                if (resBillPolicy == null || receiptData == null) return;

                File file = new File(receiptData.getImageLocalPath());
                String url = resBillPolicy.getKey();
                // The prefix up to the slash that nthOccurrence finds with n = 2 becomes the POST
                // URL in a shared static field, and the rest of the key becomes the form key. The
                // same split is used by the cashback upload service.
                AppNetworkConstant.S3_AMAZONE_URL = url.substring(0, TelbevelApplication.nthOccurrence(url, '/', 2) + 1);
                url = url.replace(AppNetworkConstant.S3_AMAZONE_URL, "");
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("AWSAccessKeyId", resBillPolicy.getAWSAccessKeyId())
                        .addFormDataPart("acl", "public-read")
                        .addFormDataPart("success_action_status", "200")
                        .addFormDataPart("key", url)
                        .addFormDataPart("policy", resBillPolicy.getPolicy())
                        .addFormDataPart("signature", resBillPolicy.getSignature())
                        .addFormDataPart("Content-Type", resBillPolicy.getContentType())
                        .addFormDataPart("file", file.getName(), RequestBody.create(AppConstant.MEDIA_TYPE_IMAGE, file))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\"" + file.getName() + "\""),
                                new CountingFileRequestBody(file, "image/*", new CountingFileRequestBody.ProgressListener() {
                                    @Override
                                    public void transferred(long num) {
                                        Log.i("progress", String.valueOf(num));
                                    }
                                }))
                        .build();
                Request request = new Request.Builder()
                        .removeHeader("Content-Length")
                        .url(AppNetworkConstant.S3_AMAZONE_URL).post(requestBody).build();
                Response response = null;
                try {
                    onProgress = true;
                    response = okHttpClient.newCall(request).execute();
                    // The history service is started whenever a response arrives, whether or not
                    // it is successful.
                    application.startServiceForReceiptHistory();
                    if (response.isSuccessful()) {
                        if (response.code() < 200 || response.code() >= 300) {
                            createDeleteEntry(null, receiptData.getReceiptId(), response.message(), response.code());
                        }
                        // The success path clears every in-progress and failure marker before
                        // saving, so the stored receipt shows uploaded, zero attempts and not
                        // permanently failed.
                        application.setImageOnUploading(false);
                        onProgress = false;
                        receiptData.setOnUploading(false);
                        receiptData.setSuccessfullyUpload(true);
                        receiptData.setTotalRequestFire(0);
                        receiptData.setPermanentFailed(false);

                        totalRequestFire = 0;
                        databaseHelper.updateMealReceiptUploadData(receiptData);

                        try {
                            // The local image is deleted only after the database update has been
                            // made. A failure to delete is printed and does not stop the service
                            // from stopping.
                            File file1 = new File(receiptData.getImageLocalPath());
                            if (file1.exists()) {
                                file1.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                    } else {
                        uploadFail(null, response.code());

                    }
                } catch (Exception e) {
                    // If execute threw, response is still null and the code passed on is 0. If a
                    // later step threw, the real HTTP code is passed on.
                    uploadFail(e, (response != null ? response.code() : 0));
                    Log.e("exception",e.getMessage());
                } finally {
                    // The finally block closes the response on success, on an error code and on an
                    // exception alike.
                    if (response != null) {
                        response.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void uploadFail(Exception exception, int code) {
            try {
                // Counting happens before the check. The first failure gives 1 and a retry with
                // re-encoding, the second gives 2 and a plain retry, and the third gives 3, which
                // exceeds 2 and ends with a permanent failure.
                totalRequestFire++;
                if (totalRequestFire > 2) {
                    application.setImageOnUploading(false);
                    onProgress = false;
                    receiptData.setOnUploading(false);
                    receiptData.setSuccessfullyUpload(false);
                    receiptData.setTotalRequestFire(0);
                    receiptData.setPermanentFailed(true);
                    databaseHelper.updateMealReceiptUploadData(receiptData);
                    // create delete entry to delete from server
                    createDeleteEntry(exception, receiptData.getReceiptId(), null, code);
                    // The failure is reported through the application's answerEvent before the
                    // service stops itself.
                    application.answerEvent("Failed UploadMealReceipt");
                    stopSelf();
                } else {
                    // on the first retry, re-save the image at lower quality
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first retry re-encodes the image; later retries resend the
                            // file as it is.
                            if (totalRequestFire == 1) {
                                try {
                                    File file = new File(receiptData.getImageLocalPath());
                                    Bitmap bitmap = TelbevelHelper.fileToBitmapConvert(file);
                                    if (bitmap == null) {
                                        throw new IllegalArgumentException("Image cannot be recompressed");
                                    }
                                    File f = new File(file.getAbsolutePath());
                                    // The bitmap is rewritten at quality 70 to the same absolute
                                    // path, and the returned path replaces the stored one.
                                    String newPicPath = TelbevelHelper.getInstance().bitmapWriteIntoFile(bitmap, f.getAbsolutePath(),70);
                                    bitmap.recycle();
                                    receiptData.setImageLocalPath(newPicPath);
                                } catch (Exception e) {
                                    // On failure the stored path is kept, so the retry sends the
                                    // unchanged file.
                                    receiptData.setImageLocalPath(receiptData.getImageLocalPath());
                                    e.printStackTrace();
                                }
                                System.gc();
                            }

                            // Whatever happened above, the retry runs on a new thread after the 3
                            // s delay, keeping the network call off the handler's thread.
                            Thread t = new Thread(new UploadImageAsync(resBillPolicy, receiptData));
                            t.start();
                        }
                    }, 3000);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a diagnostic text with parts joined by "##": the network type, the signal strength,
     * then either the exception message, its network error code and stack trace, or the response
     * message and status code. It stores this text in a ReceiptDeleteBean with its delete flag
     * set, saves it, and calls WorkUtils.deleteReceiptWork. Called from uploadFail the message is
     * null, so a 403 reply with no exception makes the text end in "null##403".
     */
    private void createDeleteEntry(Exception e, String receiptID, String message, int statusCode) {
        StringBuilder stringBuilder = null;
        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append("Network connected = "+ TelbevelHelper.getCurrentNetworkType());
            stringBuilder.append("##");
            stringBuilder.append("Network Signal = "+TelbevelHelper.getSignalStrength(application));
            stringBuilder.append("##");
            if(e!=null){
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                String stackTraceString = writer.toString();
                String errorCode = TelbevelHelper.getNetworkExceptionStatusCode(e);
                stringBuilder.append(e.getLocalizedMessage());
                stringBuilder.append("##");
                stringBuilder.append(errorCode);
                stringBuilder.append("##");
                stringBuilder.append(stackTraceString);
                stringBuilder.append("##");
            }else{
                stringBuilder.append(message);
                stringBuilder.append("##");
                stringBuilder.append(statusCode);
            }
        }catch (Exception e1){
            try {
                e1.printStackTrace();
            }catch (Exception f){
                f.printStackTrace();
            }
        }
        try {
            ReceiptDeleteBean receiptDeleteBean = new ReceiptDeleteBean();
            receiptDeleteBean.setErrorMessage(stringBuilder.toString());
            receiptDeleteBean.setReceiptId(receiptID);
            receiptDeleteBean.setDeleteRequestFire(true);
            databaseHelper.saveReceiptDeleteBean(receiptDeleteBean);
            WorkUtils.deleteReceiptWork();
        }catch (Exception n){
            n.printStackTrace();
        }
    }

    /**
     * Re-encodes the image file in place as JPEG at a quality that falls as the file grows, then
     * uploads it whether or not the re-encode succeeded.
     */
    public class ConvertImageHighOptimized implements Runnable {
        private String path;

        public ConvertImageHighOptimized(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                System.gc();
                File file = new File(path);
                // Quality is 100 minus ten times the byte size divided by the preference factor
                // times 1000. With a factor of 500, a 2,000,000-byte file gives 100 - 4 × 10 = 60.
                // A 6,000,000-byte file gives -20, which the check below rejects, and an empty
                // file gives 100.
                int quality = (int) (100 - (file.length() / (AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getMaxImageSizeFactorImage() * 1000f) * 10f));
                Bitmap bitmap = TelbevelHelper.fileToBitmapConvert(file);
                FileOutputStream out = null;
                try {
                    if (bitmap == null || quality < 0) {
                        throw new IllegalArgumentException("Image cannot be recompressed");
                    }
                    // The output stream overwrites the original file at the same path.
                    out = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    bitmap.recycle();
                    out.flush();
                    out.close();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upload uses the service's own policy and receipt fields rather than anything
            // passed to this runnable.
            receiptData.setImageLocalPath(path);
            Thread t = new Thread(new UploadMealReceiptS3Service.UploadImageAsync(docUploadPolicy, receiptData));
            t.start();
        }
    }
}
