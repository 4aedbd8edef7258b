package com.telbevel.consumer.youtubeextractor;

import java.io.Serializable;

/**
 * Stream and thumbnail URLs of one YouTube video. Stored as a Java-serialized column
 * (DataType.SERIALIZABLE) of the feed entities, so changing the fields can make stored rows
 * unreadable.
 */
public class YoutubeVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String defaultThumbUrl;
    private String mediumThumbUrl;
    private String highThumbUrl;
    private String standardThumbUrl;
    private String sd240VideoUrl;
    private String sd360VideoUrl;
    private String hd720VideoUrl;
    private String hd1080VideoUrl;

    /**
     * The largest thumbnail set: standard, then high, medium, default. Null when none is set.
     */
    public String getBestAvailableQualityThumbUrl() {
        if (standardThumbUrl != null) {
            return standardThumbUrl;
        }
        if (highThumbUrl != null) {
            return highThumbUrl;
        }
        if (mediumThumbUrl != null) {
            return mediumThumbUrl;
        }
        return defaultThumbUrl;
    }

    /**
     * The best stream set: hd1080, then hd720, sd360, sd240. Null when none is set.
     */
    public String getBestAvailableQualityVideoUrl() {
        if (hd1080VideoUrl != null) {
            return hd1080VideoUrl;
        }
        if (hd720VideoUrl != null) {
            return hd720VideoUrl;
        }
        if (sd360VideoUrl != null) {
            return sd360VideoUrl;
        }
        return sd240VideoUrl;
    }

    public void setDefaultThumbUrl(String defaultThumbUrl) {
        this.defaultThumbUrl = defaultThumbUrl;
    }

    public void setMediumThumbUrl(String mediumThumbUrl) {
        this.mediumThumbUrl = mediumThumbUrl;
    }

    public void setHighThumbUrl(String highThumbUrl) {
        this.highThumbUrl = highThumbUrl;
    }

    public void setStandardThumbUrl(String standardThumbUrl) {
        this.standardThumbUrl = standardThumbUrl;
    }

    public void setSd240VideoUrl(String sd240VideoUrl) {
        this.sd240VideoUrl = sd240VideoUrl;
    }

    public void setSd360VideoUrl(String sd360VideoUrl) {
        this.sd360VideoUrl = sd360VideoUrl;
    }

    public void setHd720VideoUrl(String hd720VideoUrl) {
        this.hd720VideoUrl = hd720VideoUrl;
    }

    public void setHd1080VideoUrl(String hd1080VideoUrl) {
        this.hd1080VideoUrl = hd1080VideoUrl;
    }
}
