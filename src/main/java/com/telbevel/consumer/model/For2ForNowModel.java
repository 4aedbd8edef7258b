package com.telbevel.consumer.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The party choice (day, time, party size) and its header texts. DatabaseHelper keeps at most
 * the first row of this table.
 */
@DatabaseTable(tableName = "For2ForNowModel")
public class For2ForNowModel {

    // Day of week on the Calendar.DAY_OF_WEEK scale (1 = Sunday), as text.
    @DatabaseField
    private String day;

    @DatabaseField
    private String time;

    // Party size, as text.
    @DatabaseField
    private String person;

    @DatabaseField
    private String halfText;

    @DatabaseField
    private String fullText;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getPerson() {
        return person;
    }

    public String getHalfText() {
        return halfText;
    }

    public String getFullText() {
        return fullText;
    }
}
