/*
 * A Picasso transformation that center-crops a bitmap to a square and paints it as an anti-aliased
 * circle on a new bitmap with the same side length.
 */
package com.telbevel.consumer.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class PicassoCircleTransform implements Transformation {
     @Override
     public Bitmap transform(Bitmap source) {
          Bitmap squaredBitmap = null;
          Bitmap output = null;
          try {
               // The side of the square is the shorter edge, and the offsets center it: a 400x300
               // source gives size 300, x 50 and y 0.
               int size = Math.min(source.getWidth(), source.getHeight());
               int x = (source.getWidth() - size) / 2;
               int y = (source.getHeight() - size) / 2;

               squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
               // Picasso expects the input to be recycled when a different bitmap is returned, but
               // createBitmap can hand back the source itself.
               if (squaredBitmap != source) {
                    source.recycle();
               }

               output = Bitmap.createBitmap(size, size, source.getConfig());

               BitmapShader shader = new BitmapShader(squaredBitmap,
                       BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
               Paint paint = new Paint();
               paint.setShader(shader);
               paint.setAntiAlias(true);
               paint.setColor(Color.WHITE);

               // The radius is half the side, so the circle touches all four edges; for size 300
               // the center is at 150,150 with radius 150.
               float r = size / 2f;

               Canvas canvas = new Canvas(output);
               canvas.drawCircle(r, r, r, paint);

               squaredBitmap.recycle();
          }catch (Exception e){
               e.printStackTrace();
          }
          return output;
     }

     @Override
     public String key() {
          // Picasso uses this key to tell cached results of this transformation apart from other
          // results.
          return "circle";
     }
}
