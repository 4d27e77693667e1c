/*
 * Startup screen that loads the ad list before moving on to MainActivity. With a connection,
 * RequestImgTask fetches ConfigLibs.urlAds, saves a non-empty response under keyData, and hands
 * the list to MyApplication. Without a connection, or when the fetch yields no list, addAdsLocal
 * parses the last saved JSON instead. Both paths end in startMainActivity unless the task finds
 * the activity finishing. startMainActivity waits one second, then starts MainActivity and
 * finishes the splash.
 */
package com.pelbevex.camera1080.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.MySharedPreferences;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.mylibs.json.GetJSONObject;
import com.pelbevex.mylibs.json.JsonReader;
import com.pelbevex.mylibs.loadindicator.AVLoadingIndicatorView;
import com.pelbevex.mylibs.util.CheckNetworkConnection;
import com.pelbevex.mylibs.util.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity khởi tạo ứng dụng
 */
public class SplashActivity extends BaseAppCompat {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private List<AdsObject> adsList = new ArrayList<>();
    private MyApplication application;

    /**
     * Preferences key for the raw ad JSON, written by doInBackground and read by addAdsLocal.
     */
    private String keyData = "data_AdsApp";
    private MySharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        application = (MyApplication) getApplicationContext();
        // Logger.IS_SHOW_LOG is a static flag, so this turns logging off for the whole process
        // from here on.
        Logger.IS_SHOW_LOG = false;

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        AVLoadingIndicatorView avLoadingIndicatorView = findViewById(R.id.avloadingIndicatorView);
        if (avLoadingIndicatorView != null)
            avLoadingIndicatorView.setmIndicatorId(Config.styleLoadingSplash);
        mySharedPreferences = new MySharedPreferences(this);
        // Da kiem tra het net
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // Goi task lấy tài nguyên, thông tin về
            new RequestImgTask(SplashActivity.this)
                    .execute(ConfigLibs.urlAds);
        } else {
            // k có mạng thì lấy trong sharedPreferen
            addAdsLocal();
        }
    }

    private void addAdsLocal() {
        String data = mySharedPreferences.get(keyData, "");
        // The empty default means nothing has been saved yet; the application keeps its current
        // list, and navigation still goes ahead.
        if (data.length() != 0) {
            adsList = jsonObjectToObjectAds(data);
            application.setAdsList(adsList);
        }
        startMainActivity();
    }

    private void startMainActivity() {

        // chuyen qua home nào
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //delay chuyen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the user left during the 1000 ms delay, MainActivity is not launched.
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(SplashActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        // finish removes the splash from the back stack, so back from MainActivity
                        // does not return here.
                        finish();
                    }
                }, 1000);

            }
        });
    }

    /**
     * Returns null when the text is not valid JSON.
     */
    private List<AdsObject> jsonObjectToObjectAds(String JSon) {
        try {
            return JsonReader.getHome(new JSONObject(JSon));
        } catch (JSONException e) {
            Logger.e(TAG,"JSONException jsonObjectToObjectAds");
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /*
    Lấy danh sách quảng cáo từ mạng
    */
    private class RequestImgTask extends AsyncTask<String, Void, List<AdsObject>> {
        Throwable error;// never assigned
        private final WeakReference<Activity> activityWeakRef;

        public RequestImgTask(Activity context) {
            this.activityWeakRef = new WeakReference<>(context);
        }

        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Runs off the main thread. A response that lists apps is saved under keyData so the next
         * offline start can reuse it. On failure the current adsList is returned unchanged, which
         * starts out as an empty list.
         */
        protected List<AdsObject> doInBackground(String... urls) {
            try {
                // urls[0] is ConfigLibs.urlAds, the only argument passed to execute.
                JSONObject jsonObject = getJsonObject(urls[0]);
                if (jsonObject != null) {
                    // Replaces the activity's adsList from the worker thread. An empty result is
                    // not saved, so a previously saved non-empty response stays available offline.
                    adsList = JsonReader.getHome(jsonObject);
                    if (adsList.size() != 0) {
                        mySharedPreferences.put(keyData, jsonObject.toString());
                    }
                } else {
                    Logger.e(TAG, "doInBackground :jsonObject = null");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return adsList;
        }


        /**
         * Any exception is logged and turned into a null result, which doInBackground treats as no
         * data.
         */
        public JSONObject getJsonObject(String URL) {
            JSONObject jObj = null;
            try {
                jObj = GetJSONObject.getJSONObject(URL);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage() + "");
            }
            return jObj;


        }

        protected void onPostExecute(List<AdsObject> result) {
            super.onPostExecute(result);
            // Once the activity is finishing, no navigation or fallback is started.
            if (activityWeakRef.get().isFinishing()) {
                return;
            }
            if (error != null && error instanceof IOException) {
                Logger.e(TAG, "Lỗi Timeout");
                addAdsLocal();
            } else if (error != null) {
                Logger.e(TAG, "Lỗi Null erroe");
                addAdsLocal();
            } else {
                // A non-empty result goes straight to the application. A null or empty one, such
                // as a response listing zero apps, falls back to the JSON saved on an earlier
                // launch.
                adsList = result;
                if (result != null) {
                    if (adsList.size() != 0) {
                        application.setAdsList(adsList);
                        startMainActivity();

                    } else {
                        Logger.e(TAG, "Lỗi không có ads");
                        addAdsLocal();
                    }
                } else {
                    //JSONObject rong
                    Logger.e(TAG, "Lỗi result = null");
                    addAdsLocal();
                }

            }
        }
    }

}
