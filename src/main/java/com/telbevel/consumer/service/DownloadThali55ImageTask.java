/*
 * Saves the given image URLs through DatabaseHelper, reads back every stored Thali55Image row, and
 * asks Picasso to fetch each non-null server URL into its cache without displaying it. Fetches run
 * asynchronously, so run returns before they finish. Each success marks its row through
 * updateThali55ImageStatus. Fetch errors are dropped, and so is any exception from the database
 * calls.
 */
package com.telbevel.consumer.service;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.thali55.model.Thali55Image;

import java.util.List;

public class DownloadThali55ImageTask implements Runnable {
    private DatabaseHelper databaseHelper;
    List<String> thai55StaticImageURL;

    public DownloadThali55ImageTask(List<String> thai55StaticImageURL) {
        this.thai55StaticImageURL = thai55StaticImageURL;
        databaseHelper = new DatabaseHelper();
    }

    @Override
    public void run() {
        try {
            // Saving comes first so the rows read back include the URLs just passed in.
            databaseHelper.SaveThali55ImageInDb(thai55StaticImageURL);
            List<Thali55Image> thali55ImageList = databaseHelper.getAllThali55ImagesList();
            for (final Thali55Image thali55Image : thali55ImageList) {
                if (thali55Image.getImageServerUrl() != null) {

                    Picasso.get().load(thali55Image.getImageServerUrl()).fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            databaseHelper.updateThali55ImageStatus(thali55Image);
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        public void onException() {

                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }
}
