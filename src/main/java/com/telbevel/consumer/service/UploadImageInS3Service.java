/*
 * Uploads receipt images to S3 for a cashback bill, one worker thread per image that has a policy
 * entry with the same sequence id. Each thread builds a multipart S3 form POST from its policy
 * entry. On success it removes the image from the shared imageDtoList, marks it uploaded in the
 * database, counts it in totalUploadDone and posts an event bus message. On repeated failure it
 * marks the image failed and posts an event instead. If the app task is removed before the done
 * count reaches the total count, every image still in imageDtoList is saved as failed.
 */
package com.telbevel.consumer.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beanhorecabrand.ResBillPolicy;
import com.telbevel.consumer.beanhorecabrand.ResponseUploadBill;
import com.telbevel.consumer.beanreceiptupload.DocUploadPolicy;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.UploadFileEventBus;
import com.telbevel.consumer.utils.Status;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UploadImageInS3Service extends IntentService {

    private DatabaseHelper databaseHelper;
    private List<ImageDto> imageDtoList;
    private int totalUploadCount;
    private int totalUploadDone = 0;

    public UploadImageInS3Service() {
        super("UploadImageInS3Service");
    }

    @Override
    public void onCreate() {
        // The helper is created before super.onCreate, so it already exists when onHandleIntent
        // and the worker threads use it.
        databaseHelper = new DatabaseHelper();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.telbevel.consumer.service.action.upload_cashback".equals(action)) {
                // Upload threads remove from it while onTaskRemoved may read it.
                imageDtoList = new CopyOnWriteArrayList<>();
                ResponseUploadBill policy = null;
                if(intent.getExtras().containsKey("POLICY")){
                    policy = (ResponseUploadBill) intent.getSerializableExtra("POLICY");
                }
                ReqUploadBilReceipt image = null;
                if(intent.getExtras().containsKey("IMAGE")){
                    image = (ReqUploadBilReceipt) intent.getSerializableExtra("IMAGE");
                }
                // The total counts policy entries, not matched images: a policy with 3 entries
                // gives 3, and no policy gives 0.
                totalUploadCount = policy != null ? policy.getDocUploadPolicy().size() : 0;
                if(policy != null && image != null) {
                    for(ResBillPolicy policy1 : policy.getDocUploadPolicy()){
                        for(ImageDto imageDto : image.getReceiptImageDto()){
                            // Values are compared with intValue so that equal Integer objects
                            // match even when they are different instances. Every image with a
                            // matching id gets its own thread, so two images sharing one id are
                            // both uploaded.
                            if(policy1.getSeqId().intValue() == imageDto.getSeqId().intValue()){
                                ((TelbevelApplication)getApplication()).setUploadImageDtos(imageDto);
                                imageDtoList.add(imageDto);
                                Thread t = new Thread(new UploadImageAsync(policy1.getDocUploadPolicy(), imageDto));
                                // The thread is started and not joined, so onHandleIntent returns
                                // while the uploads are still running.
                                t.start();
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The status stays unchanged only when the done count has caught up with the total from
        // the last handled intent.
        if(totalUploadCount != totalUploadDone){
            if(imageDtoList != null){
                databaseHelper.failedUploadReceiptList(imageDtoList);
            }
        }
        super.onTaskRemoved(rootIntent);
    }

    public class UploadImageAsync implements Runnable {

        private DocUploadPolicy resBillPolicy;
        private ImageDto imageDto;

        public UploadImageAsync(DocUploadPolicy resBillPolicy, ImageDto imageDto) {
            this.resBillPolicy = resBillPolicy;
            this.imageDto = imageDto;
        }

        private void uploadFailed() {
            // The attempt count lives on the ImageDto, and the retry runs synchronously on the
            // same thread. An image that starts at 0 fails at 0, goes to 1 and is retried, fails
            // at 1, goes to 2 and is retried, and on a third failure at 2 it is marked FAILED.
            // That makes three attempts in all.
            if(imageDto.getTotalRequestFire()>=2){
                imageDto.setStatus(Status.FAILED.name());
                databaseHelper.failedUploadReceipt(imageDto);
                EventBus.getDefault().post(new UploadFileEventBus<>(imageDto, true, Status.FAILED.name()));
                totalUploadDone++;
            }else{
                imageDto.setTotalRequestFire(imageDto.getTotalRequestFire()+1);
                new UploadImageAsync(resBillPolicy, imageDto).run();
            }
        }

        @Override
        public void run() {
            // Only images whose status is IN_QUEUE or RUNNING, in any letter case, are sent. A
            // retry passes this check again because failures do not change the status before the
            // final one.
            if (resBillPolicy == null
                    || imageDto == null
                    || (!imageDto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name())
                        &&
                        !imageDto.getStatus().equalsIgnoreCase(Status.RUNNING.name()))
            )
                return;
            File file = new File(imageDto.getImageLocalPath());
            String url = resBillPolicy.getKey();
            // The prefix of the policy key, up to the slash that nthOccurrence finds with n = 2,
            // becomes the request URL, and the remainder becomes the S3 object key. The URL is
            // kept in a static field that every upload thread overwrites before building its
            // request.
            AppNetworkConstant.S3_AMAZONE_URL = url.substring(0, TelbevelApplication.nthOccurrence(url, '/', 2) + 1);
            url = url.replace(AppNetworkConstant.S3_AMAZONE_URL, "");
            // These are the S3 browser POST form fields. With success_action_status set to 200, S3
            // answers a successful upload with 200, which isSuccessful accepts. The image file is
            // attached twice: once as the plain file part and once under the name image through a
            // body that logs the bytes transferred.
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
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\"" + file.getName() + "\""),
                            new CountingFileRequestBody(file, "image/*", new CountingFileRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num) {
                                    Log.e(UploadImageInS3Service.class.getSimpleName(), num + "");
                                }
                            })
                    )
                    .build();
            Request request = new Request.Builder()
                    .url(AppNetworkConstant.S3_AMAZONE_URL)
                    .post(requestBody)
                    .build();

            // Try-with-resources closes the response on every path, including when uploadFailed is
            // reached from inside the block.
            try (Response response = TelbevelApplication.getOkHttpClientInstance().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    imageDtoList.remove(imageDto);
                    imageDto.setStatus(Status.UPLOADED.name());
                    databaseHelper.updateImageUpload(imageDto);
                    totalUploadDone++;
                    EventBus.getDefault().post(new UploadFileEventBus<>(imageDto, true, Status.RUNNING.name()));
                } else {
                    uploadFailed();
                }
            } catch (Exception e) {
                uploadFailed();
                e.printStackTrace();
            }
        }
    }
}
