/*
 * Groups the winner rows for one yotto id and reads the list from the JSON key "winnerDetails". No
 * JsonInclude rule applies, so null values are written explicitly.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * The Class ThaliWinners.
 */
public class ThaliWinners implements Serializable {

    /**
     * ORMLite counts this column in the table's unique combination of uniqueCombo fields.
     */
    @JsonProperty("yottoId")
    @DatabaseField(uniqueCombo = true)
    private String yottoId;

    @JsonProperty("winnerDetails")
    private List<ThaliWinnerList> yottoWinners;


    public List<ThaliWinnerList> getYottoWinners() {
        return yottoWinners;
    }

    public void setYottoWinners(List<ThaliWinnerList> yottoWinners) {
        this.yottoWinners = yottoWinners;
    }

    public String getYottoId() {
        return yottoId;
    }

    public void setYottoId(String yottoId) {
        this.yottoId = yottoId;
    }
}
