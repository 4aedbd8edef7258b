/*
 * Fetches the holiday list for a country code and caches it. The code is taken from
 * AppSharedPreference in priority order and sent as a ReqHoliday through a Retrofit observable
 * subscribed on the RxJava io scheduler. A non-empty response replaces the stored list and posts
 * HolidayDownloadEventBus(true) on EventBus. If no code can be found, no request is made.
 */
package com.telbevel.consumer.service;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.eventBusPostClasses.HolidayDownloadEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.network.NetworkUtil;
import com.telbevel.consumer.thali55.requestbean.ReqHoliday;
import com.telbevel.consumer.thali55.responsebean.ResHolidayList;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class HolidayTask implements Runnable {
    @Override
    public void run() {
        NetworkServiceApi networkServiceApi = NetworkUtil.getRetrofitInstance("https://services.backend.example/service/ws/").create(NetworkServiceApi.class);
        ReqHoliday reqHoliday = new ReqHoliday();
        final AppSharedPreference appSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());

        String cCode = null;
        // The order is: the stored country code, then the part before the first "_" of the FDM
        // area id, then the same part of the user id, then the FDM area country code. "AB_12"
        // gives "AB", a value with no "_" is used whole, and empty strings count as absent.
        if (appSharedPreference.getCountryCode() != null && !appSharedPreference.getCountryCode().equalsIgnoreCase(""))
            cCode = appSharedPreference.getCountryCode();
        else if (appSharedPreference.getFdmAreaId() != null && !appSharedPreference.getFdmAreaId().equalsIgnoreCase("")) {
            String[] areaId = appSharedPreference.getFdmAreaId().split("_");
            cCode = areaId[0];
        } else if (appSharedPreference.getUserId() != null && !appSharedPreference.getUserId().equalsIgnoreCase("")) {
            String[] areaId = appSharedPreference.getUserId().split("_");
            cCode = areaId[0];
        } else if (appSharedPreference.getFdmAreaCountryCode() != null && !appSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
            cCode = appSharedPreference.getFdmAreaCountryCode();
        }
        if (cCode != null) {
            reqHoliday.setCountryCode(cCode);
            // run returns as soon as the subscription starts, and the returned Disposable is not
            // kept. With no observeOn, both consumers run on an io thread.
            networkServiceApi.getHolidayObservable(reqHoliday)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<ResHolidayList>() {
                        @Override
                        public void accept(@NonNull ResHolidayList resHolidayList) throws Exception {
                            // A null or empty list leaves the stored list unchanged and posts no
                            // event.
                            if (resHolidayList.getHolidayList() != null && resHolidayList.getHolidayList().size() > 0) {
                                appSharedPreference.setHolidayList(null);
                                appSharedPreference.setHolidayList(resHolidayList);
                                EventBus.getDefault().post(new HolidayDownloadEventBus(true));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Errors are only logged, with no retry and no event.
                            throwable.printStackTrace();
                        }
                    });


        }

    }
}
