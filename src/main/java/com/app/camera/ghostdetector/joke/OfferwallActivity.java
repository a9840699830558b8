/*
 * Shows a list of apps to install, built either from a remote offer feed or from the house list
 * that SplashActivity loaded. onCreate reads offerKey and showOurOffer from the preferences
 * SplashActivity writes. With a key, getIP first fetches the device's public IP, then loadMyOffers
 * builds the offer request with that IP, and GetData parses it, drops installed packages,
 * optionally merges SplashActivity.getdata_a, sorts with ArraySorter and binds the list. This
 * order matters because _myIP goes into the query. Every network failure shows a dialog whose
 * Retry restarts SplashActivity.
 */
package com.app.camera.ghostdetector.joke;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.camera.ghostdetector.joke.adapters.AndroidListAdapter;
import com.app.camera.ghostdetector.joke.model.AppController;
import com.app.camera.ghostdetector.joke.model.ConnectionDetector;
import com.app.camera.ghostdetector.joke.model.Help;

import fc.info.appdata.AESHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferwallActivity extends AppCompatActivity  {

    /**
     * Same preference file name as SplashActivity, so the ad ids, offerKey and showOurOffer it
     * stores are read here.
     */
    public static final String mypreference = "myprefadmob";
    /**
     * Progress dialog created in GetData and dismissed after a parsed response or a parse failure.
     */
    SweetAlertDialog pDialog;
    ListView list;
    /**
     * Rows bound to the list by GetData; the item click handler indexes it by position, so it must
     * be the same list given to the adapter.
     */
    ArrayList<Help> getdata;
    SharedPreferences sharedpreferences;
    /**
     * Overwritten for every parsed offer, so it only holds the result for the last one.
     */
    Boolean isInstalled;
    ConnectionDetector cd;
    boolean isInternetPresent=false;
    AlertDialog.Builder builder1;
    /**
     * _myIP is filled by getIP before loadMyOffers runs; _apiKey comes from the offerKey
     * preference.
     */
    String _myIP = "",_apiKey="";

    /**
     * Encrypted base address of the offer feed; it is only used after passing through
     * getOriginalURL.
     */
    String url = "n5cT/YwKKHANCsE+9nhIq2I8YCh5Wp1YISeV1BtxM0o=]qD7obFob1U9cReXSt8MGLw==]tmh/wRrDoSW9gCN6jSepF4mdonIxF8LMAlrn9MTu/sM=";
    /**
     * The value "1" makes GetData append the house list from SplashActivity to the remote offers.
     */
    String showOurOffer;
    /**
     * Encrypted address of the IP lookup endpoint, whose JSON reply must carry an "ip" field.
     */
    String ip_url="CBF4jZWq3ZwTEDNtwtyChY90nzHCBlC/UCXSbwH1NHE=]+oXX7WLcZqIDaILlNYgXBg==]KGkW7T+3oFSNduYUXMGv7xoeW27l0ZWnzhAPHafgj9kH6IAD7Lzfy0PZeYU/uBSV";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when SplashActivity has never stored a key, for example when every launch so far
        // took its offline path, which writes only the ad ids.
        _apiKey = sharedpreferences.getString("offerKey",null);
        showOurOffer = sharedpreferences.getString("showOurOffer",null);
        list = (ListView) findViewById(R.id.custom_listview_example1);

        // A usable key selects the remote feed; otherwise the static house list is shown directly.
        if (_apiKey!=null && !_apiKey.isEmpty() && !_apiKey.equals("")){
            getIP();
        }else {
            // getdata_a is empty if the splash request never succeeded in this process, and then
            // the empty view below is displayed.
            list.setAdapter(new AndroidListAdapter(this, SplashActivity.getdata_a));

            // The ListView shows emptycontent instead of rows whenever the adapter reports zero
            // items.
            list.setEmptyView(findViewById(R.id.emptycontent));
        }

    }

    /**
     * Builds the offer feed query from the stored key and the looked-up IP, then fetches it or
     * shows a connection dialog.
     */
    private void loadMyOffers() {

        // The 45 category names are joined by commas, and the last one has no trailing comma.
        StringBuilder catList = new StringBuilder();
        catList.append("Action,");
        catList.append("Adventure,");
        catList.append("Arcade,");
        catList.append("Arcade & Action,");
        catList.append("Board,");
        catList.append("Books & Reference,");
        catList.append("Brain & Puzzle,");
        catList.append("Business,");
        catList.append("Card,");
        catList.append("Cards & Casino,");
        catList.append("Casino,");
        catList.append("Casual,");
        catList.append("Comics,");
        catList.append("Communications,");
        catList.append("Education,");
        catList.append("Educational,");
        catList.append("Entertainment,");
        catList.append("Family,");
        catList.append("Finance,");
        catList.append(". Health & Fitness,");
        catList.append("Libraries & Demo,");
        catList.append("Lifestyle,");
        catList.append("Live Wallpaper,");
        catList.append("Media & Video,");
        catList.append("Medical,");
        catList.append("Music,");
        catList.append("Music & Audio,");
        catList.append("News & Magazines,");
        catList.append("Personalization,");
        catList.append("Photography,");
        catList.append("Productivity,");
        catList.append("Puzzle,");
        catList.append("Racing,");
        catList.append("Role Playing,");
        catList.append("Shopping,");
        catList.append("Simulation,");
        catList.append("Social,");
        catList.append("Sports,");
        catList.append("Sports Games,");
        catList.append("Strategy,");
        catList.append("Tools,");
        catList.append("Travel & Local,");
        catList.append("Trivia,");
        catList.append("Weather,");
        catList.append("Word");

        // Uri.encode escapes the spaces, commas and ampersands in the category names, so "Arcade &
        // Action" is sent as "Arcade%20%26%20Action" and cannot split the query. cnt=100 and
        // type=json are fixed.
        String _request = getOriginalURL(url) + "/offerWallApi.aspx?id="+_apiKey+"&cnt=100&cat="+Uri.encode(catList.toString())+"&type=json&ip="+_myIP+"&pbk=mypostback&pimg=1";

        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked again here, because this runs only after the IP lookup has
        // returned.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            GetData(_request);
        } else {
            builder1 = new AlertDialog.Builder(OfferwallActivity.this);
            builder1.setTitle("Error!! ");
            builder1.setMessage("Plz check your Internet connection");
            builder1.setCancelable(false);
            // Retry restarts the splash flow so that the key, flags and house list are reloaded,
            // and closes this screen.
            builder1.setPositiveButton(
                    "Retry",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            startActivity(new Intent(OfferwallActivity.this, SplashActivity.class));
                            finish();
                        }
                    });
            // Ok only closes this screen.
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

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends a GET to the decoded IP endpoint. A non-empty "ip" value is stored and chains straight
     * into loadMyOffers. An empty value or a network error shows the retry dialog.
     */
    public void getIP() {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getOriginalURL(ip_url), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String myip = response.getString("ip");
                    if (myip != null && !myip.isEmpty() && !myip.equals("")) {
                        _myIP = myip;
                        loadMyOffers();
                    }else {

                        builder1 = new AlertDialog.Builder(OfferwallActivity.this);
                        builder1.setTitle("Error!! ");
                        builder1.setMessage("Plz check your Internet connection");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Retry",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        startActivity(new Intent(OfferwallActivity.this, SplashActivity.class));
                                        finish();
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
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                builder1 = new AlertDialog.Builder(OfferwallActivity.this);
                builder1.setTitle("Error!! ");
                builder1.setMessage("Plz check your Internet connection");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                startActivity(new Intent(OfferwallActivity.this, SplashActivity.class));
                                finish();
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
        });
        // Queued on the app-wide AppController queue; the callbacks above run when it completes.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        AppController.getInstance().setRetry(jsonObjReq);

    }

    /**
     * Shows a non-cancelable progress dialog, fetches the offer feed and fills the list from its
     * "apps" array.
     */
    public void GetData(String _request1) {
        pDialog = new SweetAlertDialog(OfferwallActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#C20027"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // The category list is already percent-encoded, so this replaces only raw spaces coming
        // from the other parts of the URL.
        String _request = _request1.replace(" ", "%20");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                _request, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Every item needs title, urlImg, urlApp and androidPackage. One missing field
                    // throws and aborts the whole parse, leaving the list unchanged.
                    JSONArray jarray = response.getJSONArray("apps");
                    getdata = new ArrayList<Help>();
                    // Parsing json
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsobj = jarray.getJSONObject(i);
                        String app_title = jsobj.getString("title");
                        String app_urlImg = jsobj.getString("urlImg");
                        String app_urlApp = jsobj.getString("urlApp");
                        String app_androidPackage = jsobj.getString("androidPackage");

                        Help help = new Help();
                        help.setApp_title(app_title);
                        help.setApp_urlImg(app_urlImg);
                        help.setApp_urlApp(app_urlApp);
                        help.setApp_androidPackage(app_androidPackage);
                        // Every remote offer gets sorting index 1, while house entries carry their
                        // App_ID as index. ArraySorter orders the merged list by these values.
                        help.setSortingIndex(1);

                        // Apps already on the device are skipped, so only offers not yet installed
                        // are listed.
                        boolean isInstalled = isAppInstalled(getApplicationContext(), help.getApp_androidPackage());
                        if (isInstalled) {
                            OfferwallActivity.this.isInstalled = true;
                        } else {
                            OfferwallActivity.this.isInstalled = false;
                            getdata.add(help);
                        }
                    }
                    // With the flag on, the house list is appended before sorting: for example, 3
                    // remote offers plus 2 house apps give 5 rows.
                    if (showOurOffer.equals("1")){
                        if (SplashActivity.getdata_a.size() > 0) {
                            getdata.addAll(SplashActivity.getdata_a);
                        }
                    }
                    // If nothing is left, a toast is shown and no adapter is set on this path, so
                    // the list stays blank.
                    if (getdata.size() > 0) {
                        Collections.sort(getdata, new ArraySorter());
                        list.setAdapter(new AndroidListAdapter(OfferwallActivity.this, getdata));
                    } else {
                        Toast.makeText(OfferwallActivity.this, "no list", Toast.LENGTH_SHORT).show();
                    }
                    pDialog.dismiss();

                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Uri uri = Uri.parse(getdata.get(position).getApp_urlApp());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    // A malformed reply only closes the progress dialog, with no message shown to
                    // the user.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                builder1 = new AlertDialog.Builder(OfferwallActivity.this);
                builder1.setTitle("Error!! ");
                builder1.setMessage("Plz check your Internet connection");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                startActivity(new Intent(OfferwallActivity.this, SplashActivity.class));
                                finish();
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
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        AppController.getInstance().setRetry(jsonObjReq);

    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that is turned
     * into false.
     */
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
     * Decrypts with the key that SplashActivity.initKey stored under "certificatedatakey", and
     * uses an empty string if none was stored. Any exception is logged and null is returned.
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
