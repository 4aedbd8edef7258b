package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.SummaryCategoryAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.ArrayList;

/**
 * Summary of the brands picked in HorecaFragment (argument "HorecaCampaignDtoList"). Edit lets
 * the user tick brands and remove them; Upload builds the cashback bill request from the brands
 * left and moves on to the upload instructions, or straight to the bill camera once the
 * instructions have been seen often enough. While this screen is up, the selection is left on the
 * application so HorecaFragment can restore it when the user goes back.
 */
public class SummerySelectedBrandFragment extends TelbevelFragment implements View.OnClickListener {

    /**
     * The instructions are shown before the camera for the first uploads only.
     */
    private static final int MAX_INSTRUCTION_COUNT = 10;

    private View view;
    private ArrayList<HorecaCampaignDto> selectedBrandList = new ArrayList<>();
    private SummaryCategoryAdapter summaryCategoryAdapter;
    private TextView tvEdit;
    private TextView tvBrandCount;
    private boolean isEdit = false;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("HorecaCampaignDtoList")) {
            selectedBrandList = (ArrayList<HorecaCampaignDto>) getArguments().getSerializable("HorecaCampaignDtoList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_summery_selected_brand, container, false);
        ((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.summery_selected_brand_header));

        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());
        tvBrandCount = (TextView) view.findViewById(R.id.tv_selected_brand_count);
        tvBrandCount.setTypeface(typeFace.getRobotoMediumTypeface());
        tvEdit = (TextView) view.findViewById(R.id.tv_edit_brand);
        tvEdit.setTypeface(typeFace.getRobotoRegularTypeface());
        tvEdit.setOnClickListener(this);
        Button btnUpload = (Button) view.findViewById(R.id.btn_upload_selected_bill);
        btnUpload.setTypeface(typeFace.getRobotoRegularTypeface());
        btnUpload.setOnClickListener(this);

        // The adapter works on this same list, so removals here show in the list and in the
        // selection handed back to HorecaFragment.
        summaryCategoryAdapter = new SummaryCategoryAdapter(this, getActivity(), selectedBrandList);
        ((ListView) view.findViewById(R.id.lv_selected_brand)).setAdapter(summaryCategoryAdapter);
        isEdit = false;
        setEditState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after HorecaFragment's onStop, which clears both, so going back restores the picks.
        ((HomeActivity) getActivity()).fromSummerySelectBrandFragment = true;
        ((TelbevelApplication) getActivity().getApplication()).setSelectedHorecaList(selectedBrandList);
    }

    private void setEditState() {
        tvEdit.setText(isEdit ? R.string.summery_selected_brand_remove : R.string.summery_selected_brand_edit);
        tvBrandCount.setText(getResources().getQuantityString(R.plurals.summery_selected_brand_count,
                selectedBrandList.size(), selectedBrandList.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_brand) {
            if (isEdit) {
                removeTickedBrands();
            } else {
                isEdit = true;
                summaryCategoryAdapter.changeEditStatus(true, null);
                setEditState();
            }
        } else if (id == R.id.btn_upload_selected_bill) {
            if (isEdit) {
                // Ticks only mark brands for removal; uploading leaves edit mode without removing.
                isEdit = false;
                summaryCategoryAdapter.changeEditStatus(false, null);
                setEditState();
            }
            uploadBill();
        }
    }

    /**
     * Drops the ticked brands and leaves edit mode. With no brand left there is nothing to upload,
     * so the user goes back to the brand list.
     */
    private void removeTickedBrands() {
        ArrayList<HorecaCampaignDto> remaining = new ArrayList<>();
        for (HorecaCampaignDto horecaCampaignDto : selectedBrandList) {
            if (!horecaCampaignDto.getSelectUser()) {
                remaining.add(horecaCampaignDto);
            }
        }
        isEdit = false;
        // changeEditStatus clears the adapter's list (selectedBrandList) and refills it.
        summaryCategoryAdapter.changeEditStatus(false, remaining);
        setEditState();
        if (selectedBrandList.size() == 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The bill request carries the user, the device and the chosen brand names; the camera screen
     * adds the images and the purchase date.
     */
    private void uploadBill() {
        ReqUploadBilReceipt reqUploadBilReceipt = new ReqUploadBilReceipt();
        reqUploadBilReceipt.setUserId(mPrefrence.getUserId());
        ArrayList<String> brandNames = new ArrayList<>();
        for (HorecaCampaignDto horecaCampaignDto : selectedBrandList) {
            brandNames.add(horecaCampaignDto.getBrandName());
        }
        reqUploadBilReceipt.setBrandList(brandNames);
        reqUploadBilReceipt.setBrandNameList(new ArrayList<>(brandNames));
        reqUploadBilReceipt.setNetworkType(TelbevelHelper.getCurrentNetworkType());
        reqUploadBilReceipt.setDeviceId(mPrefrence.getDeviceID());

        int instructionCount = mPrefrence.getUploadReceiptInstructionCount();
        if (instructionCount < MAX_INSTRUCTION_COUNT) {
            mPrefrence.setUploadReceiptInstructionCount(instructionCount + 1);
            UploadReceiptInstrictions fragment = new UploadReceiptInstrictions();
            Bundle bundle = new Bundle();
            bundle.putSerializable("UploadBillReceiptDto", reqUploadBilReceipt);
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        } else {
            ((HomeActivity) getActivity()).captureImages(reqUploadBilReceipt, getCountrySymbol());
        }
    }
}
