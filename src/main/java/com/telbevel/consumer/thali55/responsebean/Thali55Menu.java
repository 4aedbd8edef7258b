/*
 * Holds one menu entry read from JSON by Jackson: dish names, label, item list, price, SKU, veg
 * flag and a colour string, along with values worked out by the setters. When the date string is
 * set, it is also parsed into a Date, and compareTo sorts menus by that Date. When bghexCode is
 * set, the string is split into a text colour and an array of background colours for display.
 * Equality and hash use only skuId, so the same SKU counts as one entry whatever its date or
 * dishes.
 */
package com.telbevel.consumer.thali55.responsebean;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Null fields are left out when written; because getSweet turns an empty sweet into null, an empty
 * sweet is left out as well.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "sabzi1",
    "sabzi2",
    "bread",
    "rice",
    "pickle",
    "sweet",
    "date"
})
public class Thali55Menu implements Comparable<Thali55Menu>,Serializable {

    @JsonProperty("sabzi1")
    private String sabzi1;
    @JsonProperty("sabzi2")
    private String sabzi2;
    @JsonProperty("bread")
    private String bread;
    @JsonProperty("rice")
    private String rice;
    @JsonProperty("pickle")
    private String pickle;
    @JsonProperty("sweet")
    private String sweet;
    @JsonProperty("date")
    private String date;
    @JsonProperty("label")
    private String label;
    @JsonProperty("menuItems")
    private List<String> menuItems = null;
    @JsonProperty("price")
    private float price;
    @JsonIgnore
    private Date menuDate;
    @JsonProperty("skuId")
    private String skuId;
    @JsonProperty("veg")
    private boolean veg;
    @JsonProperty("bghexCode")
    private String bghexCode;
    @JsonIgnore
    private int textColor;
    @JsonIgnore
    private int[] backgroundDrawable;
    //How many items user choose
    @JsonIgnore
    private int count;

    @JsonProperty("sabzi1")
    public String getSabzi1() {
        return sabzi1;
    }

    @JsonProperty("sabzi1")
    public void setSabzi1(String sabzi1) {
        this.sabzi1 = sabzi1;
    }

    @JsonProperty("sabzi2")
    public String getSabzi2() {
        return sabzi2;
    }

    @JsonProperty("sabzi2")
    public void setSabzi2(String sabzi2) {
        this.sabzi2 = sabzi2;
    }

    @JsonProperty("bread")
    public String getBread() {
        return bread;
    }

    @JsonProperty("bread")
    public void setBread(String bread) {
        this.bread = bread;
    }

    @JsonProperty("rice")
    public String getRice() {
        return rice;
    }

    @JsonProperty("rice")
    public void setRice(String rice) {
        this.rice = rice;
    }

    @JsonProperty("pickle")
    public String getPickle() {
        return pickle;
    }

    @JsonProperty("pickle")
    public void setPickle(String pickle) {
        this.pickle = pickle;
    }

    @JsonProperty("sweet")
    public String getSweet() {
        // An empty string is returned as null, so callers only need a null check.
        if(sweet == null || sweet.isEmpty()){
            return null;
        }
        return sweet;
    }

    @JsonProperty("sweet")
    public void setSweet(String sweet) {
        this.sweet = sweet;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
        // A null date leaves any earlier menuDate in place and does not clear it.
        if(date == null ){
            return;
        }
        setMenuDate(date);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int compareTo(@NonNull Thali55Menu otherThali) {
        // If either menu has no parsed date, the result is 0, so such menus sort as equal to
        // everything.
        if(getMenuDate()!= null  && otherThali.getMenuDate()!= null ) {
        return getMenuDate().compareTo(otherThali.getMenuDate());
        }else{
            return 0;
        }
    }

    public Date getMenuDate() {
        return menuDate;
    }

    public void setMenuDate(String date) {
        // The pattern is two-digit day, two-digit month, then four-digit year, separated by
        // dashes.
        this.menuDate = TelbevelHelper.convertStringIntoDate(date,"dd-MM-yyyy");
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isVeg() {
        return veg;
    }

    public void setVeg(boolean veg) {
        this.veg = veg;
    }

    // Sets the Date directly and does no parsing, so it does not change the date string.
    public void setMenuDate(Date menuDate) {
        this.menuDate = menuDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Thali55Menu)) return false;

        Thali55Menu that = (Thali55Menu) o;

        // Only skuId is compared, and two menus whose skuId is null are equal.
        if (getSkuId() != null ? !getSkuId().equals(that.getSkuId()) : that.getSkuId() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes skuId alone to match equals; a null SKU hashes to 0.
        return getSkuId() != null ? getSkuId().hashCode() : 0;
    }

    public List<String> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<String> menuItems) {
        this.menuItems = menuItems;
    }

    public String getBghexCode() {
        return bghexCode;
    }

    @JsonProperty("bghexCode")
    public void setBghexCode(String bghexCode) {
       try {
           this.bghexCode = bghexCode;
           // Null or empty input is replaced by a default three-entry string, so the split below
           // always has text to work on.
           if(this.bghexCode== null || this.bghexCode.isEmpty()){
               String defaultColor = "#fdf9d1_#fcf38b_#FE4B49";
               this.bghexCode = defaultColor;
           }
           // Last entry is the text colour, the rest are background gradient colours
           String [] hexWithColor = this.bghexCode.split("_");
           // With the default string, the split gives three parts: the first two become a
           // background array of length 2 and the third becomes textColor. A single entry gives an
           // empty background array.
           textColor = Color.parseColor(hexWithColor[hexWithColor.length-1]);
           backgroundDrawable = new int[hexWithColor.length-1];
           for (int i = 0;i<hexWithColor.length-1;i++){
               backgroundDrawable[i] = Color.parseColor(hexWithColor[i]);
           }
       }catch (Exception e){
           // Any parse failure is caught here; fields assigned before the failure keep their new
           // values, so textColor can change while backgroundDrawable keeps its old array.
           e.printStackTrace();
       }
    }

    public int[] getBackgroundDrawable() {
        return backgroundDrawable;
    }

    // Overwrites the derived colours without touching bghexCode.
    public void setBackgroundDrawable(int[] backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
