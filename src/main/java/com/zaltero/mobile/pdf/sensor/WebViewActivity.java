/*
 * Shows a full-screen WebView that opens a link saved in preferences, routes each navigation
 * either to an external app or back into the WebView, and answers the page's file inputs with a
 * chooser offering the gallery and the camera. onShowFileChooser stores the page's callback and a
 * prepared camera file URI in the fields filePathCallback and cameraImagePath, then launches the
 * chooser through fileChooserLauncher. The launcher's result callback turns whatever came back
 * into URIs, hands them to the stored callback and clears it. The back key steps through WebView
 * history and never closes the screen.
 */
package com.zaltero.mobile.pdf.sensor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.appsflyer.AppsFlyerLib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Starts as true. It feeds the app cache setting in onCreate and picks the branch taken in
     * onBackPressed.
     */
    Boolean defaultEnabled = true;
    SharedPreferences testPrefs;
    SharedPreferences testPrefs2;
    SharedPreferences testPrefs3;
    /**
     * Holds the page's pending file request between onShowFileChooser and the chooser result.
     * WebView expects one onReceiveValue call per request, so it is cleared after delivery.
     */
    ValueCallback<Uri[]> filePathCallback;
    int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final String TAG = "MainActivity";
    /**
     * Content URI string from FileProvider for the file made by createImageFile. It is passed to
     * the camera as EXTRA_OUTPUT and returned to the page when the camera sends back no data.
     */
    String cameraImagePath;
    LinearLayout container;
    String appsFlyerUid;
    MainApplication application;
    String spareText1="null";
    String spareText2="null";
    String spareText3="null";
    String spareText4="null";
    String spareText5="null";
    String spareText6="null";
    String spareText7="null";
    String spareText8="null";
    String spareText9="null";
    String spareText10="null";
    String spareText11="null";
    String spareText12="null";
    String spareText13="null";
    String spareText14="null";
    String spareText15="null";
    String spareText16="null";
    String spareText17="null";
    String spareText18="null";
    String spareText19="null";
    String spareText20="null";
    String spareText21="null";
    String spareText22="null";
    String spareText23="null";
    String spareText24="null";
    String spareText25="null";
    String spareText26="null";
    String spareText27="null";
    String spareText28="null";
    String spareText29="null";
    String spareText30="null";
    String spareText31="null";
    String spareText32="null";
    String spareText33="null";
    String spareText34="null";
    String spareText35="null";
    String spareText36="null";
    String spareText37="null";
    String spareText38="null";
    String spareText39="null";
    String spareText40="null";
    String spareText41="null";
    String spareText42="null";
    String spareText43="null";
    String spareText44="null";
    String spareText45="null";
    String spareText46="null";
    String spareText47="null";
    String spareText48="null";
    String spareText49="null";
    String spareText50="null";
    String spareText51="null";
    String spareText52="null";
    String spareText53="null";
    String spareText54="null";
    String spareText55="null";
    String spareText56="null";
    String spareText57="null";
    String spareText58="null";
    String spareText59="null";
    String spareText60="null";
    String spareText61="null";
    String spareText62="null";
    String spareText63="null";
    String spareText64="null";
    String spareText65="null";
    String spareText66="null";
    String spareText67="null";
    String spareText68="null";
    String spareText69="null";
    String spareText70="null";
    String spareText71="null";
    String spareText72="null";
    String spareText73="null";
    String spareText74="null";
    String spareText75="null";
    String spareText76="null";
    String spareText77="null";
    String spareText78="null";
    String spareText79="null";
    String spareText80="null";
    String spareText81="null";
    String spareText82="null";
    String spareText83="null";
    String spareText84="null";
    String spareText85="null";
    String spareText86="null";
    String spareText87="null";
    String spareText88="null";
    String spareText89="null";
    String spareText90="null";
    String spareText91="null";
    String spareText92="null";
    String spareText93="null";
    String spareText94="null";
    String spareText95="null";
    String spareText96="null";
    String spareText97="null";
    String spareText98="null";
    String spareText99="null";
    String spareText100="null";
    String spareText101="null";
    String spareText102="null";
    String spareText103="null";
    String spareText104="null";
    String spareText105="null";
    String spareText106="null";
    String spareText107="null";
    String spareText108="null";
    String spareText109="null";
    String spareText110="null";
    String spareText111="null";
    String spareText112="null";
    String spareText113="null";
    String spareText114="null";
    String spareText115="null";
    String spareText116="null";
    String spareText117="null";
    String spareText118="null";
    String spareText119="null";
    String spareText120="null";
    String spareText121="null";
    String spareText122="null";
    String spareText123="null";
    String spareText124="null";
    String spareText125="null";
    String spareText126="null";
    String spareText127="null";
    String spareText128="null";
    String spareText129="null";
    String spareText130="null";
    String spareText131="null";
    String spareText132="null";
    String spareText133="null";
    String spareText134="null";
    MutableLiveData<String> aPendingLiveValue = new MutableLiveData<>();
    /**
     * Registered as a field initializer so that registration happens while the activity is being
     * constructed, before it reaches STARTED, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new                         ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Uri[] resultUris = null;
                    // With no pending page request there is nothing to deliver the selection
                    // to, as when the screen was recreated while the chooser was open.
                    if (filePathCallback == null) return;
                    // Chooser dismissed: report no selection
                    if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        filePathCallback.onReceiveValue(null);
                        return;
                    }

                    // Any result code other than OK or CANCELED reaches the final delivery with a
                    // null array.
                    if (result.getResultCode() != Activity.RESULT_OK){
                        resultUris = null;
                    }else{
                        ClipData clipData = null;
                        String stringData = null;
                        // A camera given EXTRA_OUTPUT may return no Intent at all. The resulting
                        // exception leaves both values null, which selects the camera-file branch
                        // below.
                        try {
                            clipData = result.getData().getClipData();
                            stringData = result.getData().getDataString();
                        } catch (Exception e) {
                            clipData = null;
                        }
                        // The camera wrote the full image to the prepared URI and returned nothing
                        // else, so that URI becomes the single result.
                        if (clipData == null && stringData == null && cameraImagePath != null){
                            resultUris = new Uri[] {Uri.parse(cameraImagePath)};
                        }
                        else if (clipData != null){
                            resultUris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++){
                                ClipData.Item item = clipData.getItemAt(i);
                                resultUris[i] = item.getUri();
                            }
                        }else {
                            try {
                                Bitmap bitmap = (Bitmap) result.getData().getExtras().get("data");

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // Random number from 0 to 999 used only in the MediaStore title
                                // "IMG_n", so titles can repeat.
                                int name = new Random().nextInt(1000);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                // Saves the thumbnail bitmap to the shared image store and
                                // replaces stringData with the new row's URI string, or with null
                                // if the insert fails.
                                stringData = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG_" + name, null);
                                Log.d("TESTCAAAAM1", stringData + "");
                                Log.d("TESTCAAAAM2", bitmap + "");
                            } catch (Exception e) {

                            }

                            // Nothing came back and nothing was saved: the page gets no file.
                            if (stringData != null) resultUris = new Uri[] {Uri.parse(stringData)};

                            Log.d("TESTCAAAAM3", resultUris + "");
                        }

                    }
                    // Delivers the result, then drops the reference so a later chooser result
                    // cannot call an already-used callback.
                    filePathCallback.onReceiveValue(resultUris);
                    filePathCallback = null;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById can locate the container.
        setContentView(R.layout.spareLayoutB);

        application = (MainApplication)getApplicationContext();

        container = findViewById(R.id.spareViewIdB);

        // Starts the AppsFlyer SDK for this activity and reads the device's AppsFlyer ID into a
        // field.
        AppsFlyerLib.getInstance().start(this);
        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(this);

        // Built in code rather than inflated, then sized to fill the container it is added to.
        webView = new WebView(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        container.addView(webView);

        testPrefs = getSharedPreferences("TEST", MODE_PRIVATE);
        testPrefs2 = getSharedPreferences("TEST2", MODE_PRIVATE);
        testPrefs3 = getSharedPreferences("TEST3", MODE_PRIVATE);

        CookieManager.getInstance().setAcceptCookie(true);
        webView .invalidate();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setNestedScrollingEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // while still blocking others.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportMultipleWindows(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(defaultEnabled);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Returning true for every URL means the WebView never loads a navigation by itself. URLs
        // on line.me or its subdomains go to an external app, and all others are loaded here
        // through loadUrl.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // String.valueOf turns a missing host into the text "null", which never matches.
                // The regex must match the whole host: "line.me" and "liff.line.me" match,
                // "online.me" does not because the optional prefix has to end in a dot.
                if(String.valueOf(request.getUrl().getHost()).matches("(.+\\.)?line\\.me")){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    try {
                        // If no app can handle the link, the exception is swallowed and the
                        // WebView stays on the current page.
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }else{
                    // Loading the URL manually and returning true keeps every navigation inside
                    // this same WebView.
                    webView.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams){
                // Qualified with the outer class because the parameter has the same name. A second
                // request before the result arrives overwrites the first callback.
                WebViewActivity.this.filePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera file URI is prepared only when some app can handle image capture. If
                // file creation fails, the camera intent is still offered, just without
                // EXTRA_OUTPUT.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        cameraImagePath = FileProvider.getUriForFile(WebViewActivity.this,
                                getPackageName() + ".fileprovider", createImageFile()).toString();
                        takePictureIntent.putExtra("Photo path", cameraImagePath);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(cameraImagePath));
                    } catch (IOException ex) {
                        Log.e(TAG, "Image file creation fail", ex);
                    }
                }
                // The gallery picker is the chooser's main target, and the camera intent is added
                // through EXTRA_INITIAL_INTENTS so it shows up as an extra choice.
                Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                intentAlbum.setType("image/*");
                Intent[] intentArray = {takePictureIntent};

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intentAlbum);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                fileChooserLauncher.launch(chooserIntent);
                // Requested right after the chooser launches; its outcome is not waited for here.
                requestCameraPermission();
                // Returning true tells WebView the app will answer through the stored callback.
                return true;
                }
            });

        loadSavedLink();
        }


    private void requestCameraPermission() {
        // EasyPermissions shows the rationale text if needed and then asks for CAMERA, using
        // request code 0.
        EasyPermissions.requestPermissions(this, "From now on, camera permission is required.", MY_PERMISSIONS_REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    private File createImageFile() throws IOException {

        // File.createTempFile appends random characters to this prefix, so two calls in the same
        // second still create distinct files.
        String timeStamp = new SimpleDateFormat("yyyy_mm_ss").format(new Date());
        String imageFileName = "file_" + timeStamp + "_";
        // App-specific external directory. If it is unavailable and null is returned,
        // createTempFile falls back to the default temporary directory.
        File storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDirectory);
    }


    private void loadSavedLink() {

        SharedPreferences savedLinkPrefs = getSharedPreferences("SAVELINK", MODE_PRIVATE);

        // With nothing saved, the empty-string default is passed to loadUrl as is.
        String link = savedLinkPrefs.getString("SAVELINK", "");

        webView.loadUrl(link);
        container.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Navigates back only when the WebView has focus and has history to go back to.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();

        } else {
            // Neither branch calls super.onBackPressed, so the back key never finishes this
            // activity. With the flag false, a back step is still tried before the toast. With it
            // true, only the toast is shown.
            if (defaultEnabled == false){
                webView.isFocused();
                webView.goBack();
                Toast.makeText(this, "It is last page", Toast.LENGTH_SHORT).show();
            }else {
                // no more history in webView
                Toast.makeText(this, "It is last page", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
