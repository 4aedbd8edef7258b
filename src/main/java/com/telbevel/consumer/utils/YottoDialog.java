package com.telbevel.consumer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.myinterface.OnDialogClickListener;

/**
 * The Yotto message dialog: a title, a message and an OK button. OK closes the dialog and then
 * calls listener.onClickPositive. It is not cancellable, so OK is the only way out.
 */
public class YottoDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final String message;
    private final OnDialogClickListener listener;

    /**
     * @param context  the activity to show on
     * @param title    the title
     * @param message  the message
     * @param listener told when OK is pressed; may be null
     */
    public YottoDialog(Context context, String title, String message, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yotto_dialog_layout);
        setCancelable(false);

        TextView titleTextView = findViewById(R.id.tv_yotto_dialog_title);
        TextView messageTextView = findViewById(R.id.tv_yotto_dialog_message);
        Button okButton = findViewById(R.id.btn_yotto_dialog_ok);

        titleTextView.setText(title);
        messageTextView.setText(message);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onClickPositive();
        }
    }
}
