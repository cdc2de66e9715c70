/*
 * Provides helpers around the single App_Owner row with OwnerId 1 in a content provider, network
 * checks, a 15-minute age test and mock-location detection. The constructor chosen decides which
 * methods work: doLogout and isNetworkOnline use the Activity, and isNetworkOnlineSrv uses the
 * Service. Both login checks call doLogout on a mismatch. That call blanks the owner row,
 * broadcasts a logout action, opens Login and finishes the activity.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class AppUtils {

    private String LOG_TAG = "AppUtils";
    private Context _context = null;
    private Activity _activity = null;
    private Service _service = null;

    /**
     * Leaves both _activity and _service null, so only the methods that use _context alone fit
     * this form.
     */
    public AppUtils(Context context) {
        this._context = context;
        this._activity = null;
    }

    /**
     * This is the form needed for doLogout and isNetworkOnline, which call through _activity.
     */
    public AppUtils(Context context, Activity activity) {
        this._context = context;
        this._activity = activity;
    }

    /**
     * Only isNetworkOnlineSrv reads _service, and _activity stays null here.
     */
    public AppUtils(Context context, Service service) {
        this._context = context;
        this._service = service;
    }

    /**
     * Returns true only when exactly one row has OwnerId 1 and OwnerLoggedIn 1, compared
     * case-insensitively. Zero matches, or more than one, log the user out.
     */
    public boolean checkLoggedInSqlite() {
        Cursor appOwner = this._context.getContentResolver()
                .query(Uri.parse("content://com.doubleapaper.hrmsaa.sqlite.contentprovider/App_Owner"), null,
                        "OwnerId = ? COLLATE NOCASE AND OwnerLoggedIn = ? COLLATE NOCASE",
                        new String[]{"1", "1"}, null);
        if (appOwner.getCount() == 1) {
            appOwner.close();
            return true;
        } else {
            appOwner.close();
            doLogout();
            return false;
        }
    }

    /**
     * Works like checkLoggedInSqlite, except the row must also hold userId as OwnerEmpId rather
     * than a logged-in flag.
     */
    public boolean checkLoggedInSharePref(String userId) {
        Cursor appOwner = this._context.getContentResolver()
                .query(Uri.parse("content://com.doubleapaper.hrmsaa.sqlite.contentprovider/App_Owner"), null,
                        "OwnerId = ? COLLATE NOCASE AND OwnerEmpId = ? COLLATE NOCASE",
                        new String[]{"1", userId}, null);
        if (appOwner.getCount() == 1) {
            appOwner.close();
            return true;
        } else {
            appOwner.close();
            doLogout();
            return false;
        }
    }

    /**
     * Blanks the owner fields rather than deleting the row, so later queries on OwnerId 1 still
     * find it. Setting OwnerLoggedIn to "0" makes checkLoggedInSqlite fail from then on.
     */
    public void doLogout() {
        ContentValues cvAppOwner = new ContentValues();
        cvAppOwner.put("OwnerUsername", "");
        cvAppOwner.put("OwnerEmpId", "");
        cvAppOwner.put("OwnerNameT", "");
        cvAppOwner.put("OwnerNameE", "");
        cvAppOwner.put("OwnerEmail", "");
        cvAppOwner.put("OwnerPhone", "");
        cvAppOwner.put("OwnerPib", "0");
        cvAppOwner.put("OwnerImage", "");
        cvAppOwner.put("OwnerLoggedIn", "0");
        this._context.getContentResolver()
                .update(Uri.parse("content://com.doubleapaper.hrmsaa.sqlite.contentprovider/App_Owner"), cvAppOwner,
                        "OwnerId = ? COLLATE NOCASE", new String[]{"1"});


        // The database is updated before this broadcast, so listeners reacting to the logout
        // action already see the cleared row.
        Intent intent = new Intent();
        intent.setAction("com.package.ACTION_LOGOUT");
        this._activity.sendBroadcast(intent);

        Intent i = new Intent(this._activity, Login.class);
        this._activity.startActivity(i);
        this._activity.finish();
    }

    public SharedPreferences getSharedPrefUser() {
        return this._context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Checks mobile data first and falls back to Wi-Fi, so either one being CONNECTED gives true.
     * Any exception, such as a null _activity, yields false.
     */
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) this._activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    status = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;
    }

    /**
     * Same logic as isNetworkOnline, but it reaches the ConnectivityManager through _service.
     */
    public boolean isNetworkOnlineSrv() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) this._service
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    status = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;
    }

    /**
     * Both values are in seconds. With now = 1000, a timestamp of 100 gives a difference of 900
     * and returns true, while 101 gives 899 and returns false.
     */
    public boolean checkOver15Minutes(int timestamp) {
        long curr_timestamp = (System.currentTimeMillis() / 1000);
        if ((curr_timestamp - timestamp) >= 900) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkOwner(String ownerId, String eventCode) {
        // Passes only when the first occurrence of ownerId starts at index 1, after exactly one
        // leading character. For example, "X12Y" with "12" gives 1 and returns true, but "12Y"
        // gives 0 and returns false.
        if (eventCode.indexOf(ownerId) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public String getOwnerName() {
        String ownerName = "No data";
        Cursor appOwner = this._context.getContentResolver()
                .query(Uri.parse("content://com.doubleapaper.hrmsaa.sqlite.contentprovider/App_Owner"),
                        new String[]{"OwnerNameT"}, "OwnerId = ?",
                        new String[]{"1"}, null);
        // If several rows matched, the last one read wins, and "No data" remains when there are
        // none.
        while (appOwner.moveToNext()) {
            ownerName = appOwner.getString(0);
        }
        appOwner.close();
        return ownerName;
    }

    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        if (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
            return false;
        else
            return true;
        }

    /**
     * Scans every installed package except this app for a request of ACCESS_MOCK_LOCATION. The
     * count only matters as greater than zero.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if(requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                // A package whose info cannot be looked up is logged and skipped, and the scan
                // goes on.
                Log.e("AppUtils", "Got exception " + e.getMessage());
            }
        }

        if (count > 0)
            return true;
        return false;
    }
}
