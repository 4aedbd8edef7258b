/*
 * Looks up the user's currency symbol as a Callable, using the part of the stored user id before
 * the first underscore as a country code. It converts the symbol from the matching country row and
 * appends a space.
 */
package com.telbevel.consumer.utils;

import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.concurrent.Callable;

public final class GetCurrencySymbol implements Callable<String> {
    private AppSharedPreference mPrefrence;

    public GetCurrencySymbol(AppSharedPreference preference) {
        mPrefrence = preference;
    }

    @Override
    public String call() throws Exception {
        try {
            if (mPrefrence.getUserId() != null && !mPrefrence.getUserId().equalsIgnoreCase("")) {
                // For the id "IN_42", element 0 is "IN". An id with no underscore is used whole.
                String countryCode[] = mPrefrence.getUserId().split("_");
                CountriesList countriesList = new DatabaseHelper().getCountryModel(countryCode[0]);
                if (countriesList != null)
                    return TelbevelHelper.toJAVA(countriesList.getCurrencySymbol()) + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing user id, no matching country, or any exception gives a single space instead of
        // a symbol.
        return " ";
    }
}
