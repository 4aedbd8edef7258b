/*
 * Uploads a local image as a multipart form POST built from pre-signed upload fields, showing a
 * dialog the user cannot cancel meanwhile, and passes a ResponseModel to a NetworkListner. The
 * bean supplies the access key id, policy, signature, content type and a full object key whose
 * leading URL part becomes the upload endpoint. doInBackground builds and runs the request
 * synchronously on the worker thread. onPostExecute closes the dialog and always calls the
 * listener, with null when the upload failed or the status was not successful.
 */
package com.telbevel.consumer.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.bean.ImageUploadBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.model.ResponseModel;
import com.telbevel.consumer.myinterface.NetworkListner;
import com.telbevel.consumer.service.CountingFileRequestBody;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploadAsynctask extends AsyncTask<String,Void,ResponseModel> {
    private WeakReference<Context> weakReference;
    private NetworkListner listner;
    private ProgressDialog dialog;
    /**
     * Overwritten only on a successful response, before it is split.
     */
    private String responseString="100,";
    private String imagePath;
    private ImageUploadBean bean;
    private OkHttpClient okHttpClientInstance;




    public ImageUploadAsynctask(Context context, String imagePath, ImageUploadBean bean, NetworkListner listner){
        weakReference=new WeakReference<>(context);
        this.listner=listner;
        this.imagePath=imagePath;
        this.bean=bean;
        okHttpClientInstance=TelbevelApplication.getOkHttpClientInstance();
    }

    @Override
    protected ResponseModel doInBackground(String... strings) {
        ResponseModel responseModel=null;
        try {


        File _file = new File(imagePath);
            String key =  bean.getKey();
            // Cuts the key at the position nthOccurrence returns for the second slash: everything
            // up to and including that slash is written to the shared static upload URL used
            // below, and the remainder becomes the object key sent in the form.
            AppNetworkConstant.S3_AMAZONE_URL = key.substring(0, TelbevelApplication.nthOccurrence(key, '/',2) + 1);
            key = key.replace(AppNetworkConstant.S3_AMAZONE_URL, "");

            // The file is sent twice: once as the "file" part with the image media type, and once
            // as an "image" part wrapped in CountingFileRequestBody, whose listener here only logs
            // each transferred count.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("AWSAccessKeyId", bean.getAWSAccessKeyId())
                    .addFormDataPart("acl", "public-read")
                    .addFormDataPart("success_action_status", "200")
                    .addFormDataPart("key",  key)
                    .addFormDataPart("policy",  bean.getDocUploadPolicy())
                    .addFormDataPart("signature", bean.getSignature())
                    .addFormDataPart("Content-Type", bean.getContent_Type())
                    .addFormDataPart("file", _file.getName(), RequestBody.create(AppConstant.MEDIA_TYPE_IMAGE, _file))
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\""+_file.getName()+"\""),
                            new CountingFileRequestBody(_file, "image/*", new CountingFileRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num) {
                                    Log.i("progress", String.valueOf(num));


                                }
                            })).build();

        Request request = new Request.Builder()
                .removeHeader("Content-Length")
                .url(AppNetworkConstant.S3_AMAZONE_URL)
                .post(requestBody)
                .build();

        Response response= okHttpClientInstance.newCall(request).execute();
            try {
            if (response.isSuccessful()) {
                // Code and message are joined and split again, so for 200 and "OK" strArray is
                // ["200","OK"] and the model gets 200 and "OK". An empty message gives a
                // one-element array, the index throws, and the outer catch leaves the result null.
                responseString = response.code() + "," + response.message();
                String[] strArray=responseString.split(",");
                responseModel=new ResponseModel(response.code(),strArray[1]);

            }
            } finally {
                // The finally closes the response even when building the model throws.
                response.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return responseModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(weakReference.get());
        dialog.setCancelable(false);
        dialog.setMessage(weakReference.get().getString(R.string.uploadingImage));
        dialog.show();
    }

    @Override
    protected void onPostExecute(ResponseModel result) {
        super.onPostExecute(result);
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }

        try {
            // Runs on the UI thread for every outcome, so the listener must accept a null result.
            listner.onCompleteServiceHit(result);
            onCancelled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
