/*
 * Lets the user search for an eatery by typing, merges three result sources into one list, and
 * returns the chosen place to the calling activity through setResult. Typing at least three
 * characters starts a debounce timer. When the timer fires with the text unchanged, the code posts
 * a server search, filters the locally stored producers by name and distance, and may schedule a
 * Google Places autocomplete query on a second timer. Timer threads do the searching, while list
 * and view changes are posted through mainHandler, and setDataInList rebuilds the shown list from
 * the local, server and Google lists. Picking a Google row first asks the server for a matching
 * producer; failing that, it fetches Google place details and judges by name and type tags whether
 * the place counts as a restaurant.
 */
package com.telbevel.consumer.eaterySearchUi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.maps.android.SphericalUtil;
import com.viewpagerindicator.CirclePageIndicator;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.AsyncRequest;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.SearchEateryLocationBean;
import com.telbevel.consumer.beanreceiptupload.AddressComponent;
import com.telbevel.consumer.beanreceiptupload.GooglePlaceResult;
import com.telbevel.consumer.beanreceiptupload.ProducerList;
import com.telbevel.consumer.beanreceiptupload.ProducerLocationDetail;
import com.telbevel.consumer.beanreceiptupload.ReqEaterySearchBean;
import com.telbevel.consumer.beanreceiptupload.ResEaterySearchBean;
import com.telbevel.consumer.beanreceiptupload.ResGoogleProducerLocationDetail;
import com.telbevel.consumer.beanuploadhistory.Producer;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.CallbackApiResponse;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.SystemConfigurationService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

/**
 * Activity that hosts the search screen, receiving list-row clicks, button clicks and the
 * instruction fragment's OK event. Its GoogleApiClient callbacks have empty bodies; autocomplete
 * goes through GeoDataClient instead.
 */
public class SearchEateryLocationActivity extends TelbevelActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        AdapterView.OnItemClickListener, SearchEateryInstruction.SearchEateryInstructionInterface, View.OnClickListener
{
    /**
     * Radius in meters for toBounds, since SphericalUtil.computeOffset works in meters, so the
     * autocomplete bias box spans about 1000 m across around the user.
     */
    private static final double RADIUS = 500;
    private static final String SPACE_STRING = " ";
    /**
     * Snapshot of the search text taken when the server-search timer is scheduled; the timer task
     * compares it with the live text so only the latest keystroke's search runs. It is reset to
     * empty when the text becomes too short, which also makes getAutocomplete skip any query still
     * queued.
     */
    private String lastCharacter;
    private String cityName;
    private EditText searchEditText;
    /**
     * Minimum length that starts a search: the text watcher checks the raw length, searchAText
     * checks the length without whitespace, and setDataInList shows nothing when the field is
     * shorter.
     */
    private int minRequestChars = 3;
    private ListView searchListView;
    private CircularProgressView circularProgressView;
    private ProgressBar progressBar;
    private ReqEaterySearchBean reqEaterySearchBean;
    private Handler handler = new Handler();
    private GoogleLocationListAdapter googleLocationListAdapter;
    /**
     * All producers from the local database, replaced by a background thread started in onCreate;
     * filterFromEateryList iterates this list, so until that thread finishes only the empty
     * initial list is searched.
     */
    private ArrayList<Producer> eateryList = new ArrayList<>();
    /**
     * The adapter shows this list, which setDataInList rebuilds from the local, Google and server
     * lists below, each of which is refilled by its own search path.
     */
    private ArrayList<SearchEateryLocationBean> searchResultList = new ArrayList<>();
    private ArrayList<SearchEateryLocationBean> resultFromLocal = new ArrayList<>();
    private ArrayList<SearchEateryLocationBean> resultFromGoogle = new ArrayList<>();
    private ArrayList<SearchEateryLocationBean> resultFromServer = new ArrayList<>();
    /**
     * Scratch bean reassigned by every builder in this class; each builder creates a fresh
     * instance before filling it, so beans already added to a list are not changed afterwards.
     */
    private SearchEateryLocationBean searchEateryLocationBean = new SearchEateryLocationBean();
    /**
     * Debounce timer for server and local search; a cancelled Timer cannot schedule again, so
     * every reschedule replaces it with a new Timer.
     */
    private Timer selfServerSearchTimertask;
    /**
     * Timer for the delayed Google autocomplete, restarted the same way and cancelled together
     * with the other one in onDestroy.
     */
    private Timer googleLocationTimerTask;
    private AppSharedPreference appSharedPreference;
    private ImageButton backButton;
    /**
     * Autocomplete bias rectangle built by toBounds around the user's position in onCreate.
     */
    private LatLngBounds mBounds;
    private LatLng currentUserLat;
    private GeoDataClient mGeoDataClient;
    private String url = null;
    private double latitude;
    private double longitude;
    private String googleApiKey;
    /**
     * Maximum distance for local matches, read from preferences in onCreate and compared with
     * TelbevelHelper.distanceBetweenToCoordinates; being static, it holds the value read by the
     * most recent instance.
     */
    private static int searchDistance;
    private String searchStringFirst = null, searchStringSecond = null;
    private ImageView ivCancel;
    private Handler mainHandler;
    private String selectedPlaceId;
    private String searchString;
    private TextView instructionView;
    private AppTypeFace typeFace;
    /**
     * showInstruction tracks the instruction fragment and showInstructionPager the instruction
     * pager overlay; onKeyDown reads both so that Back closes an overlay before it closes the
     * activity. masterAttributeFire is true while a master-attributes request from
     * getPlaceDetailFromGoogle is pending.
     */
    private Boolean showInstruction = false;
    private Boolean showInstructionPager = false;
    private Boolean masterAttributeFire = false;
    /**
     * Address buffer cleared and rebuilt by getEateryObject and filterFromEateryList before each
     * use.
     */
    private String tempAddress = "";

    /**
     * True from the moment a Google query is queued by the server callback, or started in
     * getAutocomplete, until its await finishes. It stops the server callback from queuing a
     * second query and stops setDataInList from showing the empty-result view while Google results
     * may still arrive.
     */
    private boolean isGoogleSearchInQueue = false;


    /**
     * Handles the response of the text search posted by searchStringFromServer: server results
     * replace resultFromServer, a Google autocomplete is queued when the server found too few
     * eateries, and the merged list is refreshed.
     */
    private ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface()
    {

        @Override
        public void onSuccess(Object object)
        {
            try
            {
                if (object!=null && object instanceof ResEaterySearchBean)
                {
                    // Cleared first so a response never mixes with the results of an earlier
                    // search.
                    resultFromServer.clear();
                    ResEaterySearchBean resEaterySearchBean = (ResEaterySearchBean) object;
                    if (resEaterySearchBean!=null && resEaterySearchBean.getProducerList()!=null && resEaterySearchBean.getProducerList().size()>0)
                    {
                        for (ProducerList producer : resEaterySearchBean.getProducerList())
                        {
                            searchEateryLocationBean = getEateryObject(producer);
                            resultFromServer.add(searchEateryLocationBean);
                        }
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Example: with getMinEateryForWS() returning 2, a response with 0, 1 or 2
                    // producers queues a Google search for lastCharacter after
                    // getGoogleSearchTimeOut(), while 3 or more only hides the progress bar.
                    if (resultFromServer.size()<=appSharedPreference.getMinEateryForWS() && !isGoogleSearchInQueue )
                    {
                        isGoogleSearchInQueue = true;
                        // Replacing the timer drops any Google search queued earlier by
                        // onSelectTabOrSearchRestaurant, so one query runs for the latest text.
                        googleLocationTimerTask.cancel();
                        googleLocationTimerTask = new Timer();
                        googleLocationTimerTask.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                getAutocomplete(lastCharacter);
                            }
                        }, appSharedPreference.getGoogleSearchTimeOut());
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                    }

                    // The user may have shortened the text while the request was in flight; below
                    // the minimum, the list is left for clearSearchList to empty.
                    if (searchEditText.getText().toString().length()>=minRequestChars)
                    {
                        setDataInList();
                    }
                }
            }
            catch (Exception e)
            {
                // A failure while converting producers still refreshes the list with whatever was
                // collected before it.
                setDataInList();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e, int responseCode)
        {
            // No Google search is queued from here, and resultFromServer stays as
            // searchStringFromServer cleared it before the request.
            progressBar.setVisibility(View.GONE);
        }
    };





    /**
     * Sets up the views, reads configuration and position, wires the search field listeners, and
     * starts a search at once when the intent carries preset text. init must run before the later
     * steps because they use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_eatery_location);
        application.setCrashlyticsProperty(this, null);
        lastCharacter = "";
        mainHandler = new Handler(Looper.getMainLooper());
        appSharedPreference = AppSharedPreference.getInstance(this);
        googleLocationTimerTask = new Timer();
        selfServerSearchTimertask = new Timer();
        reqEaterySearchBean = new ReqEaterySearchBean();
        typeFace = AppTypeFace.getInstance(application);
        searchDistance = appSharedPreference.getMaxSearchDistance();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mGeoDataClient = Places.getGeoDataClient(this);
        ApplicationInfo app = null;
        try
        {
            // The Places web key comes from the manifest meta-data entry
            // com.google.android.geo.API_KEY and is later appended to the place-details URL; if
            // the lookup fails, googleApiKey stays null.
            app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            googleApiKey = bundle.getString("com.google.android.geo.API_KEY");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        init();
        // The instruction fragment is shown only while the stored count is below 10 and no preset
        // text was passed; each showing raises the count by one, so it stops appearing once the
        // count reaches 10. At 10 or more, the keyboard opens after 200 ms instead, while launches
        // with preset text under the limit get neither.
        if (appSharedPreference.getSearchInstructionCount()<10)
        {
            if (!getIntent().hasExtra("selected_eatery_search_tex"))
            {
                showSearchEateryLocationFragment();
            }
        }
        else
        {
            searchEditText.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    InputMethodManager imgr = (InputMethodManager) SearchEateryLocationActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(searchEditText,0);
                }
            }, 200);
        }

        // The instruction pager gets its adapter one second after creation; until then the pager
        // is empty.
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                setViewPagerAdapter();
            }
        }, 1000);


        (new Thread(() -> eateryList = (ArrayList<Producer>) mDatabaseHelper.getAllProducers())).start();


        try
        {
            // Stored coordinates are strings, and an empty value or "0" leaves the field at 0.0 so
            // the fallback below applies. A value that fails to parse throws and skips the rest of
            // the block, so longitude also stays at 0.0 if it had not yet been read.
            if (!appSharedPreference.getLatitude().equalsIgnoreCase("") && !appSharedPreference.getLatitude().equalsIgnoreCase("0"))
            {
                latitude = Double.parseDouble(appSharedPreference.getLatitude());
            }
            if (!appSharedPreference.getLongitude().equalsIgnoreCase("") && !appSharedPreference.getLongitude().equalsIgnoreCase("0"))
            {
                longitude = Double.parseDouble(appSharedPreference.getLongitude());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // If either coordinate is unset (zero), both are replaced with the LocationWorker
            // values.
            if (latitude==0 || longitude==0)
            {
                latitude = LocationWorker.getLatitude();
                longitude = LocationWorker.getLongitude();
            }
            // Both the autocomplete bias box and the server request bean take this position once,
            // so every search from this screen uses the position resolved at creation.
            currentUserLat = new LatLng(latitude, longitude);
            mBounds = toBounds(currentUserLat, RADIUS);
            reqEaterySearchBean.setLat(latitude);
            reqEaterySearchBean.setLng(longitude);
            reqEaterySearchBean.setUserId(appSharedPreference.getUserId());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // cityName stays null until this runs after 200 ms; searchStringFromServer copies whatever
        // value it holds into the request.
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                cityName = TelbevelHelper.getInstance().getCurrentUserCity(mSharedPreference);
            }
        }, 200);

        searchEditText.addTextChangedListener(new TextWatcher() {

            // Each edit either resets the screen, when the text is below the minimum, or restarts
            // the debounced search through searchAText without forcing Google.
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                try {
                    if(searchEditText.getText().length() < minRequestChars){
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.manualsearch_icon, 0, 0, 0);
                        clearSearchList();
                        lastCharacter = "";

                    } else {
                        searchAText(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    // After a trailing space, the keyboard switches to all-caps input; otherwise
                    // it uses sentence capitalisation, and the type is set again on every change.
                    if (s.toString().endsWith(" "))
                    {
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    }
                    else
                    {
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    }

                }
                catch (Exception e)
                {

                }
            }
        });




        searchEditText.setOnTouchListener( new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // An ACTION_UP within the right drawable's width plus 25 pixels of the
                        // field's right edge counts as a tap on the clear icon; for example, with
                        // width 600 and a 48-pixel drawable, any x of 527 or more clears. With no
                        // right drawable the array slot is null, the exception is swallowed and
                        // the touch falls through.
                        if (event.getX() >= (searchEditText.getWidth() - searchEditText
                                .getCompoundDrawables()[2].getBounds().width()-25))
                        {
                            searchEditText.setText("");
                            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.manualsearch_icon, 0, 0, 0);
                            clearSearchList();
                            // Returning true consumes the touch, so the EditText does not handle
                            // it further.
                            return true;
                        }
                    }
                } catch (Exception e) {

                }

                return false;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's search key forces a Google query even for one- or two-word text,
                // which typing alone does not do.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAText(true);
                    return true;
                }
                return false;
            }
        });

        try
        {

            Intent intent = getIntent();
            // setText already triggers the watcher's search; the direct call below replaces that
            // search's timer with one for the full preset text. The selection is moved to the end
            // in a post, after the text change has been applied.
            if (intent.hasExtra("selected_eatery_search_tex"))
            {
                lastCharacter = intent.getStringExtra("selected_eatery_search_tex");
                searchEditText.setText(lastCharacter);
                searchEditText.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        searchEditText.setSelection(lastCharacter.length());
                    }
                });
                lastCharacter = "";
                onSelectTabOrSearchRestaurant(searchEditText.getText().toString(), false);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Attaches the instruction pages to the pager and styles the dot indicator, whose radius is 4
     * dp converted to pixels, e.g. 12 px at density 3. The page-change listener has empty
     * callbacks.
     */
    private void setViewPagerAdapter()
    {
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new UploadInstructionsAdapter(getSupportFragmentManager()));

        final CirclePageIndicator pagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerIndicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;
        pagerIndicator.setBackgroundColor(Color.TRANSPARENT);
        pagerIndicator.setRadius(4 * density);
        pagerIndicator.setPageColor(getResources().getColor(R.color.grey_light_border));
        pagerIndicator.setFillColor(getResources().getColor(R.color.splash_bg));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

            }
        });


    }

    /**
     * Looks up and wires the views used by the rest of the class, so every later method assumes
     * these fields are set.
     */
    private void init()
    {
        ((TextView) findViewById(R.id.txt_subheader)).setTypeface(typeFace.getRobotoMediumTypeface());
        ((TextView) findViewById(R.id.btn_cant_find)).setTypeface(typeFace.getRobotoRegularTypeface());
        searchEditText = (EditText) findViewById(R.id.edSearchAutoComplete);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        circularProgressView = new CircularProgressView(this);
        circularProgressView.setIndeterminate(true);
        circularProgressView.setColor(getResources().getColor(R.color.splash_bg));
        searchListView = (ListView) findViewById(R.id.searchListView);
        searchListView.setOnItemClickListener(this);
        searchListView.setScrollbarFadingEnabled(false);
        googleLocationListAdapter = new GoogleLocationListAdapter(this);
        searchListView.setAdapter(googleLocationListAdapter);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        instructionView = (TextView) findViewById(R.id.btnInfo);
        instructionView.setOnClickListener(this);
        findViewById(R.id.btn_cant_find).setOnClickListener(this);
        ivCancel = (ImageView) findViewById(R.id.ivcancel);
        // Closing the instruction pager re-enables the controls that the info button disabled.
        ivCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showInstructionPager = false;
                findViewById(R.id.instructionRL).setVisibility(View.GONE);
                enableClickableView();
            }
        });
    }

    /**
     * Shows the instruction fragment in the container and locks the search controls until
     * searchInstructionOkPressEvent or Back closes it. The keyboard is hidden after 200 ms, and
     * the stored count is raised by one toward the limit of 10 checked in onCreate.
     */
    private void showSearchEateryLocationFragment()
    {

        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                hideKeyboard();
            }
        }, 200);

        showInstruction = true;
        disableClickableView();
        SearchEateryInstruction searchEateryInstruction = new SearchEateryInstruction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCheckBoxShow", true);
        searchEateryInstruction.setArguments(bundle);
        appSharedPreference.setSearchInstructionCount(appSharedPreference.getSearchInstructionCount()+1);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchEateryInstruction).commit();


    }

    /**
     * Cancelling both timers discards queued searches once the activity is gone; per Timer
     * semantics, a task already running is not interrupted.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            selfServerSearchTimertask.cancel();
            googleLocationTimerTask.cancel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop()
    {
        hideKeyboard();
        super.onStop();
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onConnected(Bundle bundle)
    {
    }

    /**
     * Returns a rectangle of coordinates of the given radius from the center.
     */
    public LatLngBounds toBounds(LatLng center, double radius)
    {
        // A point at radius·√2 along a diagonal lies roughly radius away on each axis, so the box
        // is a square with half-side radius. With 500 m, the corners are 707 m away at 225°
        // (south-west) and 45° (north-east), giving a box about 1000 m wide.
        LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
        LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Returns a bias for the autocomplete suggestions. Biases results to a rectangular area
     * surrounding the current device location.
     */
    public LatLngBounds getBounds()
    {
        // Null when the position step in onCreate threw before mBounds was set.
        return mBounds;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back closes the topmost overlay first, the instruction fragment and then the pager. Only
        // with neither open does it hide the keyboard and finish. These branches return without
        // calling super.onKeyDown, so the default Back handling does not run; if one of them
        // throws, control falls through to super.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            try
            {
                if (showInstruction)
                {
                    showInstruction = false;
                    enableClickableView();
                    showKeyboard();
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.container))
                            .commit();
                    return false;
                }
                else if (showInstructionPager)
                {
                    showInstructionPager = false;
                    findViewById(R.id.instructionRL).setVisibility(View.GONE);
                    enableClickableView();
                    return false;
                }
                else
                {
                    hideKeyboard();
                    finish();
                    return true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counterpart of disableClickableView; both switch the same three views.
     */
    private void enableClickableView()
    {
        searchEditText.setEnabled(true);
        searchEditText.setClickable(true);
        instructionView.setEnabled(true);
        instructionView.setClickable(true);
        searchListView.setEnabled(true);
        searchListView.setClickable(true);
    }

    /**
     * Focus moves at once, while the soft keyboard is requested 200 ms later through the field's
     * message queue.
     */
    private void showKeyboard()
    {
        searchEditText.requestFocus();
        searchEditText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imgr = (InputMethodManager) SearchEateryLocationActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchEditText,0);
            }
        }, 200);
    }

    /**
     * The hide runs 100 ms later through handler, not during the calling click or onStop itself.
     */
    private void hideKeyboard()
    {
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                TelbevelHelper.getInstance().hideKeyboardSoftly(SearchEateryLocationActivity.this);
            }
        }, 100);

    }

    /**
     * Debounces the server and local search. Each call snapshots the text into lastCharacter and
     * replaces the pending timer; when getSearchTimeOut() elapses, the task runs only if the field
     * still equals the snapshot, so a burst of typing yields one search for the final text.
     */
    private void onSelectTabOrSearchRestaurant(final String searchString, final boolean forceGoogleSearch) {
        try {
            if (lastCharacter == null) {
                lastCharacter = "";
            }

            lastCharacter = searchEditText.getText().toString();

            selfServerSearchTimertask.cancel();
            selfServerSearchTimertask = new Timer();

            selfServerSearchTimertask.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's thread, so the server request setup and the local
                        // filtering below happen off the main thread.
                        if (lastCharacter.equalsIgnoreCase(searchEditText.getText().toString())) {
                            searchStringFromServer(searchString);
                            filterFromEateryList(searchString);
                            // Google is queried from here only for more than two words or when
                            // forced. For example, "pizza hut downtown" splits into 3 tokens and
                            // queries Google, while "pizza hut" gives 2 and relies on the server
                            // callback to queue Google when few results come back.
                            boolean isSearchFromGoogle = (searchEditText.getText().toString().split("\\s+").length>2);
                            if (isSearchFromGoogle || forceGoogleSearch) {
                                googleLocationTimerTask.cancel();
                                googleLocationTimerTask = new Timer();
                                googleLocationTimerTask.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // getAutocomplete blocks this timer thread for up to 30
                                        // seconds while waiting for Google.
                                        getAutocomplete(searchString);
                                    }
                                }, appSharedPreference.getGoogleSearchTimeOut());

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, appSharedPreference.getSearchTimeOut());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A server or local row is returned straight to the caller as the selected producer, while a
     * Google row first goes to searchGoogleIdInMyServer. Rows whose id is blank do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            final SearchEateryLocationBean result = (SearchEateryLocationBean) parent.getItemAtPosition(position);
            TelbevelHelper.getInstance().hideKeyboardSoftly(this);
            selectedPlaceId = result.getId();
            // If place id is found then telbevel searched place is selected start restaurant uploading
            if (result!=null && selectedPlaceId.trim().length()>0)
            {
                if (result.getFromWhere().equalsIgnoreCase("google"))
                {
                    searchGoogleIdInMyServer(result.getId());
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("FROM_RECENT", true);
                    intent.putExtra("producer", (Serializable) result);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts one server producer into a list bean tagged "server". The address starts with a
     * separator: locality "Downtown" and city "Austin" give ", Downtown, Austin", and with neither
     * the address is empty. The result is also left in the shared searchEateryLocationBean field.
     */
    private SearchEateryLocationBean getEateryObject(ProducerList eatery)
    {
        searchEateryLocationBean = new SearchEateryLocationBean();
        searchEateryLocationBean.setFromWhere("server");
        searchEateryLocationBean.setProducerLatitude(eatery.getProducerLatitude());
        searchEateryLocationBean.setProducerLongitude(eatery.getProducerLongitude());
        searchEateryLocationBean.setName(eatery.getProducerName());
        tempAddress = "";
        if (eatery.getLocality()!=null && !eatery.getLocality().trim().isEmpty())
        {
            tempAddress += ", " + eatery.getLocality();
        }
        if (eatery.getCity()!=null && !eatery.getCity().trim().isEmpty())
        {
            tempAddress += ", " + eatery.getCity();
        }
        searchEateryLocationBean.setAddress(tempAddress);
        searchEateryLocationBean.setId(eatery.getProducerId());

        return searchEateryLocationBean;
    }


    /**
     * Fetches Google place details for placeId with the key read in onCreate and decides whether
     * the place counts as a restaurant, handing the outcome to checkPlaceTags. Without a
     * connection, only a toast is shown.
     */
    private void getPlaceDetailFromGoogle(final String placeId)
    {
        try
        {
            if (CheckConnection.isConnected())
            {
                ParserCallbackInterface placeParserCallbackInteface;
                placeParserCallbackInteface = new ParserCallbackInterface()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        if (object!=null)
                        {
                            try
                            {
                                String data = (String) object;
                                ObjectMapper objMapper;
                                // Unknown JSON properties are ignored, so fields not declared in
                                // ResGoogleProducerLocationDetail do not fail the parse.
                                objMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                final ResGoogleProducerLocationDetail result = objMapper.readValue(data, ResGoogleProducerLocationDetail.class);
                                Boolean isRestaurant = true;
                                final ProducerLocationDetail producerLocationDetail = getProducerDetailFromGoogle(result.getResult());
                                String placeName = "";
                                if (result.getResult()!=null && result.getResult().getName()!=null)
                                {
                                    placeName = result.getResult().getName();
                                }
                                // The checks run in a fixed order and the first match decides: no
                                // types at all, a name containing a configured invalid name tag, a
                                // name containing a valid name tag, a type in the invalid type
                                // list, then a type in the valid type list. For example, with
                                // invalid name tag "hotel" and valid name tag "restaurant", "Hotel
                                // Restaurant" is rejected, because the invalid check runs first.
                                if (producerLocationDetail.getPlaceTags()==null)
                                {
                                    checkPlaceTags(producerLocationDetail, false, placeName, placeId, result);
                                    return;
                                }
                                if (appSharedPreference.getInvalidRestaurantNameTagsList()!=null)
                                {
                                    for (Object nameTag : appSharedPreference.getInvalidRestaurantNameTagsList())
                                    {
                                        if (placeName.toLowerCase().contains(nameTag.toString().toLowerCase()))
                                        {
                                            isRestaurant = false;
                                            checkPlaceTags(producerLocationDetail, false, placeName, placeId, result);
                                            return;
                                        }
                                    }
                                }

                                if (appSharedPreference.getValidRestaurantNameTagsList()!=null)
                                {
                                    for (Object nameTag : appSharedPreference.getValidRestaurantNameTagsList())
                                    {
                                        if (placeName.toLowerCase().contains(nameTag.toString().toLowerCase()))
                                        {
                                            isRestaurant = true;
                                            checkPlaceTags(producerLocationDetail, true, placeName, placeId, result);
                                            return;
                                        }
                                    }
                                }

                                // disjoint is true when no tag of the place is in the invalid
                                // list, so any shared tag rejects the place. With invalid
                                // ["lodging"] and place tags ["lodging", "restaurant"], it is
                                // rejected here, before the valid list is consulted.
                                if (appSharedPreference.getInValidPlaceTags()!=null && producerLocationDetail.getPlaceTags()!=null)
                                {
                                    isRestaurant = Collections.disjoint(new ArrayList(appSharedPreference.getInValidPlaceTags()),
                                            producerLocationDetail.getPlaceTags());
                                    if (!isRestaurant)
                                    {
                                        checkPlaceTags(producerLocationDetail, isRestaurant, placeName, placeId, result);
                                        return;
                                    }
                                }

                                // Any tag shared with the valid list accepts the place; when none
                                // is shared, isRestaurant becomes false and control falls through.
                                if (appSharedPreference.getValidPlaceTags()!=null && producerLocationDetail.getPlaceTags()!=null)
                                {
                                    isRestaurant = !Collections.disjoint(new ArrayList(appSharedPreference.getValidPlaceTags()),
                                            producerLocationDetail.getPlaceTags());
                                    if (isRestaurant)
                                    {
                                        checkPlaceTags(producerLocationDetail, isRestaurant, placeName, placeId, result);
                                        return;
                                    }
                                }

                                // If still null then call attribute api to get the place tags
                                if (appSharedPreference.getValidPlaceTags()==null)
                                {
                                    // At this point isRestaurant is always true, because every
                                    // branch that set it to false has already returned. The place
                                    // is judged once the master attributes have been fetched.
                                    final Boolean finalIsRestaurant = isRestaurant;
                                    final String finalPlaceName = placeName;
                                    CallbackApiResponse callbackApiResponse = new CallbackApiResponse()
                                    {


                                        @Override
                                        public void onSuccess()
                                        {
                                            masterAttributeFire = false;
                                            checkPlaceTags(producerLocationDetail, finalIsRestaurant, finalPlaceName, placeId, result);
                                        }

                                        @Override
                                        public void onFailed()
                                        {
                                            // On failure the flag is cleared and nothing is shown,
                                            // so selecting the place again can start a new
                                            // attributes request.
                                            masterAttributeFire = false;
                                        }
                                    };
                                    // Only one attributes request runs at a time. Selections made
                                    // while it is pending return here with no callback.
                                    if (!masterAttributeFire)
                                    {
                                        masterAttributeFire = true;
                                        TelbevelHelper.getInstance().getMasterAttributesList(SearchEateryLocationActivity.this, appSharedPreference, true,
                                                callbackApiResponse);
                                    }

                                    return;
                                }
                                else
                                {
                                    // With a loaded valid list that shared no tag with the place,
                                    // it is treated as not a restaurant.
                                    checkPlaceTags(producerLocationDetail, false, placeName, placeId, result);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors from the details request are ignored, leaving the screen as it is.
                    @Override
                    public void onError(Exception e, int responseCode)
                    {

                    }

                };
                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId + "&key=" + googleApiKey;
                // The request runs on a new cached thread pool with the loader message; the
                // response string is parsed in onSuccess above.
                new AsyncRequest(this, placeParserCallbackInteface, AppConstant.GET, url, null, null, true,
                        getResources().getString(R.string.loader_msg), null).executeOnExecutor(Executors.newCachedThreadPool());
            }
            else
            {
                ToastMessage.getInstance(this).showSmallMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies the fields needed by the caller from a Google details result. Among address
     * components, locality gives the city (long name), while administrative_area_level_1, country
     * and postal_code give state, country and postal code (short names). A later component of the
     * same type overwrites an earlier one.
     */
    private ProducerLocationDetail getProducerDetailFromGoogle(GooglePlaceResult result)
    {
        ProducerLocationDetail producerLocationDetail = new ProducerLocationDetail();
        try
        {
            if (result.getAddressComponents()!=null)
            {
                for (AddressComponent component : result.getAddressComponents())
                {
                    if (component.getTypes().contains("locality"))
                    {
                        producerLocationDetail.setCity(component.getLongName());
                    }

                    if (component.getTypes().contains("administrative_area_level_1"))
                    {
                        producerLocationDetail.setState(component.getShortName());
                    }

                    if (component.getTypes().contains("country"))
                    {
                        producerLocationDetail.setCountry(component.getShortName());
                    }

                    if (component.getTypes().contains("postal_code"))
                    {
                        producerLocationDetail.setPostalCode(component.getShortName());
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (result.getFormattedPhoneNumber()!=null)
        {
            producerLocationDetail.setPhoneNumber(result.getFormattedPhoneNumber());
        }

        // The international number, when present, replaces the formatted local one.
        if (result.getInternationalPhoneNumber()!=null)
        {
            producerLocationDetail.setPhoneNumber(result.getInternationalPhoneNumber());
        }

        if (result.getGeometry()!=null)
        {
            try
            {
                producerLocationDetail.setProducerLatitude(result.getGeometry().getLocation().getLat());
                producerLocationDetail.setProducerLongitude(result.getGeometry().getLocation().getLng());
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        if (result.getWebsite()!=null)
        {
            producerLocationDetail.setWebsiteURL(result.getWebsite());
        }

        if (result.getOpeningHours()!=null)
        {
            try
            {
                producerLocationDetail.setTiming(result.getOpeningHours().getWeekdayText());
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        if (result.getTypes()!=null)
        {
            producerLocationDetail.setPlaceTags(result.getTypes());
        }

        if (result.getPriceLevel()!=null)
        {
            producerLocationDetail.setPriceCategory(String.valueOf(result.getPriceLevel()));
        }

        // The stored address is the formatted address up to the character before the city. For
        // example, "12 Main St, Springfield, IL 62701, USA" with city "Springfield" at index 12
        // becomes "12 Main St,". If the city is missing from the text or starts it, the full
        // address is kept.
        if (result.getFormattedAddress()!=null)
        {
            producerLocationDetail.setAddress(result.getFormattedAddress());
            if (producerLocationDetail.getCity()!=null)
            {
                int indexOfCity = result.getFormattedAddress().indexOf(producerLocationDetail.getCity());
                if (indexOfCity>0)
                {
                    producerLocationDetail.setAddress(result.getFormattedAddress().substring(0, indexOfCity - 1));
                }
            }
        }
        // Also overwrites the selectedPlaceId field, which checkPlaceTags puts into the result
        // intent.
        producerLocationDetail.setPlaceId(result.getPlaceId());
        selectedPlaceId = result.getPlaceId();

        return producerLocationDetail;
    }

    /**
     * Acts on the classification: null does nothing, true returns the Google place to the caller
     * and finishes, and false offers to report the place. Tags are joined as "a, b, ", and
     * SendFeedback strips the trailing separator.
     */
    private void checkPlaceTags(ProducerLocationDetail producerLocationDetail, Boolean isRestaurant, String placeName, String placeId,
            ResGoogleProducerLocationDetail result)
    {
        if (isRestaurant!=null)
        {
            if (isRestaurant)
            {
                // Google place is a restaurant, return it to the caller
                Intent intent = new Intent();
                intent.putExtra("FROM_GOOGLE", true);
                intent.putExtra(AppConstant.GOOGLE_SEARCH_PRODUCER, (Serializable) producerLocationDetail);
                intent.putExtra(AppConstant.GOOGLE_PLACE_ID, String.valueOf(selectedPlaceId));
                intent.putExtra(AppConstant.GOOGLE_PLACE_NAME, result.getResult().getName());
                setResult(RESULT_OK, intent);
                finish();
            }
            else
            {
                StringBuilder tags = new StringBuilder();
                if (producerLocationDetail.getPlaceTags()!=null)
                {
                    for (String tag : producerLocationDetail.getPlaceTags())
                    {
                        tags.append(tag).append(", ");
                    }
                }
                setNotRestaurantDialog("Selected Google Place",
                        "As per Google, selected place is not a restaurant. Would you like to report to Google?", placeId, placeName,
                        tags.toString());
            }
        }
    }

    /**
     * Builds the report dialog. The positive button carries the cancel label and only closes; the
     * negative button carries the report label, sends the feedback and shows a confirmation toast.
     * From the can't-find button the place fields are null, and SendFeedback leaves those lines
     * out.
     */
    private void setNotRestaurantDialog(String title, String message, final String placeId, final String placeName, final String placeTags)
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.app_dialog_theme);
        // Add the buttons
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        dialogBuilder.setNegativeButton(R.string.report, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                // run() is called directly, so the feedback text is built on the main thread
                // before the toast appears.
                new SendFeedback(searchEditText.getText().toString(), placeName, placeTags, placeId).run();
                ToastMessage.getInstance(SearchEateryLocationActivity.this).showToastInTopMessage(
                        getResources().getString(R.string.message_report_google));

            }
        });
        // Create the AlertDialog
        AlertDialog dialog = dialogBuilder.create();

        // Text sizes are set after show(), because the dialog's buttons are created when it is
        // shown.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        // On KitKat and older, the window background is replaced by a fully transparent colour.
        if (android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT)
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

    }




    /**
     * Google places api call
     */
    public void getAutocomplete(final CharSequence constraint)
    {
        try
        {
            // Skipped when lastCharacter was reset by a too-short or cleared field, which turns a
            // query queued before the reset into a no-op. Called on a Timer thread, so the
            // blocking await below holds only that timer.
            if (!lastCharacter.isEmpty())
            {
                isGoogleSearchInQueue = true;
                mainHandler.post(() -> progressBar.setVisibility(View.VISIBLE));
                List<Integer> filterTypes = Arrays.asList(1005, 1007);

                // An empty filter asks for predictions of every type, biased toward mBounds.
                AutocompleteFilter fi = new AutocompleteFilter.Builder().build();

                final Task<AutocompletePredictionBufferResponse> autocompletePredictions = mGeoDataClient
                        .getAutocompletePredictions(constraint.toString(), mBounds, fi);
                try
                {
                    // Await failures are only logged. getResult below then throws for a failed or
                    // unfinished task, and the catch block refreshes the list without Google results.
                    Tasks.await(autocompletePredictions,30, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
                try
                {
                    // Cleared before the results are read, so the setDataInList posted below may
                    // show the empty-result view if Google also found nothing.
                    isGoogleSearchInQueue = false;
                    final AutocompletePredictionBufferResponse resBuffer = autocompletePredictions.getResult();
                    List<AutocompletePrediction> thawed = DataBufferUtils.freezeAndClose(resBuffer);

                    final ArrayList<SearchEateryLocationBean> googleResults = new ArrayList<>();
                    if (thawed!=null && thawed.size()>0)
                    {
                        StyleSpan nameSpan = new StyleSpan(Typeface.NORMAL);
                        for (AutocompletePrediction pred : thawed)
                        {
                            searchEateryLocationBean = new SearchEateryLocationBean();
                            searchEateryLocationBean.setId(pred.getPlaceId());
                            // Each prediction becomes a bean tagged "google" with its place id and
                            // full text; toString drops the style span.
                            searchEateryLocationBean.setName(pred.getFullText(CharacterStyle.wrap(nameSpan)).toString());
                            searchEateryLocationBean.setFromWhere("google");
                            googleResults.add(searchEateryLocationBean);
                        }
                    }

                    // The swap runs on the main thread, and each query's results replace the
                    // previous Google set completely.
                    mainHandler.post(() -> {
                        resultFromGoogle.clear();
                        resultFromGoogle.addAll(googleResults);
                        setDataInList();
                    });
                    resBuffer.release();
                }
                catch (RuntimeExecutionException | IllegalStateException e)
                {
                    e.printStackTrace();
                    mainHandler.post(() -> {
                        resultFromGoogle.clear();
                        setDataInList();
                    });
                }
            }
            else
            {
                isGoogleSearchInQueue = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }




    /**
     * Rebuilds the shown list, with Google results first, then local and server results merged by
     * id. Local entries win over server entries with the same id because they are inserted first.
     * The list and empty-view visibility are chosen here, and the adapter update is posted to the
     * main thread.
     */
    private void setDataInList()
    {

        try {
            ArrayList<SearchEateryLocationBean> tempResultList = new ArrayList<>();
            tempResultList.addAll(resultFromLocal);
            tempResultList.addAll(resultFromServer);
            Map<String, SearchEateryLocationBean> map = new WeakHashMap<>();

            for (SearchEateryLocationBean temp : tempResultList)
            {
                if (!map.containsKey(temp.getId()))
                {
                    map.put(temp.getId(), temp);
                }
            }
            Collection<SearchEateryLocationBean> eateryCollection = map.values();
            searchResultList.clear();
            searchResultList.addAll(resultFromGoogle);
            searchResultList.addAll(eateryCollection);

            // The empty-result view appears only when all three lists are empty and no Google
            // query is pending; while one is pending, the views stay as they were.
            if (searchResultList.size()<=0)
            {
                if (!isGoogleSearchInQueue)
                {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.flserach).setVisibility(View.GONE);
                            findViewById(R.id.no_result_found_ll).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            else
            {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.no_result_found_ll).setVisibility(View.GONE);
                            findViewById(R.id.flserach).setVisibility(View.VISIBLE);
                        }
                    });

            }
            mainHandler.post(() -> {
                // Checked again on the main thread because the text may have changed meanwhile;
                // below the minimum, the adapter gets an empty list.
                if (searchEditText.getText().toString().length()>=minRequestChars)
                {
                    googleLocationListAdapter.addSearchLocation(searchResultList);

                }
                else
                {
                    searchResultList.clear();
                    googleLocationListAdapter.addSearchLocation(searchResultList);
                }
                progressBar.setVisibility(View.GONE);
                googleLocationListAdapter.notifyDataSetChanged();

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats a not-a-restaurant report and hands it to SystemConfigurationService. The lines read
     * "Search Text", "Selected Place", "Place Tags", "Place Id", "User Detected City" and
     * "UserID", each followed by its value, then the coordinates and the #placetaggingissue#
     * marker. Null values and an empty user id are skipped.
     */
    private class SendFeedback implements Runnable
    {
        StringBuilder feedBackBuilder = new StringBuilder();
        private String searchText;
        private String placeName;
        private String placeTags;
        private String placeId;

        public SendFeedback(String searchText, String placeName, String placeTags, String placeId)
        {
            super();
            this.searchText = searchText;
            this.placeName = placeName;
            this.placeTags = placeTags;
            this.placeId = placeId;
        }

        @Override
        public void run()
        {
            String city = TelbevelHelper.getInstance().getCurrentUserCity(mSharedPreference);
            if (searchText!=null)
            {
                feedBackBuilder.append("Search Text : " + searchText);
            }
            if (placeName!=null)
            {
                feedBackBuilder.append("\n").append("Selected Place : ").append(placeName);
            }
            if (placeTags!=null)
            {
                // Removes the trailing ", " left by checkPlaceTags, so "cafe, food, " becomes
                // "cafe, food".
                placeTags = placeTags.replaceAll(", $", "");
                feedBackBuilder.append("\n").append("Place Tags : ").append(placeTags);
            }
            if (placeId!=null)
            {
                feedBackBuilder.append("\n").append("Place Id : ").append(placeId);
            }
            if (city!=null)
            {
                feedBackBuilder.append("\n").append("User Detected City : ").append(city);
            }
            if (mSharedPreference.getUserId()!=null && !mSharedPreference.getUserId().equalsIgnoreCase(""))
            {
                feedBackBuilder.append("\n").append("UserID : ").append(mSharedPreference.getUserId());
            }
            // These are the coordinates resolved in onCreate, written even when both are 0.0.
            feedBackBuilder.append("\n").append("Latitude : ").append(latitude);
            feedBackBuilder.append("\n").append("Longitude : ").append(longitude);
            feedBackBuilder.append("\n").append("#placetaggingissue#");
            SystemConfigurationService.startReportNotEateryFeedback(application, feedBackBuilder.toString());
        }

    }

    /**
     * Called by the instruction fragment's OK button. Ticking its checkbox adds 10 to the count,
     * which lifts any count from 0 up to the limit of 10 checked in onCreate, so the fragment is
     * not shown again.
     */
    @Override
    public void searchInstructionOkPressEvent(Boolean disableTabShowAlways)
    {
        try
        {
            showInstruction = false;
            enableClickableView();
            if (disableTabShowAlways)
            {
                appSharedPreference.setSearchInstructionCount(appSharedPreference.getSearchInstructionCount()+10);
                appSharedPreference.setDisableDontShowCB(disableTabShowAlways);
            }
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.container)).commit();
            showKeyboard();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v)
    {
        // The info button opens the pager overlay and locks the controls until ivCancel or Back
        // closes it. The can't-find button needs at least 5 characters after trimming, with inner
        // spaces counted, so "pi zz" is accepted.
        switch (v.getId())
        {
            case R.id.btnInfo:
                hideKeyboard();
                showInstructionPager = true;
                disableClickableView();
                findViewById(R.id.instructionRL).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cant_find:
                if (searchEditText.getText()!=null)
                {
                    if (searchEditText.getText().toString().trim().length()<5)
                    {
                        ToastMessage.getInstance(this).showSmallMessage(getResources().getString(R.string.minimum_search_char));
                    }
                    else
                    {
                        setNotRestaurantDialog("Report to Google", "This place is not yet tagged by Google.", null, null, null);
                    }
                }
                break;
        }
    }

    @Override
    public void openNavigationDrawer()
    {
    }


    /**
     * While an overlay is shown, the search field, info button and result list ignore input.
     */
    private void disableClickableView()
    {
        searchEditText.setEnabled(false);
        searchEditText.setClickable(false);
        instructionView.setEnabled(false);
        instructionView.setClickable(false);
        searchListView.setEnabled(false);
        searchListView.setClickable(false);
    }


    /**
     * Posts the reset 500 ms later on the main thread, emptying every result list and the adapter
     * and hiding both the list frame and the empty view. Results merged before that delay runs out
     * are cleared as well.
     */
    private void clearSearchList() {
        try {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.flserach).setVisibility(View.INVISIBLE);
                    resultFromServer.clear();
                    resultFromLocal.clear();
                    resultFromGoogle.clear();
                    searchResultList.clear();
                    googleLocationListAdapter.addSearchLocation(new ArrayList<SearchEateryLocationBean>());
                    findViewById(R.id.no_result_found_ll).setVisibility(View.GONE);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Whitespace is removed for the check, so "a b" counts as 2 characters and is rejected, and
     * text with no letter or digit, such as "!!!", is rejected too. A rejected search resets
     * lastCharacter, clears the list and shows a toast. An accepted one shows the clear icon and
     * starts the debounce with the trimmed text, inner spaces included.
     */
    private void searchAText(boolean forceGoogleSearch) {
        try {
            String searchString1 = searchEditText.getText().toString().replaceAll("\\s+", "");
            searchString = searchEditText.getText().toString().trim();

            if (!Pattern.matches(".*[A-Za-z0-9].*", searchString1) ||  searchString1.length()<minRequestChars) {
                lastCharacter="";
                searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.manualsearch_icon, 0, 0, 0);
                clearSearchList();
                ToastMessage.getInstance(application).showSmallMessage(getString(R.string.please_enter_min_five_char));
                return;
            }
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.manualsearch_icon, 0, R.drawable.signup_cross_search, 0);

            onSelectTabOrSearchRestaurant(searchString, forceGoogleSearch);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Posts the search to "consumer/receipt/searchProducer" using the request bean, which holds
     * the city, the text, and the position and user id set in onCreate; the response goes to
     * parserCallbackInterface. Without a connection nothing happens, and the progress bar is not
     * shown.
     */
    public void searchStringFromServer(String text) {
        try
        {
            if (CheckConnection.isConnected())
            {
                reqEaterySearchBean.setCityName(cityName);
                reqEaterySearchBean.setSearchText(text);
                resultFromServer.clear();
                mainHandler.post(() -> progressBar.setVisibility(View.VISIBLE));

                CommonAsyncTask<ReqEaterySearchBean, ResEaterySearchBean> searchEatery = new CommonAsyncTask<>(this, parserCallbackInterface,
                        "consumer/receipt/searchProducer", AppConstant.POST, reqEaterySearchBean, ResEaterySearchBean.class, true, null, null);
                searchEatery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Matches local producers against the first two space-separated words, lower-cased with the
     * default locale. A single word, or two equal words, needs the name to contain it; two
     * different words must both appear, in any order, so "burger king" matches "King's Burger Bar"
     * but not "Burger House". Later words are ignored, and matches farther than searchDistance
     * from the user are dropped.
     */
    public void filterFromEateryList(String text) {
        try
        {
            String textlowerCase = text.toLowerCase(Locale.getDefault());
            searchStringFirst = "";
            searchStringSecond = "";
            resultFromLocal.clear();
            if (textlowerCase.length()==0)
            {
                resultFromLocal.clear();
            }
            else
            {
                String[] textArray = textlowerCase.split(SPACE_STRING);
                if (textArray[0]!=null)
                {
                    searchStringFirst = textArray[0];
                }
                searchStringSecond = searchStringFirst;
                if (textArray.length>=2)
                {
                    searchStringSecond = textArray[1].trim();
                }

                // Runs on the timer thread, possibly while eateryList is still the empty list it
                // starts as.
                for (Producer producer : eateryList)
                {
                    boolean isProducerContent = searchStringFirst.equalsIgnoreCase(searchStringSecond) ?
                            (producer.getProducerName().toLowerCase(Locale.getDefault()).contains(searchStringFirst) || producer.getProducerName()
                                    .toLowerCase(Locale.getDefault()).contains(searchStringSecond)) :
                            (producer.getProducerName().toLowerCase(Locale.getDefault()).contains(searchStringFirst) && producer.getProducerName()
                                    .toLowerCase(Locale.getDefault()).contains(searchStringSecond));



                    if (isProducerContent)
                    {
                        try
                        {
                            // filtering distance
                            if (TelbevelHelper.distanceBetweenToCoordinates(producer.getProducerLatitude(), producer.getProducerLongitude(),
                                    latitude, longitude)<=searchDistance)
                            {
                                searchEateryLocationBean = new SearchEateryLocationBean();
                                searchEateryLocationBean.setFromWhere("local");
                                searchEateryLocationBean.setProducerLatitude(producer.getProducerLatitude());
                                searchEateryLocationBean.setProducerLongitude(producer.getProducerLongitude());
                                searchEateryLocationBean.setName(producer.getProducerName());
                                tempAddress = "";
                                if (producer.getLocality()!=null && !producer.getLocality().trim().isEmpty())
                                {
                                    tempAddress += ", " + producer.getLocality();
                                }
                                if (producer.getCity()!=null && !producer.getCity().trim().isEmpty())
                                {
                                    tempAddress += ", " + producer.getCity();
                                }
                                searchEateryLocationBean.setAddress(tempAddress);
                                searchEateryLocationBean.setId(producer.getProducerId());
                                resultFromLocal.add(searchEateryLocationBean);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Looks up a Google place id on the server. A found producer is returned to the caller like a
     * local pick, while an empty list, an exception or an error response falls back to
     * getPlaceDetailFromGoogle.
     */
    public void searchGoogleIdInMyServer( final String selectedPlaceId)
    {
        try {
            if (CheckConnection.isConnected()) {

                // A separate request bean carrying only the place id and the last search text,
                // leaving the shared text-search bean untouched.
                ReqEaterySearchBean reqEaterySearchBean = new ReqEaterySearchBean();
                reqEaterySearchBean.setgId(selectedPlaceId);
                reqEaterySearchBean.setSearchText(searchString);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (object != null && object instanceof ResEaterySearchBean) {
                                ResEaterySearchBean resEaterySearchBean = (ResEaterySearchBean) object;
                                if (resEaterySearchBean != null && resEaterySearchBean.getProducerList() != null && resEaterySearchBean.getProducerList().size() > 0) {
                                    // Only the first producer is used when several come back.
                                    searchEateryLocationBean = getEateryObject(resEaterySearchBean.getProducerList().get(0));
                                    Intent intent = new Intent();
                                    intent.putExtra("FROM_RECENT", true);
                                    intent.putExtra("producer", (Serializable) searchEateryLocationBean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }

                            }
                        } catch (Exception e) {

                        }
                        getPlaceDetailFromGoogle(selectedPlaceId);
                    }

                    @Override
                    public void onError(Exception e, int responseCode) {
                        getPlaceDetailFromGoogle(selectedPlaceId);
                    }
                };

                CommonAsyncTask<ReqEaterySearchBean, ResEaterySearchBean> searchEatery = new CommonAsyncTask<>(this, parserCallbackInterface,
                        "consumer/receipt/searchProducer", AppConstant.POST, reqEaterySearchBean, ResEaterySearchBean.class, true, null, getString(R.string.plzwait));
                searchEatery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
