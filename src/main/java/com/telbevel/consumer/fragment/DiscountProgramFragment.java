/*
 * Lists discount programs for the user's area, lets the user filter them by name and collect
 * programs to join or leave, then sends those choices when the add button is pressed. onCreateView
 * first checks the saved coordinates. With none, it asks the user to pick a location; otherwise
 * hitGetDiscountProgramService loads the programs and binds an adapter to
 * tempDiscountProgramArrayList, the filtered view of discountProgramArrayList. The adapter is
 * given this fragment, so it can reach the public addDiscountProgram and removeDiscountProgram,
 * which keep two pending lists. The button sends one request per non-empty pending list, shows a
 * message and closes the screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.DiscountProgramAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beansadddiscountprogram.RequestAddDiscountProgram;
import com.telbevel.consumer.beansdiscountprogram.DiscountProgram;
import com.telbevel.consumer.beansdiscountprogram.DiscountProgramRequestBean;
import com.telbevel.consumer.beansdiscountprogram.ResponseDiscountProgramBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class DiscountProgramFragment extends Fragment {
  private View mDiscountView;
  private ListView mDiscountListView;
  private EditText mSearchET;
  private TextView mDiscountCount;
  private DiscountProgramAdapter mDiscountAdapter;
  private AppSharedPreference mSharedPreference;
  private TelbevelApplication telbevelApplication;
  /**
   * Value of the "from" argument. "notification" makes onStop restore the notifications header.
   */
  private String mFrom;

  /**
   * Full list from the last successful server reply.
   */
  private ArrayList<DiscountProgram> discountProgramArrayList;
  /**
   * Filtered subset shown by the adapter. The search box rebuilds it in place and then notifies
   * the adapter.
   */
  private ArrayList<DiscountProgram> tempDiscountProgramArrayList;
  /**
   * Programs picked to join and to leave since the screen opened. Only their ids are sent, and
   * only when the add button is pressed.
   */
  private ArrayList<DiscountProgram> addDiscountProgramsArrayList;
  private ArrayList<DiscountProgram> removeDiscountProgramsArrayList;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Set Crashlytics properties
    try {
      telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
      telbevelApplication.setCrashlyticsProperty(getActivity(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Only a non-null "from" value is kept, so mFrom stays null when the screen is opened without
    // arguments.
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      if (bundle != null && bundle.getString("from") != null) {
        mFrom = bundle.getString("from");
      }
    }

    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with no parent, so the root's layout_ parameters from the layout file are not
    // applied.
    mDiscountView = inflater.inflate(R.layout.fragment_discount_program, null);
    initializeView();
    // A latitude or longitude of "0" or empty counts as no location chosen. The user is sent to
    // pick one, and the server is not called.
    if (mSharedPreference.getLatitude().equalsIgnoreCase("0")
        || mSharedPreference.getLongitude().equalsIgnoreCase("0")
        || mSharedPreference.getLatitude().isEmpty()
        || mSharedPreference.getLongitude().isEmpty()) {
      openpopup();
    } else {
      hitGetDiscountProgramService();
    }

    return mDiscountView;
  }

  private void initializeView() {

    mDiscountCount = (TextView) mDiscountView.findViewById(R.id.tv_discount_count);
    mSearchET = (EditText) mDiscountView.findViewById(R.id.et_discount_program);

    mDiscountCount.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
    mSearchET.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());

    // Must be set here, because onCreateView reads coordinates from it right after initializeView
    // returns.
    mSharedPreference = AppSharedPreference.getInstance(getActivity());
    discountProgramArrayList = new ArrayList<>();
    tempDiscountProgramArrayList = new ArrayList<>();
    addDiscountProgramsArrayList = new ArrayList<>();
    removeDiscountProgramsArrayList = new ArrayList<>();

    mDiscountListView = (ListView) mDiscountView.findViewById(R.id.iv_discount);

    mDiscountView
        .findViewById(R.id.btnAddDiscount)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Pending changes are sent first. When offline, that call shows the connection
                // message and this handler returns, so the screen stays open and the choices stay
                // pending.
                new HideKeyboard(getActivity()).hideKeyboard();
                addRemoveDiscountProgramOffers();
                if (!CheckConnection.isConnected()) {
                  return;
                }
                // The success message appears as soon as the requests start, because the add and
                // remove tasks have no callback. With no changes the screen just closes.
                if (addDiscountProgramsArrayList.size() > 0
                    || removeDiscountProgramsArrayList.size() > 0) {
                  ToastMessage.getInstance(getActivity())
                      .showLongMessage(
                          getResources().getString(R.string.discountProgrammeAdditionSuccessMessage));
                }
                // Closes this screen at once and returns to the entry pushed before it.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
              }
            });

    mSearchET.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          @SuppressLint("ClickableViewAccessibility")
          public boolean onTouch(View v, MotionEvent event) {
            // Only the finger lift is checked. Index 2 of getCompoundDrawables is the right
            // drawable. A lift within its width plus 20 px of the right edge clears the text; for
            // example, with width 600 and drawable width 48, any x of 532 or more clears.
            // Returning true consumes that touch, and other touches fall through.
            if (event.getAction() == MotionEvent.ACTION_UP) {
              if (event.getX()
                  >= (mSearchET.getWidth()
                      - mSearchET.getCompoundDrawables()[2].getBounds().width()
                      - 20)) {
                mSearchET.setText(null);
                return true;
              }
            }
            return false;
          }
        });

    mSearchET.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Each change rebuilds the filtered list from the full list instead of narrowing the
            // last result, so deleting characters widens the matches again.
            int textLength = mSearchET.length();
            if (textLength > 0) {
              tempDiscountProgramArrayList.clear();
              for (int i = 0; i < discountProgramArrayList.size(); i++) {
                // Names shorter than the query cannot contain it and are skipped. Matching is a
                // case-insensitive substring check: query "fo" keeps "Food Club" and "Info Plan".
                // The subSequence covers the whole query.
                if (textLength <= discountProgramArrayList.get(i).getDiscountProgramName().length()) {
                  if (discountProgramArrayList
                      .get(i)
                      .getDiscountProgramName()
                      .toLowerCase()
                      .contains(
                          mSearchET
                              .getText()
                              .toString()
                              .toLowerCase()
                              .subSequence(0, textLength))) {
                    tempDiscountProgramArrayList.add(discountProgramArrayList.get(i));
                  }
                }
              }
            } else {
              // An empty box restores every program.
              tempDiscountProgramArrayList.clear();
              tempDiscountProgramArrayList.addAll(discountProgramArrayList);
            }

            // The adapter is null until the server reply arrives, so typing before then only
            // updates the list.
            if (mDiscountAdapter != null) {
              mDiscountAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
  }

  private void openpopup() {
    // Shown when no location is saved. setCancelable(false) means only a button can close it.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
    builder.setTitle(getResources().getString(R.string.selectLocation));
    builder.setMessage(R.string.telbevel_loc_msg);
    builder.setPositiveButton(
        R.string.selectLocation,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Swaps this screen for location search in R.id.container with the tag
            // "discountprogram", without a back stack entry.
            Fragment fragment = new SearchLocationFragment();
            FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment, "discountprogram");
            transaction.commitAllowingStateLoss();
          }
        });
    builder.setNegativeButton(
        R.string.cancel,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Cancel only closes the dialog. The screen stays with no list and no server call.
            dialog.cancel();
          }
        });
    builder.setCancelable(false);

    AlertDialog dlg = builder.create();
    dlg.show();

    // Text sizes are set after show(), because the dialog's message view and buttons exist only
    // from then on.
    TextView textView = (TextView) dlg.findViewById(android.R.id.message);
    textView.setTextSize(16);

    Button btnNegative = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
    Button btnPositive = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
    btnPositive.setTextSize(16);
    btnNegative.setTextSize(16);

    // On API 19 and below, the dialog window gets a fully transparent background (alpha 0).
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      ColorDrawable back = new ColorDrawable(Color.argb(0, 0, 0, 0));
      dlg.getWindow().setBackgroundDrawable(back);
    }
  }

  private void hitGetDiscountProgramService() {
    // When offline, only a message is shown and the list stays empty.
    if (CheckConnection.isConnected()) {
      ParserCallbackInterface mParserInterface =
          new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object data) {
              if (data != null) {
                if (data instanceof ResponseDiscountProgramBean) {
                  ResponseDiscountProgramBean responseDiscountProgramBean =
                      (ResponseDiscountProgramBean) data;
                  if (responseDiscountProgramBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                    // The list is replaced by the reply's list through a cast to ArrayList. The
                    // adapter shows tempDiscountProgramArrayList instead, so the search can filter
                    // without losing entries.
                    discountProgramArrayList = new ArrayList<>();
                    discountProgramArrayList =
                        (ArrayList<DiscountProgram>)
                            responseDiscountProgramBean.getDiscountPrograms();

                    if (discountProgramArrayList.size() > 0) {
                      mDiscountView.findViewById(R.id.tv_no_discount_data).setVisibility(View.GONE);
                      tempDiscountProgramArrayList.addAll(discountProgramArrayList);
                      // The count uses the full list size (5 programs gives "5 Programs") and does
                      // not change while filtering.
                      mDiscountCount.setText(discountProgramArrayList.size() + " Programs");
                      mDiscountAdapter =
                          new DiscountProgramAdapter(
                              getActivity(), tempDiscountProgramArrayList, DiscountProgramFragment.this);
                      mDiscountListView.setAdapter(mDiscountAdapter);
                    } else {
                      mDiscountView
                          .findViewById(R.id.tv_no_discount_data)
                          .setVisibility(View.VISIBLE);
                    }

                  } else {
                    mDiscountView.findViewById(R.id.tv_no_discount_data).setVisibility(View.VISIBLE);
                  }
                }
              }
            }

            // Failures are ignored, and the no-data label keeps its state from the layout.
            @Override
            public void onError(Exception e, int errorCode) {}
          };

      // The request carries the saved area id and user id.
      DiscountProgramRequestBean discountProgramListRequestBean = new DiscountProgramRequestBean();
      discountProgramListRequestBean.setFdmAreaId(mSharedPreference.getFdmAreaId());
      discountProgramListRequestBean.setUserId(mSharedPreference.getUserId());

      CommonAsyncTask discountProgramRequestAsyncTask =
          new CommonAsyncTask(
              getActivity(),
              mParserInterface,
              "consumer/profile/getDiscountPrograms",
              "post",
              discountProgramListRequestBean,
              ResponseDiscountProgramBean.class,
              true,
              null,
              "Please wait...");
      // Runs with the default AsyncTask execute and shows "Please wait..." while loading.
      discountProgramRequestAsyncTask.execute(new DiscountProgramRequestBean[0]);
    } else {
      ToastMessage.getInstance(getActivity())
          .showLongMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
    }
  }

  private void addRemoveDiscountProgramOffers() {
    // When offline, nothing is sent and a message is shown; the pending lists are kept.
    if (CheckConnection.isConnected()) {
      // Each non-empty pending list becomes one request carrying only program ids; joining ids 3
      // and 7 sends [3, 7] to the add endpoint. Both requests use the same request class and run
      // with no callback and no loader message, so their replies are not read here.
      if (addDiscountProgramsArrayList.size() > 0) {
        List<Integer> discountProgramIdArraList = new ArrayList<>();
        for (int i = 0; i < addDiscountProgramsArrayList.size(); i++) {
          discountProgramIdArraList.add(addDiscountProgramsArrayList.get(i).getDiscountProgramId());
        }

        RequestAddDiscountProgram addDiscountProgramRequestBean = new RequestAddDiscountProgram();
        addDiscountProgramRequestBean.setUserId(mSharedPreference.getUserId());
        addDiscountProgramRequestBean.setDiscountProgramIds(discountProgramIdArraList);
        CommonAsyncTask addDiscountProgramRequestAsyncTask =
            new CommonAsyncTask<>(
                getActivity(),
                null,
                "consumer/profile/addDiscountPrograms",
                "post",
                addDiscountProgramRequestBean,
                SimpleResponse.class,
                true,
                null,
                null);
        addDiscountProgramRequestAsyncTask.execute(new RequestAddDiscountProgram[0]);
      }

      if (removeDiscountProgramsArrayList.size() > 0) {
        List<Integer> discountProgramIdArraList = new ArrayList<>();
        for (int i = 0; i < removeDiscountProgramsArrayList.size(); i++) {
          discountProgramIdArraList.add(
              removeDiscountProgramsArrayList.get(i).getDiscountProgramId());
        }

        RequestAddDiscountProgram removeDiscountProgramRequestBean =
            new RequestAddDiscountProgram();
        removeDiscountProgramRequestBean.setUserId(mSharedPreference.getUserId());
        removeDiscountProgramRequestBean.setDiscountProgramIds(discountProgramIdArraList);

        CommonAsyncTask removeDiscountProgramRequestAsyncTask =
            new CommonAsyncTask<>(
                getActivity(),
                null,
                "consumer/profile/removeDiscountPrograms",
                "post",
                removeDiscountProgramRequestBean,
                SimpleResponse.class,
                true,
                null,
                null);
        removeDiscountProgramRequestAsyncTask.execute(new RequestAddDiscountProgram[0]);
      }

    } else {
      ToastMessage.getInstance(getActivity())
          .showLongMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
    }
  }

  @Override
  public void onStop() {
    // When the screen was opened from a notification, the home header is set back to the
    // notifications title as it stops. This needs the host to be HomeActivity.
    if (mFrom != null) {
      if (mFrom.equalsIgnoreCase("notification")) {
        ((HomeActivity) getActivity()).setHomeScreenHeader(
            getString(R.string.notifications));
      }
    }
    super.onStop();
  }

  public void addDiscountProgram(DiscountProgram discountProgram) {
    // A program with the same id pending in the leave list is looked for. When one is found,
    // remove is called with the passed object. Then the program is appended to the join list and
    // the adapter redraws, so the adapter must already exist.
    if (removeDiscountProgramsArrayList.size() > 0) {
      for (int i = 0; i < removeDiscountProgramsArrayList.size(); i++) {
        if (discountProgram.getDiscountProgramId()
            == removeDiscountProgramsArrayList.get(i).getDiscountProgramId()) {
          removeDiscountProgramsArrayList.remove(discountProgram);
          break;
        }
      }
    }
    addDiscountProgramsArrayList.add(discountProgram);
    mDiscountAdapter.notifyDataSetChanged();
  }

  public void removeDiscountProgram(DiscountProgram discountProgram) {
    // Mirror of addDiscountProgram: a pending join with the same id is looked for and remove is
    // called with the passed object. Then the program is appended to the leave list.
    if (addDiscountProgramsArrayList.size() > 0) {
      for (int i = 0; i < addDiscountProgramsArrayList.size(); i++) {
        if (discountProgram.getDiscountProgramId()
            == addDiscountProgramsArrayList.get(i).getDiscountProgramId()) {
          addDiscountProgramsArrayList.remove(discountProgram);
          break;
        }
      }
    }
    removeDiscountProgramsArrayList.add(discountProgram);
    mDiscountAdapter.notifyDataSetChanged();
  }

  /**
   * Shows the bottom layout. It is public so the adapter given this fragment can call it.
   */
  public void setButtonVisibility() {
    mDiscountView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
  }
}
