/*
 * Base fragment that sends add and update delivery-address requests to the backend through
 * CommonAsyncTask. It hands successful replies to two abstract hooks. addRetailPointAddressAsUser
 * builds an Address from an AddressModel and the stored user id, then passes it to
 * addNewDeliveryAddress; updateDeliveryAddress takes a request that is already built. A hook runs
 * only when the reply is a ResAddDeliveryAddress whose status is SUCCESS; errors and other
 * statuses end in an empty callback.
 */
package com.telbevel.consumer.thali55.ui;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beandeliveryaddress.Address;
import com.telbevel.consumer.beandeliveryaddress.ReqAddDeliveryAddress;
import com.telbevel.consumer.beandeliveryaddress.ResAddDeliveryAddress;
import com.telbevel.consumer.beanupdatedeliveryaddress.ReqUpdateDeliverAddress;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.concurrent.Executors;

public abstract class AbstractAddressBaseFragment extends Fragment {

    /**
     * Uses getActivity as the context for shared preferences, so it needs the fragment to be
     * attached.
     */
    protected void addRetailPointAddressAsUser(AddressModel profileDeliveryDto){
        ReqAddDeliveryAddress reqAddDeliveryAddress=new ReqAddDeliveryAddress();
        Address address=new Address();
        address.setAddress1(profileDeliveryDto.getAddress1());
        address.setAddress2(profileDeliveryDto.getAddress2());
        address.setCity(profileDeliveryDto.getCity());
        // Country code is the prefix of the user id
        String cc = AppSharedPreference.getInstance(getActivity()).getUserId().split("_")[0];
        address.setCountryCode(cc);
        address.setLandmark(profileDeliveryDto.getLandMark());
        address.setLatitude(profileDeliveryDto.getLatitude());
        address.setLongitude(profileDeliveryDto.getLongitude());
        address.setNeighborhood(profileDeliveryDto.getNeighbourhood());
        address.setZipcode(profileDeliveryDto.getZipcode());
        // The retail point id links the new address to that retail point.
        address.setRpId(profileDeliveryDto.getRetailPointId());
        reqAddDeliveryAddress.setAddress(address);
        // The full user id, prefix included, is sent with the request.
        reqAddDeliveryAddress.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
        addNewDeliveryAddress(reqAddDeliveryAddress, profileDeliveryDto);
    }

    protected void addNewDeliveryAddress(final ReqAddDeliveryAddress reqAddRetailPointAddressAsUser, final AddressModel profileDeliveryDto){
        ParserCallbackInterface parserCallbackInterface=new ParserCallbackInterface() {
            @Override
            public void onSuccess(final Object o) {
                // Only a SUCCESS reply of the expected type reaches addAddressResponse; any other
                // reply is ignored.
                if(o!=null && o instanceof ResAddDeliveryAddress){
                    ResAddDeliveryAddress response=(ResAddDeliveryAddress)o;
                    if(response.getStatusCode()== AppNetworkConstant.SUCCESS){
                        addAddressResponse(reqAddRetailPointAddressAsUser,response,profileDeliveryDto);
                    }
                }
            }
            // Failures are not passed on to the subclass.
            @Override
            public void onError(Exception e, int statusCode) {

            }
        };
        // Posts to consumer/profile/addDeliveryAddress, shows the please-wait string from
        // resources, and parses the reply into ResAddDeliveryAddress.
        CommonAsyncTask<ReqAddDeliveryAddress, ResAddDeliveryAddress> commonAsyncTask = new CommonAsyncTask<>(getActivity(),parserCallbackInterface, "consumer/profile/addDeliveryAddress", AppConstant.POST, reqAddRetailPointAddressAsUser, ResAddDeliveryAddress.class,true,null, getString(R.string.pleaseWait));
        // Each call creates a new cached thread pool to run the task.
        commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    protected void updateDeliveryAddress(final ReqUpdateDeliverAddress reqUpdateDeliverAddress){
        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(final Object o) {
                // Update replies are parsed into the same response type as add replies.
                if(o!=null && o instanceof ResAddDeliveryAddress){
                    ResAddDeliveryAddress response=(ResAddDeliveryAddress)o;
                    if(response.getStatusCode()== AppNetworkConstant.SUCCESS){
                        updateAddressResponse(reqUpdateDeliverAddress,response);
                    }
                }
            }
            @Override
            public void onError(Exception e, int statusCode) {

            }
        };

        // Posts to consumer/profile/updateDeliveryAddress with the same options as the add call.
        CommonAsyncTask<ReqUpdateDeliverAddress, ResAddDeliveryAddress> commonAsyncTask = new CommonAsyncTask<>(getActivity(),parserCallbackInterface, "consumer/profile/updateDeliveryAddress", AppConstant.POST, reqUpdateDeliverAddress, ResAddDeliveryAddress.class,true,null, getString(R.string.pleaseWait));
        commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Called only after a successful add, with the original request and source model passed along
     * with the reply.
     */
    public abstract void addAddressResponse(final ReqAddDeliveryAddress reqAddRetailPointAddressAsUser,final  ResAddDeliveryAddress response, final AddressModel profileDeliveryDto);
    /**
     * Called only after a successful update, with the original request passed along with the
     * reply.
     */
    public abstract void updateAddressResponse(final ReqUpdateDeliverAddress reqUpdateDeliverAddress,final  ResAddDeliveryAddress response);
}
