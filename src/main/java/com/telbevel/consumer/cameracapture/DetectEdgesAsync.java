/*
 * Runs native contour detection on a bitmap in the background and delivers four corner points to
 * UpdateImageCallback on the main thread. Each run creates its own ContourDetector. The result of
 * getPoints must hold at least eight floats.
 */
package com.telbevel.consumer.cameracapture;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.telbevel.consumer.nativeconnect.ContourDetector;

import java.util.ArrayList;
import java.util.List;

public class DetectEdgesAsync extends AsyncTask<Bitmap,Void,List<PointF>>{

    private UpdateImageCallback callback;

    public DetectEdgesAsync(UpdateImageCallback callback){
        this.callback = callback;
    }

    @Override
    protected List<PointF> doInBackground(Bitmap... params) {
        ContourDetector contourDetector = new ContourDetector();
        float[] arr = contourDetector.getPoints(params[0]);


        // The native array holds four x values followed by four y values, and point i pairs arr[i]
        // with arr[i + 4]; for example, the second point is (arr[1], arr[5]). Points are added in
        // index order 0 to 3.
        float topLeftX = arr[0];
        float topRightX = arr[1];
        float bottomRightX = arr[2];
        float bottomLeftX = arr[3];

        float topLeftY = arr[4];
        float topRightY = arr[5];
        float bottomRightY = arr[6];
        float bottomLeftY = arr[7];

        List<PointF> coordinates = new ArrayList<>();
        coordinates.add(new PointF(topLeftX, topLeftY));
        coordinates.add(new PointF(topRightX, topRightY));
        coordinates.add(new PointF(bottomRightX, bottomRightY));
        coordinates.add(new PointF(bottomLeftX, bottomLeftY));

        return coordinates;
    }

    @Override
    protected void onPostExecute(List<PointF> pointFs) {
        super.onPostExecute(pointFs);
        callback.onComplete(pointFs);
    }

    public interface UpdateImageCallback{
        void onComplete(List<PointF> pointFs);
    }
}
