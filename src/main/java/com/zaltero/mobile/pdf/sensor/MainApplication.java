package com.zaltero.mobile.pdf.sensor;

import android.app.Application;

/**
 * The app's Application, named in the manifest; WebViewActivity holds it as its application.
 */
public class MainApplication extends Application {
}
