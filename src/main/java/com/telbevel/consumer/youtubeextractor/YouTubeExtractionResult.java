/*
 * Immutable value holder for four stream addresses and four thumbnail addresses; the
 * package-private constructor means only code in this package can build one, and each getter hands
 * back exactly what it was given.
 */
package com.telbevel.consumer.youtubeextractor;

import android.net.Uri;

/**
 * Stream and thumbnail addresses extracted for one video. Any of them is null when YouTube did
 * not offer that quality.
 */
public class YouTubeExtractionResult {

    /**
     * All eight fields are final and assigned once in the constructor, so a result never changes
     * after it is built.
     */
    private final Uri sd240VideoUri;
    private final Uri sd360VideoUri;
    private final Uri hd720VideoUri;
    private final Uri hd1080VideoUri;
    private final Uri defaultThumbUri;
    private final Uri mediumThumbUri;
    private final Uri highThumbUri;
    private final Uri standardThumbUri;

    /**
     * Arguments run 240p, 360p, 720p and 1080p streams, then default, medium, high and standard
     * thumbnails; swapping two of these same-typed Uri parameters still compiles but silently
     * mislabels qualities.
     */
    YouTubeExtractionResult(Uri sd240VideoUri, Uri sd360VideoUri, Uri hd720VideoUri, Uri hd1080VideoUri,
                            Uri defaultThumbUri, Uri mediumThumbUri, Uri highThumbUri, Uri standardThumbUri) {
        this.sd240VideoUri = sd240VideoUri;
        this.sd360VideoUri = sd360VideoUri;
        this.hd720VideoUri = hd720VideoUri;
        this.hd1080VideoUri = hd1080VideoUri;
        this.defaultThumbUri = defaultThumbUri;
        this.mediumThumbUri = mediumThumbUri;
        this.highThumbUri = highThumbUri;
        this.standardThumbUri = standardThumbUri;
    }

    /**
     * Returns the stored Uri unchanged, null included, so callers check it before use.
     */
    public Uri getSd240VideoUri() {
        return sd240VideoUri;
    }

    public Uri getSd360VideoUri() {
        return sd360VideoUri;
    }

    public Uri getHd720VideoUri() {
        return hd720VideoUri;
    }

    public Uri getHd1080VideoUri() {
        return hd1080VideoUri;
    }

    /**
     * 120x90 thumbnail.
     */
    public Uri getDefaultThumbUri() {
        return defaultThumbUri;
    }

    /**
     * 320x180 thumbnail.
     */
    public Uri getMediumThumbUri() {
        return mediumThumbUri;
    }

    /**
     * 480x360 thumbnail.
     */
    public Uri getHighThumbUri() {
        return highThumbUri;
    }

    /**
     * 640x480 thumbnail.
     */
    public Uri getStandardThumbUri() {
        return standardThumbUri;
    }
}
