/*
 * Runs at launch to load remote configuration before opening HomeActivity. initKey first stores a
 * key derived from the app's signing certificate, and getOriginalURL, both here and in
 * OfferwallActivity, needs that key to decrypt endpoint addresses, so it must run before GetData.
 * When online, GetData posts to the config endpoint, stores the ad ids, offerKey and showOurOffer
 * in preferences, fills the static getdata_a with house apps that are not installed, and moves on.
 * When offline, it blanks the ad ids after three seconds and moves on. A failed or rejected
 * request shows a dialog whose Retry repeats GetData.
 */
package com.app.camera.ghostdetector.joke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.camera.ghostdetector.joke.model.AppController;
import com.app.camera.ghostdetector.joke.model.ConnectionDetector;
import com.app.camera.ghostdetector.joke.model.Help;

import fc.info.appdata.AESHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Same file name OfferwallActivity reads, so the values written here reach it.
     */
    public static final String mypreference = "myprefadmob";
    SharedPreferences sharedpreferences;
    ConnectionDetector cd;
    /**
     * Overwritten for every parsed app, so it only holds the last result.
     */
    Boolean isInstalled;
    boolean isInternetPresent = false;
    /**
     * Static, so OfferwallActivity reads this same list for as long as the process lives. Each
     * successful response clears it and refills it.
     */
    public static ArrayList<Help> getdata_a = new ArrayList<Help>();
    /**
     * Encrypted address of the configuration endpoint, decoded through getOriginalURL.
     */
    String GetDetailbyRegKey = "r11/eH37vpdb2tbjSic64GxlYY6jIy8uq0S93cxf4D4=]59VCR9VYvYtZSaKsufbvQQ==]4ru4eWQa55YWGSz14R/lDPaIQKk19U1KWrDh/tDlpI2Mu+1nreijXIaqqmmalozfKethhT5gpZ2xsNv02tu/cZ5fbi3ha+/R0to3xdKuvnI=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        // Must precede GetData, because getOriginalURL reads the key stored here.
        initKey();

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            GetData();
        } else {
            // After 3000 ms the ad ids are set to empty strings and HomeActivity opens. offerKey
            // and showOurOffer keep whatever an earlier run stored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Banner_Ad_Id", "");
                    editor.putString("Full_Ad_Id", "");
                    editor.commit();
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Posts a JSON body with app_id. A reply counts as success only when its "status" field is the
     * string "true".
     */
    protected void GetData() {

        JSONObject params = new JSONObject();
        try {
            params.put("app_id", "YOUR_APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getOriginalURL(GetDetailbyRegKey), params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("true")) {

                                String offerKey = response.getString("offerKey");
                                String showOurOffer = response.getString("showOurOffer");

                                // data1 becomes Banner_Ad_Id and data2 becomes Full_Ad_Id in the
                                // preferences written below.
                                JSONObject jdata = response.getJSONObject("data");
                                String data1 = jdata.getString("data1");
                                String data2 = jdata.getString("data2");
                                String id = jdata.getString("id");
                                String points = jdata.getString("points");

                                JSONArray jarray = response.getJSONArray("AppList");
                                // Cleared before filling, so a Retry after an earlier success does
                                // not duplicate entries.
                                getdata_a.clear();


                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsobj = jarray.getJSONObject(i);
                                    String app_title = jsobj.getString("AppName");
                                    String app_urlImg = jsobj.getString("AppIcon");
                                    String app_urlApp = jsobj.getString("AppLink");
                                    String app_androidPackage = jsobj.getString("AppPackage");
                                    // getInt throws if App_ID is missing or not numeric, which
                                    // sends the whole response to the error dialog. The value
                                    // becomes the row's sorting index.
                                    int app_App_ID = jsobj.getInt("App_ID");

                                    Help help = new Help();
                                    help.setApp_title(app_title);
                                    help.setApp_urlImg(app_urlImg);
                                    help.setApp_urlApp(app_urlApp);
                                    help.setApp_androidPackage(app_androidPackage);
                                    help.setSortingIndex(app_App_ID);

                                    // Installed packages are left out of the house list.
                                    boolean isInstalled = isAppInstalled(getApplicationContext(), help.getApp_androidPackage());
                                    if (isInstalled) {
                                        SplashActivity.this.isInstalled = true;
                                    } else {
                                        SplashActivity.this.isInstalled = false;
                                        getdata_a.add(help);
                                    }
                                }

                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("Banner_Ad_Id", data1);
                                editor.putString("Full_Ad_Id", data2);
                                editor.putString("offerKey", offerKey);
                                editor.putString("showOurOffer", showOurOffer);
                                // commit writes synchronously, so the values are saved before
                                // HomeActivity starts.
                                editor.commit();

                                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(i);
                                finish();

                            } else {
                                showAlert_Dialog(SplashActivity.this, "Error!! ", "Plz check your Internet connection", false);
                            }


                        } catch (JSONException e) {
                            // A malformed response is treated the same way as a connection
                            // failure.
                            e.printStackTrace();
                            showAlert_Dialog(SplashActivity.this, "Error!! ", "Plz check your Internet connection", false);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showAlert_Dialog(SplashActivity.this, "Error!! ", "Plz check your Internet connection", false);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        AppController.getInstance().setRetry(jsonObjReq);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog cannot be dismissed without choosing. Retry calls GetData again on this same
     * activity, and Ok closes it.
     */
    public void showAlert_Dialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(title);
        builder1.setMessage(message);
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "Retry",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        GetData();
                    }
                });
        builder1.setNegativeButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Stores a Base64 MD5 of the signing certificate under "certificatedatakey". Base64 flag 0
     * ends the text with a newline, so the 16-byte digest gives 24 characters plus a line break,
     * and trim leaves the 24-character key.
     */
    private void initKey(){
        SharedPreferences sf=getSharedPreferences("certificatedata",Context.MODE_PRIVATE);

        try{
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] publicKey = md5.digest(cert);

            // The stored key is the Base64 MD5 of the last signing certificate
            String certificateData = null;
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                certificateData = new String(Base64.encode(md.digest(), 0));
            }

            try {
                certificateData = certificateData.trim();
                SharedPreferences.Editor et=sf.edit();
                et.putString("certificatedatakey",certificateData);
                et.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts with the same stored key as getOriginalURL, which makes it the inverse operation.
     * Any exception gives null.
     */
    private String convertURL(String url){
        SharedPreferences sf=getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
        String originalUrl = null;
        try {
            originalUrl = AESHelper.encrypt(sf.getString("certificatedatakey",""),url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalUrl;
    }

    /**
     * Decrypts with the stored key, falling back to an empty key if none is stored. Any exception
     * is logged and null is returned.
     */
    private String getOriginalURL(String url){
        SharedPreferences sf=getSharedPreferences("certificatedata",Context.MODE_PRIVATE);
        String originalUrl = null;
        try {
            originalUrl = AESHelper.decrypt(sf.getString("certificatedatakey",""),url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalUrl;
    }
}
