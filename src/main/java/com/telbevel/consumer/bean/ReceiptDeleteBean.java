/*
 * ORMLite row in table ReceiptDeleteBean holding a receipt id, an error message and a
 * deleteRequestFire flag; ORMLite builds rows through the no-argument constructor and fills the
 * fields by reflection.
 */
package com.telbevel.consumer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class ReceiptDeleteBean.
 */
@DatabaseTable(tableName = "ReceiptDeleteBean")
public class ReceiptDeleteBean {

    /**
     * generatedId: the database assigns this key when the row is inserted, so a new bean leaves it
     * at 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String receiptId;

    @DatabaseField
    private String errorMessage;

    @DatabaseField
    private boolean deleteRequestFire;

    /**
     * No args constructor for use by ORMLite
     */
    public ReceiptDeleteBean() {
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setDeleteRequestFire(boolean deleteRequestFire) {
        this.deleteRequestFire = deleteRequestFire;
    }
}
