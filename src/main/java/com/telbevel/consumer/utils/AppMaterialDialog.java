package com.telbevel.consumer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.adapter.Thali55PhoneAdapter;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.DialogEventListener;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.util.Set;

/**
 * Shows the app's standard dialogs as androidx AlertDialogs in the app_dialog_theme style, like the
 * other dialogs of the app.
 * <p>
 * Every show method builds and shows a new dialog and keeps no reference to it, so one instance
 * (such as TelbevelActivity's appMaterialDialog) can serve any number of dialogs. A dialog with a
 * listener is not cancellable, so the listener always hears which button closed it.
 */
public class AppMaterialDialog {

    /**
     * "Select" value and request code that open the location search in HomeActivity, as the
     * location text of the home screen does.
     */
    private static final int SELECT_LOCATION = 18;

    /**
     * How long the wait dialog of showDialog stays up, in milliseconds.
     */
    private static final long WAIT_DIALOG_MILLIS = 2000;

    /**
     * Shows a dialog with a positive button and, when negative is not null, a negative button.
     *
     * @param activity the activity to show on
     * @param title    the title, or null for none
     * @param message  the message
     * @param positive the positive button text
     * @param negative the negative button text, or null for no negative button
     * @param listener told which button was pressed; may be null
     */
    public void customDialog(Activity activity, String title, String message, String positive, String negative,
                             final OnDialogClickListener listener) {
        customDialog(activity, title, message, positive, negative, View.TEXT_ALIGNMENT_INHERIT, listener);
    }

    /**
     * Same as the six-argument form, with the alignment of the message text.
     *
     * @param messageAlignment one of the View.TEXT_ALIGNMENT_* values; 0 (TEXT_ALIGNMENT_INHERIT)
     *                         keeps the theme's alignment and 2 (TEXT_ALIGNMENT_TEXT_START) lines
     *                         the message up at the start, as for raw scanned text
     */
    public void customDialog(Activity activity, String title, String message, String positive, String negative,
                             int messageAlignment, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickPositive();
                }
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClickNegative();
                    }
                }
            });
        }
        showWithMessageAlignment(builder, messageAlignment);
    }

    /**
     * Same as the OnDialogClickListener form, but the positive button calls
     * listener.doAction(AppConstant.POSITIVE); the negative button only closes the dialog.
     */
    public void customDialog(Activity activity, String title, String message, String positive, String negative,
                             int messageAlignment, final DialogEventListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.doAction(AppConstant.POSITIVE);
                }
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        showWithMessageAlignment(builder, messageAlignment);
    }

    /**
     * Shows a survey message with a single OK button, which calls listener.onClickPositive.
     *
     * @param listener may be null when OK should only close the dialog
     */
    public void showSurveyDialog(Activity activity, String title, String message, final OnDialogClickListener listener) {
        showOkMessage(activity, title, message, listener);
    }

    /**
     * Shows a Thali (QR scan) result with a single OK button, which calls
     * listener.onClickPositive.
     */
    public void showThaliMessage(Activity activity, String title, String message, final OnDialogClickListener listener) {
        showOkMessage(activity, title, message, listener);
    }

    /**
     * Asks the user to confirm a preference. The message is HTML (for example with the chosen
     * label in &lt;b&gt;). OK calls listener.onClickPositive and Cancel calls
     * listener.onClickNegative.
     */
    public void showPreferenceDialog(Activity activity, String title, String htmlMessage, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(htmlMessage));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickPositive();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickNegative();
                }
            }
        });
        builder.show();
    }

    /**
     * Tells the user the fellow diners were tagged. OK returns RESULT_OK to the screen that
     * opened the tagging (NewBaseActivity, request code 1117, then refreshes the card) and closes
     * the tagging activity.
     */
    public void successFullyTagDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        builder.setTitle(R.string.thank_you);
        builder.setMessage(R.string.tag_fellow_diner_success_msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * Builds, but does not show, the short note shown once sign-up is complete. The caller shows
     * it and cancels it after a delay.
     */
    public static Dialog showDialogCompleteSignUp(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.app_dialog_theme);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.sign_up_complete_msg);
        return builder.create();
    }

    /**
     * Builds, but does not show, a non-cancellable "please wait" spinner. Close it with
     * hideDialog.
     */
    public ProgressDialog getIndeterminateProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.pleaseWait));
        return progressDialog;
    }

    /**
     * Closes the dialog if it is showing. A null dialog is ignored.
     */
    public void hideDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a "please wait" spinner while the next screen opens. It closes itself after two
     * seconds, so it is gone when the user comes back.
     */
    public void showDialog(Activity activity) {
        final ProgressDialog progressDialog = getIndeterminateProgressDialog(activity);
        progressDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    // The window may already be gone with its activity.
                    e.printStackTrace();
                }
            }
        }, WAIT_DIALOG_MILLIS);
    }

    /**
     * Lists the Thali55 contact numbers kept in preferences. Tapping one opens the phone dialer
     * with it, so no call permission is needed.
     */
    public void showCallingPopUp(final Activity activity) {
        Set<String> contactSet = AppSharedPreference.getInstance(activity).getThali55ContactList();
        final String[] contactNumbers = contactSet == null ? new String[0] : contactSet.toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(R.string.call_thali55_title);
        builder.setAdapter(new Thali55PhoneAdapter(activity, contactNumbers), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNumbers[which]));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shown when no location is known yet. "Select Location" opens the location search through
     * newBaseActivity (HomeActivity, "Select" 18, request code 18, as the home screen's location
     * text does), "Settings" opens the system location settings so GPS can be turned on, and
     * Cancel closes the dialog.
     */
    public void showGpsDialogWithSelection(final Activity activity, final NewBaseActivity newBaseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(R.string.loc_determined);
        builder.setMessage(R.string.select_loc_msg);
        builder.setPositiveButton(R.string.selectLocation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openLocationSearch(newBaseActivity);
            }
        });
        builder.setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shown when the server says the detected location is not live. "Select Location" opens the
     * location search so another place can be chosen; Cancel closes the dialog.
     */
    public void showLocationNotLiveDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(R.string.location_not_live);
        builder.setMessage(R.string.select_other_loc);
        builder.setPositiveButton(R.string.selectLocation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openLocationSearch(activity);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private static void openLocationSearch(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("Select", SELECT_LOCATION);
        activity.startActivityForResult(intent, SELECT_LOCATION);
    }

    /**
     * A title, a message and an OK button that calls listener.onClickPositive.
     */
    private static void showOkMessage(Activity activity, String title, String message, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickPositive();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the dialog, then sets the alignment of its message view, which exists only once the
     * dialog is shown.
     */
    private static void showWithMessageAlignment(AlertDialog.Builder builder, int messageAlignment) {
        AlertDialog alertDialog = builder.show();
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextAlignment(messageAlignment);
        }
    }
}
