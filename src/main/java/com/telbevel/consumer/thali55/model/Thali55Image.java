/*
 * ORMLite row for an image by its server URL, with a downloaded flag that starts as false.
 */
package com.telbevel.consumer.thali55.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class Thali55Image.
 */
@DatabaseTable(tableName = "Thali55Image")
public class Thali55Image {

    /**
     * Assigned by the database on insert; before the row is created it reads 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String imageServerUrl;

    @DatabaseField
    private boolean downloaded;

    public int getId() {
        return id;
    }

    public String getImageServerUrl() {
        return imageServerUrl;
    }

    public void setImageServerUrl(String imageServerUrl) {
        this.imageServerUrl = imageServerUrl;
    }
}
