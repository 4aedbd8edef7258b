/*
 * Renders saved delivery addresses as rows of up to three text lines plus an Edit button. getView
 * assembles each line from optional AddressModel fields and resolves the country through the
 * owning AddYottoDeliveryFragment. The Edit button hands the row position back to that fragment
 * via setFragment.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.fragment.AddYottoDeliveryFragment;
import com.telbevel.consumer.model.AddressModel;

import java.util.List;

public class AddYottoDeliveryAdapter extends BaseAdapter
{
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call, so it is
     * only meaningful inside one call.
     */
    private ViewHolder holder;
    private List<AddressModel> listAddressModels;
    private LayoutInflater inflater;
    private AppTypeFace typeface;
    private AddYottoDeliveryFragment fragment;
    /**
     * Result of the most recent country lookup, overwritten for each row that has a country.
     */
    private String country;


    public AddYottoDeliveryAdapter(Context context, List<AddressModel> listAddressModels, AddYottoDeliveryFragment fragment)
    {
        this.listAddressModels = listAddressModels;
        this.fragment = fragment;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = AppTypeFace.getInstance(context);
    }
    @Override
    public int getCount()
    {
        return listAddressModels.size();
    }

    @Override
    public AddressModel getItem(int position)
    {
        return listAddressModels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.yotto_delivery_list, parent, false);
            holder.txtAddress1 = (TextView)convertView.findViewById(R.id.tvAddresspart1);
            holder.txtaddress2 = (TextView)convertView.findViewById(R.id.tvaddresspart2);
            holder.txtaddress3 = (TextView)convertView.findViewById(R.id.tvaddresspart3);
            holder.btnedButton = (Button)convertView.findViewById(R.id.btnEdit);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtAddress1.setTypeface(typeface.getRobotoLightTypeface());
        holder.txtaddress2.setTypeface(typeface.getRobotoLightTypeface());
        holder.txtaddress3.setTypeface(typeface.getRobotoLightTypeface());
        holder.btnedButton.setTypeface(typeface.getRobotoRegularTypeface());

        // Each present part is appended with a trailing ", " that is cut off below. Line one takes
        // house and street, line two takes neighbourhood and landmark, and line three takes city,
        // country and zipcode. Null and empty parts are skipped.
        String addressTilte1="";
        String addressTilte2="";
        String addressTilte3="";

        AddressModel addressModel =listAddressModels.get(position);

        if (addressModel.getHouseNo()!=null && addressModel.getHouseNo().length()>0)
        {
            addressTilte1 = addressModel.getHouseNo() + ", ";
        }
        if (addressModel.getStreetNo()!=null && addressModel.getStreetNo().length()>0)
        {
            addressTilte1+=listAddressModels.get(position).getStreetNo() + ", ";
        }
        if (addressModel.getNeighbourhood()!=null  && addressModel.getNeighbourhood().length()>0)
        {
            addressTilte2 = addressModel.getNeighbourhood() + ", ";
        }
        if (addressModel.getLandMark()!=null && addressModel.getLandMark().length()>0)
        {
            addressTilte2 +=addressModel.getLandMark() + ", ";
        }
        if (addressModel.getCity() != null && addressModel.getCity().length() > 0)
        {
            addressTilte3 = addressModel.getCity() + ", ";
        }
        if (addressModel.getCountry()!=null&&addressModel.getCountry().length()>0)
        {

            // A non-null result from the fragment replaces the stored country value; otherwise the
            // stored value is shown as it is.
            country = fragment.getCountryModelSecond(addressModel.getCountry());
            if (country!=null)
            {
                addressTilte3 += country + ", ";
            }
            else
            {
                addressTilte3 += addressModel.getCountry() + ", ";
            }

        }
        if (addressModel.getZipcode()!=null&&addressModel.getZipcode().length()>0)
        {
            addressTilte3 += addressModel.getZipcode() + ", ";
        }

        // A length above two means at least one part was added, since each part brings two
        // separator characters; for example house "12" and street "Main" give "12, Main, ", which
        // trims to "12, Main".
        if (addressTilte1.length()>2)
        {
            holder.txtAddress1.setText(addressTilte1.substring(0,addressTilte1.length()-2));
        }
        else
        {
            holder.txtAddress1.setText("");
        }
        // Lines one and three are only blanked when empty, but an empty second line is removed
        // from the layout with GONE and made VISIBLE again when a recycled row has one.
        if (addressTilte2.length()>2)
        {
            holder.txtaddress2.setVisibility(View.VISIBLE);
            holder.txtaddress2.setText(addressTilte2.substring(0,addressTilte2.length()-2));
        }
        else
        {
            holder.txtaddress2.setVisibility(View.GONE);
        }
        if (addressTilte3.length()>2)
        {
            holder.txtaddress3.setText(addressTilte3.substring(0, addressTilte3.length() - 2));
        }
        else
        {
            holder.txtaddress3.setText("");
        }
        // A new listener is set on every bind, so a recycled row reports its current position.
        holder.btnedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fragment.setFragment(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views; it is stored as the row view's tag when the row is inflated.
     */
    public static class ViewHolder
    {
        private TextView txtAddress1;
        private TextView txtaddress2,txtaddress3;
        private Button btnedButton;
    }
}
