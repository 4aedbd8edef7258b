package com.telbevel.consumer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Filter cuisines bean contains selected boolean to check which cuisines is
 * selected.
 * 
 * 
 */
@DatabaseTable
public class FilterCuisinesBean {
    /**
     * @uml.property name="id"
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * @uml.property name="cuisinesNAme"
     */
    @DatabaseField
    private String cuisinesNAme;

    /**
     * @uml.property name="selected"
     */
    @DatabaseField
    private boolean selected;

    /**
     * @uml.property name="selectedFavImage"
     */
    @DatabaseField
    private boolean selectedFavImage;

    /**
     * @uml.property name="isRemovedFromFav"
     */
    @DatabaseField
    private boolean isRemovedFromFav;

    /**
     * @uml.property name="isAddedToFav"
     */
    @DatabaseField
    private boolean isAddedToFav;

    /**
     * @uml.property name="isAppliedForSearch"
     */
    @DatabaseField
    private boolean isAppliedForSearch;

    /**
     * Getter of the property <tt>isAppliedForSearch</tt>
     * 
     * @return Returns the isAppliedForSearch.
     * @uml.property name="isAppliedForSearch"
     */
    public boolean isAppliedForSearch() {
        // The accessors drop the is prefix, so the bean property names are appliedForSearch,
        // addedToFav and removedFromFav.
        return isAppliedForSearch;
    }

    /**
     * Setter of the property <tt>isAppliedForSearch</tt>
     * 
     * @param isAppliedForSearch
     *             The isAppliedForSearch to set.
     * @uml.property name="isAppliedForSearch"
     */
    public void setAppliedForSearch(boolean isAppliedForSearch) {
        this.isAppliedForSearch = isAppliedForSearch;
    }

    /**
     * Getter of the property <tt>isAddedToFav</tt>
     * 
     * @return Returns the isAddedToFav.
     * @uml.property name="isAddedToFav"
     */
    public boolean isAddedToFav() {
        return isAddedToFav;
    }

    /**
     * Setter of the property <tt>isAddedToFav</tt>
     * 
     * @param isAddedToFav
     *             The isAddedToFav to set.
     * @uml.property name="isAddedToFav"
     */
    public void setAddedToFav(boolean isAddedToFav) {
        this.isAddedToFav = isAddedToFav;
    }

    /**
     * Getter of the property <tt>isRemovedFromFav</tt>
     * 
     * @return Returns the isRemovedFromFav.
     * @uml.property name="isRemovedFromFav"
     */
    public boolean isRemovedFromFav() {
        return isRemovedFromFav;
    }

    /**
     * Setter of the property <tt>isRemovedFromFav</tt>
     * 
     * @param isRemovedFromFav
     *             The isRemovedFromFav to set.
     * @uml.property name="isRemovedFromFav"
     */
    public void setRemovedFromFav(boolean isRemovedFromFav) {
        this.isRemovedFromFav = isRemovedFromFav;
    }

    /**
     * Getter of the property <tt>cuisinesNAme</tt>
     * 
     * @return Returns the cuisinesNAme.
     * @uml.property name="cuisinesNAme"
     */
    public String getCuisinesNAme() {
        // The field spelling cuisinesNAme fixes both the accessor names and the column name, so
        // changing the spelling changes the column.
        return cuisinesNAme;
    }

    /**
     * Setter of the property <tt>cuisinesNAme</tt>
     * 
     * @param cuisinesNAme
     *             The cuisinesNAme to set.
     * @uml.property name="cuisinesNAme"
     */
    public void setCuisinesNAme(String cuisinesNAme) {
        this.cuisinesNAme = cuisinesNAme;
    }

    /**
     * Getter of the property <tt>selected</tt>
     * 
     * @return Returns the selected.
     * @uml.property name="selected"
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setter of the property <tt>selected</tt>
     * 
     * @param selected
     *             The selected to set.
     * @uml.property name="selected"
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Getter of the property <tt>selectedFavImage</tt>
     * 
     * @return Returns the selectedFavImage.
     * @uml.property name="selectedFavImage"
     */
    public boolean isSelectedFavImage() {
        return selectedFavImage;
    }

    /**
     * Setter of the property <tt>selectedFavImage</tt>
     * 
     * @param selectedFavImage
     *             The selectedFavImage to set.
     * @uml.property name="selectedFavImage"
     */
    public void setSelectedFavImage(boolean selectedFavImage) {
        this.selectedFavImage = selectedFavImage;
    }

    /**
     * Anything that renders this object through toString shows only the cuisine name. A null name
     * makes this return null.
     */
    @Override
    public String toString() {
        return cuisinesNAme;
    }

}
