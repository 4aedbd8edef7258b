package com.telbevel.consumer.apptypeface;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Lazily loads and caches the app's typefaces from the assets folder.
 */
public class AppTypeFace {

    /**
     * Single shared instance, kept for the life of the process; only the context passed on the
     * first call is stored, and later arguments are ignored.
     */
    private static AppTypeFace instance;
    private Context context;
    private Typeface mRobotoMediumTypeface;
    private Typeface mRobotoBoldTypeface;
    private Typeface mRobotoLightTypeface;
    private Typeface mRobotoRegularTypeface;
    private Typeface mRobotoThinTypeface;
    private Typeface mHelveticaRoundedTypeFace;

    /**
     * Instantiates a new App Typeface.
     */
    private AppTypeFace(Context context) {
        this.context = context;
    }

    /**
     * Gets App Typeface instance.
     */
    public static AppTypeFace getInstance(Context context) {
        if (instance == null)
            instance = new AppTypeFace(context);

        return instance;
    }

    /**
     * Get the Roboto medium typeface.
     *
     * @return App's medium Typeface
     */
    public Typeface getRobotoMediumTypeface() {
        // Each typeface is read from assets once, on first request; later calls return the same
        // cached object.
        if (mRobotoMediumTypeface == null)
            mRobotoMediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        return mRobotoMediumTypeface;
    }

    /**
     * Get the Roboto bold typeface.
     *
     * @return App's bold Typeface
     */
    public Typeface getRobotoBoldTypeface() {
        if (mRobotoBoldTypeface == null)
            mRobotoBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        return mRobotoBoldTypeface;
    }

    /**
     * Get light app typeface.
     *
     * @return App's light weight Typeface
     */
    public Typeface getRobotoLightTypeface() {
        if (mRobotoLightTypeface == null)
            mRobotoLightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        return mRobotoLightTypeface;
    }

    /**
     * Get app typeface.
     *
     * @return App's regular Typeface
     */
    public Typeface getRobotoRegularTypeface() {
        if (mRobotoRegularTypeface == null)
            mRobotoRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        return mRobotoRegularTypeface;
    }

    /**
     * Gets app robot thin type face.
     *
     * @return the robot thin type face
     */
    public Typeface getRobotoThinTypeFace() {
        if (mRobotoThinTypeface == null)
            mRobotoThinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        return mRobotoThinTypeface;
    }

    /**
     * Same lazy caching as the Roboto getters, but this font is loaded from an .otf file.
     */
    public Typeface getHelveticaRoundedTypeFace() {
        if (mHelveticaRoundedTypeFace == null)
            mHelveticaRoundedTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaRounded.otf");
        return mHelveticaRoundedTypeFace;
    }
}
