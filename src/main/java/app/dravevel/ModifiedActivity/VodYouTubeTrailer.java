/*
 * Plays a trailer full screen in landscape. A WebView created in code becomes the whole content
 * and loads the YouTube embed page for the id in the static trailerID, with autoplay requested.
 * The id is read only once, in onCreate, so it must be set before the activity starts. The WebView
 * is destroyed together with the activity.
 */
package app.dravevel.ModifiedActivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the YouTube trailer whose id is in trailerID, in a WebView on the video's embed page.
 */
public class VodYouTubeTrailer extends AppCompatActivity {
    /**
     * The YouTube video id, set by the description screen before it starts this one.
     */
    public static String trailerID = "";
    WebView trailer_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        trailer_webview = new WebView(this);
        setContentView(trailer_webview);
        trailer_webview.getSettings().setJavaScriptEnabled(true);
        // Lets the embedded player start without a tap, which the autoplay parameter needs.
        trailer_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Links opened by the player stay inside this view.
        trailer_webview.setWebViewClient(new WebViewClient());
        trailer_webview.setWebChromeClient(new WebChromeClient());
        trailer_webview.loadUrl("https://www.youtube.com/embed/" + trailerID + "?autoplay=1");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown, so its playback stops with
        // the screen.
        trailer_webview.destroy();
        super.onDestroy();
    }
}
