/*
 * Lists saved addresses in a bottom sheet and lets the user narrow them with a text search. Each
 * AddressModel's divider value picks its row: 0 is an address row, 1 a divider, 3 a "can't find"
 * row and any other value a header. Address rows send taps to SelectBottomSheetClickListener,
 * selecting or updating depending on where the address came from. AddressFilter searches a copy of
 * the list taken at construction and swaps the displayed list when it publishes, so the unfiltered
 * set is the constructor's list as it stood then.
 */
package com.telbevel.consumer.thali55.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.thali55.ui.SelectBottomSheetClickListener;

import java.util.ArrayList;
import java.util.List;

public class BottomBarAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private Context context;
    private AppTypeFace typeface;
    /**
     * The list currently shown; the filter replaces this reference with its results.
     */
    private List<AddressModel> listAddressModels;
    /**
     * Copy taken once in the constructor; every filter pass reads this, so later changes to the
     * caller's list never reach the search.
     */
    private List<AddressModel> backUpList;
    private SelectBottomSheetClickListener adSelectBottomSheetClickListener;
    /**
     * One filter instance, handed out by getFilter on every call.
     */
    private AddressFilter addressFilter = new AddressFilter();

    public BottomBarAddressAdapter(Context context, SelectBottomSheetClickListener listener, List<AddressModel> listAddressModels) {
        this.context = context;
        this.listAddressModels = listAddressModels;
        this.backUpList = new ArrayList<>(listAddressModels);
        this.adSelectBottomSheetClickListener = listener;
        typeface = AppTypeFace.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, i.e. the model's divider value; for example a
        // divider of 2 falls through to the header layout.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thali55_address_list_layout, parent, false);
            return new AddressViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_layout, parent, false);
            // RecyclerView.ViewHolder is abstract, so plain rows need an empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {};
        }else if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_textview, parent, false);
            return new CantFindViewHolder(view) {};
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_recent_textview, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Divider and header rows get no binding; only address and "can't find" rows are set up
        // here.
        if (holder instanceof AddressViewHolder){
            final AddressViewHolder addressViewHolder = (AddressViewHolder)holder;
            addressViewHolder.tvAddress.setTypeface(typeface.getRobotoLightTypeface());
            addressViewHolder.btnSelectButton.setTypeface(typeface.getRobotoRegularTypeface());
            final AddressModel addressModel = listAddressModels.get(position);
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24, so
            // older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addressViewHolder.tvAddress.setText(Html.fromHtml(TelbevelHelper.getDeliveryAddressForOrder(addressModel,context),Html.FROM_HTML_MODE_COMPACT));
            } else {
                addressViewHolder.tvAddress.setText(Html.fromHtml(TelbevelHelper.getDeliveryAddressForOrder(addressModel,context)));
            }
            addressViewHolder.btnSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Server addresses are selected directly; others open the update flow.
                    if(addressModel.isFromServer()){
                        adSelectBottomSheetClickListener.onSelectAddress(addressModel);
                    }else{
                        adSelectBottomSheetClickListener.onUpdateAddress(addressModel);
                    }
                }
            });
            // Tapping the row itself always selects, even for an address whose button says update.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adSelectBottomSheetClickListener.onSelectAddress(addressModel);
                }
            });
            // The button label matches the action its click listener takes.
            if(addressModel.isFromServer()){
                addressViewHolder.btnSelectButton.setText(context.getString(R.string.select));
            }else{
                addressViewHolder.btnSelectButton.setText(context.getString(R.string.update));
            }
        }else if(holder instanceof CantFindViewHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adSelectBottomSheetClickListener.canNotFindMyAddress();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is read from the model, so dividers, headers and the "can't find" row must
        // be AddressModel entries in the same list.
        return listAddressModels.get(position).getDivider();
    }

    @Override
    public int getItemCount() {
        return listAddressModels.size();
    }

    @Override
    public Filter getFilter() {
        return addressFilter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever filtering reorders or drops rows.
        return position;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAddress;
        private Button btnSelectButton;

        public AddressViewHolder(View view) {
            super(view);
            tvAddress = view.findViewById(R.id.tv_address);
            btnSelectButton = view.findViewById(R.id.btn_edit);
        }
    }
    public static class CantFindViewHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the application context, not the context of the view it is given.
         */
        private Context context = TelbevelApplication.getmContext();
        private TextView headerTv;

        public CantFindViewHolder(View view) {
            super(view);
            // The root of menu_textview must itself be a TextView, or this cast throws.
            headerTv = (TextView) view;
            headerTv.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
            headerTv.setText(R.string.cant_find);
            headerTv.setBackgroundColor(ContextCompat.getColor(context,R.color.bg_color_header));
            // 10 dp padding above and below, none at the sides.
            headerTv.setPadding(TelbevelHelper.convertDpToPixel(0,context), TelbevelHelper.convertDpToPixel(10,context), TelbevelHelper.convertDpToPixel(0,context), TelbevelHelper.convertDpToPixel(10,context));
            headerTv.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        }
    }

    public class AddressFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            // Null or empty text returns the backup list object itself, so after publishing the
            // displayed list and the backup are the same list.
            if(TextUtils.isEmpty(constraint)) {
                filterResults.count = backUpList.size();
                filterResults.values = backUpList;
                return filterResults;
            } else {
                ArrayList<AddressModel> filteredAddressList = new ArrayList<>();
                // Case-insensitive substring match on house number, both address lines, street and
                // landmark; null fields are skipped and one hit is enough. For example "gar" keeps
                // an entry whose address1 is "Rose Garden". Entries with all five fields null
                // never match a non-empty query.
                for (AddressModel addressModel : backUpList) {
                    if((addressModel.getHouseNo() != null &&
                            addressModel.getHouseNo().toLowerCase().contains(constraint.toString().toLowerCase())) ||
                            (addressModel.getAddress1() != null &&
                                    addressModel.getAddress1().toLowerCase().contains(constraint.toString().toLowerCase())) ||
                            (addressModel.getStreetNo() != null &&
                                    addressModel.getStreetNo().toLowerCase().contains(constraint.toString().toLowerCase())) ||
                            (addressModel.getAddress2() != null &&
                                    addressModel.getAddress2().toLowerCase().contains(constraint.toString().toLowerCase())) ||
                            (addressModel.getLandMark() != null &&
                                    addressModel.getLandMark().toLowerCase().contains(constraint.toString().toLowerCase()))){
                        filteredAddressList.add(addressModel);
                    }

                }
                filterResults.count = filteredAddressList.size();
                filterResults.values = filteredAddressList;
                return filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the main thread,
            // so the list swap and refresh happen on the UI thread.
            listAddressModels = (ArrayList<AddressModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
