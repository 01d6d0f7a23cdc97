/*
 * Exercises WebViewActivity under Robolectric by calling its WebViewClient and WebChromeClient
 * directly, as the page would. It then reads back what the activity loads, launches, requests and
 * toasts. Each test starts from a fresh activity that has already loaded the link stored in shared
 * preferences. File requests go from onShowFileChooser to a chooser launched for result, and the
 * tests feed results back through receiveResult. Whatever the activity hands to the page's
 * callback lands in pageAnswers in call order, so index k belongs to the k-th answered request.
 */
package com.zaltero.mobile.pdf.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String SAVED_LINK = "https://example.com/start";

    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    /**
     * One entry per answer that the page callback received; a null entry means the activity
     * answered with no file.
     */
    private final List<Uri[]> pageAnswers = new ArrayList<>();

    @Before
    public void startWithSavedLink() {
        // Written with commit before the activity is built, so onCreate already finds this link
        // under the SAVELINK key.
        RuntimeEnvironment.getApplication().getSharedPreferences("SAVELINK", Context.MODE_PRIVATE)
                .edit().putString("SAVELINK", SAVED_LINK).commit();
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
    }

    /**
     * A main-frame GET with a gesture and no headers, enough for the client to read the target
     * URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * Calls the activity's WebViewClient as the WebView would on a link click; true means the
     * client took the load over.
     */
    private boolean navigate(String url) {
        return shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, request(url));
    }

    /** The page asks for a file; returns the chooser that the activity launched. */
    private Intent pageAsksForFile() {
        // A fresh callback per call, so each request adds at most one entry to pageAnswers.
        ValueCallback<Uri[]> callback = pageAnswers::add;
        assertTrue(shadowOf(activity.webView).getWebChromeClient()
                .onShowFileChooser(activity.webView, callback, null));
        // The CAMERA permission request, while none is pending, is started after the chooser.
        Intent started;
        // Pops intents started for result in launch order, skipping any that is not the chooser.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(started.getAction()));
        return started;
    }

    @Test
    public void loadsTheSavedLinkIntoItsContainer() {
        assertEquals(SAVED_LINK, shadowOf(activity.webView).getLastLoadedUrl());
        assertSame(activity.container, activity.webView.getParent());
        assertEquals(View.VISIBLE, activity.container.getVisibility());
        assertNotNull(activity.appsFlyerUid);
    }

    @Test
    public void routesLineLinksToAnotherAppAndLoadsTheRestHere() {
        String line = "https://line.me/R/ti/p/friend";
        // A line.me link goes to another app as ACTION_VIEW with the same URI, while the WebView
        // keeps the saved page.
        assertTrue(navigate(line));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(line), started.getData());
        assertEquals(SAVED_LINK, shadowOf(activity.webView).getLastLoadedUrl());

        // Any other link is loaded into the activity's own WebView and launches nothing.
        assertTrue(navigate("https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // No app takes the link: nothing is thrown and the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric's startActivity throws for an intent that no app
        // resolves, so this call checks that the activity absorbs that.
        assertTrue(navigate(line));
        assertEquals("https://example.com/next", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void offersImagesAndCameraAndHandsThePickedImageToThePage() {
        Intent chooser = pageAsksForFile();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent album = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        assertTrue(album.hasCategory(Intent.CATEGORY_OPENABLE));
        // The camera capture intent is offered as the chooser's first extra initial intent, next
        // to the image picker.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A single pick arrives as the result's data and reaches the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, pageAnswers.get(0));
    }

    @Test
    public void handsSeveralImagesCameraPhotoAndCancelToThePage() throws Exception {
        Uri first = Uri.parse("content://media/external/images/media/7");
        Uri second = Uri.parse("content://media/external/images/media/8");
        // Several picks come back as ClipData, and the page gets their URIs in clip order.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent several = new Intent();
        several.setClipData(clip);
        shadowOf(activity).receiveResult(pageAsksForFile(), Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[] {first, second}, pageAnswers.get(0));

        // A result that holds only a bitmap in the data extra is stored by the activity and
        // answered with a MediaStore content URI.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(pageAsksForFile(), Activity.RESULT_OK, photo);
        Uri saved = pageAnswers.get(1)[0];
        assertEquals("content", saved.getScheme());
        assertEquals(MediaStore.AUTHORITY, saved.getAuthority());

        // Cancel still answers the page, with null, so the list grows to 3.
        shadowOf(activity).receiveResult(pageAsksForFile(), Activity.RESULT_CANCELED, null);
        assertEquals(3, pageAnswers.size());
        assertNull(pageAnswers.get(2));

        // The camera gives no intent back and no camera app was found to prepare a file for.
        shadowOf(activity).receiveResult(pageAsksForFile(), Activity.RESULT_OK, null);
        assertNull(pageAnswers.get(3));

        // A resolvable camera app makes the next chooser's camera intent carry an EXTRA_OUTPUT
        // URI.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        Intent chooser = pageAsksForFile();
        Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera can write the photo there.
        activity.getContentResolver().openOutputStream(output).close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // OK with no intent is answered with that prepared output URI.
        assertArrayEquals(new Uri[] {output}, pageAnswers.get(4));

        // The screen is turned while the chooser is open, then the chooser is dismissed.
        chooser = pageAsksForFile();
        // The result goes to the instance that recreate builds; the count staying at 5 shows that
        // the page's pending callback gets no answer.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(5, pageAnswers.size());
    }

    @Test
    public void backGoesBackInHistoryWithFocusElseSaysItIsTheLastPage() {
        // Three history entries give the WebView pages to go back to.
        shadowOf(activity.webView).pushEntryToHistory(SAVED_LINK);
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/next");
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/last");
        // Robolectric's WebView takes no requestFocus; this is the focus that a touch gives.
        ReflectionHelpers.callInstanceMethod(View.class, activity.webView, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        // With history and focus, back calls goBack once and shows no toast.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());

        // Still with history, but without focus.
        activity.webView.clearFocus();
        // The goBack count stays at 1: without focus the activity shows the last-page toast
        // instead, though history remains.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals("It is last page", ShadowToast.getTextOfLatestToast());
    }
}
