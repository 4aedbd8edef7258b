/*
 * Shows two lists, the user's favourite cuisines and all cuisines, both read from the local
 * database, and lets a signed-in user tap a cuisine to toggle its favourite state. When the view
 * is built, the cuisines are loaded from the database. If the database has none, they are fetched
 * from the server, and the fetch callback reloads them. Full database results are kept in two
 * source lists, while the adapters show two display lists that the search box's watcher rebuilds
 * in place. Each toggle is written to the database and raises a preference flag, and onStop reads
 * those flags to post pending added or removed favourites to the server.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.CuisneListAdapter;
import com.telbevel.consumer.adapter.FavoriteCuisineAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.CommonDbAsyncTask;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.beanaddremovefavoritecuisine.ReqAddRemoveFavoriteCuisine;
import com.telbevel.consumer.beanfetchcuisine.ReqFetchCuisineList;
import com.telbevel.consumer.beanfetchcuisine.ResCuisineList;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is using for displays favorite cuisine List
 */
public class FavoriteCuisineFragment extends Fragment{
    /**
     * Root view inflated in onCreateView; every later findViewById for headers, divider and the
     * no-cuisine label goes through it.
     */
    private View mFavCuisine;
    private ListView mFavoriteCuisineLV;
    private ListView mCuisineLV;
    private EditText mSearchET;
    /**
     * Unfiltered cuisines as last read from the database; the search watcher filters from this
     * list and restores it when the search is cleared.
     */
    private List<FilterCuisinesBean> mCuisineList;
    /**
     * Unfiltered favourites as last read from the database, used the same way as mCuisineList for
     * the favourites list.
     */
    private List<FilterCuisinesBean> mFavoriteCuisineList;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Adapter for the favourites ListView, built over mSortedFavoriteCuisineList.
     */
    private FavoriteCuisineAdapter nFavoriteCuisinesAdapter;
    /**
     * Host activity captured in onAttach, which runs before onCreateView, so it is set by the time
     * the views and helpers below use it.
     */
    private Activity mactivity;
    private AppSharedPreference mAppsharedPrefrences;
    private CuisneListAdapter mCuisineAdapter;
    /**
     * Backing list of the all-cuisines adapter; it is only changed with clear and addAll so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<FilterCuisinesBean> mSortedCuisineList=new ArrayList<>();
    /**
     * Backing list of the favourites adapter, kept as the same object for the same reason as
     * mSortedCuisineList.
     */
    private ArrayList<FilterCuisinesBean> mSortedFavoriteCuisineList=new ArrayList<>();
     /**
      * Current search length; both adapters receive its value at construction, which is 0, and the
      * search watcher updates this field.
      */
     private int textlength=0;
    private TelbevelApplication telbevelApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the views first matters, because both initialize methods look views up through
        // mFavCuisine.
        mFavCuisine = inflater.inflate(R.layout.fragment_favorite_cuisine, null);
        initializeLayoutVariables();
        initializeNormalvariables();
        return mFavCuisine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Registers this fragment through the application object; any exception is only
            // printed, so fragment creation still goes on.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    // Runs the helper's clearFavUnFav on a later pass of the current thread's message queue, after
    // the current view setup has finished.
    new Handler().post(new Runnable() {
        @Override
        public void run() {
            mDatabaseHelper.clearFavUnFav();
        }
    });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mactivity=activity;
    }
    /**
     * Method for Initialize the Views
     */

    private void initializeLayoutVariables() {

        // Binds the two ListViews, the search field and the two header labels, and sets their
        // typefaces; the shared preferences are fetched here because later steps read the user id
        // and area id from them.
        mFavoriteCuisineLV = (ListView) mFavCuisine.findViewById(R.id.list_search_cuisines_filter);
        mCuisineLV=(ListView)mFavCuisine.findViewById(R.id.list_all_cuisines);
        mAppsharedPrefrences=AppSharedPreference.getInstance(mactivity);
        mSearchET=(EditText)mFavCuisine.findViewById(R.id.edsearch);
        mSearchET.setTypeface(AppTypeFace.getInstance(mactivity).getRobotoRegularTypeface());
        TextView tv_favourites=(TextView)mFavCuisine.findViewById(R.id.tv_favourites);
        tv_favourites.setTypeface(AppTypeFace.getInstance(mactivity).getRobotoMediumTypeface());
        TextView tv_cuisines=(TextView)mFavCuisine.findViewById(R.id.tv_cuisines);
        tv_cuisines.setTypeface(AppTypeFace.getInstance(mactivity).getRobotoMediumTypeface());

    }

    /*
    *  Method is used for Initialize Normal variables
     */
    private void initializeNormalvariables() {
        // Builds the adapters over the two display lists, attaches the click handler, loads data
        // and wires the search field. The order matters: setCusinesToList notifies these adapters,
        // so they must exist first.
        mCuisineList=new ArrayList<>();
        mFavoriteCuisineList = new ArrayList<>();
        mDatabaseHelper = new DatabaseHelper();
        nFavoriteCuisinesAdapter = new FavoriteCuisineAdapter(this,
                mSortedFavoriteCuisineList, null,textlength);
        mCuisineAdapter=new CuisneListAdapter(this,mSortedCuisineList,textlength);
        mCuisineLV.setAdapter(mCuisineAdapter);
        mCuisineLV.setOnItemClickListener(favoriteSelectionClickListener);
        mFavoriteCuisineLV.setAdapter(nFavoriteCuisinesAdapter);
        setCusinesToList();
        // clears the search text when the right drawable of the search field is tapped
        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts, so a drag that starts on the icon does not clear the
                // text.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    // The tap counts as hitting the right-hand compound drawable when it lands
                    // within that drawable's width plus 20 pixels of the right edge; for a 500 px
                    // field with a 40 px icon, any x of 440 or more clears the search and reloads
                    // the lists.
                    if(event.getX() >= (mSearchET.getWidth() - mSearchET.getCompoundDrawables()[2].getBounds().width()-20)) {
                        mSearchET.setText(null);
                        setCusinesToList();
                        // Returning true consumes the touch so the field does not also move its
                        // cursor; other touches return false and behave normally.
                        return true;
                    }
                }
                 return false;
            }
        });
    }

    public void setCusinesToList()
    {
        // Rebuilds both display lists from the database. An empty or null cuisine table triggers a
        // server fetch instead, whose success callback calls this method again.
        mCuisineList = mDatabaseHelper.getCuisinesList();
          if(mCuisineList!=null && mCuisineList.size() > 0)
           {
               mSortedCuisineList.clear();
               mSortedCuisineList.addAll(mCuisineList);
               // The favourites read is only null-checked indirectly: size() is called on it
               // directly, so getFavoriteCuisine is relied on to return a list.
               mFavoriteCuisineList = mDatabaseHelper.getFavoriteCuisine();
               // With no favourites, the favourites list, its header and the divider view are all
               // hidden. Otherwise they are shown and the list is resized to fit its rows.
               if (mFavoriteCuisineList.size() == 0) {
                   mFavoriteCuisineLV.setVisibility(View.GONE);
                   mFavCuisine.findViewById(R.id.view).setVisibility(View.GONE);
                   mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.GONE);
               } else {
                   mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.VISIBLE);
                   mSortedFavoriteCuisineList.clear();
                   mSortedFavoriteCuisineList.addAll(mFavoriteCuisineList);
                   mFavCuisine.findViewById(R.id.view).setVisibility(View.VISIBLE);
                   mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                   nFavoriteCuisinesAdapter.notifyDataSetChanged();
                   setListViewHeightBasedOnChildren();
               }
               mCuisineAdapter.notifyDataSetChanged();
               // Attaches the search watcher once data is present, so filtering always has a
               // loaded mCuisineList to work from.
               setCuisineData();
           }
    else
    {
        hitGetcuisinesService();
    }
    }
    /**
     * Sizes the favourites ListView to the total height of its rows so it does not scroll on its
     * own. Each row is built through the adapter and measured unconstrained, then the heights are
     * summed. At 300 px or more the method returns and leaves the current height.
     */
    public void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = mFavoriteCuisineLV.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mFavoriteCuisineLV);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        Logger.error("",""+height);

        if(height>=300)
        {

            return;
        }
        ViewGroup.LayoutParams params = mFavoriteCuisineLV.getLayoutParams();

        // Adds one divider between each pair of rows; for example, three 60 px rows with 2 px
        // dividers give 180 + 2 × 2 = 184 px.
        params.height = height
                + (mFavoriteCuisineLV.getDividerHeight() * (listAdapter.getCount() - 1));
        mFavoriteCuisineLV.setLayoutParams(params);
        mFavoriteCuisineLV.requestLayout();
        nFavoriteCuisinesAdapter.notifyDataSetChanged();
    }

    private void hitGetcuisinesService()
    {
        // Without a connection, only a toast is shown and nothing is fetched.
        if (CheckConnection.isConnected()) {
            ReqFetchCuisineList reqFetchCuisineList=new ReqFetchCuisineList();
            // The area id is sent only when the stored value is non-null and non-empty; otherwise
            // the request goes without it.
            if (mAppsharedPrefrences.getFdmAreaId() != null
                    && !mAppsharedPrefrences.getFdmAreaId().equalsIgnoreCase("")) {
                reqFetchCuisineList.setFdmAreaId(mAppsharedPrefrences.getFdmAreaId());
            }

            // Runs the fetch through the database-backed task, passing the please-wait string. On
            // a SUCCESS status the lists are reloaded from the database, so the task is relied on
            // to have stored the cuisines there; any other status shows the no-cuisines popup.
            CommonDbAsyncTask<ReqFetchCuisineList, ResCuisineList> serviceCall = new CommonDbAsyncTask<>(mactivity, new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof ResCuisineList) {
                               ResCuisineList  resCuisineList = (ResCuisineList) object;
                               if(resCuisineList.getStatusCode()== AppNetworkConstant.SUCCESS){
                                   setCusinesToList();
                               }
                            else
                               {
                                   // no cuisines returned, so the no cuisines popup is shown
                                   showNoCuisinesPopUp();
                               }
                          }
                }

                @Override
                public void onError(Exception e, int url_flag) {

                }
            }, "dataService/getCuisinesList", AppConstant.POST, reqFetchCuisineList, ResCuisineList.class, false, null, getString(R.string.pleaseWait));
            serviceCall.execute();
        } else {
            Toast.makeText(mactivity, mactivity.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Handles a tap on a row of the all-cuisines list. Signed-out users, whose stored user id is
     * null or empty, are sent to the signup screen, which is pushed on the back stack so Back
     * returns here.
     */
    private AdapterView.OnItemClickListener favoriteSelectionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            new HideKeyboard(getActivity()).hideKeyboard();
            if(mAppsharedPrefrences.getUserId()!=null && !mAppsharedPrefrences.getUserId().equalsIgnoreCase(""))
            {
                FilterCuisinesBean filterCuisinesBean =(FilterCuisinesBean) parent.getItemAtPosition(position);
                // The database's current favourite state for the tapped name decides the direction
                // of the toggle, and the matching preference flag is raised so onStop knows which
                // server call is pending.
                if(mDatabaseHelper.getFavStatus(filterCuisinesBean.getCuisinesNAme())) {
                    mAppsharedPrefrences.setServiceHitForUnFavorite(true);
                    mDatabaseHelper.updateFavCuisine(filterCuisinesBean.getCuisinesNAme(), false,true);
                    setCusinesToList();
                    // Setting the search text to its own value fires the watcher again, so the
                    // current filter is reapplied to the freshly reloaded lists. setSelection then
                    // puts the cursor back at the end.
                    mSearchET.setText(mSearchET.getText().toString());
                    mSearchET.setSelection(mSearchET.getText().length());
                }
                else{
                    mAppsharedPrefrences.setServiceNeedToHitForFav(true);
                    mDatabaseHelper.updateFavCuisine(filterCuisinesBean.getCuisinesNAme(), true,true);
                    setCusinesToList();
                    mSearchET.setText(mSearchET.getText().toString());
                    mSearchET.setSelection(mSearchET.getText().length());

                }
            }
            else{

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                SignupFragment signupFragment=new SignupFragment();
                transaction.replace(R.id.containerFull,signupFragment);
                transaction.addToBackStack("Cuisness");
                transaction.commit();

            }
        }
    };

    // method for implementing cuisine search functionality by search name
    private void setCuisineData(){

        // Filters both display lists on every text change. The all-cuisines list keeps names that
        // contain the typed text, ignoring case. The favourites list keeps names that start with
        // it. For "ind", "South Indian" stays in the all-cuisines list but, as a favourite, would
        // be dropped, while "Indian" stays in both.
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                textlength = mSearchET.getText().length();
                if(textlength>0)
                {
                    mSortedCuisineList.clear();
                    mSortedFavoriteCuisineList.clear();
                    for (int i = 0; i < mCuisineList.size(); i++) {
                        // Names shorter than the typed text are skipped first; for favourites this
                        // same check keeps subSequence within the name's bounds.
                        if (textlength <= mCuisineList.get(i).getCuisinesNAme().length() &&
                                mCuisineList.get(i).getCuisinesNAme().toLowerCase().contains(mSearchET.getText().toString().toLowerCase()
                                        .subSequence(0, textlength))) {
                            mSortedCuisineList.add(mCuisineList.get(i));
                        }
                    }
                    for (int i = 0; i <mFavoriteCuisineList.size() ; i++) {
                        if (textlength <= mFavoriteCuisineList.get(i).getCuisinesNAme().length() &&
                                mSearchET.getText().toString().equalsIgnoreCase((String)mFavoriteCuisineList.get(i).getCuisinesNAme().subSequence(0, textlength)))
                        {
                            mSortedFavoriteCuisineList.add(mFavoriteCuisineList.get(i));
                        }
                    }

                    // Hides the favourites list and header when no favourite matches. While a
                    // search is active, the divider is left to the combined check below.
                    if(mSortedFavoriteCuisineList.size()==0)
                    {
                        mFavoriteCuisineLV.setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.GONE);

                    }

                    else{
                        mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.VISIBLE);
                    }
                    // The no-cuisine label set here is overridden by the next block, which leaves
                    // it visible only when both filtered lists are empty; tv_cuisines stays hidden
                    // whenever the all-cuisines filter is empty.
                    if(mSortedCuisineList.size()==0)
                    {
                        mFavCuisine.findViewById(R.id.tv_no_cuisine).setVisibility(View.VISIBLE);
                        mFavCuisine.findViewById(R.id.tv_cuisines).setVisibility(View.GONE);
                    }

                    else{
                        mFavCuisine.findViewById(R.id.tv_no_cuisine).setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.tv_cuisines).setVisibility(View.VISIBLE);
                    }

                    // The divider view is shown when either filtered list has rows, and hidden
                    // with the no-cuisine label shown when both are empty.
                    if(mSortedCuisineList.size()<=0 && mSortedFavoriteCuisineList.size()<=0)
                    {
                        mFavCuisine.findViewById(R.id.tv_no_cuisine).setVisibility(View.VISIBLE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.GONE);
                    }
                    else{
                        mFavCuisine.findViewById(R.id.tv_no_cuisine).setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.VISIBLE);
                    }

                    nFavoriteCuisinesAdapter.notifyDataSetChanged();
                    mCuisineAdapter.notifyDataSetChanged();
                }
                else
                {
                    // search cleared: restore the full lists
                    mFavCuisine.findViewById(R.id.tv_no_cuisine).setVisibility(View.GONE);
                    mFavCuisine.findViewById(R.id.tv_cuisines).setVisibility(View.VISIBLE);
                    // With empty text, both full lists are copied back and the visibility mirrors
                    // setCusinesToList, where the favourites section appears only if favourites
                    // exist.
                    if(mFavoriteCuisineList!=null && mFavoriteCuisineList.size()>0)
                    {
                        mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.VISIBLE);
                        mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mFavoriteCuisineLV.setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.view).setVisibility(View.GONE);
                        mFavCuisine.findViewById(R.id.tv_favourites).setVisibility(View.GONE);
                    }

                    mSortedCuisineList.clear();
                    mSortedCuisineList.addAll(mCuisineList);
                    mSortedFavoriteCuisineList.clear();
                    mSortedFavoriteCuisineList.addAll(mFavoriteCuisineList);
                    nFavoriteCuisinesAdapter.notifyDataSetChanged();
                    mCuisineAdapter.notifyDataSetChanged();


                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    // Hitting service for add to fav cuisine for new items
    private void hitAddToFavCuisines(String authToken, String user_id){
        // Posts the names of every cuisine the database reports as favourite for the stored user
        // id. The task gets a null callback, so no response is handled here. Offline, only a toast
        // is shown.
        if (CheckConnection.isConnected()) {
            List<FilterCuisinesBean> favouriteCuisinesList = mDatabaseHelper.getFavouriteCuisinesData();

            if(favouriteCuisinesList !=null && favouriteCuisinesList.size()>0) {
                // The request carries only cuisine names, collected in the order the database
                // returned them.
                ReqAddRemoveFavoriteCuisine reqAddtoFavCuisine = new ReqAddRemoveFavoriteCuisine();
                reqAddtoFavCuisine.setUserId(mAppsharedPrefrences.getUserId());
                List<String> cuisinesName = new ArrayList<String>();
                for(int i=0;i<favouriteCuisinesList.size();i++) {
                    cuisinesName.add(favouriteCuisinesList.get(i).getCuisinesNAme());
                }
                reqAddtoFavCuisine.setCuisines(cuisinesName);
                CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse> serviceCall = new CommonAsyncTask<>(mactivity, null,
                        "consumer/profile/addFavoriteCuisine", AppConstant.POST, reqAddtoFavCuisine, ResGetSuccessResponse.class, true, null,
                        null);
                serviceCall.execute();

            }

        } else {
            Toast.makeText(mactivity, mactivity.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }
    //Hitting service for delete cuisines

    private void hitRemoveToFavCuisines(String authToken, String user_id){
        // Same flow as hitAddToFavCuisines, but for the database's pending removals and the remove
        // endpoint.
        if (CheckConnection.isConnected()) {
            List<FilterCuisinesBean> removeFavouriteCuisinesList = mDatabaseHelper.getRemoveFramFavouriteCuisinesData();
            if(removeFavouriteCuisinesList !=null && removeFavouriteCuisinesList.size()>0) {
                ReqAddRemoveFavoriteCuisine reqRemoveFav = new ReqAddRemoveFavoriteCuisine();
                reqRemoveFav.setUserId(mAppsharedPrefrences.getUserId());
                List<String> cuisinesName = new ArrayList<String>();
                for(int i=0;i<removeFavouriteCuisinesList.size();i++) {
                    cuisinesName.add(removeFavouriteCuisinesList.get(i).getCuisinesNAme());
                }
                reqRemoveFav.setCuisines(cuisinesName);
                CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse> serviceCall = new CommonAsyncTask<>(mactivity, null,
                        "consumer/profile/removeFavoriteCuisine", AppConstant.POST, reqRemoveFav, ResGetSuccessResponse.class, true, null,
                        null);
                serviceCall.execute();

            }
        } else {
            Toast.makeText(mactivity, mactivity.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    // popup shown when no cuisines are available
    @SuppressLint("NewApi")
    private void showNoCuisinesPopUp() {
        // Builds a cancelable dialog with the app dialog theme, a title and a message asking the
        // user to change the search.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getResources().getString(R.string.NoCuisines));
        alertDialog.setMessage(getResources().getString(R.string.pleaseChangeYourSearchCrieteria));

        alertDialog.setPositiveButton(getResources().getString(R.string.changeCriteria),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
        alertDialog.setNegativeButton( getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        // Showing Alert Message
        AlertDialog alertDialog2 = alertDialog.create();
        // The dialog's message view and buttons are looked up only after show(), because
        // AlertDialog creates them when it is shown.
        alertDialog2.show();
        TextView msg = (TextView) alertDialog2.findViewById(android.R.id.message);
        msg.setTextSize(16);
        // Both sizes are in scaled pixels, the default unit of TextView.setTextSize.
        alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);

        // hiding negative button
        alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older, the dialog window gets a fully transparent background.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT) {

            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

    }

    @Override
    public void onStop() {

        /*****
         * When there is some change in Fav list, we have to hit a service for add fav list to server
         */
        if (mAppsharedPrefrences.isServiceNeedToHitToFav()) {
            // Each flag is re-set to "offline". If there is no connection the flag stays raised so
            // the sync is retried on a later stop, and if online it is cleared before the request
            // is sent.
            mAppsharedPrefrences.setServiceNeedToHitForFav(!CheckConnection.isConnected());
            // The service is called only when the database still holds pending entries, so
            // clearing a flag with nothing to send costs no request.
            List<FilterCuisinesBean> favouriteCuisinesList = mDatabaseHelper.getFavouriteCuisinesData();

            if(favouriteCuisinesList !=null && favouriteCuisinesList.size()>0) {
                hitAddToFavCuisines(mAppsharedPrefrences.getAuthToken(), mAppsharedPrefrences.getUserId());
            }
        }
        /**
         * When there is some change in remove fav list, we have to hit a service for remove fav list
         */
        if (mAppsharedPrefrences.isServiceHitForUnFavorite()) {
            // Same retry rule for the removal flag: it stays raised only while the device is
            // offline.
            mAppsharedPrefrences.setServiceHitForUnFavorite(!CheckConnection.isConnected());
            List<FilterCuisinesBean> removeFavouriteCuisinesList = mDatabaseHelper.getRemoveFramFavouriteCuisinesData();
            if(removeFavouriteCuisinesList !=null && removeFavouriteCuisinesList.size()>0) {
                hitRemoveToFavCuisines(mAppsharedPrefrences.getAuthToken(), mAppsharedPrefrences.getUserId());
            }
        }
        // The base onStop runs after both sync checks, once the pending requests have been
        // started.
        super.onStop();
    }

}
