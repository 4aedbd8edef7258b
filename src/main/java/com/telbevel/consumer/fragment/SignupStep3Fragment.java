/*
 * Runs the last signup step: the user picks one of five age-group buttons, gets an email from the
 * Google account picker, and taps verify to send both to the server. onAttach, onCreate and
 * onCreateView set up the host activity, the application object, the preferences and the views in
 * that order, and the click handlers rely on all of them. Verify checks the `email` field, then
 * updateProfile starts the age-group request and a personal-details update, each through
 * CommonAsyncTask. Their callbacks later read the fields lastSelect, name, email and
 * socialImagePath, and write to the shared preferences. The cancel icon opens a confirmation
 * dialog that calls the signup-cancel service and, on success, removes this fragment.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.AccountPicker;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed;
import com.telbevel.consumer.beansignupstepthree.RequestSignUpStepThreeBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnCancelSignUpCallback;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.SystemConfigurationService;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener for the age buttons, verify and cancel, and its own focus
 * listener for the email field.
 */
public class SignupStep3Fragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * 0 means no age group has been chosen yet; 1 to 5 match mBtnOpt1 to mBtnOpt5.
	 * hitSignUpStepThreeService reads this value to choose which button label to send.
	 */
	private int lastSelect = 0;

	private Button mBtnOpt1, mBtnOpt2, mBtnOpt3, mBtnOpt4, mBtnOpt5, mBtnVerify;
	/**
	 * Tapping into this field opens the account picker rather than taking typed text.
	 */
	private EditText  etEmail;
	private View mView;
	private Activity mActivity;
	private AppCompatActivity fragmentActivity;
    private AppSharedPreference pref;
    /**
     * Kept as a field, not a local, because the details-update success callback stores it in
     * preferences after updateProfile has returned.
     */
    private String name = "";
	/**
	 * Assigned only in onActivityResult, from the picked account. Verify validates this field, not
	 * the text currently shown in etEmail.
	 */
	private String email = null;
    private TelbevelApplication telbevelApplication;
    /**
     * Filled by updateProfile from the social login source and saved to preferences by the same
     * success callback as name.
     */
    private String socialImagePath = "";
    /**
     * Log tag, used when the picked account name is logged.
     */
    private String TAG = "SignupStep3Fragment";
    private final static int PERMISSION_REQUEST_CODE = 1;
    /**
     * Passed to startActivityForResult for the account picker. onActivityResult checks only the
     * result code, not this value.
     */
    private static final int GET_ACCOUNTS_REQUEST_CODE = 100;
    private static final int GET_ACCOUNTS_RESULT_CODE = 101;

	@Override
	public void onClick(View v) {
		// Cases 1 to 5 share one pattern, so adding a sixth button means a new case here, in
		// setButtonSelect and in hitSignUpStepThreeService.
		switch (v.getId()) {
			case R.id.btnOpt1:
				// Tapping the button that is already selected does nothing. A new choice restyles
				// every button and shows verify, which stays visible from then on.
				if (lastSelect != 1) {
					lastSelect = 1;
					setButtonSelect(lastSelect);
					mBtnVerify.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnOpt2:
				if (lastSelect != 2) {
					lastSelect = 2;
					setButtonSelect(lastSelect);
					mBtnVerify.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnOpt3:
				if (lastSelect != 3) {
					lastSelect = 3;
					setButtonSelect(lastSelect);
					mBtnVerify.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnOpt4:
				if (lastSelect != 4) {
					lastSelect = 4;
					setButtonSelect(lastSelect);
					mBtnVerify.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnOpt5:
				if (lastSelect != 5) {
					lastSelect = 5;
					setButtonSelect(lastSelect);
					mBtnVerify.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnVerify:
				// The keyboard is hidden before validating so that a toast or dialog is not
				// covered.
				new HideKeyboard(getActivity()).hideKeyboard();
				// Before any account is picked, email is null and the toast is shown. A picked
				// address that is blank or fails TelbevelHelper.emailValidator is also rejected,
				// and only a passing address reaches updateProfile.
				if (email != null
						&& email.length() > 0
						&& email.trim().length() > 0 && TelbevelHelper.emailValidator(email)) {

					updateProfile();
				} else {
					Toast.makeText(telbevelApplication, "Enter valid mail.", Toast.LENGTH_SHORT).show();
				}
				break;

			// The cancel icon always asks for confirmation before anything is sent.
			case R.id.ivcancel:
				new HideKeyboard(getActivity()).hideKeyboard();
				showCancelSignUpPopUp();
				break;

			default:
				break;
		}
	}
	@SuppressLint("NewApi")
	private void showCancelSignUpPopUp() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),
				R.style.app_dialog_theme);
		alert.setCancelable(true);
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(getResources().getString(R.string.cancel_signup_msg));

		alert.setPositiveButton(getResources().getString(R.string.yes),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						TelbevelHelper _telbevelHelper = TelbevelHelper
								.getInstance();
						// The loader text comes from the application's resources, so it does not
						// depend on the fragment still being attached.
						String load_msg = telbevelApplication
								.getResources().getString(R.string.loader_msg);
						OnCancelSignUpCallback onCancelSignUpCallback = new OnCancelSignUpCallback() {

							@Override
							public void cancelUserSignUp(int statusCode, String resStr) {
								try {
									// On success, the way out depends on the host. In
									// NewBaseActivity the fragment is removed and the whole back
									// stack is popped, since a null name with
									// POP_BACK_STACK_INCLUSIVE pops every entry. In HomeActivity
									// only this fragment is removed.
									if (statusCode == AppNetworkConstant.SUCCESS) {
										// The callback can arrive after the fragment has detached,
										// and getActivity() is then null, so nothing is done.
										if (getActivity() != null) {
											if (getActivity() instanceof NewBaseActivity) {
												FragmentManager fm = getActivity().getSupportFragmentManager();
												fm.beginTransaction().remove(SignupStep3Fragment.this).commit();
												fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
											} else if (getActivity() instanceof HomeActivity) {
												FragmentManager fm = getActivity().getSupportFragmentManager();
												fm.beginTransaction().remove(SignupStep3Fragment.this).commit();
											}
										}
									} else if (statusCode == 1004) {
										showInvalidCredential(resStr);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						// The service call gets the application context and preferences, not the
						// activity, plus the loader message and the callback above.
						_telbevelHelper.hitSignUpCancelService(
								telbevelApplication, pref, load_msg,
								onCancelSignUpCallback);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		alert.setNegativeButton(getResources().getString(R.string.no),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		// The message view and the buttons are looked up only after show(), once the dialog's
		// views exist.
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setTextSize(16);

		// BUTTON2 and BUTTON1 are the older names for the negative and positive buttons, so both
		// answer buttons get 16 sp text.
		Button nbutton = alertDialog
				.getButton(DialogInterface.BUTTON2);
		Button pbutton = alertDialog.getButton(DialogInterface.BUTTON1);
		pbutton.setTextSize(16);
		nbutton.setTextSize(16);

		// Only on API 19 and below, the dialog window's background is set to a colour with alpha
		// 0, so it is fully transparent.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}

	}

	/**
	 * Gives the selected button rounded_grey_bg with splash_bg text and gives the other four
	 * bg_transparentgrey with white text. For example, 3 highlights only mBtnOpt3. Any value
	 * outside 1 to 5 leaves all styles unchanged.
	 */
	private void setButtonSelect(int selectionId) {
		switch (selectionId) {
			case 1:
				TelbevelHelper.setImageBackground(mBtnOpt1, getActivity(), R.drawable.rounded_grey_bg);
				mBtnOpt1.setTextColor(getResources().getColor(R.color.splash_bg));
				TelbevelHelper.setImageBackground(mBtnOpt2, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt2.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt3, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt3.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt4, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt4.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt5, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt5.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				TelbevelHelper.setImageBackground(mBtnOpt1, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt1.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt2, getActivity(), R.drawable.rounded_grey_bg);
				mBtnOpt2.setTextColor(getResources().getColor(R.color.splash_bg));
				TelbevelHelper.setImageBackground(mBtnOpt3, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt3.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt4, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt4.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt5, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt5.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				TelbevelHelper.setImageBackground(mBtnOpt1, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt1.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt2, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt2.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt3, getActivity(), R.drawable.rounded_grey_bg);
				mBtnOpt3.setTextColor(getResources().getColor(R.color.splash_bg));
				TelbevelHelper.setImageBackground(mBtnOpt4, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt4.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt5, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt5.setTextColor(getResources().getColor(R.color.white));
				break;
			case 4:
				TelbevelHelper.setImageBackground(mBtnOpt1, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt1.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt2, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt2.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt3, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt3.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt4, getActivity(), R.drawable.rounded_grey_bg);
				mBtnOpt4.setTextColor(getResources().getColor(R.color.splash_bg));
				TelbevelHelper.setImageBackground(mBtnOpt5, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt5.setTextColor(getResources().getColor(R.color.white));
				break;
			case 5:
				TelbevelHelper.setImageBackground(mBtnOpt1, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt1.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt2, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt2.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt3, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt3.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt4, getActivity(), R.drawable.bg_transparentgrey);
				mBtnOpt4.setTextColor(getResources().getColor(R.color.white));
				TelbevelHelper.setImageBackground(mBtnOpt5, getActivity(), R.drawable.rounded_grey_bg);
				mBtnOpt5.setTextColor(getResources().getColor(R.color.splash_bg));
				break;

			default:
				break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void updateProfile() {
		if (CheckConnection.isConnected()) {
			hitSignUpStepThreeService();

	            // Resetting the fields on each call keeps values from an earlier tap out of this
	            // request and its callback.
	            name = "";
	            String gender = "";
	            socialImagePath = "";
	            // Source order: Facebook first, then Google, then Twitter, and the first login
	            // flag that is set wins. Twitter gives no gender, so gender stays empty and no
	            // gender is sent.
	            if (pref.isfacebookLogin()) {
	                name = pref.getfacebookUserName();
	                gender = pref.getfacebookGender();
	                socialImagePath = TelbevelHelper.getFbImageInHighDF(pref.getFacebookId());
	            } else if (pref.isGoogleLogin()) {
	                name = pref.getGoogleUserName();
	                gender = pref.getGoogleGender();
	                socialImagePath = pref.getGoogleImageUrl();
	            } else if (pref.isTwitterLogin()) {
	                name = pref.getTwitterUserName();
	                gender = "";
	                socialImagePath = pref.getTwitterImageUrl();
	            }
	            ReqUpdatepersonalDetail coreLoginBean = new ReqUpdatepersonalDetail();
	            // Name fallback: the social name if it is not blank, otherwise the stored user
	            // name if it is not empty, otherwise null.
	            if (name != null && name.trim().length() > 0) {
	                coreLoginBean.setName(name);
	            } else if (!pref.getUserName().equalsIgnoreCase("")) {
	                coreLoginBean.setName(pref.getUserName());
	            } else {
	                coreLoginBean.setName(null);
	            }

	            // Date of birth and anniversary are always sent as null from this step.
	            coreLoginBean.setDateOfbirth(null);

	            coreLoginBean.setAnniversaryDate(null);

	            // Because of the verify check, the first branch is the one taken here. The stored
	            // email and null are fallbacks only.
	            if (email != null && email.trim().length() > 0) {
	                coreLoginBean.setEmail(email);
	            } else if (!pref.getUserEmail().equalsIgnoreCase("")) {
	                coreLoginBean.setEmail(pref.getUserEmail());
	            } else {
	                coreLoginBean.setEmail(null);
	            }

	            coreLoginBean.setMobileNumber(pref.getPhone_number());
	            coreLoginBean.setUserId(pref.getUserId());

	            // The list always holds one entry, set to false.
	            List<SpecialNeed> specialNeeds = null;
	            SpecialNeed need = new SpecialNeed();
	            need.setKey("Wheel Chair Accessibility");
	            need.setValue(false);
	            specialNeeds = new ArrayList<>();
	            specialNeeds.add(need);
	            coreLoginBean.setSpecialNeeds(specialNeeds);
	            // The comparison ignores case, so "Male" becomes "M". Any other non-empty value,
	            // such as "female" or "other", becomes "F". An empty gender leaves the field
	            // unset.
	            if (!gender.equalsIgnoreCase("")) {
	                if (gender.equalsIgnoreCase("male")) {
	                    coreLoginBean.setGender("M");
	                } else {
	                    coreLoginBean.setGender("F");
	                }
	            }

	            // An empty image path is sent as null rather than as an empty string.
	            if (!socialImagePath.equalsIgnoreCase("")) {
	                coreLoginBean.setSocialProfilePictureUrl(socialImagePath);
	            } else {
	                coreLoginBean.setSocialProfilePictureUrl(null);
	            }
	            // Each social ID is sent whenever it is stored and not empty, whichever login flag
	            // chose the name above, so several IDs can go out together.
	            if (pref.getFacebookId() != null && !pref.getFacebookId().equalsIgnoreCase("")) {
	                coreLoginBean.setFbUID(pref.getFacebookId());
	            } else {
	                coreLoginBean.setFbUID(null);
	            }

	            if (pref.getGoogleId() != null && !pref.getGoogleId().equalsIgnoreCase("")) {
	                coreLoginBean.setGpUID(pref.getGoogleId());
	            } else {
	                coreLoginBean.setGpUID(null);
	            }
	            if (pref.getTwitterId() != null && !pref.getTwitterId().equalsIgnoreCase("")) {
	                coreLoginBean.setTtUID(pref.getTwitterId());
	            } else {
	                coreLoginBean.setTtUID(null);
	            }

	            // When the response has status SUCCESS, the fields name, email and socialImagePath
	            // are saved, not the bean's fallback values. So if the name came from the stored
	            // user name, an empty name is written back. Errors are not handled here.
	            new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {
	                @Override
	                public void onError(Exception exception, int errorCode) {

	                }

	                @Override
	                public void onSuccess(Object object) {

	                    if (object != null && object instanceof ResUpdatePersonalDetail) {
	                        if (((ResUpdatePersonalDetail) object).getStatusCode() == AppNetworkConstant.SUCCESS) {
	                            pref.setUserName(name);
	                            pref.setUserEmail(email);
	                            pref.setSocialProfilePic(socialImagePath);
	                        }


	                    }

	                }
	            }, "consumer/profile/updatePersonalDetails", AppConstant.POST, coreLoginBean, ResUpdatePersonalDetail.class, true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new ReqUpdatepersonalDetail[]{});




		} else {
			// Offline, neither request is started and only a toast is shown.
			Toast.makeText(telbevelApplication, telbevelApplication.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	private void showInvalidCredential(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		alert.setCancelable(true);
		alert.setTitle(getResources().getString(R.string.unregisteredNumber));
		alert.setMessage(message);
		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alert.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setTextSize(16);

		Button pbutton = alertDialog.getButton(DialogInterface.BUTTON1);
		pbutton.setTextSize(16);

		Button nbutton = alertDialog.getButton(DialogInterface.BUTTON2);
		nbutton.setVisibility(View.GONE);

		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}

	/**
	 * Sends the chosen age group, with device details, to consumer/auth/verifyAge. With nothing
	 * selected it only shows a toast. Any exception is printed and otherwise ignored.
	 */
	private void hitSignUpStepThreeService() {
		try {
			if (lastSelect == 0) {
				ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_select_agegroup));
			} else {
				// The label sent is the button's current text, which initializeView may have
				// replaced from preferences. The default here is used only if lastSelect is above
				// 5, which onClick never sets.
				String selectedAge = "13 - 20";
				if (lastSelect == 1) {
					selectedAge = mBtnOpt1.getText().toString().trim();
				} else if (lastSelect == 2) {
					selectedAge = mBtnOpt2.getText().toString().trim();
				} else if (lastSelect == 3) {
					selectedAge = mBtnOpt3.getText().toString().trim();
				} else if (lastSelect == 4) {
					selectedAge = mBtnOpt4.getText().toString().trim();
				} else if (lastSelect == 5) {
					selectedAge = mBtnOpt5.getText().toString().trim();
				}


                // The success callback finishes the signup. Any non-null SimpleResponse counts as
                // completion, and its status code is not read here.
                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            if (obj != null && obj instanceof SimpleResponse) {
                                // Clearing the incomplete-signup marker, posting
                                // ACTION_SIGN_UP_USER on the default EventBus, and starting device
                                // registration and system configuration all happen before any
                                // navigation.
                                pref.setInCompleteSignUpPhase(null);
                                EventBus.getDefault().post(new TelbevelAppEventBus<>("ACTION_SIGN_UP_USER"));
                                telbevelApplication.startServiceForDeviceRegister();
                                SystemConfigurationService.startActionSystemConfiguration(telbevelApplication);

                                // The AppsFlyer customer ID is set before the registration event
                                // is tracked, so the event is tied to this user. The event map is
                                // sent empty.
                                AppsFlyerLib.getInstance().setCustomerUserId(pref.getUserId());
                                HashMap<String, Object> completeUserAppsFlyer = new HashMap<String, Object>();
                                AppsFlyerLib.getInstance().trackEvent(mActivity, "af_complete_registration", completeUserAppsFlyer);
                                // The installation date is written as a two-digit day, a two-digit
                                // month and a four-digit year joined by hyphens.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = new Date();
                                pref.setInstallationDate(sdf.format(date));
                                // Only for a HomeActivity host, the flow stored in
                                // getFragmentForSignIn is resumed. The marker is cleared before
                                // acting so it runs once, and nothing happens unless the container
                                // holds the matching fragment type.
                                if (mActivity instanceof HomeActivity) {
                                    ((HomeActivity) mActivity).callAfterSignupComplete();
                                    if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                                        pref.setFragmentForSignIn("");
                                        Fragment f = ((HomeActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (f instanceof SearchLocationFragment) {
                                            ((SearchLocationFragment) f).callManualSearch();
                                        }
                                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("yotto")) {
                                        pref.setFragmentForSignIn("");
                                        Fragment f = ((HomeActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (f instanceof YottoFragment) {
                                            ((YottoFragment) f).setYottoPoints();
                                            ((YottoFragment) f).callUpdatedYottowebservice(pref.getYottoSignInID());
                                        }
                                    }
                                }
                                // commitAllowingStateLoss is used because the response can arrive
                                // after the activity has saved its state, when a plain commit
                                // throws IllegalStateException. Any other failure is caught so the
                                // steps above still count.
                                try {
                                    fragmentActivity.getSupportFragmentManager().beginTransaction().
                                            remove(SignupStep3Fragment.this).commitAllowingStateLoss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(fragmentActivity, ((SimpleResponse) obj).getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception exception, int errorCode) {

                    }
                };
				// The request carries the device, user, language, OS and age group.
				RequestSignUpStepThreeBean bean = new RequestSignUpStepThreeBean();
				String manufactuer = Build.MANUFACTURER;
				String os = Build.VERSION.RELEASE;
				// Fields are joined with commas. For example, brand "brand", model "model" and
				// release "10" give "brand,model,10" here and "ANDR 10" as the OS.
				String deviceInfo = manufactuer + "," +
						Build.MODEL + ","
						+ os;
				bean.setDeviceInfo(deviceInfo);
				String deviceID = pref.getDeviceID();
				bean.setDeviceId(deviceID);

				bean.setUserId(pref.getUserId());
				bean.setPreferredLanguage("en_US");
				bean.setOs("ANDR " + os);
				bean.setAgeGroup(selectedAge);
				String loader = telbevelApplication.getResources().getString(R.string.loader_msg);

				// The loader message is passed so that the async task can show progress while the
				// request runs.
				new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/auth/verifyAge", AppConstant.POST, bean,
						com.telbevel.consumer.beansimpleresponse.SimpleResponse.class, true, null, loader).executeOnExecutor(Executors.newCachedThreadPool(), new RequestSignUpStepThreeBean[]{});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        fragmentActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
			// A failure here is only logged, and telbevelApplication can stay null.
			telbevelApplication = ((TelbevelApplication) TelbevelApplication.getmContext());
            // Passes the host activity and this fragment to the application's crash-reporting
            // setup.
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {

				e.printStackTrace();

        }
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent. initializeView must run before setFonts,
		// because setFonts uses the buttons it finds.
		mView = inflater.inflate(R.layout.fragment_signup3, null);
		initializeView();
		setFonts();
        // Only a "fragment" argument equal to SIGN_IN, ignoring case, shows the incomplete-signup
        // notice. Missing arguments or other values skip it.
        if (getArguments() != null) {
            if (getArguments().containsKey("fragment")) {
                if(getArguments().getString("fragment").equalsIgnoreCase("SIGN_IN")) {
                    showConfirmDialog();
                }
            }
        }
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mActivity is refreshed from getActivity(), the same activity onAttach received.
		mActivity = getActivity();
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Sets pref first, since every later method reads it. Then it binds the views, wires the
	 * listeners, prefills the email field and relabels the age buttons.
	 */
	private void initializeView() {
		pref = AppSharedPreference.getInstance(getActivity());
		mBtnOpt1 = (Button) mView.findViewById(R.id.btnOpt1);
		mBtnOpt2 = (Button) mView.findViewById(R.id.btnOpt2);
		mBtnOpt3 = (Button) mView.findViewById(R.id.btnOpt3);
		mBtnOpt4 = (Button) mView.findViewById(R.id.btnOpt4);
		mBtnOpt5 = (Button) mView.findViewById(R.id.btnOpt5);
		mBtnVerify = (Button) mView.findViewById(R.id.btnVerify);
		etEmail = (EditText) mView.findViewById(R.id.etEmail);

		mBtnOpt1.setOnClickListener(this);
		mBtnOpt2.setOnClickListener(this);
		mBtnOpt3.setOnClickListener(this);
		mBtnOpt4.setOnClickListener(this);
		mBtnOpt5.setOnClickListener(this);
		mBtnVerify.setOnClickListener(this);
		etEmail.setOnFocusChangeListener(this);
		mView.findViewById(R.id.ivcancel).setOnClickListener(this);
		mActivity = getActivity();

		// The stored Google email is only shown in the field. `email` stays null until the picker
		// returns, so verify still fails until then.
		if(pref.getGoogleEmail()!=null) {
			etEmail.setText(pref.getGoogleEmail());
		}
		if (pref.getAgeGroup() != null && !pref.getAgeGroup().equalsIgnoreCase("")) {
			final String value = pref.getAgeGroup();
			// comma-separated labels for the five age-group buttons
			final String[] strings = value.split(",");
			// Fewer than five labels leaves the layout's default texts, for example "a,b,c"
			// changes nothing. Labels after the fifth are ignored.
			if (strings.length >= 5) {
				mBtnOpt1.setText(strings[0]);
				mBtnOpt2.setText(strings[1]);
				mBtnOpt3.setText(strings[2]);
				mBtnOpt4.setText(strings[3]);
				mBtnOpt5.setText(strings[4]);
			}
		}
		// ClickGuard.guard is applied to the cancel icon, the five age buttons and verify.
		ClickGuard.guard(mView.findViewById(R.id.ivcancel),mBtnOpt1,mBtnOpt2,mBtnOpt3,mBtnOpt4,mBtnOpt5,mBtnVerify);
	}

	/**
	 * The five age buttons and verify use the regular face. The number and message labels and the
	 * email hint use medium, and the step label uses light.
	 */
	private void setFonts() {

		AppTypeFace typeface = AppTypeFace.getInstance(getActivity());

		mBtnOpt1.setTypeface(typeface.getRobotoRegularTypeface());
		mBtnOpt2.setTypeface(typeface.getRobotoRegularTypeface());
		mBtnOpt3.setTypeface(typeface.getRobotoRegularTypeface());
		mBtnOpt4.setTypeface(typeface.getRobotoRegularTypeface());
		mBtnOpt5.setTypeface(typeface.getRobotoRegularTypeface());
		mBtnVerify.setTypeface(typeface.getRobotoRegularTypeface());
		TextView txtNumber = (TextView) mView.findViewById(R.id.txtNumber);
		txtNumber.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
		TextView textStep = (TextView) mView.findViewById(R.id.txtStep);
		textStep.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		TextView txtMessage = (TextView) mView.findViewById(R.id.txtMessage);
		txtMessage.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
		TextView lblHintEmail = (TextView) mView.findViewById(R.id.tv_emailHint);
		lblHintEmail.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());


	}

	/**
	 * Shows the sign_incomplete_msg notice. The negative button is hidden after show(), so the
	 * user sees only OK, which closes the dialog.
	 */
	private void showConfirmDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
		alert.setCancelable(true);
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(getResources().getString(R.string.sign_incomplete_msg));

		alert.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alert.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		TextView textView = (TextView) alertDialog
				.findViewById(android.R.id.message);
		textView.setTextSize(16);

		Button pbutton = alertDialog.getButton(DialogInterface.BUTTON1);
		pbutton.setTextSize(16);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
		Button nBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		nBtn.setVisibility(View.GONE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		if(resultCode == Activity.RESULT_OK){

			String accName = data.getStringExtra("authAccount");
			pref = AppSharedPreference.getInstance(getActivity());
			pref.setGoogleEmail(accName);
			email = accName;
			etEmail.setText(accName);
			etEmail.setSelection(accName.length());
			Log.d(TAG, accName);
		}
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		if(etEmail.hasFocus()){
			String[] accountTypes = new String[]{"com.google"};
			Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
			etEmail.clearFocus();
			startActivityForResult(googlePicker,GET_ACCOUNTS_REQUEST_CODE);
		}
	}




}
