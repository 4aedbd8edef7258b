/*
 * Lists a user's saved addresses for a coupon reservation and decides for each row whether the
 * offer's producer can deliver there. getView fills three address lines from the AddressModel,
 * tints the reserve button by checkDeliveryAddress, and wires the button to the fragment. An
 * address with unknown coordinates or outside the radius opens the fragment's re-add prompt;
 * otherwise reserveCoupan is called with that address. checkDeliveryAddress measures the
 * straight-line distance between producer and address with Location and compares it in kilometres
 * with the producer's delivery radius, and the fragment supplies the country text shown for a
 * stored country value.
 */
package com.telbevel.consumer.adapter;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.fragment.CoupanReservationFragment;
import com.telbevel.consumer.model.AddressModel;

import java.util.List;

public class DeliveryAddressAdapter extends BaseAdapter {
    private List<AddressModel> mAddressList = null;
    private LayoutInflater mInflater = null;
    private CoupanReservationFragment mFrag = null;
    /**
     * Offer whose producer supplies the origin coordinates and the delivery radius for every
     * distance check.
     */
    private OfferNew mProducerModel = null;

    public DeliveryAddressAdapter(List<AddressModel> mAddressList, CoupanReservationFragment mFrag, OfferNew mProducerModel) {
        this.mFrag = mFrag;
        this.mAddressList = mAddressList;
        mInflater = LayoutInflater.from(this.mFrag.getActivity());
        this.mProducerModel = mProducerModel;
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAddressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_address, null);
            mHolder.mAddressTV1 = (TextView) view.findViewById(R.id.tvAddresspart1);
            mHolder.mAddressTV2 = (TextView) view.findViewById(R.id.tvaddresspart2);
            mHolder.mAddressTV3 = (TextView) view.findViewById(R.id.tvaddresspart3);
            mHolder.mReserveBTN = (Button) view.findViewById(R.id.btn_reserve);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final AddressModel addressModel = mAddressList.get(position);
        mHolder.mAddressTV1.setText(getAddress(addressModel));
        // Grey marks an address that fails the delivery check and splash_bg one that passes. The
        // button stays clickable either way, and the click handler repeats the check to pick the
        // outcome.
        if (!checkDeliveryAddress(addressModel)) {
            mHolder.mReserveBTN.setBackgroundColor(mFrag.getActivity().getResources().getColor(R.color.grey_text));
        } else {
            mHolder.mReserveBTN.setBackgroundColor(mFrag.getActivity().getResources().getColor(R.color.splash_bg));
        }
        mHolder.mReserveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: a zero latitude or longitude is treated as an unlocated address
                // and gets the call-to-confirm prompt before the radius check, which would also
                // fail for it but with the radius message.
                if (addressModel.getLatitude() == 0 || addressModel.getLongitude() == 0) {
                    mFrag.showReAddAddress("Call to Confirm", "Cannot find this address. Call eatry to confirm deliverability.", addressModel);
                } else if (!checkDeliveryAddress(addressModel)) {
                    mFrag.showReAddAddress("Delivery Radius", "The address does not fall within the delivery radius of the eatery", addressModel);
                } else {
                    mFrag.reserveCoupan(addressModel);
                }
            }
        });

        AppTypeFace mtypeFaceObj = AppTypeFace.getInstance(mFrag.getActivity());
        mHolder.mReserveBTN.setTypeface(mtypeFaceObj.getRobotoRegularTypeface());
        mHolder.mAddressTV1.setTypeface(mtypeFaceObj.getRobotoLightTypeface());
        mHolder.mAddressTV2.setTypeface(mtypeFaceObj.getRobotoLightTypeface());
        mHolder.mAddressTV3.setTypeface(mtypeFaceObj.getRobotoLightTypeface());

        // Each part is appended with a trailing ", " so parts join with separators; the last two
        // characters are trimmed when the line is shown.
        String addressLine1 = "";
        String addressLine2 = "";
        String addressLine3 = "";

        if (addressModel.getHouseNo() != null && addressModel.getHouseNo().length() > 0)
            addressLine1 = addressLine1 + addressModel.getHouseNo() + ", ";

        if (addressModel.getStreetNo() != null && addressModel.getStreetNo().length() > 0)
            addressLine1 = addressLine1 + addressModel.getStreetNo() + ", ";

        if (addressModel.getNeighbourhood() != null && addressModel.getNeighbourhood().length() > 0)
            addressLine2 = addressLine2 + addressModel.getNeighbourhood() + ", ";

        if (addressModel.getLandMark() != null && addressModel.getLandMark().length() > 0)
            addressLine2 = addressLine2 + addressModel.getLandMark() + ", ";

        if (addressModel.getCity() != null && addressModel.getCity().length() > 0)
            addressLine3 = addressLine3 + addressModel.getCity() + ", ";


        // Uses the fragment's display name for the stored country when it returns a non-empty
        // value, otherwise shows the stored value unchanged.
        if (addressModel.getCountry() != null && addressModel.getCountry().length() > 0) {
            String country = mFrag.getCountryModelSecond(addressModel.getCountry());
            if (country != null && !country.equalsIgnoreCase("")){
                addressLine3 = addressLine3 + country + ", ";

            }
            else{
                addressLine3 = addressLine3 + addressModel.getCountry() + ", ";
            }
        }

        if (addressModel.getZipcode() != null && addressModel.getZipcode().length() > 0)
            addressLine3 = addressLine3 + addressModel.getZipcode() + ", ";

        // A line longer than the separator alone drops the trailing ", "; e.g. house "12" and
        // street "Main St" build "12, Main St, " (13 chars), shown as "12, Main St". An empty line
        // is set as it is.
        if (addressLine1.length() > 2)
            mHolder.mAddressTV1.setText(addressLine1.substring(0, addressLine1.length() - 2));
        else
            mHolder.mAddressTV1.setText(addressLine1);
        // The middle line is hidden when neither neighbourhood nor landmark is present, so the row
        // closes up instead of showing a blank line.
        if (addressLine2.length() > 2) {
            mHolder.mAddressTV2.setVisibility(View.VISIBLE);
            mHolder.mAddressTV2.setText(addressLine2.substring(0, addressLine2.length() - 2));
        } else
            mHolder.mAddressTV2.setVisibility(View.GONE);

        if (addressLine3.length() > 2)
            mHolder.mAddressTV3.setText(addressLine3.substring(0, addressLine3.length() - 2));
        else
            mHolder.mAddressTV3.setText(addressLine3);


        return view;
    }

    private class ViewHolder {
        private TextView mAddressTV1,mAddressTV2,mAddressTV3;
        private Button mReserveBTN;
    }


    /**
     * Builds one comma-joined string from house number, street, landmark, neighbourhood and
     * zipcode, each only when non-empty, then appends city and country directly with no separator
     * between them.
     */
    private String getAddress(AddressModel mAddressModel) {
        String finalValue = "";
        if (mAddressModel.getHouseNo() != null && mAddressModel.getHouseNo().length() > 0)
            finalValue = finalValue + mAddressModel.getHouseNo() + ",";
        if (mAddressModel.getStreetNo() != null && mAddressModel.getStreetNo().length() > 0)
            finalValue = finalValue + mAddressModel.getStreetNo() + ",";

        if (mAddressModel.getLandMark() != null && mAddressModel.getLandMark().length() > 0)
            finalValue = finalValue + mAddressModel.getLandMark() + ",";

        if (mAddressModel.getNeighbourhood() != null && mAddressModel.getNeighbourhood().length() > 0)
            finalValue = finalValue + mAddressModel.getNeighbourhood() + ",";

        if (mAddressModel.getZipcode() != null && mAddressModel.getZipcode().length() > 0)
            finalValue = finalValue + mAddressModel.getZipcode() + ",";

        finalValue = finalValue + mAddressModel.getCity() + mAddressModel.getCountry();

        return finalValue;
    }

    private boolean checkDeliveryAddress(AddressModel address) {
        // A zero coordinate counts as an unknown location, so such an address is never treated as
        // deliverable.
        if (address.getLatitude() == 0) {
            return false;
        } else if (address.getLongitude() == 0) {
            return false;
        }

        Location mLatLng = new Location("point A");
        mLatLng.setLatitude(mProducerModel.getProducer().getProducerLatitude());
        mLatLng.setLongitude(mProducerModel.getProducer().getProducerLongitude());

        Location mDeliveryLocation = new Location("point B");
        mDeliveryLocation.setLatitude(address.getLatitude());
        mDeliveryLocation.setLongitude(address.getLongitude());
        // distance in kilometres
        double value = mLatLng.distanceTo(mDeliveryLocation) / 1000.0F;

        // distanceTo returns metres, which are divided by 1000 for kilometres; e.g. 3500 m gives
        // 3.5, which passes a radius of 5 but not 3. A negative radius rejects every address, and
        // a radius of 0 accepts only an address at distance 0.
        return mProducerModel.getProducer().getDeliveryRadius() >= 0
                && value <= mProducerModel.getProducer().getDeliveryRadius();

    }
}
