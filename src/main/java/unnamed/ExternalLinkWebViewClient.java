/*
 * WebView client that keeps the platform's own pages and a fixed set of embedded media and
 * document hosts inside the WebView. Other links go to an external app through a VIEW intent. The
 * platform host is read from the activity's currentPlatformUrl on each navigation, so changing
 * that URL changes which links stay inside. Certificate errors always cancel the load.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavo.secureplayer.MainActivity;

import java.util.List;
import java.util.Locale;

public final class ExternalLinkWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public ExternalLinkWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        List list = SharedLists.list;
        // Cancelling refuses the page on any certificate error instead of going on with the load.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load the request itself; true reports the link as
        // handled here.
        if (webResourceRequest == null) {
            return false;
        }
        Uri url = webResourceRequest.getUrl();
        if (url == null) {
            return false;
        }
        String string = url.toString();
        if (string == null) {
            return false;
        }
        if (StringHelper.startsWith(string, "file://", false) || StringHelper.startsWith(string, "about:", false) || StringHelper.startsWith(string, "data:", false)) {
            return false;
        }
        MainActivity activity = this.activity;
        // An empty platform URL skips the host check, so only the fixed host list below can keep a
        // link inside.
        int length = activity.currentPlatformUrl.length();
        String host = null;
        if (length > 0) {
            try {
                host = Uri.parse(activity.currentPlatformUrl).getHost();
            } catch (Exception unused) {
                // an unparsable platform URL leaves the host unknown
            }
        }
        if (host != null) {
            String host2 = webResourceRequest.getUrl().getHost();
            // The platform host and its subdomains stay inside; a host that only contains its
            // name does not.
            if (host2 != null && (host2.equals(host) || host2.endsWith("." + host))) {
                return false;
            }
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        Locale locale = Locale.ROOT;
        String strLowerCase = string.toLowerCase(locale);
        // These are substring tests on the whole lowercased URL, not on its host, so a URL with
        // one of these names anywhere in it stays in the WebView.
        if (StringHelper.contains(strLowerCase, "youtube.com") || StringHelper.contains(strLowerCase, "youtu.be") || StringHelper.contains(strLowerCase, "iframe.mediadelivery.net") || StringHelper.contains(strLowerCase, "bunny.net") || StringHelper.contains(strLowerCase, "officeapps.live.com") || StringHelper.contains(strLowerCase, "google.com/drive")) {
            return false;
        }
        // any other link is handed to an external app
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string));
            if (webView != null) {
                Context context = webView.getContext();
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // A failure to start the intent, such as no app able to handle it, is only logged, and
            // the navigation is still reported as handled.
            e.printStackTrace();
        }
        return true;
    }
}
