/*
 * Caches the app's server data in one SQLite file through ORMLite and gives the rest of the app
 * typed reads, writes, soft removals and read-state changes over about two dozen tables. Each
 * table has a RuntimeExceptionDao field that its getter builds on first use, so code goes through
 * the getters. Errors inside the try blocks are printed instead of thrown, and callers get null,
 * false, 0 or an empty list. Several writes end with a broadcast so listeners can reload. Feed
 * items become read in two steps: a future lastReadTime is stamped first, and
 * updateReadTimeAllTable later flips them to Read.
 */
package com.telbevel.consumer.database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.bean.Campaign;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.bean.ReceiptDeleteBean;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanhistoryuploadreceipt.CashbackReceiptListDto;
import com.telbevel.consumer.beanhistoryuploadreceipt.ImageS3Dto;
import com.telbevel.consumer.beanhorecabrand.CashbackDetail;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.beanofferResponse.Coupon;
import com.telbevel.consumer.beanuploadhistory.Producer;
import com.telbevel.consumer.beanuploadhistory.Receipt;
import com.telbevel.consumer.beanuserpointdetail.PointTransactionDetail;
import com.telbevel.consumer.beanyotto.ResGetYotto;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.contentful.ContentFulReadItem;
import com.telbevel.consumer.contentful.UserPreferenceBean;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.model.FavouriteCuisinesModel;
import com.telbevel.consumer.model.FilterModel;
import com.telbevel.consumer.model.For2ForNowModel;
import com.telbevel.consumer.model.LocationModel;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.model.ReservedCoupanModel;
import com.telbevel.consumer.thali55.model.Thali55Image;
import com.telbevel.consumer.updateActivity.tagdiners.Contact;
import com.telbevel.consumer.utils.Status;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * OrmLiteSqliteOpenHelper supplies the connectionSource used by the TableUtils calls and hands out
 * DAOs through getRuntimeExceptionDao. A RuntimeExceptionDao rethrows SQLException as a runtime
 * exception, which is why plain create, update and delete calls here are wrapped in catch
 * (Exception) blocks rather than catch (SQLException).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME =  "Telbevel" + ".db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 30;

    /**
     * Every DAO field starts null and is filled by its matching getter on first use. Several
     * setters also assign the getter's result back to the field, which leaves the field unchanged
     * after the first call.
     */
    private RuntimeExceptionDao<CountriesList, Integer> countryDao = null;
    private RuntimeExceptionDao<AddressModel, Integer> addressDao = null;
    private RuntimeExceptionDao<LocationModel, Integer> locationDao = null;
    private RuntimeExceptionDao<FilterModel, Integer> filterDao = null;
    private RuntimeExceptionDao<For2ForNowModel, Integer> for2forNowDao = null;
    private RuntimeExceptionDao<FilterCuisinesBean, Integer> filterCousineDao = null;
    private RuntimeExceptionDao<PointTransactionDetail, Integer> pointDetailDao = null;
    private RuntimeExceptionDao<Notification, Integer> notificationDao = null;
    private RuntimeExceptionDao<UserProducer, Integer> ratedEateryDao = null;
    private RuntimeExceptionDao<ProducerModel, Integer> couponDao = null;
    private RuntimeExceptionDao<ImageDto, Integer> receiptImageModels = null;
    private RuntimeExceptionDao<ReqUploadBilReceipt, Integer> submitReceiptModels = null;
    private RuntimeExceptionDao<CashbackDetail, Integer> cashbackDetails = null;
    private RuntimeExceptionDao<Receipt, Integer> mealReceiptDao = null;
    private RuntimeExceptionDao<Producer, Integer> mealReceiptDaoProducer = null;
    /**
     * Two Receipt classes share this helper. The imported beanuploadhistory Receipt stores the
     * meal receipt history, and this fully qualified beanreceiptupload Receipt stores upload
     * attempts. Methods such as checkUpdateMealReceipt and updateMealReceiptUploadData keep the
     * two in step by receiptId.
     */
    private RuntimeExceptionDao<com.telbevel.consumer.beanreceiptupload.Receipt, Integer> mealRequestdUploadReceipt = null;
    private RuntimeExceptionDao<ReceiptDeleteBean, Integer> receiptDeleteBeanDao = null;
    private RuntimeExceptionDao<ContentFulFeedBean, Integer> contentFullDailyFeedBeenDao = null;
    private RuntimeExceptionDao<YottoList, Integer> yottoListDao = null;
    private RuntimeExceptionDao<Contact, Integer> contactDao = null;
    private RuntimeExceptionDao<ContentFulReadItem, Integer> contentFulReadItemDao = null;
    private RuntimeExceptionDao<Survey, Integer> survetTableDao = null;
    private RuntimeExceptionDao<Campaign, Integer> campaignTableDao = null;
    private RuntimeExceptionDao<UserPreferenceBean, Integer> userPreferenceBeenTableDao = null;
    private RuntimeExceptionDao<Thali55Image, Integer> thali55ImageDao = null;
    /**
     * Written only inside getHeaderCuisineData's batch task and returned by that method. The value
     * stays between calls, so a call whose query throws or whose table is empty returns the list
     * left by an earlier call, or null if none ran yet.
     */
    private List<FilterCuisinesBean> listcuisine;
    /**
     * Read only by onUpgrade to reset stored sync values. Other methods fetch AppSharedPreference
     * again through TelbevelApplication's context.
     */
    private AppSharedPreference appSharedPreference;

    /**
     * Takes its context from TelbevelApplication, so that context must be set before the first
     * instance is made.
     */
    public DatabaseHelper() {
        // The null argument is the cursor factory, so SQLite's default cursors are used.
        super(TelbevelApplication.getmContext(), DATABASE_NAME, null, DATABASE_VERSION);
        appSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());

    }

    /**
     * Uses the given context for both the open helper and the preference store. The broadcasts
     * sent later by the helper still go through TelbevelApplication's context.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appSharedPreference = AppSharedPreference.getInstance(context);

    }

    /**
     * Wraps a Callable in an Observable that runs it on subscription and emits its one result
     * through onNext. onComplete is never called, so subscribers get a single item but no
     * completion signal. An exception from call reaches onError through Observable.create, and
     * RxJava 2's emitter also turns a null result into an error.
     */
    private static <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(emitter -> emitter.onNext(func.call()));
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            // The helper calls onCreate when the file is first created, and onUpgrade calls it
            // again after dropping tables. createTableIfNotExists lets that second run skip the
            // tables that were not dropped, such as CountriesList, YottoList, Contact,
            // ContentFulReadItem and Thali55Image, and keeps their rows.
            TableUtils.createTableIfNotExists(connectionSource, CountriesList.class);
            TableUtils.createTableIfNotExists(connectionSource, AddressModel.class);
            TableUtils.createTableIfNotExists(connectionSource, FilterModel.class);
            TableUtils.createTableIfNotExists(connectionSource, For2ForNowModel.class);
            TableUtils.createTableIfNotExists(connectionSource, FilterCuisinesBean.class);
            TableUtils.createTableIfNotExists(connectionSource, PointTransactionDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, ProducerModel.class);
            TableUtils.createTableIfNotExists(connectionSource, LocationModel.class);
            TableUtils.createTableIfNotExists(connectionSource, UserProducer.class);
            TableUtils.createTableIfNotExists(connectionSource, Notification.class);
            TableUtils.createTableIfNotExists(connectionSource, ImageDto.class);
            TableUtils.createTableIfNotExists(connectionSource, ReqUploadBilReceipt.class);
            TableUtils.createTableIfNotExists(connectionSource, CashbackDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, Producer.class);
            TableUtils.createTableIfNotExists(connectionSource, Receipt.class);
            TableUtils.createTableIfNotExists(connectionSource, com.telbevel.consumer.beanreceiptupload.Receipt.class);
            TableUtils.createTableIfNotExists(connectionSource, ContentFulFeedBean.class);
            TableUtils.createTableIfNotExists(connectionSource, Survey.class);
            TableUtils.createTableIfNotExists(connectionSource, Campaign.class);
            TableUtils.createTableIfNotExists(connectionSource, UserPreferenceBean.class);
            TableUtils.createTableIfNotExists(connectionSource, YottoList.class);
            TableUtils.createTableIfNotExists(connectionSource, Contact.class);
            TableUtils.createTableIfNotExists(connectionSource, ReceiptDeleteBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ContentFulReadItem.class);
            TableUtils.createTableIfNotExists(connectionSource, Thali55Image.class);



        }
        catch (Exception e) {

            // A failure stops the list at the failing table, so the tables after it are not
            // created, and later DAO calls on them fail inside their own catch blocks.
            e.printStackTrace();
        }
    }

    /**
     * Called when the database version increases: resets the sync timestamps,
     * drops the cached tables and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // The stored sync times, unread count and content request time describe rows in the
            // tables dropped below, so they are reset together with those tables.
            appSharedPreference.setMealReceiptLastSyncTime(null);
            appSharedPreference.setLastSynTimeForNotification(null);
            appSharedPreference.setUnreadNotification(null);
            appSharedPreference.setLastUploadReceiptSyncTime(null);
            appSharedPreference.setNullContentFullApiRequestDateTime();
            // The last argument true tells dropTable to ignore errors such as a missing table, so
            // a table that an older version never had does not stop the remaining drops.
            TableUtils.dropTable(connectionSource, AddressModel.class, true);
            TableUtils.dropTable(connectionSource, FilterModel.class, true);
            TableUtils.dropTable(connectionSource, FilterCuisinesBean.class, true);
            TableUtils.dropTable(connectionSource, For2ForNowModel.class, true);
            TableUtils.dropTable(connectionSource, ProducerModel.class, true);
            TableUtils.dropTable(connectionSource, LocationModel.class, true);
            TableUtils.dropTable(connectionSource, UserProducer.class, true);
            TableUtils.dropTable(connectionSource, Notification.class, true);
            TableUtils.dropTable(connectionSource, Producer.class, true);
            TableUtils.dropTable(connectionSource, Receipt.class, true);
            TableUtils.dropTable(connectionSource, ImageDto.class, true);
            TableUtils.dropTable(connectionSource, ReqUploadBilReceipt.class, true);
            TableUtils.dropTable(connectionSource, CashbackDetail.class, true);
            TableUtils.dropTable(connectionSource, com.telbevel.consumer.beanreceiptupload.Receipt.class, true);
            TableUtils.dropTable(connectionSource, ReceiptDeleteBean.class, true);
            TableUtils.dropTable(connectionSource, ContentFulFeedBean.class, true);
            TableUtils.dropTable(connectionSource, Survey.class, true);
            TableUtils.dropTable(connectionSource, Campaign.class, true);
            // Recreates the dropped tables with their current columns. Tables left out of the drop
            // list, such as CountriesList, PointTransactionDetail and UserPreferenceBean, keep
            // their rows and also their old columns, because createTableIfNotExists does not alter
            // an existing table.
            onCreate(sqLiteDatabase,connectionSource);

        } catch (Exception e) {
            // If any drop throws, the drops after it are skipped, but onCreate still runs so that
            // every missing table gets created.
            onCreate(sqLiteDatabase,connectionSource);
            e.printStackTrace();
        }
    }

    /**
     * TableUtils.clearTable deletes every row but keeps the table and its columns. The clear
     * methods below follow the same pattern, and each one prints and ignores a SQLException.
     */
    public void clearCountrytable() {
        try {
            TableUtils.clearTable(connectionSource, CountriesList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearContentfullTable() {
        try {
            TableUtils.clearTable(connectionSource, ContentFulFeedBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void clearYottoTable() {
        try {
            TableUtils.clearTable(connectionSource, YottoList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearLocationtable() {
        try {
            TableUtils.clearTable(connectionSource, LocationModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearAddressTable() {
        try {
            TableUtils.clearTable(connectionSource, AddressModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearFilterTable() {
        try {
            TableUtils.clearTable(connectionSource, FilterModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    public void clearNotificationTable() {
        try {
            TableUtils.clearTable(connectionSource, Notification.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ReservedCoupanModel is not among the classes onCreate creates, so this clear only affects
     * the file if such a table exists there.
     */
    public void clearReservedCoupanTable() {
        try {
            TableUtils.clearTable(connectionSource, ReservedCoupanModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearCoupanTable() {
        try {
            TableUtils.clearTable(connectionSource, ProducerModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * FavouriteCuisinesModel is also outside onCreate's list, so this clear only affects an
     * existing table of that name.
     */
    public void clearFavouriteCuisinesTable() {
        try {
            TableUtils.clearTable(connectionSource, FavouriteCuisinesModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearFor2ForNowTable() {
        try {
            TableUtils.clearTable(connectionSource, For2ForNowModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void clearFilterCuisineTable() {
        try {
            TableUtils.clearTable(connectionSource, FilterCuisinesBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearPointsTable() {
        try {
            TableUtils.clearTable(connectionSource, PointTransactionDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void clearRatedEateryTable() {
        try {
            TableUtils.clearTable(connectionSource, UserProducer.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void clearSurveyTable(){
        try {
            TableUtils.clearTable(connectionSource, Survey.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearCampaignTable(){
        try {
            TableUtils.clearTable(connectionSource, Campaign.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearUserPreferenceBeanTable(){
        try {
            TableUtils.clearTable(connectionSource, UserPreferenceBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the Coupon class's table, which is separate from the ProducerModel rows that
     * saveCoupon and getCouponList use.
     */
    public void clearCouponTable() {
        try {
            TableUtils.clearTable(connectionSource, Coupon.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the cashback upload tables (ImageDto, ReqUploadBilReceipt, CashbackDetail), the meal
     * history tables (Producer and the beanuploadhistory Receipt), the upload-attempt Receipt,
     * pending ReceiptDeleteBean rows and UserPreferenceBean. The clears run in order, so an
     * exception leaves the later tables untouched.
     */
    public void clearReceiptTable() {
        try {
            TableUtils.clearTable(connectionSource, ImageDto.class);
            TableUtils.clearTable(connectionSource, ReqUploadBilReceipt.class);
            TableUtils.clearTable(connectionSource, CashbackDetail.class);
            TableUtils.clearTable(connectionSource, Producer.class);
            TableUtils.clearTable(connectionSource, Receipt.class);
            TableUtils.clearTable(connectionSource, com.telbevel.consumer.beanreceiptupload.Receipt.class);
            TableUtils.clearTable(connectionSource, ReceiptDeleteBean.class);
            TableUtils.clearTable(connectionSource, UserPreferenceBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as clearLocationtable.
     */
    public void clearLocationModel() {
        try {
            TableUtils.clearTable(connectionSource, LocationModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses create, not createOrUpdate, so each call inserts a new row rather than merging into an
     * existing one.
     */
    public void setPointTable(PointTransactionDetail pointTransactionDetail) {
        try {
            pointDetailDao = getPointTransactionDao();
            pointDetailDao.create(pointTransactionDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy getter pattern used by every DAO here. getRuntimeExceptionDao builds the DAO on the
     * first call, and the field keeps it so later calls return the same instance.
     */
    public RuntimeExceptionDao<PointTransactionDetail, Integer> getPointTransactionDao() {
        if (pointDetailDao == null) {
            pointDetailDao = getRuntimeExceptionDao(PointTransactionDetail.class);
        }
        return pointDetailDao;
    }

    /**
     * Plain insert. updateRatedEatery is the path that replaces an existing row with the same
     * producerId.
     */
    public void setRatedEateryTable(UserProducer eateryDetailBean) {
        try {
            ratedEateryDao = getRatedEateryDao();
            ratedEateryDao.create(eateryDetailBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<UserProducer, Integer> getRatedEateryDao() {
        if (ratedEateryDao == null) {
            ratedEateryDao = getRuntimeExceptionDao(UserProducer.class);
        }
        return ratedEateryDao;
    }

    /**
     * Runs one UPDATE that marks every row with this notificationId as Read, without reading them
     * first. An id with no row changes nothing.
     */
    public void setReadNotification(Notification notification) {
        try {
            UpdateBuilder<Notification, Integer> updateBuilder = getNotificationDao().updateBuilder();
            updateBuilder.where().eq("notificationId", notification.getNotificationId());
            updateBuilder.updateColumnValue("status", "Read");
            updateBuilder.update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<Notification, Integer> getNotificationDao() {
        if (notificationDao == null) {
            notificationDao = getRuntimeExceptionDao(Notification.class);
        }
        return notificationDao;
    }

    /**
     * Inserts or updates a notification keyed by notificationId. synchronized stops two calls on
     * this helper from both seeing no row and both inserting. For an existing row the code picks
     * one of three paths: defer to a timed read, defer based on the incoming object, or mark it
     * Read at once. A new id is inserted exactly as passed in.
     */
    public synchronized void setNotificationTableData(Notification notification) {
        try {
            List<Notification> notifications = getNotificationDao().queryBuilder().where().eq("notificationId", notification.getNotificationId()).query();
            if(notifications != null && notifications.size() > 0){
                UpdateBuilder<Notification, Integer> updateBuilder = getNotificationDao().updateBuilder();
                updateBuilder.where().eq("notificationId", notification.getNotificationId());

                // Example: a stored RECEIPT_VALIDATION_FELLOW_DINER_TAG row that is Unread, seen
                // at 10:00:00, gets lastReadTime 10:15:00 (900000 ms is 15 minutes), and
                // updateReadTimeAllTable marks it Read after that time. A null stored status or
                // type throws here and skips the update.
                if(notifications.get(0).getStatus().equalsIgnoreCase("Unread") && (notifications.get(0).getNotificationType().equalsIgnoreCase("RECEIPT_VALIDATED_NO_GRATIFICATION_PHILANTHROPY") || notifications.get(0).getNotificationType().equalsIgnoreCase("RECEIPT_VALIDATION_FELLOW_DINER_TAG"))){
                    Date date = new Date();
                    long time = date.getTime();
                    Date date1 = new Date(time + 900000);
                    updateBuilder.updateColumnValue("lastReadTime", date1);
                }else if(notification.getStatus().equalsIgnoreCase("Unread") && (notification.getNotificationType().equalsIgnoreCase("RECEIPT_VALIDATED_NO_GRATIFICATION_PHILANTHROPY") || notification.getNotificationType().equalsIgnoreCase("RECEIPT_VALIDATION_FELLOW_DINER_TAG"))){
                    Date date = new Date();
                    long time = date.getTime();
                    Date date1 = new Date(time + 900000);
                    updateBuilder.updateColumnValue("lastReadTime", date1);
                }else {
                    // Any other combination, such as a stored row already Read, marks every row
                    // with the id as Read immediately.
                    updateBuilder.updateColumnValue("status", "Read");
                }
                updateBuilder.update();
            }else {
                // No row with this notificationId exists yet, so the incoming object is stored as
                // a new row.
                notificationDao = getNotificationDao();
                notificationDao.create(notification);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The loop runs inside callBatchTasks, so the upserts share one batch instead of being
     * committed one by one. createOrUpdate replaces the row whose id matches and inserts
     * otherwise. A null list throws inside the batch, and the outer catch only prints it.
     */
    public void setCountryModel(final List<CountriesList> list) {
        try {
            countryDao = getCountryModelDao();


            countryDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (CountriesList countriesList : list) {
                        countryDao.createOrUpdate(countriesList);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<CountriesList, Integer> getCountryModelDao() {
        if (countryDao == null) {
            countryDao = getRuntimeExceptionDao(CountriesList.class);
        }
        return countryDao;
    }

    /**
     * Single-row variant of the list method. It upserts by id in the same way, without a batch.
     */
    public void setCountryModel(final CountriesList list) {
        try {
            countryDao = getCountryModelDao();
            countryDao.createOrUpdate(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The catch here is empty, so a failed insert leaves no trace in the log, unlike the other
     * setters. getFilterData reads back only the first row.
     */
    public void setFilterModel(FilterModel filterModel) {
        try {
            filterDao = getFilterModelDao();
            filterDao.create(filterModel);
        } catch (Exception e) {
        }
    }

    public RuntimeExceptionDao<FilterModel, Integer> getFilterModelDao() {
        if (filterDao == null) {
            filterDao = getRuntimeExceptionDao(FilterModel.class);
        }
        return filterDao;
    }

    /**
     * Plain insert. updateCoupon is the path that replaces the row for an existing couponCode.
     */
    public void saveCoupon(ProducerModel couponModel) {
        try {
            couponDao = getCouponDao();
            couponDao.create(couponModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<ProducerModel, Integer> getCouponDao() {
        if (couponDao == null) {
            couponDao = getRuntimeExceptionDao(ProducerModel.class);
        }
        return couponDao;
    }

    /**
     * Appends a row. clearLocationtable or clearLocationModel is the way to empty the table.
     */
    public void setLocationModel(LocationModel locationModel) {
        try {
            locationDao = getLocationModelDao();
            locationDao.create(locationModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<LocationModel, Integer> getLocationModelDao() {
        if (locationDao == null) {
            locationDao = getRuntimeExceptionDao(LocationModel.class);
        }
        return locationDao;
    }

    /**
     * createOrUpdate decides by the entity's id field, not by cuisinesNAme.
     */
    public void setFilterCuisines(FilterCuisinesBean list) {
        try {
            filterCousineDao = getFilterCuisineDao();
            filterCousineDao.createOrUpdate(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<FilterCuisinesBean, Integer> getFilterCuisineDao() {
        if (filterCousineDao == null) {
            filterCousineDao = getRuntimeExceptionDao(FilterCuisinesBean.class);
        }
        return filterCousineDao;
    }

    /**
     * Each name becomes a new FilterCuisinesBean with only cuisinesNAme set. createOrUpdate keys
     * on whatever id such a fresh bean holds, not on the name, so whether a repeated name adds a
     * second row depends on how the bean's id is declared.
     */
    public void setFilterCuisines(final List<String> list) {
        try {
            filterCousineDao = getFilterCuisineDao();

            filterCousineDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (String cuisineName : list) {
                        FilterCuisinesBean filterCuisinesBean = new FilterCuisinesBean();
                        filterCuisinesBean.setCuisinesNAme(cuisineName);
                        filterCousineDao.createOrUpdate(filterCuisinesBean);
                    }

                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a row. getFor2ForNowData returns whichever row queryForFirst finds.
     */
    public void setFor2ForNowModel(For2ForNowModel for2ForNowModel) {
        try {
            for2forNowDao = getFor2ForNowDao();
            for2forNowDao.create(for2ForNowModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<For2ForNowModel, Integer> getFor2ForNowDao() {
        if (for2forNowDao == null) {
            for2forNowDao = getRuntimeExceptionDao(For2ForNowModel.class);
        }
        return for2forNowDao;
    }

    /**
     * queryForFirst returns null for an empty table, and null also comes back when the query
     * throws.
     */
    public FilterModel getFilterData() {
        FilterModel getFilterModel = null;
        try {
            getFilterModel = getFilterModelDao().queryBuilder().queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFilterModel;
    }


    /**
     * Returns null rather than an empty list when the query throws. An empty table gives an empty
     * list.
     */
    public List<PointTransactionDetail> getPointTransactionDetails() {
        List<PointTransactionDetail> pointTransactionDetails = null;
        try {
            pointTransactionDetails = getPointTransactionDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pointTransactionDetails;
    }


    /**
     * synchronized only serializes this read against the other synchronized methods on the same
     * helper.
     */
    public synchronized List<CountriesList> getCountryList() {
        try {
            return getCountryModelDao().queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uppercases the code before matching, so 'gb' finds a row stored as 'GB'. A null isoCode
     * throws inside the try and gives null, as does a code with no row.
     */
    public CountriesList getCountryModel(String isoCode) {
        try {
            List<CountriesList> countriesList = getCountryModelDao().queryBuilder().where().eq("ISOCode", isoCode.toUpperCase()).query();
            if (countriesList != null && countriesList.size() > 0) {
                return countriesList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<UserProducer> getRatedEateryDetails() {
        List<UserProducer> eateryDetailBeans = null;
        try {
            eateryDetailBeans = getRatedEateryDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return eateryDetailBeans;
    }

    public List<Notification> getNotificationDetails() {
        List<Notification> notificationList = null;
        try {
            notificationList = getNotificationDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return notificationList;
    }

    public List<ProducerModel> getCouponList() {
        List<ProducerModel> couponList = null;
        try {
            couponList = getCouponDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return couponList;
    }


    /**
     * The first parameter is the upper bound and the second the lower bound, which between then
     * takes in start-then-end order. SQL BETWEEN includes both ends, and rows with a null
     * revisionDate never match.
     */
    public List<ProducerModel> getLiveCouponsList(Date endDate, Date startDate) {
        List<ProducerModel> couponList = null;
        try {
            QueryBuilder<ProducerModel, Integer> queryBuilder = getCouponDao().queryBuilder();
            queryBuilder.where().between("revisionDate", startDate, endDate);
            couponList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return couponList;
    }


    /**
     * A coupon counts as live when it is Reserved, has no receiptURL, and has a revisionDate from
     * two days ago up to seven days ahead. Example: called at noon on day 10, the window runs from
     * noon on day 8 to noon on day 17, both ends included.
     */
    public boolean isLiveCouponsExist() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, 7 );
            Date toDate = calendar.getTime();

            Calendar calendar1 = Calendar.getInstance();
            calendar1.add(Calendar.DAY_OF_YEAR, -2);
            Date fromDate = calendar1.getTime();
            List<ProducerModel> couponList = getCouponDao().queryBuilder().where().between("revisionDate", fromDate, toDate).and().isNull("receiptURL").and().eq("couponStatus", "Reserved").query();
            if (couponList != null && couponList.size() > 0) {

                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Strictly earlier than endDate, so a coupon whose revisionDate equals endDate is not
     * archived. Null revision dates never match.
     */
    public List<ProducerModel> getArchivedCouponsList(Date endDate) {
        List<ProducerModel> couponList = null;
        try {
            QueryBuilder<ProducerModel, Integer> queryBuilder = getCouponDao().queryBuilder();
            queryBuilder.where().lt("revisionDate", endDate);
            couponList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return couponList;
    }


    public List<LocationModel> getLocationModels() {
        List<LocationModel> couponList = null;
        try {
            couponList = getLocationModelDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return couponList;
    }

    /**
     * Every cuisine row, whatever its flags. Filtered views come from getHeaderCuisineData,
     * getFavoriteCuisine and the pending-change queries.
     */
    public List<FilterCuisinesBean> getCuisinesList() {
        List<FilterCuisinesBean> cuisinesList = null;
        try {
            cuisinesList = getFilterCuisineDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cuisinesList;
    }


    /**
     * Returns null, not an empty list, if the query throws.
     */
    public List<AddressModel> getAddressModel() {
        List<AddressModel> addressModels = null;
        try {
            addressModels = getAddressModelDao().queryBuilder().query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return addressModels;
    }

    /**
     * Builds an SQL IN clause over retailPointId. Rows whose retailPointId appears in the list
     * come back, and any failure, including one raised by the argument list, returns null.
     */
    public List<AddressModel> getAddressWhichContainsSelectedRP(List<String> magicIdList){
        List<AddressModel> addressModelList = null;
        try {
            QueryBuilder<AddressModel,Integer> queryBuilder = getAddressModelDao().queryBuilder();
            queryBuilder.where().in("retailPointId",magicIdList);
            addressModelList = queryBuilder.query();
        }catch (Exception e){
            e.printStackTrace();
        }
        return addressModelList;

    }


    public RuntimeExceptionDao<AddressModel, Integer> getAddressModelDao() {
        if (addressDao == null) {
            addressDao = getRuntimeExceptionDao(AddressModel.class);
        }
        return addressDao;
    }

    /**
     * create inserts a new row every time. updateAddressData is the upsert path.
     */
    public void setAddressModel(AddressModel addressModel) {
        try {
            addressDao = getAddressModelDao();
            addressDao.create(addressModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update finds the row by the model's id field, so the model must carry the id of a stored
     * row, otherwise nothing changes.
     */
    public void updateAddressModel(AddressModel addressModel) {
        try {
            addressDao = getAddressModelDao();
            addressDao.update(addressModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the cuisines with a pending add. updateFavCuisine sets that flag when called with
     * isUpdateFavData true, and clearFavUnFav or the bulk reset methods clear it.
     */
    public List<FilterCuisinesBean> getFavouriteCuisinesData() {
        List<FilterCuisinesBean> list = null;
        RuntimeExceptionDao<FilterCuisinesBean, Integer> filterCuisineDao = getFilterCuisineDao();
        QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCuisineDao.queryBuilder();
        try {
            queryBuilder.where().eq("isAddedToFav", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the cuisines with a pending removal. This is the counterpart of
     * getFavouriteCuisinesData and is set by the same updateFavCuisine call with selectedFav
     * false.
     */
    public List<FilterCuisinesBean> getRemoveFramFavouriteCuisinesData() {
        List<FilterCuisinesBean> list = null;
        RuntimeExceptionDao<FilterCuisinesBean, Integer> filterCuisineDao = getFilterCuisineDao();
        QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCuisineDao.queryBuilder();
        try {
            queryBuilder.where().eq("isRemovedFromFav", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * queryForFirst gives null for an empty table, and null also covers a failed query.
     */
    public For2ForNowModel getFor2ForNowData() {
        For2ForNowModel for2ForNowModels = null;
        try {
            for2ForNowModels = getFor2ForNowDao().queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return for2ForNowModels;
    }

    /**
     * Trims the id before matching. A null addressId throws a NullPointerException at trim, which
     * reaches the caller because only SQLException is caught.
     */
    public AddressModel getAddress(String addressId) {
        AddressModel addressModel = null;
        try {
            addressModel = getAddressModelDao().queryBuilder().where().eq("deliveryAddressId", addressId.trim()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return addressModel;
    }

    /**
     * An address without a retailPointId never counts as mapped. Otherwise any stored row with the
     * same trimmed retailPointId counts, including the stored row of this same address.
     */
    public Boolean isAddressAlreadyMap(AddressModel addressModel) {
        QueryBuilder<AddressModel, Integer> queryBuilder = getAddressModelDao().queryBuilder();
        try {
            if(addressModel.getRetailPointId() == null){
                return false;
            }
            queryBuilder.where().eq("retailPointId", addressModel.getRetailPointId().trim());
            List<AddressModel> addressList = queryBuilder.query();
            if (addressList.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches addressId exactly, without the trim that getAddress applies. The number of rows
     * deleted goes to the log.
     */
    public void removeAddress(String addressId) {
        try {
            DeleteBuilder<AddressModel, Integer> deleteBuilder = getAddressModelDao().deleteBuilder();
            deleteBuilder.where().eq("deliveryAddressId", addressId);
            int row = deleteBuilder.delete();
            Logger.info("DatabaseHelper", row + " removeAddress");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates every row with this exact name, so duplicate names change together.
     */
    public void updateCuisineData(String cuisineName, boolean selected) {
        try {
            UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = getFilterCuisineDao().updateBuilder();
            updateBuilder.where().eq("cuisinesNAme", cuisineName);
            updateBuilder.updateColumnValue("selected", selected);
            updateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selectedFavImage always follows selectedFav. With isUpdateFavData true the two pending flags
     * are also written as opposites: selectedFav true gives isAddedToFav true and isRemovedFromFav
     * false, and false gives the reverse. With isUpdateFavData false both pending flags keep their
     * stored values.
     */
    public void updateFavCuisine(String cuisineName, boolean selectedFav, boolean isUpdateFavData) {
        try {
            filterCousineDao = getFilterCuisineDao();
            UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = filterCousineDao.updateBuilder();
            updateBuilder.where().eq("cuisinesNAme", cuisineName);
            updateBuilder.updateColumnValue("selectedFavImage", selectedFav);

            if (isUpdateFavData) {
                if (selectedFav) {
                    updateBuilder.updateColumnValue("isAddedToFav", true);
                    updateBuilder.updateColumnValue("isRemovedFromFav", false);
                } else {
                    updateBuilder.updateColumnValue("isAddedToFav", false);
                    updateBuilder.updateColumnValue("isRemovedFromFav", true);
                }
            }
            updateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, the value goes to isAppliedForSearch, not to any favourite
     * column.
     */
    public void updateAppliedForSearch(String cuisineName, boolean selectedFav) {
        try {
            filterCousineDao = getFilterCuisineDao();
            UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = filterCousineDao.updateBuilder();
            updateBuilder.where().eq("cuisinesNAme", cuisineName);
            updateBuilder.updateColumnValue("isAppliedForSearch", selectedFav);

            updateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Matches ISOCode exactly, without the uppercasing that getCountryModel applies.
     */
    public CountriesList getPriceCategory(String countryId) {
        CountriesList list = null;
        try {

            QueryBuilder<CountriesList, Integer> queryBuilder = getCountryModelDao().queryBuilder();
            queryBuilder.where().eq("ISOCode", countryId);
            list = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * The UPDATE built in each pass has no where clause, so it applies to every row of the table,
     * and an empty table means no pass and no change. With true only isAppliedForSearch is reset.
     * With false, selected and both pending favourite flags are reset as well, while
     * selectedFavImage keeps its value.
     */
    public void clearAllSelectedCuisine(final boolean isAppliedForSearch) {
        try {
            filterCousineDao = getFilterCuisineDao();

            // This local list shadows the listcuisine field. It only drives how many passes the
            // batch makes.
            List<FilterCuisinesBean> listcuisine = filterCousineDao.queryBuilder().query();

            filterCousineDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FilterCuisinesBean list : listcuisine) {
                        UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = filterCousineDao.updateBuilder();
                        if (isAppliedForSearch) {
                            updateBuilder.updateColumnValue("isAppliedForSearch", false);
                            updateBuilder.update();
                        } else {
                            updateBuilder.updateColumnValue("selected", false);
                            updateBuilder.updateColumnValue("isAddedToFav", false);
                            updateBuilder.updateColumnValue("isRemovedFromFav", false);
                            updateBuilder.updateColumnValue("isAppliedForSearch", false);
                            updateBuilder.update();
                        }


                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Header Cousine
    public List<FilterCuisinesBean> getHeaderCuisineData() {

        try {
            filterCousineDao = getFilterCuisineDao();

            final QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCousineDao.queryBuilder();

            List<FilterCuisinesBean> listcuisine = filterCousineDao.queryBuilder().query();

            filterCousineDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FilterCuisinesBean list : listcuisine) {
                        queryBuilder.where().eq("selected", true);
                        // where() on an ORMLite builder starts a new clause on each call, so every
                        // pass runs the same selected-equals-true query.
                        DatabaseHelper.this.listcuisine = queryBuilder.query();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listcuisine;
    }


    /**
     * Resets isAddedToFav and isRemovedFromFav on every row, since the UPDATE has no where clause.
     * This empties what getFavouriteCuisinesData and getRemoveFramFavouriteCuisinesData return,
     * while selected and selectedFavImage stay as they are.
     */
    public void clearFavUnFav() {
        try {
            filterCousineDao = getFilterCuisineDao();

            List<FilterCuisinesBean> listcuisine = filterCousineDao.queryBuilder().query();

            filterCousineDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FilterCuisinesBean list : listcuisine) {
                        UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = filterCousineDao.updateBuilder();

                        updateBuilder.updateColumnValue("isAddedToFav", false);
                        updateBuilder.updateColumnValue("isRemovedFromFav", false);
                        updateBuilder.update();


                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole model back by its id. A model that was never stored changes no row.
     */
    public void updateFilterData(FilterModel model) {
        try {
            getFilterModelDao().update(model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate keys on the model's id, so the addressId argument plays no part in the match.
     * The log line fires only when an existing row was updated, not on insert.
     */
    public void updateAddressData(String addressId, AddressModel addressModel) {
        try {
            addressDao = getAddressModelDao();

            CreateOrUpdateStatus orUpdateStatus = addressDao.createOrUpdate(addressModel);

            if (orUpdateStatus.isUpdated()) {
                Logger.error("DatabaseHelper", "updateAddressData");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every AddressModel row whose deliveryAddressId equals addressId through a prepared
     * delete. The effect is the same as removeAddress, without the count in the log.
     */
    public void deleteFromFilterData(String addressId) {
        try {
            addressDao = getAddressModelDao();
            DeleteBuilder<AddressModel, Integer> deleteBuilder = addressDao.deleteBuilder();
            deleteBuilder.where().eq("deliveryAddressId", addressId);
            PreparedDelete<AddressModel> deleteQuery = deleteBuilder.prepare();

            addressDao.delete(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads selectedFavImage from the first row with this name. It gives false when no row matches
     * or the query throws, and the failure is not printed.
     */
    public boolean getFavStatus(String cuisinesNAme) {
        try {
            filterCousineDao = getFilterCuisineDao();
            QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCousineDao.queryBuilder();

            queryBuilder.where().eq("cuisinesNAme", cuisinesNAme);
            List<FilterCuisinesBean> list = queryBuilder.query();
            if (list != null && list.size() > 0) {
                return list.get(0).isSelectedFavImage();
            } else {
                return false;
            }


        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the rows shown as favourites, based on selectedFavImage rather than on the pending
     * add and remove flags.
     */
    public List<FilterCuisinesBean> getFavoriteCuisine() {
        List<FilterCuisinesBean> list = null;
        RuntimeExceptionDao<FilterCuisinesBean, Integer> filterCuisineDao = getFilterCuisineDao();
        QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCuisineDao.queryBuilder();
        try {
            queryBuilder.where().eq("selectedFavImage", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Complement of getFavoriteCuisine. Rows whose selectedFavImage is null match neither query.
     */
    public List<FilterCuisinesBean> getUnFavoriteCuisine() {
        List<FilterCuisinesBean> list = null;
        RuntimeExceptionDao<FilterCuisinesBean, Integer> filterCuisineDao = getFilterCuisineDao();
        QueryBuilder<FilterCuisinesBean, Integer> queryBuilder = filterCuisineDao.queryBuilder();
        try {
            queryBuilder.where().eq("selectedFavImage", false);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }



    /**
     * Resets selected, both pending favourite flags and selectedFavImage on every row. Unlike
     * clearAllSelectedCuisine(false) it also clears selectedFavImage and leaves isAppliedForSearch
     * as it was.
     */
    public void clearSelectedCuisineDataOnLogout() {
        try {
            filterCousineDao = getFilterCuisineDao();
            List<FilterCuisinesBean> cuisineList = filterCousineDao.queryBuilder().query();
            final List<FilterCuisinesBean> finalCuisineList = cuisineList;
            filterCousineDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FilterCuisinesBean list : finalCuisineList) {
                        UpdateBuilder<FilterCuisinesBean, Integer> updateBuilder = filterCousineDao.updateBuilder();
                        updateBuilder.updateColumnValue("selected", false);
                        updateBuilder.updateColumnValue("isAddedToFav", false);
                        updateBuilder.updateColumnValue("isRemovedFromFav", false);
                        updateBuilder.updateColumnValue("selectedFavImage", false);
                        updateBuilder.update();


                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets couponStatus to Cancelled on every row with this code. Cancelled coupons then fail
     * isCouponValid and the Reserved check in isLiveCouponsExist.
     */
    public void changeCouponStatus(String couponCode) {
        try {
            couponDao = getCouponDao();
            UpdateBuilder<ProducerModel, Integer> updateBuilder = couponDao.updateBuilder();
            updateBuilder.where().eq("couponCode", couponCode);
            updateBuilder.updateColumnValue("couponStatus", "Cancelled");
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first row with this couponCode. An unknown code makes get(0) throw on the empty
     * list, and the catch turns that into a null return.
     */
    public ProducerModel getSelectedCoupon(String reserveScheduleId) {
        ProducerModel couponModel = null;
        try {
            couponDao = getCouponDao();
            QueryBuilder<ProducerModel, Integer> queryBuilder = couponDao.queryBuilder();
            queryBuilder.where().eq("couponCode", reserveScheduleId);
            List<ProducerModel> list = queryBuilder.query();
            couponModel = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponModel;
    }

    /**
     * Replaces rather than updates: all rows with the couponCode are deleted, then the incoming
     * model is inserted. Fields the incoming model lacks are not carried over from the old row.
     */
    public void updateCoupon(ProducerModel couponModel) {
        try {
            couponDao = getCouponDao();
            QueryBuilder<ProducerModel, Integer> queryBuilder = couponDao.queryBuilder();
            queryBuilder.where().eq("couponCode", couponModel.getCouponCode());
            List<ProducerModel> liveCouponModelsList = queryBuilder.query();
            if (liveCouponModelsList.size() > 0) {

                DeleteBuilder<ProducerModel, Integer> deleteBuilder = couponDao.deleteBuilder();
                deleteBuilder.where().eq("couponCode", couponModel.getCouponCode());
                couponDao.delete(deleteBuilder.prepare());
                couponDao.create(couponModel);
                Logger.error("dle", "updated coupon");
            } else {
                Logger.error("dle", "added coupon");
                couponDao.create(couponModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same delete-then-insert replacement as updateCoupon, keyed by producerId in the rated eatery
     * table.
     */
    public void updateRatedEatery(UserProducer producerModel) {
        try {
            ratedEateryDao = getRatedEateryDao();
            QueryBuilder<UserProducer, Integer> queryBuilder = ratedEateryDao.queryBuilder();
            queryBuilder.where().eq("producerId", producerModel.getProducerId());
            List<UserProducer> liveCouponModelsList = queryBuilder.query();
            if (liveCouponModelsList.size() > 0) {

                DeleteBuilder<UserProducer, Integer> deleteBuilder = ratedEateryDao.deleteBuilder();
                deleteBuilder.where().eq("producerId", producerModel.getProducerId());
                ratedEateryDao.delete(deleteBuilder.prepare());
                ratedEateryDao.create(producerModel);
                Logger.error("dle", "updated coupon");
            } else {
                Logger.error("dle", "added coupon");
                ratedEateryDao.create(producerModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            couponDao = getCouponDao();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a cashback upload request and its images, but only when no request with the same
     * receiptId exists. A new receipt returns create's result, the number of rows inserted, which
     * is 1. An existing receiptId or any exception returns -1, and a request without images is
     * stored alone.
     */
    public synchronized int saveUploadBills(ReqUploadBilReceipt reqUploadBilReceipt) {
        int reqUploadId = 0;
        try {
            submitReceiptModels = getUploadReceiptDao();
            ReqUploadBilReceipt tempReq = getUploadBillData(reqUploadBilReceipt.getReceiptId());
            if (tempReq == null) {
                // Set before create so the stored row already carries the in-progress flag.
                reqUploadBilReceipt.setOnUploadProcess(true);
                reqUploadId = submitReceiptModels.create(reqUploadBilReceipt);

                // The images are written after the parent create, so each image's reference points
                // at the stored request.
                List<ImageDto> receiptImageModels = reqUploadBilReceipt.getReceiptImageDto();
                this.receiptImageModels = getReceiptImageDao();


                if (receiptImageModels != null && receiptImageModels.size() > 0) {
                    for (ImageDto imageDto : receiptImageModels) {
                        imageDto.setReqBillReceipt(reqUploadBilReceipt);
                        imageDto.setReceiptId(reqUploadBilReceipt.getReceiptId());
                        // Marking the images RUNNING makes isUploadingFile and
                        // isAnyCashbackReceiptUploading count them until their status changes.
                        imageDto.setStatus(Status.RUNNING.name());
                        this.receiptImageModels.create(imageDto);

                    }
                }
                return reqUploadId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public RuntimeExceptionDao<ReqUploadBilReceipt, Integer> getUploadReceiptDao() {
        if (submitReceiptModels == null) {
            submitReceiptModels = getRuntimeExceptionDao(ReqUploadBilReceipt.class);
        }
        return submitReceiptModels;
    }

    /**
     * Takes the first request with this receiptId, or null when there is none or the query throws.
     * saveUploadBills relies on the null result to detect a new receipt.
     */
    public ReqUploadBilReceipt getUploadBillData(String receiptId) {
        ReqUploadBilReceipt reqUploadBilReceipt = null;
        try {
            List<ReqUploadBilReceipt> reqUploadBilReceiptList = getUploadReceiptDao().queryBuilder().where().eq("receiptId", receiptId).query();
            if (reqUploadBilReceiptList != null && reqUploadBilReceiptList.size() > 0) {
                reqUploadBilReceipt = reqUploadBilReceiptList.get(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqUploadBilReceipt;
    }


    public RuntimeExceptionDao<ImageDto, Integer> getReceiptImageDao() {
        if (receiptImageModels == null) {
            receiptImageModels = getRuntimeExceptionDao(ImageDto.class);
        }
        return receiptImageModels;
    }


    /**
     * Stores the image's local path in the imageServerUrl column and clears isFromSDCard. The row
     * is matched by id alone, and the status comes from the passed object.
     */
    public void updateImageUpload(ImageDto imageDto) {

        try {

            UpdateBuilder<ImageDto, Integer> updateBuilder = getReceiptImageDao().updateBuilder();

            updateBuilder.updateColumnValue("imageServerUrl", imageDto.getImageLocalPath());
            updateBuilder.updateColumnValue("active", true);
            updateBuilder.updateColumnValue("isFromSDCard", false);
            updateBuilder.updateColumnValue("status", imageDto.getStatus());
            updateBuilder.where().eq("id", imageDto.getId());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the given imageServerUrl, sets isFromSDCard true and writes the caller's status.
     * Unlike failedUploadReceiptList, the status is not forced to FAILED.
     */
    public void failedUploadReceipt(ImageDto imageDto) {
        try {
            UpdateBuilder<ImageDto, Integer> updateBuilder = getReceiptImageDao().updateBuilder();

            updateBuilder.updateColumnValue("imageServerUrl", imageDto.getImageServerUrl());
            updateBuilder.updateColumnValue("active", true);
            updateBuilder.updateColumnValue("isFromSDCard", true);
            updateBuilder.updateColumnValue("status", imageDto.getStatus());
            updateBuilder.where().eq("id", imageDto.getId());
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every listed image active, from SD card and FAILED inside one batch, keeping each
     * image's own imageServerUrl. Each image is matched by its id.
     */
    public void failedUploadReceiptList(final List<ImageDto> imageDtoList) {
        try {
            receiptImageModels = getReceiptImageDao();


            receiptImageModels.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    UpdateBuilder<ImageDto, Integer> updateBuilder = receiptImageModels.updateBuilder();
                    for (ImageDto imageDto : imageDtoList) {
                        updateBuilder.updateColumnValue("imageServerUrl", imageDto.getImageServerUrl());
                        updateBuilder.updateColumnValue("active", true);
                        updateBuilder.updateColumnValue("isFromSDCard", true);
                        updateBuilder.updateColumnValue("status", Status.FAILED.name());

                        updateBuilder.where().eq("id", imageDto.getId());
                        updateBuilder.update();
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the request up by receiptName instead of receiptId. The first match wins.
     */
    public ReqUploadBilReceipt getUploadBillDataFromReceiptName(String receiptServerName) {
        ReqUploadBilReceipt reqUploadBilReceipt = null;

        try {
            List<ReqUploadBilReceipt> reqUploadBilReceiptList = getUploadReceiptDao().queryBuilder().where().eq("receiptName", receiptServerName).query();
            if (reqUploadBilReceiptList != null && reqUploadBilReceiptList.size() > 0) {
                reqUploadBilReceipt = reqUploadBilReceiptList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return reqUploadBilReceipt;
    }

    /**
     * Both UPDATEs have no where clause, so onUploading becomes false on every row of the history
     * table and of the upload-attempt table. An exception in the first skips the second.
     */
    public void removeAllUploadingStatus() {
        try {
            UpdateBuilder<Receipt, Integer> updateBuilder = getmealReceiptDaoDao().updateBuilder();
            updateBuilder.updateColumnValue("onUploading", false);
            updateBuilder.update();

            UpdateBuilder<com.telbevel.consumer.beanreceiptupload.Receipt, Integer> updateBuilder1 = getRequestedMealReceiptDao().updateBuilder();
            updateBuilder1.updateColumnValue("onUploading", false);
            updateBuilder1.update();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RuntimeExceptionDao<Receipt, Integer> getmealReceiptDaoDao() {
        if (mealReceiptDao == null) {
            mealReceiptDao = getRuntimeExceptionDao(Receipt.class);
        }
        return mealReceiptDao;
    }

    public RuntimeExceptionDao<com.telbevel.consumer.beanreceiptupload.Receipt, Integer> getRequestedMealReceiptDao() {
        if (mealRequestdUploadReceipt == null) {
            mealRequestdUploadReceipt = getRuntimeExceptionDao(com.telbevel.consumer.beanreceiptupload.Receipt.class);
        }
        return mealRequestdUploadReceipt;
    }

    /**
     * Copies each request's image collection into a new ArrayList, so callers get a plain list
     * detached from the entity's own collection. Both an empty table and an error give null, never
     * an empty list. A null image collection makes addAll throw a NullPointerException, which
     * escapes because only SQLException is caught.
     */
    public List<ReqUploadBilReceipt> getAllUploadBill() {


        List<ReqUploadBilReceipt> uploadBilReceiptList = new ArrayList<>();

        try {
            List<ReqUploadBilReceipt> reqUploadBilReceiptList = getUploadReceiptDao().queryBuilder().query();

            if (reqUploadBilReceiptList != null && reqUploadBilReceiptList.size() > 0) {
                for (ReqUploadBilReceipt reqUploadBill : reqUploadBilReceiptList) {
                    List<ImageDto> imageDtoList = new ArrayList<>();
                    imageDtoList.addAll(reqUploadBill.getReceiptImageDto());

                    reqUploadBill.setReceiptImageDto(imageDtoList);
                    uploadBilReceiptList.add(reqUploadBill);

                }
                return uploadBilReceiptList;
            } else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the request as edited, then for each image writes getFileName into imageServerUrl on
     * the row matching both id and seqId. An image whose seqId differs from the stored one is left
     * unchanged.
     */
    public void updateReceipt(ReqUploadBilReceipt reqUploadBilReceipt) {

        try {
            UpdateBuilder<ReqUploadBilReceipt, Integer> updateBuilder = getUploadReceiptDao().updateBuilder();
            updateBuilder.updateColumnValue("editReceipt", true);
            updateBuilder.where().eq("receiptId", reqUploadBilReceipt.getReceiptId());
            updateBuilder.update();

            UpdateBuilder<ImageDto, Integer> updateBuilder1 = getReceiptImageDao().updateBuilder();
            for (ImageDto imageDto : reqUploadBilReceipt.getReceiptImageDto()) {
                updateBuilder1.updateColumnValue("imageServerUrl", imageDto.getFileName());
                updateBuilder1.where().eq("id", imageDto.getId()).and().eq("seqId", imageDto.getSeqId());
                updateBuilder1.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only images flagged isUpdateImage are written. Each one gets its new server URL and local
     * path, status RUNNING and totalRequestFire 0, so the upload counters start again from zero.
     */
    public void updateUploadBill(List<ImageDto> imageDtos) {
        try {
            for (ImageDto imageDto : imageDtos) {
                if (imageDto.isUpdateImage()) {
                    receiptImageModels = getReceiptImageDao();
                    UpdateBuilder<ImageDto, Integer> updateBuilder = receiptImageModels.updateBuilder();
                    updateBuilder.updateColumnValue("imageServerUrl", imageDto.getImageServerUrl());
                    updateBuilder.updateColumnValue("active", true);
                    updateBuilder.updateColumnValue("isFromSDCard", true);
                    updateBuilder.updateColumnValue("status", Status.RUNNING.name());
                    updateBuilder.updateColumnValue("imageLocalPath", imageDto.getImageLocalPath());
                    updateBuilder.updateColumnValue("totalRequestFire", 0);
                    updateBuilder.where().eq("id", imageDto.getId());
                    updateBuilder.update();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every RUNNING image into FAILED. Images IN_QUEUE keep their status.
     */
    public void updateFailedUploadBill() {
        try {
            UpdateBuilder<ImageDto, Integer> updateBuilder = getReceiptImageDao().updateBuilder();

            updateBuilder.updateColumnValue("status", Status.FAILED.name());
            updateBuilder.where().eq("status", Status.RUNNING.name());
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a server list of cashback receipts into the local tables by receiptId. A known
     * receipt gets its header fields, matching image URLs and missing cashback details updated,
     * while an unknown one is created with its images and details. One DATA_INSERT broadcast
     * follows the whole list. An exception anywhere outside the inner catches skips the remaining
     * receipts and the broadcast.
     */
    public void insertOrUpdateUploadBills(List<CashbackReceiptListDto> cashbackReceiptListDtos) {
        try {

            submitReceiptModels = getUploadReceiptDao();
            receiptImageModels = getReceiptImageDao();


            final QueryBuilder<CashbackDetail, Integer> queryBuilder = getCashbackDetails().queryBuilder();
            QueryBuilder<ReqUploadBilReceipt, Integer> uploadReceiptModelQueryBuilder = getUploadReceiptDao().queryBuilder();
            final UpdateBuilder<ImageDto, Integer> imageUpdateBuilder = receiptImageModels.updateBuilder();
            final UpdateBuilder<ReqUploadBilReceipt, Integer> uploadBilReceiptUpdateBuilder = getUploadReceiptDao().updateBuilder();
            for (final CashbackReceiptListDto cashbackReceiptListDto : cashbackReceiptListDtos) {

                // The same query builder is reused, and each where() call replaces the previous
                // clause, so every pass looks up only its own receiptId.
                List<ReqUploadBilReceipt> existReceiptList = uploadReceiptModelQueryBuilder.where().eq("receiptId", cashbackReceiptListDto.getReceiptId()).query();

                if (existReceiptList != null && existReceiptList.size() > 0) {

                    final ReqUploadBilReceipt existReceipt = existReceiptList.get(0);
                    getUploadReceiptDao().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() {
                            try {
                                if (existReceipt.getBrandNameList() != null && existReceipt.getBrandNameList().size() > 0) {
                                    uploadBilReceiptUpdateBuilder.updateColumnValue("brandNameList", null);

                                }

                                uploadBilReceiptUpdateBuilder.updateColumnValue("brandNameList", cashbackReceiptListDto.getBrandNameList());
                                uploadBilReceiptUpdateBuilder.updateColumnValue("cashbackAmount", cashbackReceiptListDto.getCashbackAmount());
                                uploadBilReceiptUpdateBuilder.updateColumnValue("status", cashbackReceiptListDto.getStatus());
                                // dateOfPurchase is derived from the same uploadedDate string
                                // through TelbevelHelper. Both columns therefore come from one
                                // server field, and search24HourReceiptLimitCount and
                                // searchTotalMonthAmount count by that date.
                                uploadBilReceiptUpdateBuilder.updateColumnValue("dateOfPurchase", TelbevelHelper.getDateINDayMonthYearHourinuteSecond(cashbackReceiptListDto.getUploadedDate()));
                                uploadBilReceiptUpdateBuilder.updateColumnValue("uploadedDate", cashbackReceiptListDto.getUploadedDate());

                                uploadBilReceiptUpdateBuilder.where().eq("receiptId", existReceipt.getReceiptId());
                                uploadBilReceiptUpdateBuilder.update();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }
                    });
                    getReceiptImageDao().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Server images are matched to stored ones by seqId. A server URL with
                            // no matching seqId is ignored, and matched images get the new URL and
                            // a totalRequestFire of 0.
                            for (ImageS3Dto imageS3Dto : cashbackReceiptListDto.getImgUrls()) {
                                for (ImageDto imageDto : existReceipt.getReceiptImageDto()) {
                                    if (imageS3Dto.getSeqId() == imageDto.getSeqId()) {
                                        imageUpdateBuilder.updateColumnValue("imageServerUrl", imageS3Dto.getImgUrl());
                                        imageUpdateBuilder.updateColumnValue("totalRequestFire", 0);
                                        imageUpdateBuilder.where().eq("id", imageDto.getId()).and().eq("receiptId", existReceipt.getReceiptId());
                                        imageUpdateBuilder.update();
                                    }
                                }
                            }

                            return null;
                        }
                    });

                    getCashbackDetails().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            if (cashbackReceiptListDto.getCashbackDetails() != null && cashbackReceiptListDto.getCashbackDetails().size() > 0) {
                                // Cashback details are added only when the stored receipt has
                                // none, so a repeated sync does not add them again. Details
                                // already stored are never updated from the server.
                                List<CashbackDetail> existCashbackList = queryBuilder.where().eq("reqBillReceipt_id", existReceipt.getId()).query();
                                try {
                                    if (existCashbackList.size() <= 0) {
                                        for (CashbackDetail cashbackDetail : cashbackReceiptListDto.getCashbackDetails()) {
                                            cashbackDetail.setReqBillReceipt(existReceipt);

                                            getCashbackDetails().create(cashbackDetail);
                                        }
                                    }

                                } catch (Exception e) {
                                    for (CashbackDetail cashbackDetail : cashbackReceiptListDto.getCashbackDetails()) {
                                        cashbackDetail.setReqBillReceipt(existReceipt);

                                        getCashbackDetails().create(cashbackDetail);
                                    }
                                }

                            }
                            return null;
                        }
                    });


                } else {


                    // Receipt not stored locally: a new request row is built from the server
                    // fields, with editReceipt and onUploadProcess set true.
                    ReqUploadBilReceipt reqUploadBilReceipt = new ReqUploadBilReceipt();
                    reqUploadBilReceipt.setAmountSpent(cashbackReceiptListDto.getBillAmount());
                    reqUploadBilReceipt.setReceiptName(cashbackReceiptListDto.getReceiptName());
                    reqUploadBilReceipt.setDateOfPurchase(TelbevelHelper.getDateINDayMonthYearHourinuteSecond(cashbackReceiptListDto.getUploadedDate()));
                    // The userId comes from the current user's stored preferences, not from the
                    // server record.
                    reqUploadBilReceipt.setUserId(AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getUserId());
                    reqUploadBilReceipt.setUploadedDate(cashbackReceiptListDto.getUploadedDate());

                    reqUploadBilReceipt.setStatus(cashbackReceiptListDto.getStatus());
                    reqUploadBilReceipt.setBrandNameList(cashbackReceiptListDto.getBrandNameList());
                    reqUploadBilReceipt.setReceiptId(cashbackReceiptListDto.getReceiptId());
                    // cashbackAmount is copied only when the server sends one. Otherwise the bean
                    // keeps its default value.
                    if (cashbackReceiptListDto.getCashbackAmount() != null) {
                        reqUploadBilReceipt.setCashbackAmount(cashbackReceiptListDto.getCashbackAmount());
                    }
                    reqUploadBilReceipt.setEditReceipt(true);
                    reqUploadBilReceipt.setOnUploadProcess(true);


                    submitReceiptModels.create(reqUploadBilReceipt);


                    List<ImageDto> receiptImageModels = new ArrayList<>();

                    // getImgUrls must not be null here, because a null list throws and stops the
                    // whole merge. Each server URL becomes an UPLOADED image with no local path.
                    for (ImageS3Dto imageS3Dto : cashbackReceiptListDto.getImgUrls()) {
                        ImageDto imageDto = new ImageDto();
                        imageDto.setActive(true);
                        imageDto.setStatus(Status.UPLOADED.name());
                        imageDto.setSeqId(imageS3Dto.getSeqId());
                        imageDto.setFileName(imageS3Dto.getImgUrl());
                        imageDto.setImageServerUrl(imageS3Dto.getImgUrl());
                        imageDto.setFromSDCard(false);
                        imageDto.setImageLocalPath(null);
                        imageDto.setImageLocalPath(null);
                        imageDto.setUpdateImage(false);
                        imageDto.setReceiptId(cashbackReceiptListDto.getReceiptId());
                        receiptImageModels.add(imageDto);
                        imageDto.setReqBillReceipt(reqUploadBilReceipt);
                        this.receiptImageModels.create(imageDto);


                    }

                    List<CashbackDetail> cashbackDetailList = new ArrayList<>();
                    // A null details list is treated as empty. Each server detail is copied into a
                    // new CashbackDetail tied to the new request instead of storing the server
                    // object itself.
                    for (CashbackDetail cashbackDetail : cashbackReceiptListDto.getCashbackDetails() != null ? cashbackReceiptListDto.getCashbackDetails() : new ArrayList<CashbackDetail>()) {

                        CashbackDetail tempcashbackDetail = new CashbackDetail();
                        tempcashbackDetail.setReceiptId(reqUploadBilReceipt.getReceiptId());

                        tempcashbackDetail.setBrandName(cashbackDetail.getBrandName());
                        tempcashbackDetail.setDiscount(cashbackDetail.getDiscount());
                        tempcashbackDetail.setDiscountGiven(cashbackDetail.getDiscountGiven());
                        tempcashbackDetail.setEligibleAmount(cashbackDetail.getEligibleAmount());
                        tempcashbackDetail.setReqBillReceipt(reqUploadBilReceipt);
                        tempcashbackDetail.setUpdatedDate(reqUploadBilReceipt.getUploadedDate());

                        cashbackDetailList.add(tempcashbackDetail);
                        getCashbackDetails().create(tempcashbackDetail);
                    }

                    // These setters only fill the in-memory request after the inserts, and nothing
                    // is written to the database again.
                    reqUploadBilReceipt.setReceiptImageDto(receiptImageModels);
                    reqUploadBilReceipt.setCashbackDetailArrayList(cashbackDetailList);

                }
            }

            successfullyDataInsertBroadcast();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void close() {
        // Only delegates to the parent, which closes the connection source. The DAO fields keep
        // their references after closing.
        super.close();
    }

    /**
     * Lazy getter for the cashback details DAO. insertOrUpdateUploadBills also uses it to start
     * batches on that table.
     */
    public RuntimeExceptionDao<CashbackDetail, Integer> getCashbackDetails() {
        if (cashbackDetails == null) {
            cashbackDetails = getRuntimeExceptionDao(CashbackDetail.class);
        }
        return cashbackDetails;
    }

    /**
     * An intent that carries a category only matches receivers whose IntentFilter lists that
     * category too. A receiver therefore needs both the DATA_INSERT action and the DATA_INSERT
     * category to get this broadcast.
     */
    private void successfullyDataInsertBroadcast() {
        try {
            Intent intent = new Intent("DATA_INSERT");
            intent.setAction("DATA_INSERT");
            intent.addCategory("DATA_INSERT");
            TelbevelApplication.getmContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts cashback requests whose dateOfPurchase falls on today's date. For day d, month m and
     * year y the bounds are parsed from 'd-m-y 00:00' and 'd-m-y 23:59'. It returns 0 on any
     * error.
     */
    public int search24HourReceiptLimitCount() {
        try {
            QueryBuilder<ReqUploadBilReceipt, Integer> requploadBill = getUploadReceiptDao().queryBuilder();
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1 so the string holds the calendar month.
            String fromDate = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " 00:00";
            String toDate = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " 23:59";
            Date formattedFromDate = new SimpleDateFormat("dd-MM-yyyy hh:mm").parse(fromDate);
            Date formattedToDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(toDate);
            List<ReqUploadBilReceipt> receiptList = requploadBill.where().between("dateOfPurchase", formattedFromDate, formattedToDate).query();
            if (receiptList != null) {
                return receiptList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns how many cashback requests have a dateOfPurchase in the current month, not a sum of
     * amounts. getActualMaximum gives the month's real length, for example 30 or 31, and the upper
     * bound is that day at 23:59:59.
     */
    public int searchTotalMonthAmount() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            // Formatting and then parsing with 'HH:mm' drops seconds and milliseconds, so the
            // lower bound is exactly 00:00:00 on the first day.
            Date formattedFromDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar.getTime()));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            Date formattedToDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(
                    new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").
                            format(calendar.getTime()));
            List<ReqUploadBilReceipt> receiptList = getUploadReceiptDao().queryBuilder().where().between("dateOfPurchase", formattedFromDate, formattedToDate).query();
            if (receiptList != null) {
                return receiptList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True as soon as one image of request reqId has permanentFailed set. It is false for none or
     * on error.
     */
    public Boolean getFailedUploadBill(int reqId) {
        try {
            List<ImageDto> imageDtoList = getReceiptImageDao().queryBuilder().where().eq("reqBillReceipt_id", reqId).and().eq("permanentFailed", true).query();

            if (imageDtoList == null) {
                return false;
            } else if (imageDtoList.size() > 0) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when any image of request id is flagged onUploading. This checks the onUploading
     * column, while isUploadingFile checks status.
     */
    public Boolean getIsUploadingImages(int id) {
        try {
            List<ImageDto> imageDtoList = getReceiptImageDao().queryBuilder().where().eq("reqBillReceipt_id", id).and().eq("onUploading", true).query();

            if (imageDtoList == null) {
                return false;
            } else if (imageDtoList.size() > 0) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * countOf counts matching rows without loading them. The clauses are chained in the order
     * written: RUNNING, or IN_QUEUE, and the request id.
     */
    public boolean isUploadingFile(int receiptId) {

        try {
            QueryBuilder<ImageDto, Integer> saleOrderQb = getReceiptImageDao().queryBuilder();
            saleOrderQb.where().eq("status", Status.RUNNING.name()).or().eq("status", Status.IN_QUEUE.name()).and().eq("reqBillReceipt_id", receiptId);
            long count = saleOrderQb.countOf();

            if(count > 0){
                return true;

            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        return false;

    }
    /**
     * Same status test as isUploadingFile but across all requests, so any RUNNING or IN_QUEUE
     * image makes it true.
     */
    public boolean isAnyCashbackReceiptUploading(){

        try {
            QueryBuilder<ImageDto, Integer> saleOrderQb = getReceiptImageDao().queryBuilder();
            saleOrderQb.where().eq("status", Status.RUNNING.name()).or().eq("status", Status.IN_QUEUE.name());
            long count = saleOrderQb.countOf();

            if(count > 0){
                return true;

            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        return false;

    }


    /**
     * For each receipt, the producer is upserted first so the receipt's reference points at a
     * stored row. The producer name is copied onto the receipt and the uploadTime string is parsed
     * into receiptUploadTime. Receipts are inserted with create. A receipt without a producer
     * throws, which stops the remaining ones and the broadcast.
     */
    public synchronized void saveMealReceiptInDb(List<Receipt> receiptList) {
        try {

            for (Receipt receipt : receiptList) {
                Producer producer = receipt.getProducer();
                receipt.setProducerName(producer.getProducerName());
                getmealReceiptDaoProducer().createOrUpdate(producer);
                receipt.setProducer(producer);


                // convert the upload time string into a Date
                String createTime = receipt.getUploadTime();
                // The parsed Date is what search24HourMealReceiptLimitCount filters on. The raw
                // uploadTime string stays on the row as well.
                Date date = TelbevelHelper.getDateINDayMonthYearHourinuteSecond2(createTime);
                receipt.setReceiptUploadTime(date);
                getmealReceiptDaoDao().create(receipt);

            }
            mealReceiptSaveBroadcast();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<Producer, Integer> getmealReceiptDaoProducer() {
        if (mealReceiptDaoProducer == null) {
            mealReceiptDaoProducer = getRuntimeExceptionDao(Producer.class);
        }
        return mealReceiptDaoProducer;
    }

    /**
     * Unlike the DATA_INSERT and MEAL_RECEIPT broadcasts, this one carries no category, so an
     * action-only filter receives it.
     */
    private void mealReceiptSaveBroadcast() {
        try {
            Intent intent = new Intent("ACTION_MEAL_DATA_INSERT");
            intent.setAction("ACTION_MEAL_DATA_INSERT");
            TelbevelApplication.getmContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each receipt with a receiptId, any stored copy is removed together with its producer
     * row, and the receipt is then inserted fresh through insertSingleMealReceiptInDB. Receipts
     * without an id are skipped. One ACTION_MEAL_DATA_INSERT broadcast follows the whole list.
     */
    public synchronized void updateMealReceiptDao(List<Receipt> receiptList) {
        try {
            mealReceiptDao = getmealReceiptDaoDao();
            mealReceiptDaoProducer = getmealReceiptDaoProducer();
            QueryBuilder<Receipt, Integer> queryBuilder = mealReceiptDao.queryBuilder();
            DeleteBuilder<Receipt, Integer> deleteBuilder = mealReceiptDao.deleteBuilder();
            DeleteBuilder<Producer, Integer> producerDeleteBuilder = mealReceiptDaoProducer.deleteBuilder();
            for (Receipt receipt : receiptList) {
                if (receipt.getReceiptId() != null) {

                    List<Receipt> receiptList1 = queryBuilder.where().eq("receiptId", receipt.getReceiptId()).query();
                    if (receiptList1 != null && receiptList1.size() > 0) {

                        try {
                            if (receiptList1.get(0).getProducer() != null) {

                                // The producer is deleted by producerId, which removes every
                                // producer row with that id, not only the one linked to this
                                // receipt.
                                producerDeleteBuilder.where().eq("producerId", receiptList1.get(0).getProducer().getProducerId());
                                producerDeleteBuilder.delete();
                            }


                            deleteBuilder.where().eq("receiptId", receiptList1.get(0).getReceiptId());
                            deleteBuilder.delete();


                        } catch (SQLException e) {
                            e.printStackTrace();
                        }


                        // Runs even when the delete above failed, since the inner catch only
                        // prints.
                        insertSingleMealReceiptInDB(receipt);
                    } else {
                        insertSingleMealReceiptInDB(receipt);

                    }


                }


            }
            mealReceiptSaveBroadcast();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-receipt form of saveMealReceiptInDb. It always goes on to checkUpdateMealReceipt,
     * even after a failed insert, so upload state is copied onto whatever row exists for the
     * receiptId.
     */
    private synchronized void insertSingleMealReceiptInDB(Receipt receipt) {
        try {
            Producer producer = receipt.getProducer();
            receipt.setProducerName(producer.getProducerName());
            getmealReceiptDaoProducer().createOrUpdate(producer);
            receipt.setProducer(producer);

            // convert the upload time string into a Date
            String createTime = receipt.getUploadTime();
            Date date = TelbevelHelper.getDateINDayMonthYearHourinuteSecond2(createTime);
            receipt.setReceiptUploadTime(date);
            getmealReceiptDaoDao().create(receipt);


        } catch (Exception e) {
            e.printStackTrace();
        }
        checkUpdateMealReceipt(receipt);


    }

    /**
     * Copies the upload fields from the first upload-attempt row with the same receiptId onto the
     * history rows with that id, so a receipt re-read from the server keeps its local upload
     * progress and image path. ACTION_MEAL_DATA_UPDATE is sent afterwards whether or not a match
     * was found.
     */
    private synchronized void checkUpdateMealReceipt(Receipt receipt) {
        try {
            QueryBuilder<com.telbevel.consumer.beanreceiptupload.Receipt, Integer> queryBuilder = getRequestedMealReceiptDao().queryBuilder();
            final UpdateBuilder<Receipt, Integer> updateBuilder = getmealReceiptDaoDao().updateBuilder();

            final List<com.telbevel.consumer.beanreceiptupload.Receipt> list = queryBuilder.where().eq("receiptId", receipt.getReceiptId()).query();

            if (list != null && list.size() > 0) {
                getRequestedMealReceiptDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() {
                        try {
                            updateBuilder.updateColumnValue("onUploading", list.get(0).getOnUploading());
                            updateBuilder.updateColumnValue("isSuccessfullyUpload", list.get(0).getSuccessfullyUpload());
                            updateBuilder.updateColumnValue("permanentFailed", list.get(0).getPermanentFailed());
                            updateBuilder.updateColumnValue("permanentFailed", true);
                            updateBuilder.updateColumnValue("totalRequestFire", list.get(0).getTotalRequestFire());
                            updateBuilder.updateColumnValue("imageLocalPath", list.get(0).getImageLocalPath());

                            updateBuilder.where().eq("receiptId", list.get(0).getReceiptId());
                            updateBuilder.update();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mealReceiptUpdateSuccessfully();

    }

    private void mealReceiptUpdateSuccessfully() {
        try {
            Intent intent = new Intent("ACTION_MEAL_DATA_UPDATE");
            intent.setAction("ACTION_MEAL_DATA_UPDATE");
            TelbevelApplication.getmContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads every history row just to test for any, and returns false on error as well as for an
     * empty table.
     */
    public Boolean isMealReceiptExist() {
        mealReceiptDao = getmealReceiptDaoDao();
        List<Receipt> receiptList;
        try {
            receiptList = mealReceiptDao.queryBuilder().query();
            if (receiptList != null && receiptList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from an empty list, so a failed query returns an empty list rather than null, unlike
     * most readers here.
     */
    public List<Receipt> getMealReceiptList() {
        mealReceiptDao = getmealReceiptDaoDao();
        List<Receipt> receiptArrayList = new ArrayList<>();
        try {
            receiptArrayList = mealReceiptDao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiptArrayList;
    }

    /**
     * Writes ocrStatus 'WR' only when a row with this receiptId exists.
     * updateMealReceiptUploadData later clears ocrStatus back to null when the receipt is uploaded
     * again.
     */
    public void updateReceiptOcrFailed(String receiptId) {
        try {
            List<Receipt> receiptList = getmealReceiptDaoDao().queryBuilder().where().eq("receiptId", receiptId).query();
            if (receiptList != null && receiptList.size() > 0) {
                UpdateBuilder<Receipt, Integer> updateBuilder = getmealReceiptDaoDao().updateBuilder();
                updateBuilder.where().eq("receiptId", receiptId);
                updateBuilder.updateColumnValue("ocrStatus", "WR");
                updateBuilder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts history receipts uploaded today whose validation status is Pending Approval or
     * Validated, with the same string-built day bounds as search24HourReceiptLimitCount. It gives
     * 0 when none match or on error.
     */
    public int search24HourMealReceiptLimitCount() {
        try {
            QueryBuilder<Receipt, Integer> receiptModels = getmealReceiptDaoDao().queryBuilder();
            Calendar calendar = Calendar.getInstance();
            String fromDate = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " 00:00";
            String toDate = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " 23:59";
            Date formattedFromDate = new SimpleDateFormat("dd-MM-yyyy hh:mm").parse(fromDate);
            Date formattedToDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(toDate);
            List<Receipt> receiptList = receiptModels.where().eq("receiptValidationStatus", "Pending Approval").or().eq("receiptValidationStatus", "Validated").and().between("receiptUploadTime", formattedFromDate, formattedToDate).query();
            if (receiptList != null && receiptList.size() > 0) {
                return receiptList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * distinct with selectColumns returns one row per distinct combination of these seven columns,
     * sorted by producerName, and only these fields are filled on the returned beans. Rows are
     * then kept only if producerId is not empty and the status is exactly Verified or
     * Authenticated, compared case-sensitively.
     */
    public List<Producer> getAllProducers() {
        List<Producer> producers = new ArrayList<>();
        try {
            mealReceiptDaoProducer = getmealReceiptDaoProducer();
            List<Producer> producerList = mealReceiptDaoProducer.queryBuilder().distinct().selectColumns("producerId", "city", "producerName", "producerLatitude", "producerLongitude", "locality", "producerStatus").orderBy("producerName", true).where().isNotNull("producerId").and().isNotNull("producerStatus").query();
            for (Producer producer : producerList) {
                if (!producer.getProducerId().equalsIgnoreCase("") && (producer.getProducerStatus().equals("Verified") || producer.getProducerStatus().equals("Authenticated"))) {

                    producers.add(producer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return producers;
    }

    /**
     * Prepares a meal receipt for upload. An existing attempt row is reset to uploading, not
     * successful, zero requests and permanentFailed true, then written to both tables. Otherwise
     * saveReceiptIfNotExist creates a new attempt and a placeholder history row. The result is
     * null only when something throws.
     */
    public com.telbevel.consumer.beanreceiptupload.Receipt getMealUploadReceipt(Receipt receipt) {
        com.telbevel.consumer.beanreceiptupload.Receipt uploadReceipt = null;
        try {
            List<com.telbevel.consumer.beanreceiptupload.Receipt> receiptList = getRequestedMealReceiptDao().queryBuilder().where().eq("receiptId", receipt.getReceiptId()).query();
            if (receiptList != null) {
                if (receiptList.size() > 0) {
                    uploadReceipt = receiptList.get(0);
                    uploadReceipt.setOnUploading(true);
                    uploadReceipt.setSuccessfullyUpload(false);
                    uploadReceipt.setTotalRequestFire(0);
                    uploadReceipt.setPermanentFailed(true);
                    updateMealReceiptUploadData(uploadReceipt);
                } else {
                    uploadReceipt = saveReceiptIfNotExist(receipt);
                }

            } else {
                uploadReceipt = saveReceiptIfNotExist(receipt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadReceipt;
    }

    /**
     * Writes the same upload fields to both tables by receiptId: first the attempt table, then the
     * history table. In the history table ocrStatus is also cleared to null, so an earlier 'WR' no
     * longer shows. A MEAL_RECEIPT broadcast follows, and each batch catches its own errors, so a
     * failure in the first batch does not skip the second.
     */
    public synchronized void updateMealReceiptUploadData(final com.telbevel.consumer.beanreceiptupload.Receipt receiptData) {
        final UpdateBuilder<com.telbevel.consumer.beanreceiptupload.Receipt, Integer> updateBuilder = getRequestedMealReceiptDao().updateBuilder();
        final UpdateBuilder<Receipt, Integer> updateBuilder1 = getmealReceiptDaoDao().updateBuilder();

        getRequestedMealReceiptDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    updateBuilder.updateColumnValue("onUploading", receiptData.getOnUploading());
                    updateBuilder.updateColumnValue("isSuccessfullyUpload", receiptData.getSuccessfullyUpload());
                    updateBuilder.updateColumnValue("totalRequestFire", receiptData.getTotalRequestFire());
                    updateBuilder.updateColumnValue("permanentFailed", receiptData.getPermanentFailed());
                    updateBuilder.updateColumnValue("imageLocalPath", receiptData.getImageLocalPath());

                    updateBuilder.where().eq("receiptId", receiptData.getReceiptId());
                    updateBuilder.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

        getRequestedMealReceiptDao().callBatchTasks(new Callable<Void>() {

            @Override
            public Void call() {
                try {

                    updateBuilder1.updateColumnValue("onUploading", receiptData.getOnUploading());
                    updateBuilder1.updateColumnValue("isSuccessfullyUpload", receiptData.getSuccessfullyUpload());
                    updateBuilder1.updateColumnValue("totalRequestFire", receiptData.getTotalRequestFire());
                    updateBuilder1.updateColumnValue("permanentFailed", receiptData.getPermanentFailed());
                    updateBuilder1.updateColumnValue("imageLocalPath", receiptData.getImageLocalPath());
                    updateBuilder1.updateColumnValue("ocrStatus",null);

                    updateBuilder1.where().eq("receiptId", receiptData.getReceiptId());
                    updateBuilder1.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        updateMealReceiptBroadcast();
    }

    /**
     * Builds a new attempt row for the receipt. The file size uses integer division, so a
     * 1500-byte image is stored as '1KB' and a missing file, whose length is 0, as '0KB'. A null
     * imageLocalPath makes new File throw, and the caller then returns null.
     */
    private com.telbevel.consumer.beanreceiptupload.Receipt saveReceiptIfNotExist(Receipt receipt) {
        com.telbevel.consumer.beanreceiptupload.Receipt uploadReceipt = new com.telbevel.consumer.beanreceiptupload.Receipt();
        uploadReceipt.setOnUploading(true);
        uploadReceipt.setReceiptId(receipt.getReceiptId());
        uploadReceipt.setImageLocalPath(receipt.getImageLocalPath());
        File imageFile = new File(receipt.getImageLocalPath());
        long sizeInKB = imageFile.length() / 1024;
        uploadReceipt.setFileSize(sizeInKB + "KB");
        uploadReceipt = insertMealReceiptUploadData(uploadReceipt);
        return uploadReceipt;
    }

    /**
     * Carries both the action and the category MEAL_RECEIPT, so a receiver's filter must list both
     * to get it.
     */
    private void updateMealReceiptBroadcast() {
        try {
            Intent intent = new Intent("MEAL_RECEIPT");
            intent.setAction("MEAL_RECEIPT");
            intent.addCategory("MEAL_RECEIPT");
            TelbevelApplication.getmContext().sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, so a failed insert throws to the caller, and in that case saveTempReceipt
     * is not reached.
     */
    public com.telbevel.consumer.beanreceiptupload.Receipt insertMealReceiptUploadData(com.telbevel.consumer.beanreceiptupload.Receipt uploadReceipt) {
        mealRequestdUploadReceipt = getRequestedMealReceiptDao();
        mealRequestdUploadReceipt.create(uploadReceipt);

        saveTempReceipt(uploadReceipt);
        return uploadReceipt;
    }

    /**
     * Creates a placeholder history row for a receipt that has not come back from the server yet.
     * It has no producer, status Pending Approval, and a UTC upload time formatted as
     * 'dd-MM-yyyy'T'HH:mm:ssZ', where Z gives '+0000'. Because it is Pending Approval and dated
     * now, search24HourMealReceiptLimitCount counts it at once.
     */
    private void saveTempReceipt(com.telbevel.consumer.beanreceiptupload.Receipt receipt) {
        Receipt receiptModels = new Receipt();
        receiptModels.setReceiptId(receipt.getReceiptId());
        receiptModels.setSuccessfullyUpload(receipt.getSuccessfullyUpload());
        receiptModels.setOnUploading(receipt.getOnUploading());
        receiptModels.setPermanentFailed(receipt.getPermanentFailed());
        receiptModels.setImageLocalPath(receipt.getImageLocalPath());
        if(receipt.getProducerName() != null){
            receiptModels.setProducerName(receipt.getProducerName());
        }
        receiptModels.setReceiptValidationStatus("Pending Approval");
        receiptModels.setProducer(null);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd-MM-yyyy'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = sdf.format(new Date());
        receiptModels.setUploadTime(date);
        receiptModels.setOfferStartTime(date);
        // The same string is parsed back into a Date so that receiptUploadTime matches the queries
        // that other rows answer.
        Date receiptUpdateDate = TelbevelHelper.getDateINDayMonthYearHourinuteSecond2(date);
        receiptModels.setReceiptUploadTime(receiptUpdateDate);
        getmealReceiptDaoDao().create(receiptModels);


    }

    /**
     * Resets a meal receipt for another upload attempt. An existing attempt row also takes the
     * receipt's current imageLocalPath. Without one, a new row is created and sized as in
     * saveReceiptIfNotExist. Unlike getMealUploadReceipt, no placeholder history row is made.
     */
    public com.telbevel.consumer.beanreceiptupload.Receipt reUploadMealReceipt(Receipt receipt) {
        com.telbevel.consumer.beanreceiptupload.Receipt uploadReceipt = null;
        try {
            mealReceiptDao = getmealReceiptDaoDao();
            List<com.telbevel.consumer.beanreceiptupload.Receipt> receiptList = getRequestedMealReceiptDao().queryBuilder().where().eq("receiptId", receipt.getReceiptId()).query();
            if (receiptList == null) {
                uploadReceipt = new com.telbevel.consumer.beanreceiptupload.Receipt();
                uploadReceipt.setOnUploading(true);
                uploadReceipt.setReceiptId(receipt.getReceiptId());
                uploadReceipt.setImageLocalPath(receipt.getImageLocalPath());
                uploadReceipt.setOnUploading(true);
                uploadReceipt.setSuccessfullyUpload(false);
                uploadReceipt.setTotalRequestFire(0);
                uploadReceipt.setPermanentFailed(true);
                File imageFile = new File(receipt.getImageLocalPath());
                long sizeInKB = imageFile.length() / 1024;
                uploadReceipt.setFileSize(sizeInKB + "KB");
                mealRequestdUploadReceipt = getRequestedMealReceiptDao();
                mealRequestdUploadReceipt.create(uploadReceipt);
                updateMealReceiptUploadData(uploadReceipt);
            } else if (receiptList.size() > 0) {
                uploadReceipt = receiptList.get(0);
                uploadReceipt.setOnUploading(true);
                uploadReceipt.setSuccessfullyUpload(false);
                uploadReceipt.setImageLocalPath(receipt.getImageLocalPath());
                uploadReceipt.setTotalRequestFire(0);
                uploadReceipt.setPermanentFailed(true);
                updateMealReceiptUploadData(uploadReceipt);
            } else {
                uploadReceipt = new com.telbevel.consumer.beanreceiptupload.Receipt();
                uploadReceipt.setOnUploading(true);
                uploadReceipt.setReceiptId(receipt.getReceiptId());
                uploadReceipt.setImageLocalPath(receipt.getImageLocalPath());
                uploadReceipt.setOnUploading(true);
                uploadReceipt.setSuccessfullyUpload(false);
                uploadReceipt.setTotalRequestFire(0);
                uploadReceipt.setPermanentFailed(true);
                File imageFile = new File(receipt.getImageLocalPath());
                long sizeInKB = imageFile.length() / 1024;
                uploadReceipt.setFileSize(sizeInKB + "KB");
                mealRequestdUploadReceipt = getRequestedMealReceiptDao();
                mealRequestdUploadReceipt.create(uploadReceipt);
                updateMealReceiptUploadData(uploadReceipt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uploadReceipt;
    }

    /**
     * True when some history receipt is both not uploaded successfully and permanentFailed. It is
     * false on error.
     */
    public Boolean anyFailToUploadImage() {
        mealReceiptDao = getmealReceiptDaoDao();
        List<Receipt> receiptList;
        try {
            receiptList = mealReceiptDao.queryBuilder().where().eq("isSuccessfullyUpload", false).and().eq("permanentFailed", true).query();
            if (receiptList != null && receiptList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Queues a receipt deletion. getReceiptDeleteBeanList returns only queued rows whose
     * deleteRequestFire is true.
     */
    public synchronized void saveReceiptDeleteBean(ReceiptDeleteBean receiptDeleteBean) {
        try {

            getReceiptDeleteBeenDao().create(receiptDeleteBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<ReceiptDeleteBean, Integer> getReceiptDeleteBeenDao() {
        if (receiptDeleteBeanDao == null) {
            receiptDeleteBeanDao = getRuntimeExceptionDao(ReceiptDeleteBean.class);
        }
        return receiptDeleteBeanDao;
    }

    /**
     * Returns null on error. A successful query with no matches gives an empty list.
     */
    public List<ReceiptDeleteBean> getReceiptDeleteBeanList() {
        try {
            return getReceiptDeleteBeenDao().queryBuilder().where().eq("deleteRequestFire", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * delete with an entity removes the row with that entity's id, so the bean must come from this
     * table.
     */
    public void deleteReceiptDeleteBean(ReceiptDeleteBean receiptDeleteBean) {
        try {
            getReceiptDeleteBeenDao().delete(receiptDeleteBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as one image of request reqId has isSuccessfullyUpload true, not only when
     * every image has. It also returns true when the query throws, and false only for a successful
     * query with no such image.
     */
    public Boolean allCashbackUploadSuccessfully(int reqId) {
        try {
            List<ImageDto> imageDtoList = getReceiptImageDao().queryBuilder().where().eq("reqBillReceipt_id", reqId).and().eq("isSuccessfullyUpload", true).query();

            if (imageDtoList != null && imageDtoList.size() > 0) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the notification cards to show, newest first, from the two feed notification types
     * that are not removed. A card that was never shown is kept while Unread. A shown one is kept
     * while TelbevelHelper.getDateDifferenceInHour gives a negative value for its showed time,
     * which updateReadTimeAllTable sets to now plus the configured removal interval.
     */
    public List<Notification> getTodayNotificationFeedList() {
        List<Notification> feed = new ArrayList<>();
        try {


            List<Notification> notificationList = getNotificationDao().queryBuilder().orderBy("creationTime", false).where().
                    eq("notificationType", "RECEIPT_VALIDATED_NO_GRATIFICATION_PHILANTHROPY").or().
                    eq("notificationType", "RECEIPT_VALIDATION_FELLOW_DINER_TAG").and().eq("isRemove", false).query();

            if (notificationList != null && notificationList.size() > 0) {
                for (Notification notification : notificationList) {
                    if (notification.getNotificationShowedTime() == null && notification.getStatus().equalsIgnoreCase("Unread")) {
                        feed.add(notification);
                    } else if (notification.getNotificationShowedTime() != null) {
                        long val = TelbevelHelper.getDateDifferenceInHour(notification.getNotificationShowedTime());
                        if (val < 0) {
                            feed.add(notification);
                        }
                    }

                }
                return feed;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return feed;
    }

    /**
     * Returns the distinct read contentFullId values as Integers, or null when there are none. A
     * non-numeric id makes Integer.valueOf throw, and the whole call then returns null.
     */
    public List<Integer> getContentFullSavedId(){
        try {
            contentFulReadItemDao = getContentFulReadItemDao();
            List<ContentFulReadItem> contentFulReadItemList =contentFulReadItemDao.queryBuilder().distinct().selectColumns("contentFullId").orderBy("id",true).query();
            if(contentFulReadItemList != null && contentFulReadItemList.size() > 0){
                List<Integer>contentFulldId = new ArrayList<>();
                for (ContentFulReadItem contentFulReadItem :contentFulReadItemList){
                    contentFulldId.add(Integer.valueOf(contentFulReadItem.getContentFullId()));
                }
                return contentFulldId;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public RuntimeExceptionDao<ContentFulReadItem, Integer> getContentFulReadItemDao() {
        if (contentFulReadItemDao == null) {
            contentFulReadItemDao = getRuntimeExceptionDao(ContentFulReadItem.class);
        }
        return contentFulReadItemDao;
    }

    /**
     * Counts feed cards whose readStatus is exactly Unread. It gives 0 on error.
     */
    public int getContentfullUnreadCount(){
        try {
            contentFullDailyFeedBeenDao = getContentFullDailyFeedBeenDao();
            List<ContentFulFeedBean> list = contentFullDailyFeedBeenDao.queryBuilder().where().eq("readStatus","Unread").query();
            if(list != null && list.size() > 0){
               return list.size();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public RuntimeExceptionDao<ContentFulFeedBean, Integer> getContentFullDailyFeedBeenDao() {
        if (contentFullDailyFeedBeenDao == null) {
            contentFullDailyFeedBeenDao = getRuntimeExceptionDao(ContentFulFeedBean.class);
        }
        return contentFullDailyFeedBeenDao;
    }

    /**
     * Newest first, skipping cards soft-removed through removeContentFullFeedFromDb.
     */
    public List<ContentFulFeedBean> getContentFullRecords() {
        try {
            contentFullDailyFeedBeenDao = getContentFullDailyFeedBeenDao();
            List<ContentFulFeedBean> feed = contentFullDailyFeedBeenDao.queryBuilder().orderBy("creationTime", false).where().eq("isRemove", false).query();
            return feed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the card type to the id before saving. For example, id 42 with type 'Promotion' is
     * stored as '42promotion', a static card as '42static' and anything else as '42other'. This
     * changes the passed object, and a null card type throws, so nothing is saved.
     */
    public void saveContentFullDailyFeedBeen(ContentFulFeedBean contentFulFeedBean) {
        try {
            if (contentFulFeedBean.getCardType().equalsIgnoreCase("promotion")) {
                contentFulFeedBean.setContentFullId(contentFulFeedBean.getContentFullId() + "promotion");
            }else if (contentFulFeedBean.getCardType().equalsIgnoreCase("static")) {
                contentFulFeedBean.setContentFullId(contentFulFeedBean.getContentFullId() + "static");
            }else {
                contentFulFeedBean.setContentFullId(contentFulFeedBean.getContentFullId() + "other");
            }
            contentFullDailyFeedBeenDao = getContentFullDailyFeedBeenDao();
            int rowInserted = contentFullDailyFeedBeenDao.create(contentFulFeedBean);
            Log.i("insert feed", String.valueOf(rowInserted));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call deletes the rows marked delete by the previous call together with all promotion
     * cards, then marks every remaining row. A row still present at one call is therefore marked,
     * and the next call deletes it if it is still marked.
     */
    public void updateContentTable() {


        try {

            contentFullDailyFeedBeenDao = getContentFullDailyFeedBeenDao();

            DeleteBuilder<ContentFulFeedBean, Integer> contentFulFeedBeanIntegerDeleteBuilder = contentFullDailyFeedBeenDao.deleteBuilder();
            contentFulFeedBeanIntegerDeleteBuilder.where().eq("delete", true).or().eq("cardType", "promotion");

            contentFullDailyFeedBeenDao.delete(contentFulFeedBeanIntegerDeleteBuilder.prepare());


            UpdateBuilder<ContentFulFeedBean, Integer> contentFulFeedBeanIntegerUpdateBuilder = contentFullDailyFeedBeenDao.updateBuilder();
            contentFulFeedBeanIntegerUpdateBuilder.updateColumnValue("delete", true);
            contentFulFeedBeanIntegerUpdateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Soft removal: the row stays, and getContentFullRecords skips it through isRemove. The match
     * needs both contentFullId and id.
     */
    public void removeContentFullFeedFromDb(ContentFulFeedBean contentFulFeedBean) {
        try {
            UpdateBuilder<ContentFulFeedBean, Integer> updateBuilder = getContentFullDailyFeedBeenDao().updateBuilder();
            updateBuilder.updateColumnValue("isRemove", true);
            updateBuilder.where().eq("contentFullId", contentFulFeedBean.getContentFullId()).and().eq("id", contentFulFeedBean.getId());
            updateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }
    /**
     * Soft-removes the notification and marks it Read in the same UPDATE, matching both
     * notificationId and id.
     */
    public void removeNotificationFeedFromDb(Notification contentFulFeedBean) {
        try {
            UpdateBuilder<Notification, Integer> updateBuilder = getNotificationDao().updateBuilder();
            updateBuilder.where().eq("notificationId", contentFulFeedBean.getNotificationId()).and().eq("id", contentFulFeedBean.getId());

            updateBuilder.updateColumnValue("isRemove", true);
            updateBuilder.updateColumnValue("status", "Read");
            updateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * First stage of read tracking. The first open of an Unread card stamps lastReadTime 15
     * minutes ahead (900000 ms), and later opens see a non-null lastReadTime and change nothing.
     * contentId is matched against the id column, not contentFullId.
     */
    public synchronized void updateContentRead(String contentId){
        try {
            List<ContentFulFeedBean> list = getContentFullDailyFeedBeenDao().queryBuilder().where().eq("id",contentId).and().eq("readStatus","Unread").query();
            if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null) {

                UpdateBuilder<ContentFulFeedBean, Integer> updateBuilder = getContentFullDailyFeedBeenDao().updateBuilder();
                Date date = new Date();
                long time = date.getTime();
                Date date1 = new Date(time + 900000);
                updateBuilder.updateColumnValue("lastReadTime", date1);
                updateBuilder.where().eq("id", contentId);
                updateBuilder.update();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same 15-minute stamp for notifications, but only when the stored status is Unread ignoring
     * case and no lastReadTime exists yet. The update matches both notificationId and id.
     */
    public synchronized void updateNotificationRead(Notification notification){
        try {

            List<Notification> list = getNotificationDao().queryBuilder().where().eq("notificationId", notification.getNotificationId()).query();

            if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null && list.get(0).getStatus().equalsIgnoreCase("UNREAD")) {
                UpdateBuilder<Notification, Integer> updateBuilder = getNotificationDao().updateBuilder();
                Date date = new Date();
                long time = date.getTime();
                Date date1 = new Date(time + 900000);
                updateBuilder.updateColumnValue("lastReadTime", date1);
                updateBuilder.where().eq("notificationId", notification.getNotificationId()).and().eq("id",notification.getId());
                updateBuilder.update();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same first-open stamp for yotto items, keyed by yottoId. updateYottoRead with a YottoList
     * argument is the overload that marks Read at once.
     */
    public synchronized void updateYottoRead(String contentId){
        try {

            List<YottoList> list = getYottoListDao().queryBuilder().where().eq("yottoId",contentId).and().eq("readStatus","Unread").query();

            if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null) {

                UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
                Date date = new Date();
                long time = date.getTime();
                Date date1 = new Date(time + 900000);
                updateBuilder.updateColumnValue("lastReadTime", date1);
                updateBuilder.where().eq("yottoId", contentId);
                updateBuilder.update();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<YottoList, Integer> getYottoListDao() {
        if (yottoListDao == null) {
            yottoListDao = getRuntimeExceptionDao(YottoList.class);
        }
        return yottoListDao;
    }

    /**
     * Same first-open stamp for surveys. The parameter holds a surveyId despite its name.
     */
    public synchronized void updateSurveyRead(String yottoId){
        try {

            List<Survey> list = getSurveyTableDao().queryBuilder().where().eq("surveyId",yottoId).and().eq("readStatus","Unread").query();

            if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null) {

                UpdateBuilder<Survey, Integer> updateBuilder = getSurveyTableDao().updateBuilder();
                Date date = new Date();
                long time = date.getTime();
                Date date1 = new Date(time + 900000);
                updateBuilder.updateColumnValue("lastReadTime", date1);
                updateBuilder.where().eq("surveyId", yottoId);
                updateBuilder.update();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<Survey, Integer> getSurveyTableDao() {
        if (survetTableDao == null) {
            survetTableDao = getRuntimeExceptionDao(Survey.class);
        }
        return survetTableDao;
    }

    /**
     * Second stage of read tracking: in six tables, rows whose lastReadTime has passed become
     * Read. All tables compare against the single instant taken at the start. One failing UPDATE
     * skips the ones after it.
     */
    public void updateReadTimeAllTable(){
        try {

            Date date = new Date();

            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus","Read");
            // Yotto and content rows keep their lastReadTime after the flip, so their first-open
            // stamps never apply to them again.
            updateBuilder.where().isNotNull("lastReadTime").and().lt("lastReadTime",date);
            updateBuilder.update();

            UpdateBuilder<ContentFulFeedBean, Integer> updateBuilder2 = getContentFullDailyFeedBeenDao().updateBuilder();
            updateBuilder2.updateColumnValue("readStatus","Read");
            updateBuilder2.where().isNotNull("lastReadTime").and().lt("lastReadTime",date);
            updateBuilder2.update();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            // The showed time is now plus getNotificationCardRemoveInterval hours. With an
            // interval of 24, for example, a card read now gets a showed time 24 hours ahead, and
            // getTodayNotificationFeedList keeps it until then.
            long currenttime = new Date().getTime() + TimeUnit.HOURS.toMillis(AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getNotificationCardRemoveInterval());

            String showedTime = sdf.format(currenttime);

            UpdateBuilder<Notification, Integer> updateBuilder4 = getNotificationDao().updateBuilder();
            updateBuilder4.updateColumnValue("status","Read");
            updateBuilder4.updateColumnValue("notificationShowedTime", showedTime);
            // Clearing lastReadTime here and in the later tables stops the next run from matching
            // these rows again.
            updateBuilder4.updateColumnValue("lastReadTime",null);

            updateBuilder4.where().isNotNull("lastReadTime").and().lt("lastReadTime",date);
            updateBuilder4.update();

            UpdateBuilder<Survey, Integer> updateBuilder8 = getSurveyTableDao().updateBuilder();
            updateBuilder8.updateColumnValue("readStatus", "Read");
            updateBuilder8.updateColumnValue("notificationShowedTime", showedTime);
            updateBuilder8.updateColumnValue("lastReadTime", null);
            updateBuilder8.where().isNotNull("lastReadTime").and().lt("lastReadTime", date);
            updateBuilder8.update();

            UpdateBuilder<Campaign, Integer> updateBuilder12 = getCampaignTableDao().updateBuilder();
            updateBuilder12.updateColumnValue("readStatus", "Read");
            updateBuilder12.updateColumnValue("lastReadTime", null);
            updateBuilder12.where().isNotNull("lastReadTime").and().lt("lastReadTime", date);
            updateBuilder12.update();

            UpdateBuilder<UserPreferenceBean, Integer> updateBuilder15 = getUserPreferenceBeenTableDao().updateBuilder();
            updateBuilder15.updateColumnValue("readStatus", "Read");
            updateBuilder15.updateColumnValue("lastReadTime", null);
            updateBuilder15.where().isNotNull("lastReadTime").and().lt("lastReadTime", date);
            updateBuilder15.update();

           }catch (Exception e){
           e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<Campaign, Integer> getCampaignTableDao() {
        if (campaignTableDao == null) {
            campaignTableDao = getRuntimeExceptionDao(Campaign.class);
        }
        return campaignTableDao;
    }

    public RuntimeExceptionDao<UserPreferenceBean, Integer> getUserPreferenceBeenTableDao() {
        if (userPreferenceBeenTableDao == null) {
            userPreferenceBeenTableDao = getRuntimeExceptionDao(UserPreferenceBean.class);
        }
        return userPreferenceBeenTableDao;
    }

    /**
     * Sets the like flag on the feed row matching both contentFullId and id.
     */
    public void likeFeed(ContentFulFeedBean contentFulFeedBean,boolean isLike) {
        try {
            UpdateBuilder<ContentFulFeedBean, Integer> updateBuilder = getContentFullDailyFeedBeenDao().updateBuilder();
            updateBuilder.updateColumnValue("like", isLike);
            updateBuilder.where().eq("contentFullId", contentFulFeedBean.getContentFullId()).and().eq("id", contentFulFeedBean.getId());
            updateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }
    /**
     * Sets the like flag on the notification matching both notificationId and id.
     */
    public void likeNotificationFeed(Notification notification,boolean isLike) {
        try {
            UpdateBuilder<Notification, Integer> updateBuilder2 = getNotificationDao().updateBuilder();
            updateBuilder2.updateColumnValue("like", isLike);
            updateBuilder2.where().eq("notificationId", notification.getNotificationId()).and().eq("id",notification.getId());
            updateBuilder2.update();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Matches by campaignId alone, so every row with that campaign id changes.
     */
    public void likeCampaignFeed(Campaign campaign,boolean isLike) {
        try {
            UpdateBuilder<Campaign, Integer> updateBuilder12 = getCampaignTableDao().updateBuilder();
            updateBuilder12.updateColumnValue("like", isLike);
            updateBuilder12.where().eq("campaignId",campaign.getCampaignId());
            updateBuilder12.update();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Marks the tag in two places: the history receipt whose receiptId equals the notification's
     * source id, and every row with this notificationId. isFellowDinnerTagged reads the receipt
     * first.
     */
    public void setTagNotification(Notification notification){
        try {
            UpdateBuilder<Receipt, Integer> updateBuilder3 = getmealReceiptDaoDao().updateBuilder();
            updateBuilder3.where().eq("receiptId",notification.getNotificationSourceId());
            updateBuilder3.updateColumnValue("fellowDinersTagged",true);
            updateBuilder3.update();

            UpdateBuilder<Notification, Integer> updateBuilder2 = getNotificationDao().updateBuilder();
            updateBuilder2.where().eq("notificationId", notification.getNotificationId());
            updateBuilder2.updateColumnValue("fellowDinersTagged",true);
            updateBuilder2.update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The receipt's flag wins when the receipt exists, even if it is false. The notification row
     * is only checked when no receipt matches, and false is returned when neither exists or on
     * error.
     */
    public boolean isFellowDinnerTagged(Notification notification){
        try {

            // check Fellow Diner tagged or not in receipt
            mealReceiptDao = getmealReceiptDaoDao();
            List<Receipt> receiptList = mealReceiptDao.queryBuilder().where().eq("receiptId",notification.getNotificationSourceId()).query();
            if(receiptList != null && receiptList.size() > 0){
                return receiptList.get(0).isFellowDinersTagged();
            }

            // receipt not found, check the tag entry in the notification table

            List<Notification> notificationList = getNotificationDao().queryBuilder().where().eq("notificationId", notification.getNotificationId()).and().eq("id", notification.getId()).query();

            if (notificationList != null && notificationList.size() > 0) {

                return notificationList.get(0).isFellowDinersTagged();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the local yotto rows whose yottoId is not in the server response, which keeps the
     * table in line with the latest list.
     */
    public void removeYotto(ResGetYotto yottoList){
        try {
            List<String>yottoIdList = new ArrayList<>();
            if(yottoList != null && yottoList.getYottoList()!=null){
                for (YottoList yotto:yottoList.getYottoList()){
                    yottoIdList.add(yotto.getYottoId());
                }
            }

            DeleteBuilder< YottoList,Integer>deleteBuilder = getYottoListDao().deleteBuilder();
            deleteBuilder.where().notIn("yottoId",yottoIdList);
            deleteBuilder.delete();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts or updates by yottoId. An existing row gets only readStatus, status, bidPlaced,
     * showOnYumLine and the big image URL. The bid end time is computed only on insert, so a later
     * change to bidEndDate does not reach a stored row.
     */
    public void saveYottoDb(YottoList yottoList){
        try {
            yottoListDao = getYottoListDao();
            QueryBuilder<YottoList, Integer> queryBuilder = getYottoListDao().queryBuilder();
            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();

            List<YottoList> yottoListList = queryBuilder.where().eq("yottoId",yottoList.getYottoId()).query();
            if(yottoListList != null && yottoListList.size() > 0){

                updateBuilder.updateColumnValue("readStatus",yottoList.getReadStatus());
                updateBuilder.updateColumnValue("status",yottoList.getStatus());
                updateBuilder.updateColumnValue("bidPlaced",yottoList.isBidPlaced());
                updateBuilder.updateColumnValue("showOnYumLine",yottoList.isShowOnYumLine());
                updateBuilder.updateColumnValue("yottoBigImageUrl",yottoList.getYottoBigImageUrl());

                updateBuilder.where().eq("yottoId",yottoListList.get(0).getYottoId());

                int up = updateBuilder.update();
                Log.i("update",  "update"+ up);


            }else {
                yottoList.setYottoBidEndDateTime(TelbevelHelper.getDateForYottoBidDate(yottoList.getBidEndDate()));
                int inserted = yottoListDao.create(yottoList);
                Log.i("create", "create" + inserted);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Candidates are items that are not removed, have status 'BO', are shown on the yum line and
     * have a big image. Of those, only items for which getDateDiffInSeconds on the bid end time is
     * positive are kept. No candidates or an error give null, while candidates that all fail the
     * time test give an empty list.
     */
    public List<YottoList> getYottoListFromDB(){
        List<YottoList> liveYottoList = null;

        try {

            List<YottoList> yottoListList = getYottoListDao().queryBuilder().where().eq("isRemove",false).and().eq("status","BO").and().eq("showOnYumLine",true).and().isNotNull("yottoBigImageUrl").query();
                if(yottoListList != null && yottoListList.size() > 0){
                    liveYottoList = new ArrayList<>();
                    for (YottoList yottoList:yottoListList){

                        long diff = TelbevelHelper.getDateDiffInSeconds(yottoList.getYottoBidEndDateTime());
                        if(diff > 0){
                            liveYottoList.add(yottoList);
                        }
                    }
                    return liveYottoList;
                }



        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets status 'BO' for the yottoId and always returns null.
     */
    public List<YottoList> updateYottoStatus(String yottoId){
        try {
            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
            updateBuilder.updateColumnValue("status","BO");
            updateBuilder.where().eq("yottoId",yottoId);
            updateBuilder.update();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the item Read at once, without the 15-minute stamp that the String overload applies.
     */
    public void updateYottoRead(YottoList yottoList){
        try {
            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus", "Read");
            updateBuilder.where().eq("yottoId", yottoList.getYottoId());
            updateBuilder.update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Soft removal. Setting status to 'Read' also drops the item from getYottoListFromDB, which
     * requires status 'BO'.
     */
    public void removeYottoFeedFromDb(YottoList yottoList) {
        try {
            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
            updateBuilder.where().eq("yottoId", yottoList.getYottoId());

            updateBuilder.updateColumnValue("isRemove", true);
            updateBuilder.updateColumnValue("status", "Read");
            updateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sets bidPlaced on every row with this yottoId. saveYottoDb later overwrites the flag with
     * the server's value.
     */
    public void playBid(YottoList yottoList){
        try {
            UpdateBuilder<YottoList, Integer> updateBuilder = getYottoListDao().updateBuilder();
            updateBuilder.where().eq("yottoId", yottoList.getYottoId());
            updateBuilder.updateColumnValue("bidPlaced", true);
            updateBuilder.update();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Always inserts, with the same effect as saveTaggedContactInDb.
     */
    public void saveContactDb(Contact contact){
        try {
            contactDao = getUserContactDao();
            contactDao.create(contact);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public RuntimeExceptionDao<Contact, Integer> getUserContactDao() {
        if (contactDao == null) {
            contactDao = getRuntimeExceptionDao(Contact.class);
        }
        return contactDao;
    }

    /**
     * Returns null both for an empty table and on error, never an empty list.
     */
    public List<Contact> getContactList(){
        try {
            contactDao = getUserContactDao();
            List<Contact> contactList = getUserContactDao().queryBuilder().query();
            if(contactList != null && contactList.size() > 0)
                return contactList;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the coupon only while it is Reserved. Cancelled or other statuses give null.
     */
    public ProducerModel isCouponValid(String couponCode){
        try {
            List<ProducerModel> couponModels =getCouponDao().queryBuilder().where().eq("couponStatus","Reserved").and().eq("couponCode",couponCode).query();
            if(couponModels != null && couponModels.size() > 0){
                return couponModels.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks for any row with the code, whatever its status.
     */
    public boolean isCouponExist(String couponCode){
        try {
            List<ProducerModel> couponModels = getCouponDao().queryBuilder().where().eq("couponCode",couponCode).query();
            if(couponModels != null && couponModels.size() > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the receipt URL and validation status on every coupon with the receipt's couponCode.
     * Once receiptURL is set, isLiveCouponsExist no longer counts that coupon.
     */
    public void updateCouponAfterCouponUpload(Receipt receipt){
        try {
            UpdateBuilder<ProducerModel, Integer> updateBuilder = getCouponDao().updateBuilder();
            updateBuilder.updateColumnValue("receiptURL",receipt.getReceiptURL());
            updateBuilder.updateColumnValue("receiptValidationStatus",receipt.getReceiptValidationStatus());
            updateBuilder.where().eq("couponCode",receipt.getCouponCode());
            updateBuilder.update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same plain insert as saveContactDb.
     */
    public void saveTaggedContactInDb(Contact contact){
        try {
            getUserContactDao().create(contact);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Newest first by id. Because id is selected along with contactNumber, every row is distinct,
     * so a number tagged twice appears twice. It returns null on error.
     */
    public String[] getRecentTaggedContactList(){
        try {
            QueryBuilder<Contact, Integer> contactQueryBuilder = getUserContactDao().queryBuilder().distinct();
            List<Contact> contactList = contactQueryBuilder.selectColumns("contactNumber", "id").orderBy("id", false).where().isNotNull("contactNumber").query();

            String[] sourceIdArray = new String[contactList.size()];
            int count = 0;
            for (Contact contactData : contactList) {
                sourceIdArray[count] = contactData.getContactNumber();
                count++;
            }
            return sourceIdArray;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Stores only surveys that have a surveyId not already stored. Surveys without a surveyId go
     * through saveRandomSurvey instead.
     */
    public void saveSurveyInDb(Survey survey){
        try {
           if(isSurveyDidNotExist(survey)){
               getSurveyTableDao().create(survey);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True means the survey may be inserted. A null surveyId, an existing row and an error all
     * give false.
     */
    public boolean isSurveyDidNotExist(Survey survey){
        try {
            if(survey.getSurveyId() == null){
                return false;
            }
            List<Survey> surveyList = getSurveyTableDao().queryBuilder().where().eq("surveyId",survey.getSurveyId()).query();
            if(surveyList != null && surveyList.size() > 0){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * creationTime acts as an expiry here: only surveys whose creationTime is still in the future
     * are listed, newest first.
     */
    public List<Survey> getSurveyList(){
        try {
            return getSurveyTableDao().queryBuilder().orderBy("creationTime", false).where().gt("creationTime", new Date()).query();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists every survey, expired or not. observeOn(Schedulers.io()) only moves delivery of the
     * result to io threads, while the query runs on whatever thread subscribes unless the caller
     * adds subscribeOn.
     */
    public Observable<List<Survey>> getAllSurveyList(){
        return makeObservable(new Callable<List<Survey>>() {
            @Override
            public List<Survey> call() {
                List<Survey> surveyed=null;
                try {
                    QueryBuilder<Survey, Integer> surveyQb = getSurveyTableDao().queryBuilder();
                    surveyQb.orderBy("creationTime", false);
                    surveyed = surveyQb.query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                return surveyed;
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Counts all surveys, including expired and random ones. It gives 0 on error.
     */
    public long getSurveyCount(){
        try {
            return getSurveyTableDao().countOf();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A survey without a surveyId is a random one and is deleted by brandSurveyId instead.
     */
    public void removeSurveyFromDatabase(Survey survey){
        try {
            if(survey.getSurveyId() == null){
                removeRandomSurveyFromDb(survey);
                return;
            }
            DeleteBuilder<Survey, Integer> deleteBuilder = getSurveyTableDao().deleteBuilder();
            deleteBuilder.where().eq("surveyId", survey.getSurveyId());
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every survey with this brandSurveyId, including any with a surveyId that share it.
     */
    public void removeRandomSurveyFromDb(Survey survey){
        try {
            DeleteBuilder<Survey, Integer> deleteBuilder = getSurveyTableDao().deleteBuilder();
            deleteBuilder.where().eq("brandSurveyId", survey.getBrandSurveyId());
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all surveys that have a surveyId, leaving only the random ones.
     */
    public void removeSurveyFromDb(){
        try {
            DeleteBuilder<Survey, Integer> deleteBuilder = getSurveyTableDao().deleteBuilder();
            deleteBuilder.where().isNotNull("surveyId");
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * At most two random surveys, those without a surveyId, may be stored: with two already stored
     * it returns false and saves nothing. A new one gets creationTime 23 hours ahead, so
     * getSurveyList shows it for 23 hours.
     */
    public boolean saveRandomSurvey(Survey survey){
        try {
            List<Survey> surveyList = getSurveyTableDao().queryBuilder().where().isNull("surveyId").query();
            if(surveyList != null && surveyList.size() >= 2){
                return false;
            }else {
                Date date = new Date();
                date.setTime(date.getTime() + TimeUnit.HOURS.toMillis(23));
                survey.setCreationTime(date);
                getSurveyTableDao().create(survey);
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Plain insert. removeOldCampaignFromTable later drops campaigns that the server no longer
     * sends.
     */
    public void saveCampaign(Campaign campaign){
        try {
            getCampaignTableDao().create(campaign);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads every campaign and writes visibleCount plus one for each by id, so each call raises
     * every count by one. A campaign added between the read and the writes is not counted.
     */
    public void updateCampaignCount(){
        try {
            List<Campaign> list = getCampaignTableDao().queryBuilder().query();
            UpdateBuilder<Campaign, Integer> updateBuilder = getCampaignTableDao().updateBuilder();
            for (Campaign campaign :list){
                updateBuilder.updateColumnValue("visibleCount",campaign.getVisibleCount()+1);
                updateBuilder.where().eq("id",campaign.getId());
                updateBuilder.update();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the campaigns that are not soft-removed, whatever their read state.
     */
    public List<Campaign> getCampaignList(){
        try {
            return getCampaignTableDao().queryBuilder().where().eq("isRemove",false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-open stamp of 15 minutes ahead, keyed by the row id and only while readStatus is
     * Unread.
     */
    public void updateCampaignRead(Campaign campaign){
        try {
            List<Campaign> list = getCampaignTableDao().queryBuilder().where().eq("id",campaign.getId()).and().eq("readStatus","Unread").query();
            if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null) {
                UpdateBuilder<Campaign, Integer> updateBuilder = getCampaignTableDao().updateBuilder();
                Date date = new Date();
                long time = date.getTime();
                Date date1 = new Date(time + 900000);
                updateBuilder.updateColumnValue("lastReadTime", date1);
                updateBuilder.where().eq("id", campaign.getId());
                updateBuilder.update();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the campaigns whose campaignId is not in the given list, so the table keeps only the
     * ids just received.
     */
    public void removeOldCampaignFromTable(List<Campaign> campaignList){
        try {
            List<String> campaignIdList = new ArrayList<>();
            if(campaignList != null && campaignList.size() > 0){
                for(Campaign campaign : campaignList){
                    campaignIdList.add(campaign.getCampaignId());
                }
            }
            DeleteBuilder<Campaign, Integer> deleteBuilder = getCampaignTableDao().deleteBuilder();
            deleteBuilder.where().notIn("campaignId", campaignIdList);
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Callable is invoked directly on the calling thread. Writing readStatus 'read' in lower
     * case also stops updateCampaignRead from matching, because that method looks for 'Unread'.
     */
    public void removeCampaign(final Campaign campaign){
        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try{
                        UpdateBuilder<Campaign, Integer> updateBuilder = getCampaignTableDao().updateBuilder();
                        updateBuilder.where().eq("campaignId", campaign.getCampaignId());
                        updateBuilder.updateColumnValue("isRemove",true);
                        updateBuilder.updateColumnValue("readStatus", "read");
                        updateBuilder.update();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            callable.call();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Runnable runs synchronously on the calling thread. creationTime is set seven days ahead
     * and acts as the expiry that getUserPreference checks.
     */
    public void saveUserPreference(final UserPreferenceBean userPreferenceBean){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    Date date = new Date();
                    date.setTime(date.getTime() + TimeUnit.DAYS.toMillis(7));
                    userPreferenceBean.setCreationTime(date);

                    getUserPreferenceBeenTableDao().create(userPreferenceBean);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        runnable.run();
    }

    /**
     * Lists preferences that have not expired and are not removed, newest expiry first.
     */
    public List<UserPreferenceBean> getUserPreference(){
        try {
            return getUserPreferenceBeenTableDao().queryBuilder().orderBy("creationTime", false).where().gt("creationTime", new Date()).and().eq("isRemove", false).query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Soft removal on the calling thread: isRemove true and readStatus 'read', matched by
     * userPreferenceId.
     */
    public void removeUserPreference(final UserPreferenceBean userPreferenceBean){

        try {

            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try{
                        UpdateBuilder<UserPreferenceBean, Integer> updateBuilder = getUserPreferenceBeenTableDao().updateBuilder();
                        updateBuilder.where().eq("userPreferenceId", userPreferenceBean.getUserPreferenceId());
                        updateBuilder.updateColumnValue("isRemove",true);
                        updateBuilder.updateColumnValue("readStatus", "read");

                        updateBuilder.update();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }


            };
            callable.call();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On the first open of an Unread preference, stamps lastReadTime 15 minutes ahead and also
     * pushes creationTime to seven days from now, so opening the item extends how long
     * getUserPreference lists it.
     */
    public void updateUserPreferenceRead(final UserPreferenceBean userPreferenceBean){
        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try{
                        List<UserPreferenceBean> list = getUserPreferenceBeenTableDao().queryBuilder().where().eq("userPreferenceId",userPreferenceBean.getUserPreferenceId()).and().eq("readStatus","Unread").query();
                        if(list != null && list.size() > 0 && list.get(0).getLastReadTime() == null) {
                            UpdateBuilder<UserPreferenceBean, Integer> updateBuilder = getUserPreferenceBeenTableDao().updateBuilder();
                            Date date = new Date();
                            long time = date.getTime();
                            Date date1 = new Date(time + 900000);
                            updateBuilder.updateColumnValue("lastReadTime", date1);
                            Date date2 = new Date();
                            long time2 = date2.getTime();
                            Date date3 = new Date(time2+ TimeUnit.DAYS.toMillis(7));
                            updateBuilder.updateColumnValue("creationTime",date3);
                            updateBuilder.where().eq("userPreferenceId", userPreferenceBean.getUserPreferenceId());
                            updateBuilder.update();


                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }


            };
            callable.call();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores a fetched video on the row of the given class and id, with lastVideoUpdateTime
     * 43200000 ms (12 hours) ahead. getAllVideoObject returns rows once that time has passed. Only
     * ContentFulFeedBean, Notification, Campaign and Survey are handled, and any other class
     * writes nothing.
     */
    public void updateVideoObject(final Class<?> className, final YoutubeVideoBean youtubeVideoBean, final String id){

        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call()  {
                    try {
                        Date date = new Date();
                        long time = date.getTime();
                        Date date1 = new Date(time + 43200000);
                        if (className == ContentFulFeedBean.class) {
                            synchronized (this) {
                                UpdateBuilder<ContentFulFeedBean, Integer> updateBuilder = getContentFullDailyFeedBeenDao().updateBuilder();
                                updateBuilder.updateColumnValue("youtubeVideoBean", youtubeVideoBean);
                                updateBuilder.updateColumnValue("lastVideoUpdateTime", date1);
                                updateBuilder.updateColumnValue("isVideoUpdate", true);
                                updateBuilder.where().eq("contentFullId", id);
                                updateBuilder.update();
                            }

                        } else if (className == Notification.class) {
                            synchronized (this) {
                                UpdateBuilder<Notification, Integer> updateBuilder = getNotificationDao().updateBuilder();
                                updateBuilder.updateColumnValue("youtubeVideoBean", youtubeVideoBean);
                                updateBuilder.updateColumnValue("lastVideoUpdateTime", date1);
                                updateBuilder.updateColumnValue("isVideoUpdate", true);
                                updateBuilder.where().eq("notificationId", id);
                                updateBuilder.update();
                            }
                        } else if (className == Campaign.class) {
                            synchronized (this) {
                                UpdateBuilder<Campaign, Integer> updateBuilder = getCampaignTableDao().updateBuilder();
                                updateBuilder.updateColumnValue("youtubeVideoBean", youtubeVideoBean);
                                updateBuilder.updateColumnValue("lastVideoUpdateTime", date1);
                                updateBuilder.updateColumnValue("isVideoUpdate", true);
                                updateBuilder.where().eq("campaignId", id);
                                updateBuilder.update();

                            }
                        } else if (className == Survey.class) {
                            synchronized (this) {
                                UpdateBuilder<Survey, Integer> updateBuilder = getSurveyTableDao().updateBuilder();
                                updateBuilder.updateColumnValue("youtubeVideoBean", youtubeVideoBean);
                                updateBuilder.updateColumnValue("lastVideoUpdateTime", date1);
                                updateBuilder.updateColumnValue("isVideoUpdate", true);
                                updateBuilder.where().eq("surveyId", id);
                                updateBuilder.update();

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            callable.call();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored video for the given class and id from the first matching row. An unknown
     * class, no row or an error gives null.
     */
    public YoutubeVideoBean getVideoObject(final Class<?> className, final String id){
        try {
            Callable<YoutubeVideoBean> callable = new Callable<YoutubeVideoBean>() {
                @Override
                public YoutubeVideoBean call() throws Exception {
                    try{
                        if (className == ContentFulFeedBean.class) {
                            List<ContentFulFeedBean> contentFulFeedBeanList = getContentFullDailyFeedBeenDao().queryBuilder().where().eq("contentFullId", id).query();
                            if (contentFulFeedBeanList != null && contentFulFeedBeanList.size() > 0) {
                                return contentFulFeedBeanList.get(0).getYoutubeVideoBean();
                            }

                        } else if (className == Notification.class) {
                            List<Notification> notificationList = getNotificationDao().queryBuilder().where().eq("notificationId", id).query();
                            if (notificationList != null && notificationList.size() > 0) {
                                return notificationList.get(0).getYoutubeVideoBean();
                            }

                        } else if (className == Campaign.class) {
                            List<Campaign> notificationList = getCampaignTableDao().queryBuilder().where().eq("campaignId", id).query();
                            if (notificationList != null && notificationList.size() > 0) {
                                return notificationList.get(0).getYoutubeVideoBean();
                            }

                        } else if (className == Survey.class) {
                            List<Survey> notificationList = getSurveyTableDao().queryBuilder().where().eq("surveyId", id).query();
                            if (notificationList != null && notificationList.size() > 0) {
                                return notificationList.get(0).getYoutubeVideoBean();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }
            };

            YoutubeVideoBean youtubeVideoBean = callable.call();

            return youtubeVideoBean;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the rows of all four classes whose lastVideoUpdateTime has passed, in a list mixing
     * the types. Each table is queried in its own try, so one failure does not stop the others.
     * Rows with no lastVideoUpdateTime never match.
     */
    public List<Object> getAllVideoObject(){
        try {
            Callable<List<Object>> callable = new Callable<List<Object>>() {
                @Override
                public List<Object> call() throws Exception {
                    List<Object> object = new ArrayList<>();
                    Date date = new Date();
                    try{
                        List<ContentFulFeedBean> contentFulFeedBeanList = getContentFullDailyFeedBeenDao().queryBuilder().where().lt("lastVideoUpdateTime", date).query();
                        if(contentFulFeedBeanList != null && contentFulFeedBeanList.size() > 0){
                            object.addAll(contentFulFeedBeanList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        List<Notification> notificationList = getNotificationDao().queryBuilder().where().lt("lastVideoUpdateTime", date).query();
                        if(notificationList != null && notificationList.size() > 0){
                            object.addAll(notificationList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        List<Campaign> campaignList = getCampaignTableDao().queryBuilder().where().lt("lastVideoUpdateTime", date).query();
                        if(campaignList != null && campaignList.size() > 0){
                            object.addAll(campaignList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        List<Survey> surveyList = getSurveyTableDao().queryBuilder().where().lt("lastVideoUpdateTime", date).query();
                        if(surveyList != null && surveyList.size() > 0){
                            object.addAll(surveyList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return object;
                }
            };
            List<Object>listObject = callable.call();
            return listObject;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The URLs are read before the table is cleared so that each image can still be dropped from
     * Picasso's cache afterwards. If reading fails, the table is still cleared and the loop over
     * the null list throws into the catch.
     */
    public void cleanThali55Image(){
        try {
            List<Thali55Image> thali55ImageList = getAllThali55ImagesList();
            clearThali55ImageTable();
            for(Thali55Image thali55Image : thali55ImageList){
                if(thali55Image.getImageServerUrl() != null){
                    Picasso.get().invalidate(thali55Image.getImageServerUrl());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists every stored image, downloaded or not, and gives null on error.
     */
    public List<Thali55Image> getAllThali55ImagesList(){
        try {
            List<Thali55Image> thali55ImageList = getThali55ImageDao().queryBuilder().query();
            return thali55ImageList;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties the image table without touching Picasso's cache. cleanThali55Image is the variant
     * that also invalidates the cache.
     */
    public void clearThali55ImageTable(){
        try {
            TableUtils.clearTable(connectionSource, Thali55Image.class);
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }
    public RuntimeExceptionDao<Thali55Image, Integer> getThali55ImageDao() {
        if (thali55ImageDao == null) {
            thali55ImageDao = getRuntimeExceptionDao(Thali55Image.class);
        }
        return thali55ImageDao;
    }
    /**
     * Replaces the whole set: the table is cleared, then one row is created per URL with
     * downloaded at its default value. There is no try block, so a failed create throws to the
     * caller.
     */
    public void SaveThali55ImageInDb(List<String>imageList){
        clearThali55ImageTable();
        if(imageList != null && imageList.size() > 0){
            for (String url: imageList){
                Thali55Image thali55Image = new Thali55Image();
                thali55Image.setImageServerUrl(url);
                getThali55ImageDao().create(thali55Image);
            }
        }
    }

    /**
     * Lists only images already marked downloaded by updateThali55ImageStatus, and gives null on
     * error.
     */
    public List<Thali55Image> getThali55ImagesList(){
        try {
            List<Thali55Image> thali55ImageList = getThali55ImageDao().queryBuilder().where().eq("downloaded",true).query();
            return thali55ImageList;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks one image downloaded by its id, which makes it appear in getThali55ImagesList.
     */
    public void updateThali55ImageStatus(Thali55Image thali55Image){
        try {
            UpdateBuilder<Thali55Image, Integer> updateBuilder = getThali55ImageDao().updateBuilder();
            updateBuilder.updateColumnValue("downloaded", true);
            updateBuilder.where().eq("id",thali55Image.getId());
            updateBuilder.update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
