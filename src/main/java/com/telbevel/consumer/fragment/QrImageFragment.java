/*
 * Shows a reserved coupon from the ResReserveCouponBean given to the constructor: its code as a QR
 * image, or a fixed receipt icon for "POINTSONLY" offers, plus the code text, the terms and the
 * usage instructions. onCreateView inflates the layout and intializeView fills it. creatBitMatrix
 * encodes the code with ZXing, and toBitmap turns the matrix into pixels. The cancel icon removes
 * the fragment. Data arrives only through the two-argument constructor, so a copy rebuilt through
 * the no-argument one has a null model and shows only the bare layout.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;

import java.util.EnumMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QrImageFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept from onCreateView so intializeView can look up its children.
     */
    private View view;
    private TextView coupanCode, tvTerms, tvInstruction, tv_instructionValue, tvTermsCredit;
    private ImageView ivCancel, ivCoupan;
    /**
     * Holds the full coupon code while the QR is encoded, then is cut down to the text that is
     * shown.
     */
    private String coupancode;
    private TelbevelApplication telbevelApplication;
    private ResReserveCouponBean resmodel;
    private String typeOffer;

    /**
     * Android recreates fragments through the no-argument constructor, so both fields are lost
     * after such a recreation; the ValidFragment suppression covers this constructor.
     */
    public QrImageFragment(ResReserveCouponBean model, String stringOffer) {
        resmodel = model;
        typeOffer = stringOffer;
    }

    public QrImageFragment() {

    }

    /**
     * Runs the Crashlytics setup before super.onCreate; any exception it throws, such as a failed
     * cast of the application context, is only printed, so the fragment still starts.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qr_image_fragment, container, false);
        intializeView();
        return view;
    }

    private void intializeView() {
        ivCancel = view.findViewById(R.id.ivcancel);
        ivCoupan = view.findViewById(R.id.ivcoupanCode);
        coupanCode = view.findViewById(R.id.tvcoupancode);
        coupanCode.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        tvTerms = view.findViewById(R.id.tvTermsValue);
        tv_instructionValue = view.findViewById(R.id.tvInstructionValue);
        tvInstruction = view.findViewById(R.id.tvInstruction);
        tvTermsCredit = view.findViewById(R.id.tvTermsValue2);

        tvTerms.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        tvTerms.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        tvInstruction.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        // Wired before the null check, so the cancel icon works even when there is no model.
        ivCancel.setOnClickListener(this);
        ivCoupan = view.findViewById(R.id.ivcoupanCode);
        if (resmodel == null) {
            return;
        }

        // A null or empty coupon code leaves the ivcoupan view and the code text as the layout
        // sets them.
        if (resmodel.getCouponCode() != null && !resmodel.getCouponCode().equalsIgnoreCase("")) {
            view.findViewById(R.id.ivcoupan).setVisibility(View.VISIBLE);
            coupancode = resmodel.getCouponCode();
            // typeOffer must be non-null here, and the comparison ignores case, so "pointsonly"
            // also picks the icon.
            if (typeOffer.equalsIgnoreCase("POINTSONLY")) {
                ivCoupan.setImageResource(R.drawable.ic_receipt_big);
            } else {
                creatBitMatrix();
            }
            // Runs after creatBitMatrix, so the QR holds the whole code while the label drops the
            // first six characters. For example, "ABCDEF1234" is encoded in full and shown as
            // "1234". The code needs at least six characters or substring throws.
            coupancode = coupancode.substring(6, coupancode.length());
            coupanCode.setText(coupancode);
        }
        if (resmodel.getTermsAndConditions() != null && resmodel.getTermsAndConditions().size() > 0) {
            String mTerms;
            // With two or more entries, the first becomes the main terms and the second goes to
            // the extra credit view; later entries are not shown. Only the first entry has its
            // literal backslash-n pairs turned into line breaks.
            if (resmodel.getTermsAndConditions().size() > 1) {
                mTerms = resmodel.getTermsAndConditions().get(0).replace("\\n", "\n");
                tvTermsCredit.setText(resmodel.getTermsAndConditions().get(1));
                tvTermsCredit.setVisibility(View.VISIBLE);
            } else {
                tvTermsCredit.setVisibility(View.GONE);
                mTerms = resmodel.getTermsAndConditions().get(0).replace("\\n", "\n");
            }
            tvTerms.setText(mTerms);
        } else {
            tvTerms.setText("");
        }
        // Null or empty instructions hide both the heading and the value.
        if (resmodel.getUsageInstructions() == null || resmodel.getUsageInstructions().equalsIgnoreCase("")) {
            tv_instructionValue.setVisibility(View.GONE);
            tvInstruction.setVisibility(View.GONE);
        } else {
            tv_instructionValue.setVisibility(View.VISIBLE);
            tvInstruction.setVisibility(View.VISIBLE);
            tv_instructionValue.setText(resmodel.getUsageInstructions());
        }
    }

    /**
     * Encodes coupancode as UTF-8 at a requested 500 by 500 pixels. The margin is zero, so the
     * image has no white border. On WriterException the image view keeps whatever image it had.
     */
    private void creatBitMatrix() {

        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix bitMatrix = null;
        try {
            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 0);

            bitMatrix = writer.encode(coupancode, BarcodeFormat.QR_CODE, 500, 500, hintMap);

            ivCoupan.setImageBitmap(toBitmap(bitMatrix));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every module of the matrix into an RGB_565 bitmap of the same size, black for set
     * bits and white otherwise. A 500 by 500 matrix means 250,000 setPixel calls on the calling
     * thread.
     */
    public Bitmap toBitmap(BitMatrix matrix) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes this fragment in a new transaction; nothing here adds it to the back stack.
            case R.id.ivcancel:
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }
}
