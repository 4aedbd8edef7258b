// Stand-in for the old Google Places API for Android (not served here): the predictions of
// one autocomplete query, as a DataBuffer that empties when released.
package com.google.android.gms.location.places;

import android.os.Bundle;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBufferResponse implements DataBuffer<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;
    private boolean closed;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public synchronized int getCount() {
        return closed ? 0 : predictions.size();
    }

    @Override
    public synchronized AutocompletePrediction get(int position) {
        if (closed) {
            throw new IllegalStateException("Cannot read from a released buffer");
        }
        return predictions.get(position);
    }

    @Override
    public Bundle getMetadata() {
        return null;
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized Iterator<AutocompletePrediction> iterator() {
        return new ArrayList<>(closed ? new ArrayList<AutocompletePrediction>() : predictions).iterator();
    }

    @Override
    public Iterator<AutocompletePrediction> singleRefIterator() {
        return iterator();
    }

    @Override
    public synchronized void release() {
        closed = true;
        predictions.clear();
    }
}
