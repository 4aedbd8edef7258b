/*
 * Shows a full-screen dialog that lists addresses the user can pick from, building the list on a
 * background thread. The constructor supplies the host activity, a click listener, the retail
 * point addresses and their ids. onCreateView inflates the layout and starts SetListAddressClass.
 * That task reads the database for saved addresses tied to those ids, replaces their country codes
 * with names, and sorts each address group by distance from the user. onPostExecute then installs
 * a new BottomBarAddressAdapter. Search typing filters through that adapter, the back icon and
 * back key both dismiss the dialog and notify the listener, and refreshView reruns the build.
 */
package com.telbevel.consumer.thali55.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.thali55.adapter.BottomBarAddressAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class AddressSelectBottomSheetFragment extends DialogFragment  {

    /**
     * Reused by every build: cleared at the start of doInBackground, then returned and handed to
     * the adapter as its data.
     */
    private List<AddressModel> listAddress = new ArrayList<>();
    private EditText searchEditText;
    private RecyclerView listView;
    private AppSharedPreference appSharedPreference;
    private Activity activity;
    private List<AddressModel> retailPointAddresses;
    private View view;
    private LocationWorker locationWorker;
    private SelectBottomSheetClickListener selectBottomSheetClickListener;
    private BottomBarAddressAdapter adapter;
    private List<String> retailPointIdList;

    public AddressSelectBottomSheetFragment() {
    }

    /**
     * Keeps the collaborators that the background build reads later: retailPointIdList for the
     * database query and retailPointAddresses for the second group. The activity also serves the
     * typeface, layout manager and adapter.
     */
    @SuppressLint("ValidFragment")
    public AddressSelectBottomSheetFragment(Activity activity,
            SelectBottomSheetClickListener selectBottomSheetClickListener,
            List<AddressModel> retailPointAddresses, List<String> retailPointIdList) {
        this.activity= activity;
        this.selectBottomSheetClickListener = selectBottomSheetClickListener;
        appSharedPreference = AppSharedPreference.getInstance(activity);
        this.retailPointAddresses = retailPointAddresses;
        locationWorker = LocationWorker.getInstanceLocationWorker();
        this.retailPointIdList = retailPointIdList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen styling here works with onStart, which stretches the dialog window to match
        // its parent in both directions.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.address_bottom_bar_layout,container,false);

        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        txtHeader.setTypeface(AppTypeFace.getInstance(activity).getRobotoLightTypeface());

        searchEditText = (EditText)view.findViewById(R.id.et_search_address);
        listView = (RecyclerView) view.findViewById(R.id.list_view_address);
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listView.setItemAnimator(new DefaultItemAnimator());

        // The adapter stays null until this task's onPostExecute runs, which is why the search
        // listeners below guard against a missing adapter.
        new SetListAddressClass().executeOnExecutor(Executors.newCachedThreadPool());

        //handling onBackPressed
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                selectBottomSheetClickListener.onBackPressed();
            }
        });

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns drawables in left, top, right, bottom order, so
                // index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the right icon when it lands within the icon
                    // width plus 20 pixels of the right edge. For example, a width of 600 and an
                    // icon of 48 accept x values of 532 or more.
                    if (event.getX() >= (searchEditText.getWidth() -
                            searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                                    .width() - 20)) {
                        // Clearing the text also fires onTextChanged. An NPE from a
                        // not-yet-created adapter is caught here. Returning true consumes the
                        // touch so it is not handled further as a normal tap.
                        try {
                            searchEditText.setText(null);
                            adapter.getFilter().filter("");
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                try {
                    // Until the first background build finishes there is nothing to filter, so
                    // typed text is ignored.
                    if (adapter == null) return;
                    adapter.getFilter().filter(sequence);
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Each call creates a new task and, when it completes, a new adapter that replaces the old
     * one.
     */
    public void refreshView(){
        new SetListAddressClass().executeOnExecutor(Executors.newCachedThreadPool());
    }

    private class SetListAddressClass extends AsyncTask<Void, Void, List<AddressModel>>{

        @Override
        protected List<AddressModel> doInBackground(Void... params) {

            // Cleared first so repeated runs, such as from refreshView, do not append onto the
            // previous result.
            listAddress.clear();
            //add saved addresses that contain the selected retail points from app database
            List<AddressModel> addressModelList =
                    new DatabaseHelper().getAddressWhichContainsSelectedRP(retailPointIdList);
            // The saved-address group, together with the AddressModel(2) entry before it and the
            // AddressModel(1) entry after it, is only added when the query returns at least one
            // address.
            if (addressModelList != null && addressModelList.size() > 0) {
                listAddress.add(new AddressModel(2));
                List<CountriesList> countriesLists = new DatabaseHelper().getCountryList();
                // With an empty or null country table the stored codes are left unchanged.
                if (countriesLists != null && countriesLists.size() > 0) {
                    for (int i = 0; i < addressModelList.size(); i++) {
                        addressModelList.get(i).setCountry(
                                getCountryName(countriesLists, addressModelList.get(i).getCountry()));
                    }
                }
                // The two groups are sorted separately, so saved addresses always come before the
                // retail point addresses regardless of distance.
                listAddress.addAll(sortAddressViaLocation(addressModelList));
                listAddress.add(new AddressModel(1));
            }
            listAddress.addAll(sortAddressViaLocation(retailPointAddresses));

            //Used to show footer view that has add new address option
            listAddress.add(new AddressModel(3));

            return listAddress;
        }

        /**
         * To get name of country from its iso-code
         *
         * @param countriesLists List of country
         * @param ISO_Code Iso-code for which we need name of country
         * @return Name of country
         */
        private String getCountryName(List<CountriesList> countriesLists, String ISO_Code){

            for (CountriesList countriesList : countriesLists){

                // Matching trims the given code and ignores case. If nothing matches, the input is
                // returned unchanged, so the loop in doInBackground keeps the original value.
                if (countriesList.getISOCode().equalsIgnoreCase(ISO_Code.trim())){
                    return countriesList.getCountry();
                }
            }

            return ISO_Code;
        }

        /**
         * For sorting the multiple address via their location
         *
         * @param addresses addresses which need to be sorted
         * @return sorted address list
         */
        private ArrayList<AddressModel> sortAddressViaLocation(List<AddressModel> addresses){

            // A null list yields an empty result, so a missing retailPointAddresses adds nothing
            // to the list.
            if (addresses == null) return new ArrayList<>();

            // The source point is the live location when it is nonzero. Otherwise it falls back to
            // the saved preference string parsed as a double, or 0 when that string is null or
            // empty.
            double src_latitude;
            double src_longitude;

            //To fetch the current lat,lng of customer and saved lat,lng from app shared preference
            src_latitude = locationWorker.getLatitude() != 0 ?
                    locationWorker.getLatitude() :
                    appSharedPreference.getLatitude() != null && !appSharedPreference.getLatitude()
                            .equalsIgnoreCase("") ?
                            Double.parseDouble(appSharedPreference.getLatitude()) :
                            0;
            src_longitude = locationWorker.getLongitude() != 0 ?
                    locationWorker.getLongitude() :
                    appSharedPreference.getLongitude() != null && !appSharedPreference
                            .getLongitude().equalsIgnoreCase("") ?
                            Double.parseDouble(appSharedPreference.getLongitude()) :
                            0;

            // The TreeMap orders keys ascending, so values() returns the addresses nearest first.
            Map<Double,AddressModel> treeAddressModelMap = new TreeMap<>();
            Double key;
            Double distance;
            for (AddressModel addressModel1:addresses){

                //Calling method to get distance between current location and address
                distance = TelbevelHelper.doubleDistanceBetweenToCoordinates(src_latitude, src_longitude,
                        addressModel1.getLatitude(), addressModel1.getLongitude());

                key = distance;
                // Equal distances would overwrite each other, so the key is nudged by 0.005 until
                // it is free. For example, three addresses at 1.2 get keys 1.2, 1.205 and 1.21.
                while (treeAddressModelMap.containsKey(key)){
                    key+=0.005;
                }
                treeAddressModelMap.put(key, addressModel1);
            }
            return new ArrayList<>(treeAddressModelMap.values());
        }

        @Override
        protected void onPostExecute(List<AddressModel> addressModels) {
            super.onPostExecute(addressModels);
            if (addressModels != null){
                adapter = new BottomBarAddressAdapter(activity, selectBottomSheetClickListener, addressModels);
                listView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. Setting MATCH_PARENT makes the
        // dialog cover the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // to handle the onBackPressed
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AddressSelectBottomSheetFragment.this.dismiss();
                    selectBottomSheetClickListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }
}
