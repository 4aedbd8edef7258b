package com.telbevel.consumer.bean;

/**
 * Containing all details related to DiscountProgram Bean.
 * 
 * 
 */
public class DiscountProgramBean {

    /**
     * @uml.property name="discountProgramId"
     */
    private int discountProgramId;

    /**
     * @uml.property name="discountProgramName"
     */
    private String discountProgramName; // discountProgramName

    /**
     * @uml.property name="isSelected"
     */
    private boolean isSelected;

    /**
     * Getter of the property <tt>discountProgramId</tt>
     * 
     * @return Returns the discountProgramId.
     * @uml.property name="discountProgramId"
     */
    public int getDiscountProgramId() {
        return discountProgramId;
    }

    /**
     * Setter of the property <tt>discountProgramId</tt>
     * 
     * @param discountProgramId
     *             The discountProgramId to set.
     * @uml.property name="discountProgramId"
     */
    public void setDiscountProgramId(int discountProgramId) {
        this.discountProgramId = discountProgramId;
    }

    /**
     * Getter of the property <tt>discountProgramName</tt>
     * 
     * @return Returns the discountProgramName.
     * @uml.property name="discountProgramName"
     */
    public String getDiscountProgramName() {
        return discountProgramName;
    }

    /**
     * Setter of the property <tt>discountProgramName</tt>
     * 
     * @param discountProgramName
     *             The discountProgramName to set.
     * @uml.property name="discountProgramName"
     */
    public void setDiscountProgramName(String discountProgramName) {
        this.discountProgramName = discountProgramName;
    }

    /**
     * Getter of the property <tt>isSelected</tt>
     * 
     * @return Returns the isSelected.
     * @uml.property name="isSelected"
     */
    public boolean isSelected() {
        // The field is isSelected, but the accessors are isSelected() and setSelected(). Bean
        // introspection therefore names the property selected.
        return isSelected;
    }

    /**
     * Setter of the property <tt>isSelected</tt>
     * 
     * @param isSelected
     *             The isSelected to set.
     * @uml.property name="isSelected"
     */
    public void setSelected(boolean isSelected) {
        // This only flips the flag on this object. It keeps no single-selection rule across a list
        // of programs.
        this.isSelected = isSelected;
    }

}
