package com.telbevel.consumer.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;

/**
 * Receipt upload FAQ and terms: each question in bold followed by its answer, and a link to the
 * full terms and conditions page. It is shown over the receipt upload screen, so it only uses the
 * host's txtHeader and casts to no particular activity.
 */
public class FaqFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TelbevelApplication telbevelApplication;
    private TextView headerTextView;
    private CharSequence previousHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faq, container, false);

        // The host's header shows FAQ while this screen is open, and its own text again when it closes.
        headerTextView = (TextView) getActivity().findViewById(R.id.txtHeader);
        previousHeader = headerTextView.getText();
        headerTextView.setText(getString(R.string.faq_header));

        TextView faqTextView = (TextView) view.findViewById(R.id.tv_faq);
        faqTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        faqTextView.setText(getFaqText());

        TextView termsTextView = (TextView) view.findViewById(R.id.tv_faq_terms);
        termsTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        termsTextView.setOnClickListener(this);
        return view;
    }

    /**
     * Questions and answers come from two string arrays of the same length, paired by index.
     */
    private CharSequence getFaqText() {
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < questions.length && i < answers.length; i++) {
            SpannableString question = new SpannableString(questions[i] + "\n");
            question.setSpan(new StyleSpan(Typeface.BOLD), 0, question.length(), 0);
            builder.append(question);
            builder.append(answers[i]).append("\n\n");
        }
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_faq_terms) {
            // The URL is the configured consumer terms page (TERMS_AND_COND_URL_CONSUMER).
            TelbevelApplication.openUrlInBrowser(AppSharedPreference.getInstance(getActivity()).getTermsAndCondUrl());
        }
    }

    @Override
    public void onDestroyView() {
        headerTextView.setText(previousHeader);
        super.onDestroyView();
    }
}
