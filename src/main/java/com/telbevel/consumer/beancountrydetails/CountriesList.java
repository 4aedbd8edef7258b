/*
 * Describes one country both as a JSON object handled by Jackson and as a row of the ORMLite table
 * CountriesList, so the same instance can be parsed from JSON and stored. Each field marked
 * DatabaseField is a column. The generated id exists only for the database, because it has no JSON
 * annotation and no accessor. NON_NULL leaves out null strings and a null amtForHundredCredits,
 * and toString reduces the object to its country name.
 */
package com.telbevel.consumer.beancountrydetails;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "CountriesList")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"country", "ISDCode", "priceCategory", "ISOCode", "currency", "amtForHundredCredits", "currencySymbol"})
public class CountriesList {
    @DatabaseField(generatedId = true)
    private int id;
    @JsonProperty("country")
    @DatabaseField
    private String country;
    @JsonProperty("ISDCode")
    @DatabaseField
    private String ISDCode;
    @JsonProperty("priceCategory")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> priceCategory = new ArrayList<>();
    @JsonProperty("ISOCode")
    @DatabaseField(unique = true)
    private String ISOCode;
    @JsonProperty("currency")
    @DatabaseField
    private String currency;
    @JsonProperty("amtForHundredCredits")
    @DatabaseField
    private Integer amtForHundredCredits;
    @JsonProperty("currencySymbol")
    @DatabaseField
    private String currencySymbol;

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("ISDCode")
    public String getISDCode() {
        return ISDCode;
    }

    @JsonProperty("ISDCode")
    public void setISDCode(String ISDCode) {
        this.ISDCode = ISDCode;
    }

    @JsonProperty("priceCategory")
    public List<Integer> getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(ArrayList<Integer> priceCategory) {
        this.priceCategory = priceCategory;
    }

    @JsonProperty("ISOCode")
    public String getISOCode() {
        return ISOCode;
    }

    @JsonProperty("ISOCode")
    public void setISOCode(String ISOCode) {
        this.ISOCode = ISOCode;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("amtForHundredCredits")
    public Integer getAmtForHundredCredits() {
        return amtForHundredCredits;
    }

    @JsonProperty("amtForHundredCredits")
    public void setAmtForHundredCredits(Integer amtForHundredCredits) {
        this.amtForHundredCredits = amtForHundredCredits;
    }

    @JsonProperty("currencySymbol")
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @JsonProperty("currencySymbol")
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String toString() {
        // Requires country to be non-null, because it calls toString on that field.
        return country.toString();
    }
}
