/*
 * Streams a file as an OkHttp request body and reports the running total of bytes written to a
 * ProgressListener after each read, so callers can show upload progress. contentLength returns the
 * file size, which lets callers compare the transferred total against it.
 */
package com.telbevel.consumer.service;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CountingFileRequestBody extends RequestBody {

    private final File file;
    private final ProgressListener listener;
    private final String contentType;

    private static final int SEGMENT_SIZE = 2048;

    public CountingFileRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // Each read moves at most 2048 bytes into the sink's buffer, and the flush pushes them
            // on before the total is reported. For a 5000-byte file read in full segments, the
            // listener sees 2048, 4096, then 5000.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                this.listener.transferred(total);
            }
        } finally {

            // The source is closed even if writing fails; a failure during close is only printed,
            // so it cannot hide the original exception.
            try {
                if (source != null) {
                    source.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
