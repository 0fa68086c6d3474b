/*
 * Shows a fixed web page in a WebView when the fragment's view is created, with a progress bar
 * visible while each page loads. onCreateView inflates the layout, starts the load and then
 * installs a client whose page-start and page-finish callbacks show and hide the bar. That client
 * extends the inner MyWebViewClient class, so any callback it does not override comes from there.
 */
package ke.co.afixus.iagc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class facebook_frag extends Fragment {

    WebView webView;
    ProgressBar progressBar;
    String url ="https://www.facebook.com/examplechurch/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook, container, false);
        webView = view.findViewById(R.id.webview_facebook);
        progressBar = view.findViewById(R.id.progressBar_facebook);
        // The bar's maximum is set, but its progress value is never updated here; only its
        // visibility changes.
        progressBar.setMax(6);
        // This plain client is replaced by the one set a few lines below, so only that later
        // client receives the page events.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Runs at the start of every navigation inside the WebView, including links
                // followed from the loaded page.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                // A redirect can fire several start and finish pairs, and the bar follows each
                // pair.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

            } });
        return view;
    }
    private class MyWebViewClient extends WebViewClient {
        @Override

        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)

        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.permision);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override

                public void onClick(DialogInterface dialog, int which) {

                    handler.proceed();

                }

            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override

                public void onClick(DialogInterface dialog, int which) {

                    handler.cancel();

                }

            });

            final AlertDialog dialog = builder.create();

            dialog.show();

        }

    }
}
