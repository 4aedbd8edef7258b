/*
 * Compresses an image file in place and reports the resulting path through a callback. run writes
 * a copy limited to 960 by 1280 pixels at quality 75, moves it back over the original path, and
 * calls onSuccess with the path the move returns. On any exception nothing is reported, so callers
 * get no callback on failure. The callback runs on whichever thread executes this Runnable.
 */
package com.telbevel.consumer.async;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.imagezipper.ImageZipper;

import java.io.File;
import java.io.IOException;

public class  ImageCompressTask implements Runnable {

    private String imagePath;
    private ParserCallbackInterface callbackInterface;
    public static final int maxWidth=960;
    public static final int maxHeight=1280;
    public static final int QUALITY=75;


    public ImageCompressTask(String path , ParserCallbackInterface callback){
        this.imagePath=path;
        this.callbackInterface=callback;
    }

    @Override
    public void run() {
        try {
            File compressedImageFile = new ImageZipper(TelbevelApplication.getmContext()).setQuality(QUALITY).setMaxWidth(maxWidth)
                    .setMaxHeight(maxHeight).compressToFile(new File(imagePath));

             // The compressed output replaces the source file, so the caller's original path keeps
             // pointing at the smaller image.
             imagePath= TelbevelHelper.moveFile(compressedImageFile.getAbsolutePath(),imagePath);
            if(callbackInterface!=null){
                callbackInterface.onSuccess(imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
