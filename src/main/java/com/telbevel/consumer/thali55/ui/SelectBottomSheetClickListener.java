/*
 * Callbacks an address bottom sheet uses to report a chosen or updated address, going back, or not
 * finding an address.
 */
package com.telbevel.consumer.thali55.ui;

import com.telbevel.consumer.model.AddressModel;

public interface SelectBottomSheetClickListener {
    void onSelectAddress(AddressModel addressModel);
    void onUpdateAddress(AddressModel addressModel);
    void onBackPressed();
    void canNotFindMyAddress();
}
