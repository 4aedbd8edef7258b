/*
 * Drives the social-connect step of sign-up: the user can link Facebook, Twitter or Google, Done
 * and Skip both replace this screen with SignupStep3Fragment, and a cancel icon offers to abandon
 * sign-up. Link state lives in AppSharedPreference and is mirrored onto three toggles. A Facebook
 * tap either reuses a stored Facebook id or posts a SocialLoginRequestEventBus, and the answer
 * comes back to socialLogin as a SocialLoginResponseEventBusObj. The fragment is registered on the
 * default EventBus only between onResume and onPause, so responses reach it only while it is
 * resumed. Profile updates and sign-up cancellation go to the server through CommonAsyncTask or
 * TelbevelHelper, and their callbacks answer with dialogs or toasts.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed;
import com.telbevel.consumer.beansignupcancel.RequestSignUpCancelBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginRequestEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginResponseEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnCancelSignUpCallback;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so a single onClick handles the Done, Skip, cancel-icon and toggle
 * taps, told apart by view id.
 */
public class SocialPluginFragment extends Fragment implements View.OnClickListener{

	/**
	 * Both this and telbevelApplication are read from TelbevelApplication.getmContext(). This one
	 * is set in onCreateView and is used for toasts and resource strings.
	 */
	private  TelbevelApplication application;
	private View mview;
	private ToggleButton  mToggleGoogle,mToggleFacebook,mToggleTwitter;
	private AppSharedPreference mprefernce;
	private FragmentActivity mActivity;
	private Button mBtnSkip,mBtnDone;
	private TextView tv_message;
	/**
	 * Set in onCreate and used by the cancel flows for the loader message and the cancel
	 * broadcast.
	 */
	private TelbevelApplication telbevelApplication;
	/**
	 * Kept as fields rather than locals so the asynchronous success callback in updateProfile can
	 * write these same values back to preferences once the request returns.
	 */
	private String name = "",email = "",socialImagePath = "";




	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is not a FragmentActivity, the cast throws and the exception is only logged.
		// mActivity then stays null until onCreateView falls back to getActivity().
		try{
			mActivity =(FragmentActivity) activity;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash-reporting setup runs before super.onCreate. Any failure in it is only logged, so
		// the fragment is still created.
		try{
		telbevelApplication = (TelbevelApplication)TelbevelApplication.getmContext();
        telbevelApplication.setCrashlyticsProperty(getActivity(), SocialPluginFragment.this);
		}catch(Exception e){
		    e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		mview = inflater.inflate(R.layout.fragment_social_connect, null);
		mprefernce = AppSharedPreference.getInstance(mActivity);
		application = (TelbevelApplication) TelbevelApplication.getmContext();
	    // initializeUI must run before setTypeface, because setTypeface uses mBtnDone and
	    // mBtnSkip, which initializeUI assigns.
	    initializeUI();
	    setTypeface();
	    if(mActivity  == null){
			mActivity = getActivity();
	    }
		return mview;
	}

	private void initializeUI() {
		
		 mToggleFacebook=(ToggleButton) mview.findViewById(R.id.toggleFacebook);
		 mToggleGoogle=(ToggleButton) mview.findViewById(R.id.toggleGoogle);
		 mToggleTwitter=(ToggleButton) mview.findViewById(R.id.toggleTwitter);
		 mToggleTwitter.setOnClickListener(this);
		 mBtnDone=(Button) mview.findViewById(R.id.btnDone);
		 mBtnSkip=(Button) mview.findViewById(R.id.btnSkip);
		 tv_message=(TextView) mview.findViewById(R.id.tv_message);
		 mBtnDone.setOnClickListener(this);
		 mBtnSkip.setOnClickListener(this);
		 mToggleTwitter.setOnClickListener(this);
		 mToggleGoogle.setOnClickListener(this);
		 mToggleFacebook.setOnClickListener(this);
		    
		    // A stored value of "250" gives "Earn 250 Telbevel Points / Yumies to connect
		    // socially."; a null or empty value falls back to the fixed 100-point text.
		    if(mprefernce.getSocialLoginPoints()!= null && !mprefernce.getSocialLoginPoints().equalsIgnoreCase("")){
	        	String str=  "Earn "+ mprefernce.getSocialLoginPoints()+" Telbevel Points / Yumies to connect socially.";
	        	tv_message.setText(str);
	        }else{
	        	tv_message.setText("Earn 100 Telbevel Points / Yumies to connect socially.");
	        }
		    
		    
		    mview.findViewById(R.id.ivcancel).setOnClickListener(this);
		    
		    // The check-change listeners have empty bodies. Visible toggle state is set instead by
		    // onClick and by the EventBus response handlers.
		    mToggleTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        }

				
		    });

		     mToggleGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        }
		    });


		     mToggleFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        }
		    });
		
	}

	private void setTypeface() {
		((TextView) mview.findViewById(R.id.tvFacebook)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		((TextView) mview.findViewById(R.id.tvGoogle)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		((TextView) mview.findViewById(R.id.tvTwitter)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		((TextView) mview.findViewById(R.id.tv_heading)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		((TextView) mview.findViewById(R.id.tv_message)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		// The buttons use the regular weight, while the labels above use the light weight.
		mBtnDone.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
		mBtnSkip.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The isRegistered guard stops a second register call from throwing when the fragment is
		// already subscribed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		// Only the Twitter toggle is re-read from preferences on resume, so it matches the stored
		// flag each time the screen returns. The Facebook and Google toggles keep the state they
		// already had.
		TwitterResponse(mprefernce.isTwitterLogin());
	}
	
	
	/**
	 * Writes the result to preferences first and then mirrors it on the toggle, so the stored flag
	 * and the visible state agree. Both socialLogin and onResume call it.
	 */
	public void TwitterResponse(boolean isTwitterLogin){
		if(isTwitterLogin){
			mprefernce.setTwitterLogin(true);
			mToggleTwitter.setChecked(true);
		}else{
			mprefernce.setTwitterLogin(false);
			mToggleTwitter.setChecked(false);
		}
	}
	
	
	
	
	@Override
	public void onPause() {
		
		try {
			
			// Pairs with the register call in onResume. A response posted while the fragment is
			// paused is not delivered to it.
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	

	@Override
	public void onClick(View v) {
		
       // Done and Skip do the same thing. Only the Facebook toggle and the cancel icon have
       // further logic in this switch.
       switch (v.getId()) {
	

		case R.id.btnDone:
				movetoNext();
			break;
			
		case R.id.btnSkip:
			movetoNext();
			break;
			
		case R.id.toggleFacebook:
		// A ToggleButton flips its checked state before the click listener runs, so unchecked here
		// means the user just switched Facebook off. The link flag is cleared and the toggle ends
		// unchecked.
		if(!mToggleFacebook.isChecked()){
			mToggleFacebook.setChecked(true);
			mprefernce.setFacebookLogin(false);
			mToggleFacebook.setChecked(false);
					}else{
							// Switching on: the toggle is held unchecked until linking is
							// confirmed. With a stored non-empty Facebook id the flag is set at
							// once; otherwise a login request is posted, and FacebookResponse sets
							// the toggle when the response event arrives.
							mToggleFacebook.setChecked(false);
							if(mprefernce.getFacebookId() != null && !mprefernce.getFacebookId().equalsIgnoreCase("")){
								mprefernce.setFacebookLogin(true);
								mToggleFacebook.setChecked(true);
							}else{
								EventBus.getDefault().post(new SocialLoginRequestEventBus("facebook"));
							}
		}
			break;
		
		case R.id.ivcancel:
			showCancelSignUpPopUp();
			break;
		}
		
	}
	
	/**
	 * Moves on to the next sign-up step.
	 */
	private void movetoNext(){
		
		try{
			
		    // The next step's class name is saved as the incomplete sign-up phase before the swap,
		    // so it is recorded even if the transaction below throws and is caught.
		    mprefernce.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
			FragmentManager manager = getActivity().getSupportFragmentManager();

			if(manager != null){
			
				FragmentTransaction transaction = manager.beginTransaction();
		        SignupStep3Fragment signupStep3Fragment = new SignupStep3Fragment();
				// replace puts the next step in containerFull without adding a back-stack entry.
				// commitAllowingStateLoss lets the commit go through even after the activity has
				// saved its state.
				transaction.replace(R.id.containerFull, signupStep3Fragment);
				transaction.commitAllowingStateLoss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void showCancelSignUpPopUp() {
        // Only Yes contacts the server. No, and since setCancelable is true a tap outside the
        // dialog, just close it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.cancel_signup_msg));

        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {

                	 // hit service
						TelbevelHelper helper = TelbevelHelper.getInstance();
						String message = telbevelApplication.getResources().getString(R.string.loader_msg);
						// The cancellation request is handed to TelbevelHelper along with the
						// loader text, and its outcome comes back through cancelUserSignUp.
						helper.hitSignUpCancelService(telbevelApplication, mprefernce, message ,new OnCancelSignUpCallback() {

							@Override
							public void cancelUserSignUp(int statusCode, String message) {
								try{
		                        	// On success, listeners are told to drop this fragment, and
		                        	// then it removes itself if still attached. Status 1004 shows
		                        	// the server message in a dialog. Any other status is ignored.
		                        	if(statusCode == AppNetworkConstant.SUCCESS){
		                                EventBus.getDefault().post(new RemoveFragmentEventBus(SocialPluginFragment.class));
		                    			if(getActivity() != null){
		                    				getActivity().getSupportFragmentManager().beginTransaction().remove(SocialPluginFragment.this).commitAllowingStateLoss();
		                    			}
		                    		 } else if(statusCode == 1004){
			                            	showInvalidCredential(message);
			                             }
		                        }catch(Exception e){
		                        	e.printStackTrace();
		                        }
							}
						});
                
                    }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.show();
        // The message view and buttons are looked up after show(), because an AlertDialog builds
        // its content views when it is first shown.
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE); 
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE); 
        positiveButton.setTextSize(16);
        negativeButton.setTextSize(16);
        // On KITKAT and older, the dialog window gets a fully transparent background (alpha 0).
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}

        
    }
	
	
	@SuppressLint("NewApi")
	private void showInvalidCredential(String message) {
        // Styled like the cancel dialog, but titled with the unregistered-number string and
        // showing the message text passed in.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getResources().getString(R.string.unregisteredNumber));
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.show();
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE); 
        positiveButton.setTextSize(16);
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE); 
        // The No button is built but then hidden, so the user sees only OK.
        negativeButton.setVisibility(View.GONE);
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}

        
    }
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void socialLogin(SocialLoginResponseEventBusObj socialLoginResponse){
		
		// The type string is matched ignoring case, so "Facebook" and "facebook" are handled
		// alike. Any type other than twitter or facebook gets no handling here.
		if(socialLoginResponse.getSocialLoginType().equalsIgnoreCase("twitter")){
			TwitterResponse(socialLoginResponse.isStatus());
		}else if(socialLoginResponse.getSocialLoginType().equalsIgnoreCase("facebook")){
			FacebookResponse(socialLoginResponse.isStatus());
		}
	}
	/**
	 * Follows the same pattern as TwitterResponse: the preference flag is written first, then the
	 * toggle.
	 */
	public void FacebookResponse(boolean isFaceebookLogin){
		if(isFaceebookLogin){
			mprefernce.setFacebookLogin(true);
			mToggleFacebook.setChecked(true);
		}else{
			mprefernce.setFacebookLogin(false);
			mToggleFacebook.setChecked(false);
		}
	}
	public void GoogleResponse(boolean isGoogleLogin){
		// If any step throws, the toggle is forced unchecked.
		try{
			
			if(isGoogleLogin){
				mprefernce.setGoogleLogin(true);
				mToggleGoogle.setChecked(true);
			}else{
				mprefernce.setGoogleLogin(false);
				mToggleGoogle.setChecked(false);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			mToggleGoogle.setChecked(false);
		}
	}
	
	
	private void hitSignUpCancelService() {

	        // Without a connection, only a toast is shown and no request is made.
	        if(CheckConnection.isConnected()){
				ParserCallbackInterface mCallback = new ParserCallbackInterface() {
					@Override
					public void onSuccess(Object result) {
						if(result != null){
							if(result instanceof SimpleResponse){
								SimpleResponse response = (SimpleResponse) result;
								// On success the app broadcasts USER_CANCEL_SIGN_UP through the
								// application context, clears the stored phone number, user id and
								// auth token, then removes this fragment. Status 1004 shows the
								// server message in a dialog, and any other status shows it as a
								// toast.
								if(response.getStatusCode() == AppNetworkConstant.SUCCESS){
				                     Intent intent = new Intent("USER_CANCEL_SIGN_UP");
				                     intent.setAction("USER_CANCEL_SIGN_UP");
				                     telbevelApplication.sendBroadcast(intent);
				                     mprefernce.setPhone_number("");
				                     mprefernce.setUserID("");
				                     mprefernce.setAuthToken("");
				                     
				                     try{
				                    	 getActivity().getSupportFragmentManager().beginTransaction().remove(SocialPluginFragment.this).commitAllowingStateLoss();
				                     }catch(Exception e){
				                    	 e.printStackTrace();
				                     }
								}else if(response.getStatusCode() == 1004){
									try{
										showInvalidCredential(((SimpleResponse)result).getMessage());
									}catch(Exception e){
										e.printStackTrace();
									}
								}else{
									
									Toast.makeText(application, response.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}

					@Override
					public void onError(Exception error, int errorCode) {
						
					}
				};
	        	 // hit service
                RequestSignUpCancelBean requestSignUpCancelBean = new RequestSignUpCancelBean();
                // The phone number is read while the request is built, before a successful
                // response clears it.
                requestSignUpCancelBean.setPrimaryMobile(mprefernce.getPhone_number());

                CommonAsyncTask<RequestSignUpCancelBean, SimpleResponse> signUpCancelAsyncTask = new CommonAsyncTask<RequestSignUpCancelBean, SimpleResponse>
                (getActivity(),mCallback,"consumer/auth/cancelSignup" , AppConstant.POST, requestSignUpCancelBean ,
                		SimpleResponse.class, true, null, application.getResources().getString(R.string.loader_msg));

                signUpCancelAsyncTask.execute();
			
	        }else{
	             Toast.makeText(application, application.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
			}

		
	}
	
	
	
	@SuppressLint("SimpleDateFormat")
	private void updateProfile(){

		// The three fields are cleared first, so values from an earlier call never carry into this
		// request.
		name = "";
		email = "";
		socialImagePath = "";
		String gender = "";
		// Only one provider supplies profile data, checked in the order Facebook, Google, Twitter.
		// If none is linked, every value stays empty.
		if(mprefernce.isfacebookLogin()){
			
			if(mprefernce.getfacebookemail() != null && ! mprefernce.getfacebookemail().equalsIgnoreCase("")){
				email = mprefernce.getfacebookemail();
			}
			name = mprefernce.getfacebookUserName();
			gender = mprefernce.getfacebookGender();
			// The Facebook picture URL is built from the stored Facebook id by TelbevelHelper
			// rather than read from preferences.
			socialImagePath = TelbevelHelper.getFbImageInHighDF(mprefernce.getFacebookId());
		}else if(mprefernce.isGoogleLogin()){
			if(mprefernce.getGoogleEmail() != null && ! mprefernce.getGoogleEmail().equalsIgnoreCase("")){
				email = mprefernce.getGoogleEmail();
			}
			name = mprefernce.getGoogleUserName();
			gender = mprefernce.getGoogleGender();
			socialImagePath = mprefernce.getGoogleImageUrl();
		}else if(mprefernce.isTwitterLogin()){
			if(mprefernce.getTwitterEmail() != null && ! mprefernce.getTwitterEmail().equalsIgnoreCase("")){
				email = mprefernce.getTwitterEmail();
			}
			name = mprefernce.getTwitterUserName();
			gender = "";
			socialImagePath = mprefernce.getTwitterImageUrl();
		}
		if(CheckConnection.isConnected()){

			ReqUpdatepersonalDetail updatepersonalDetail = new ReqUpdatepersonalDetail();
			// A social name that is blank after trimming, such as "  ", gives way to the stored
			// user name. If that is empty too, the name is sent as null. Email follows the same
			// order below.
			if(name != null && name.trim().length() > 0){
				updatepersonalDetail.setName(name);
			}else if(!mprefernce.getUserName().equalsIgnoreCase("")){
				updatepersonalDetail.setName(mprefernce.getUserName());
			}else{
				updatepersonalDetail.setName(null);
			}
			updatepersonalDetail.setDateOfbirth(null);
			updatepersonalDetail.setAnniversaryDate(null);

			if(email != null && email.trim().length() > 0){
				updatepersonalDetail.setEmail(email);
			}else if(!mprefernce.getUserEmail().equalsIgnoreCase("")){
				updatepersonalDetail.setEmail(mprefernce.getUserEmail());
			}else{
				updatepersonalDetail.setEmail(null);
			}
			updatepersonalDetail.setMobileNumber(mprefernce.getPhone_number());
			updatepersonalDetail.setUserId(mprefernce.getUserId());



			// Default special need: wheel chair accessibility off
			SpecialNeed specialNeed = new SpecialNeed();
			specialNeed.setKey("Wheel Chair Accessibility");
			specialNeed.setValue(false);
			List<SpecialNeed> needList = new ArrayList<>();
			needList.add(specialNeed);
			updatepersonalDetail.setSpecialNeeds(needList);

			// Gender maps "male" in any case to M, and any other non-empty value, e.g. "female",
			// to F. An empty gender, which Twitter always gives, leaves the field unset.
			if(!gender.equalsIgnoreCase("")){
				if(gender.equalsIgnoreCase("male")){
					gender = "M";
				}else{
					gender = "F";
				}
				updatepersonalDetail.setGender(gender);
			}

			if(!socialImagePath.equalsIgnoreCase("")){
				updatepersonalDetail.setSocialProfilePictureUrl(socialImagePath);
			}else{
				updatepersonalDetail.setSocialProfilePictureUrl(null);
			}

			// Each provider id that is stored gets sent, whichever provider supplied the name and
			// email above.
			if(mprefernce.getFacebookId() != null && !mprefernce.getFacebookId().equalsIgnoreCase("")){
				updatepersonalDetail.setFbUID(mprefernce.getFacebookId());
			}else{
				updatepersonalDetail.setFbUID(null);
			}

			if(mprefernce.getGoogleId() != null && !mprefernce.getGoogleId().equalsIgnoreCase("")){
				updatepersonalDetail.setGpUID(mprefernce.getGoogleId());
			}else{
				updatepersonalDetail.setGpUID(null);
			}
			if(mprefernce.getTwitterId() != null && ! mprefernce.getTwitterId().equalsIgnoreCase("")){
				updatepersonalDetail.setTtUID(mprefernce.getTwitterId());
			}else{
				updatepersonalDetail.setTtUID(null);
			}

			ParserCallbackInterface updatePersonalDetailCallback = new ParserCallbackInterface() {
				@Override
				public void onSuccess(Object result) {
					if(result != null){
						if(result instanceof ResUpdatePersonalDetail){
							ResUpdatePersonalDetail responseObj = (ResUpdatePersonalDetail) result;
							if(responseObj.getStatusCode() == AppNetworkConstant.SUCCESS){
								// On success, the fields chosen from the social account are saved
								// to preferences. Any other status code opens the retry dialog.
								mprefernce.setUserName(name);
								mprefernce.setUserEmail(email);
								mprefernce.setSocialProfilePic(socialImagePath);

							}else{
								retryUploadDialog();
							}
						}
					}
				}

				@Override
				public void onError(Exception error, int errorCode) {
					Toast.makeText(application,"Error occurred",Toast.LENGTH_SHORT).show();
				}
			};

			CommonAsyncTask<ReqUpdatepersonalDetail,ResUpdatePersonalDetail> commonAsyncTask = new
					CommonAsyncTask<ReqUpdatepersonalDetail,ResUpdatePersonalDetail>(getActivity(),
					updatePersonalDetailCallback,"consumer/profile/updatePersonalDetails",AppConstant.POST,
					updatepersonalDetail,ResUpdatePersonalDetail.class,true,null,null);

			commonAsyncTask.execute();
		}else{
			Toast.makeText(application,application.getResources().getText(R.string.pleaseEnableInternetConnectionMsg),
					Toast.LENGTH_SHORT).show();
		}
	}
//Show Retry Dialog
	private void retryUploadDialog(){
		// Retry rebuilds the whole request from current preferences by calling updateProfile
		// again. Cancel closes the dialog and pops the back stack at once.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Personal Details");
		alertDialog.setMessage("Your profile has not been updated. Please try again.");
		alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//Hitting Update Service Again
				updateProfile();
				dialog.cancel();
			}
		});
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

		// Showing Alert Message
		AlertDialog alert = alertDialog.create();
		// Unlike the other dialogs here, text sizes are left at the theme defaults.
		alert.show();
		// SET TRANSPARENT BACKGROUND FOR  OLD VERSION
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}

	}


	
}
