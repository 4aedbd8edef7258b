/*
 * Shows a gratification image taken from a local file path, then ends the host receipt-upload
 * activity with result code 1089 through one of two routes. Skip deletes the shown file, starts a
 * download of the next gratification image and finishes at once. Submit deletes the file, starts
 * the opt-out action and finishes only after the user confirms a "Thank you" dialog. If the image
 * cannot be decoded, a bundled fallback drawable is shown instead.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.service.DownloadFileFromServerService;
import com.telbevel.consumer.service.SystemConfigurationService;

import java.io.File;

public class GratificationFragment extends Fragment {

    private ReceiptUploadActivity fragmentActivity;
    private String imageUrl = "";
    protected TelbevelApplication application;
    /**
     * Argument key for the path of the image file to show. Despite the field name imageUrl, the
     * value is loaded as a local file.
     */
    public final static String IMAGE_URL = "image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            // The host must be a ReceiptUploadActivity. If the cast fails, the exception is
            // caught, and fragmentActivity stays null for the button handlers that use it later.
            fragmentActivity = (ReceiptUploadActivity) getActivity();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getArguments() != null && getArguments().containsKey(IMAGE_URL))
            imageUrl = getArguments().getString(IMAGE_URL);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gratification, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        TextView skipTxTv = (TextView) rootView.findViewById(R.id.btn_skip);
        skipTxTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        skipTxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is deleted before a fresh download starts, so the image just shown is
                // not kept next to the new one.
                deleteLastFile();
                startDownloadGratificationImageService();
                application.freeMemory();
                // Both exit routes set 1089 as the result code before finishing, so the calling
                // screen gets the same code whether the user skipped or submitted.
                fragmentActivity.setResult(1089);
                fragmentActivity.finish();
            }
        });

        Button submitTxTv = (Button) rootView.findViewById(R.id.btn_submit);
        submitTxTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        submitTxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLastFile();
                // On submit, the opt-out action starts right away with true. The activity stays
                // open until the user dismisses the confirmation dialog.
                SystemConfigurationService.startActionGratificationOptOut(application, true);
                showThanksGivingDialog();
            }
        });

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_gratification);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Uri.fromFile makes Picasso read the path from local storage. An empty or null path
            // skips loading, and the layout's own image stays.
            Picasso.get().load(Uri.fromFile(new File(imageUrl)))
                    .priority(Picasso.Priority.HIGH)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // If the file is missing or cannot be decoded, the bundled opt-out
                            // drawable is shown instead.
                            imageView.setImageResource(R.drawable.gratificationoptout);
                        }

                        public void onException() {
                            imageView.setImageResource(R.drawable.gratificationoptout);
                        }
                    });
        }

    }

    /**
     * Public so that other code can remove the shown image file as well. Errors are printed and
     * not passed on, so a failed delete does not block the button's next steps.
     */
    public void deleteLastFile() {
        try {
            File file = new File(imageUrl);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadGratificationImageService() {
        try {
            DownloadFileFromServerService.downloadGratificationImage(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showThanksGivingDialog() {
        // setCancelable(false) below means the positive button is the only way out, so setResult
        // and finish always run before the activity closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragmentActivity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        builder.setTitle("Thank you");
        builder.setMessage(application.getResources().getString(R.string.opt_out_ok_message));
        builder.setPositiveButton(application.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the activity finishes, so it is not left
                        // attached to a window that is closing.
                        dialog.cancel();
                        dialog.dismiss();
                        fragmentActivity.setResult(1089);
                        application.freeMemory();
                        fragmentActivity.finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();


        // The message and button views exist only after show(), so they are resized here and not
        // on the builder.
        TextView textView = (alertDialog.findViewById(android.R.id.message));
        textView.setTextSize(16);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        // On KitKat and older, the window background is made fully transparent (alpha 0) so that
        // the themed dialog shows without the platform's own frame behind it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
}
