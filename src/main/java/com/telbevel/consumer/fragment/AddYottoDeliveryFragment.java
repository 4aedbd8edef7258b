/*
 * Shows the stored delivery addresses and lets the user pick one, either to claim a yotto or to
 * submit a survey response. onCreateView reads the arguments (yotto id, survey flag, survey
 * request and survey object), loads addresses and countries from DatabaseHelper, starts a location
 * update and hands this fragment to the list adapter. setFragment takes a list position and
 * branches on the survey flag: survey mode posts the request through requestServery, otherwise a
 * YottoClaimFragment is pushed with the chosen address id. After a survey post, the "from"
 * argument and the host activity type decide whether the host finishes with a result or shows a
 * BrandsSurveyFragment. The add-address button opens a map fragment seeded with the current or
 * last stored coordinates.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.AddYottoDeliveryAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanSurvey.ReqSurveyFeedback;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanyotto.ReqClaimYotto;
import com.telbevel.consumer.beanyotto.ResClaimYotto;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.updateActivity.NewBaseActivity;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.util.List;
import java.util.concurrent.Executors;

public class AddYottoDeliveryFragment extends Fragment implements
        View.OnClickListener {

	private AppSharedPreference mpreference;
	private ListView mListView;
	private View view;
	private Button btnAddAddress;
	private AddYottoDeliveryAdapter adapter;
	private List<AddressModel> listAddress;
	/**
	 * Start at 0.0 and stay there when there is neither a current fix nor a stored coordinate, so
	 * the map then receives 0.0/0.0.
	 */
	private double mlatitude = 0.0;
	private double mlongitude = 0.0;
	private Communicator communicator;
	private String yottoId;
	private LocationWorker locationWorker;
	private List<CountriesList> mCountryList;
	private FragmentActivity fragmentActivity;
	/**
	 * Chooses the branch in setFragment: true posts a survey response, false opens the claim
	 * screen.
	 */
	private boolean addressForSurvey = false;
	/**
	 * Must arrive through the "surveyRequestObject" argument whenever survey mode is on, because
	 * requestServery writes the address id into it without a null check.
	 */
	private ReqSurveyFeedback reqSurveyFeedback;
    private Survey surveyObject;
    private TelbevelApplication telbevelApplication;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement Communicator, or this cast throws ClassCastException
		// during attach.
		communicator = (Communicator) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash-reporting setup is wrapped so that any failure is only printed and fragment
		// creation still continues to super.onCreate.
		try {
			telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
			telbevelApplication.setCrashlyticsProperty(getActivity(), this);

		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.delivery_address_list_fragment,
				container, false);
		fragmentActivity = getActivity();
		DatabaseHelper db = new DatabaseHelper();
		// Each key is read only when present, so a missing key leaves the defaults: null yottoId,
		// survey mode off and null survey objects.
		if (getArguments() != null) {
			if (getArguments().containsKey("yottoId"))
				yottoId = getArguments().getString("yottoId");

			if (getArguments().containsKey("survey"))
				addressForSurvey = getArguments().getBoolean("survey");

			if (getArguments().containsKey("surveyRequestObject"))
				reqSurveyFeedback = (ReqSurveyFeedback) getArguments().getSerializable("surveyRequestObject");

			if (getArguments().containsKey("surveyObject"))
				surveyObject = (Survey) getArguments().getSerializable("surveyObject");
		}

		mpreference = AppSharedPreference.getInstance(getActivity());
		listAddress = db.getAddressModel();
		locationWorker = LocationWorker.getInstanceLocationWorker();
		locationWorker.asyncUpdateLocation();
		mCountryList = db.getCountryList();
		mListView = (ListView) view.findViewById(R.id.listAddress);
		// When the database returns null no adapter is set, and the list stays empty.
		if (listAddress != null) {
			adapter = new AddYottoDeliveryAdapter(getActivity(), listAddress,
					this);
			mListView.setAdapter(adapter);
		}
		btnAddAddress = (Button) view.findViewById(R.id.btnAddAddress);
		btnAddAddress.setTypeface(AppTypeFace.getInstance(getActivity())
				.getRobotoRegularTypeface());
		btnAddAddress.setOnClickListener(this);
		ClickGuard.guard(btnAddAddress);
		communicator.callBack(30);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAddAddress) {
			communicator.callBack(6);
			// The static location is only checked for null; the actual coordinates are read from
			// the worker instance.
			if (LocationWorker.getLocation() != null) {
				mlatitude = locationWorker.getLatitude();
				mlongitude = locationWorker.getLongitude();
			} else {
				// No current fix: fall back to the last stored coordinates
				final AppSharedPreference lPreference = AppSharedPreference
						.getInstance(getActivity());
				// A null or empty stored value leaves the coordinate unchanged; stored text that
				// is not numeric makes parseDouble throw NumberFormatException.
				if (lPreference.getLastUsedLatitude() != null
						&& !lPreference.getLastUsedLatitude().equalsIgnoreCase(
								"")) {
					mlatitude = Double.parseDouble(lPreference
							.getLastUsedLatitude());
				}
				if (lPreference.getLastUsedLongitude() != null
						&& !lPreference.getLastUsedLongitude()
								.equalsIgnoreCase("")) {
					mlongitude = Double.parseDouble(lPreference
							.getLastUsedLongitude());
				}
			}

			AppConstant.misYottoHit = true;
			final GooglemapFragment mGooglemapFragment = new GooglemapFragment();
			final FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, mGooglemapFragment);
			ft.addToBackStack("Map");
			ft.commit();
			// commit() only schedules the transaction, so these arguments are attached before the
			// map fragment is created and reads them.
			final Bundle args = new Bundle();
			args.putString("from", "Address");
			args.putDouble("Latitude", mlatitude);
			args.putDouble("Longitude", mlongitude);
			args.putString("ProducerName", "xyz");
			args.putSerializable("producermodel", null);
			args.putString("searchHistoryById", null);
			args.putString("mode", "Add");
			mGooglemapFragment.setArguments(args);
		}
	}

	/**
	 * Scans the cached country list for a case-insensitive ISO code match and returns that entry's
	 * country name, e.g. "in" matches an entry with code "IN". It returns null when the list is
	 * null or empty, when nothing matches, or when CountryCode is null.
	 */
	public String getCountryModelSecond(String CountryCode) {
		CountriesList objCountries = null;
		if (mCountryList != null && mCountryList.size() > 0) {
			final CountriesList[] arrayCountryList = mCountryList
					.toArray(new CountriesList[0]);
			int mLength = arrayCountryList.length;
			for (int i = 0; i < mLength; i++) {
				objCountries = arrayCountryList[i];
				if (objCountries.getISOCode().equalsIgnoreCase(CountryCode)) {
					return objCountries.getCountry();
				} else {
					continue;
				}
			}
		}
		return null;
	}

	/**
	 * position indexes listAddress directly; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setFragment(int position) {
		Logger.error("position", "" + position);
		if(addressForSurvey)
			requestServery(position);
		else {
			YottoClaimFragment mYottoClaimFragment = new YottoClaimFragment();
			FragmentTransaction ft = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			args.putString("yottoId", yottoId);
			args.putString("addressId",
					listAddress.get(position).getDeliveryAddressId());
			mYottoClaimFragment.setArguments(args);
			ft.setCustomAnimations(R.anim.slide_in_right,
					R.anim.slide_out_left);
			// add keeps this list underneath the claim screen, and back returns to it;
			// commitAllowingStateLoss lets the commit run even after the activity has saved its
			// state.
			ft.add(R.id.container, mYottoClaimFragment).addToBackStack(null)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Puts the selected address id into the supplied survey request and posts it on a newly
	 * created cached thread pool; the result is handled in the callback below.
	 */
	private void requestServery(final int position) {
		reqSurveyFeedback.setDeliveryAddressId(listAddress.get(position).getDeliveryAddressId());
		new CommonAsyncTask<>(
				fragmentActivity, new ParserCallbackInterface() {

			@Override
			public void onSuccess(Object response) {
				if (response != null
						&& response instanceof ResGetSuccessResponse) {
					// The survey is removed from the local database as soon as a
					// ResGetSuccessResponse arrives, before its status code is checked, so error
					// statuses remove it too.
					DatabaseHelper databaseHelper = new DatabaseHelper();
					databaseHelper.removeSurveyFromDatabase(surveyObject);
					final ResGetSuccessResponse responseObject = (ResGetSuccessResponse) response;
					if (responseObject.getStatusCode() == AppNetworkConstant.SUCCESS) {

                        // Only surveys of type "SMP_S" lead anywhere after a successful post; for
                        // any other type nothing further happens.
                        if(surveyObject.getType().equalsIgnoreCase("SMP_S")){

                            // A caller whose "from" argument contains NewBaseActivity's simple
                            // name gets the survey, its list position if given, and success=true
                            // back as the activity result, and the activity closes. Otherwise,
                            // inside HomeActivity, the brands survey list is shown with show=true.
                            if(getArguments() != null
                                    && getArguments().containsKey("from")
                                    && getArguments().getString("from").contains(NewBaseActivity.class.getSimpleName())) {
                                Intent intent = new Intent();
                                intent.putExtra("surveyObject", surveyObject);
                                if(getArguments().containsKey("position")) {
                                    intent.putExtra("position",getArguments().getInt("position"));
                                }
                                intent.putExtra("success",true);
                                fragmentActivity.setResult(Activity.RESULT_OK, intent);
                                fragmentActivity.finish();
                            }else if(fragmentActivity instanceof HomeActivity) {

                                final BrandsSurveyFragment mBrandsSurveyFragment = new BrandsSurveyFragment();
                                final Bundle args = new Bundle();
                                args.putBoolean("show", true);
                                mBrandsSurveyFragment.setArguments(args);
                                fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, mBrandsSurveyFragment).addToBackStack(null).commitAllowingStateLoss();
                            }
                        }

					}else{
						// A non-success status from the server goes through the same handling as a
						// transport error.
						onErrorStatusCode(responseObject.getStatusCode());
					}
				}
			}

			@Override
			public void onError(Exception exception, int errorCode) {
				// errorCode is passed on unchanged, so only codes that match the two survey cases
				// lead to a dialog.
				onErrorStatusCode(errorCode);
			}
		}, "consumer/campaign/collectSurveyResponse", AppConstant.POST,
				reqSurveyFeedback, ResGetSuccessResponse.class, true, null, telbevelApplication.getString(R.string.plzwait))
				.executeOnExecutor(Executors.newCachedThreadPool());


	}

	/**
	 * Just the survey-closed and already-responded codes show a dialog; any other code is ignored
	 * without feedback.
	 */
	private void onErrorStatusCode(int statusCode){
		if(statusCode == AppNetworkConstant.SURVEY_CLOSED)
			showDialog(telbevelApplication.getResources().getString(R.string.survey_closed_title),telbevelApplication.getResources().getString(R.string.survey_closed_message));
		else if (statusCode == AppNetworkConstant.USER_ALREADY_TAKE_SURVEY)
			showDialog(telbevelApplication.getResources().getString(R.string.survey_already_respond_title),telbevelApplication.getResources().getString(R.string.survey_already_respond_msz));
	}

	/**
	 * Shows nothing if either text is null; exceptions from building or showing the dialog are
	 * only printed.
	 */
	private void showDialog(String title, String message){
		if( title != null && message != null){
			try {
                final AppMaterialDialog mAppMaterialDialogTnc = new AppMaterialDialog();
                mAppMaterialDialogTnc.showSurveyDialog(fragmentActivity, title,message, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        // Same routing as after a successful post, but the result carries no
                        // success extra and the brands fragment gets no "show" argument.
                        if(getArguments() != null
                                && getArguments().containsKey("from")
                                && getArguments().getString("from").contains(NewBaseActivity.class.getSimpleName())) {
                            Intent intent = new Intent();
                            intent.putExtra("surveyObject", surveyObject);
                            if(getArguments().containsKey("position")) {
                                intent.putExtra("position",getArguments().getInt("position"));
                            }
                            fragmentActivity.setResult(Activity.RESULT_OK, intent);
                            fragmentActivity.finish();
                        }else if(fragmentActivity instanceof HomeActivity) {
                            fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new BrandsSurveyFragment()).addToBackStack(null).commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

	/**
	 * Runs only while a connection is available; it builds a claim request from the selected
	 * address, the stored user id (added only when it is non-empty) and yottoId.
	 */
	private void hitclaimBidService(final int position) {
		if (CheckConnection.isConnected()) {
			final ReqClaimYotto mReqClaimYotto = new ReqClaimYotto();
			mReqClaimYotto.setDeliveryAddressId(listAddress.get(position)
					.getDeliveryAddressId());
			if (mpreference.getUserId() != null
					&& !mpreference.getUserId().equalsIgnoreCase("")) {
				mReqClaimYotto.setUserId(mpreference.getUserId());
			}
			mReqClaimYotto.setYottoId(yottoId);

			final ParserCallbackInterface mParserCallbackInterface = new ParserCallbackInterface() {

				@Override
				public void onSuccess(Object response) {
					if (response != null && response instanceof ResClaimYotto) {
						final ResClaimYotto mResClaimYotto = (ResClaimYotto) response;
						// On success the yotto id and both claim flags are saved before the host
						// is notified, so the host can read them during its callback.
						if (mResClaimYotto.getStatusCode() == AppNetworkConstant.SUCCESS) {

							mpreference.setYottoId(yottoId);
							mpreference.setClaimYottoDone(true);
							mpreference.setClaimfromDelivery(true);
							communicator.callBack(14787);
						} else if (mResClaimYotto.getStatusCode() == 7001) {
							Toast.makeText(getActivity(),
									mResClaimYotto.getMessage(),
									Toast.LENGTH_LONG).show();
						} else if (mResClaimYotto.getStatusCode() == 7002) {
							Toast.makeText(getActivity(),
									mResClaimYotto.getMessage(),
									Toast.LENGTH_LONG).show();
						} else if (mResClaimYotto.getStatusCode() == 7003) {
							Toast.makeText(getActivity(),
									mResClaimYotto.getMessage(),
									Toast.LENGTH_LONG).show();
						}

					}
				}

				@Override
				public void onError(Exception exception, int errorCode) {
				}
			};

			// Unlike requestServery, this task is started with execute() rather than on a
			// dedicated thread pool.
			new CommonAsyncTask<>(getActivity(),
					mParserCallbackInterface, "consumer/yotto/claimYotto",
					AppConstant.POST, mReqClaimYotto, ResClaimYotto.class,
					true, null, "Please wait..").execute();
		}
	}
}
