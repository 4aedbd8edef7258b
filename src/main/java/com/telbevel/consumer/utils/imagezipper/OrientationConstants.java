/*
 * Defines three rotation angles in degrees as shared integer constants.
 */
package com.telbevel.consumer.utils.imagezipper;

public class OrientationConstants {

    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;

}
