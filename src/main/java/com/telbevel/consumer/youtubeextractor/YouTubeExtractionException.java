/*
 * An IOException subtype whose only constructor takes a detail message.
 */
package com.telbevel.consumer.youtubeextractor;

import java.io.IOException;

public class YouTubeExtractionException extends IOException {

    public YouTubeExtractionException(String detailedMessage) {
        super(detailedMessage);
    }

}
