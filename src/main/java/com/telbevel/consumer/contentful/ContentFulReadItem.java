/*
 * ORMLite row holding one content id; the database assigns id on insert, and contentFullId is the
 * only value read back through a getter.
 */
package com.telbevel.consumer.contentful;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class ContentFulReadItem.
 */
@DatabaseTable(tableName = "ContentFulReadItem")
public class ContentFulReadItem {

    @DatabaseField(generatedId = true)
    private int id;

    // DatabaseHelper.getContentFullSavedId parses it with Integer.valueOf.
    @DatabaseField
    private String contentFullId;

    public String getContentFullId() {
        return contentFullId;
    }
}
