/*
 * Shows the church's YouTube page inside a WebView, with a progress bar that is visible while a
 * page loads and hidden once it has finished. onCreateView inflates the layout, starts loading the
 * fixed url and then installs a client whose page callbacks switch the bar's visibility. Its
 * structure is the same as the website screen's; only the layout, the view ids and the url differ.
 */
package ke.co.afixus.iagc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class youtube_frag extends Fragment {
    WebView webView;
    ProgressBar progressBar;
    String url ="https://www.youtube.com/examplechurch";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youtube, container, false);

        webView = view.findViewById(R.id.webview_youtube);
        progressBar = view.findViewById(R.id.progressBar_youtube);
        progressBar.setMax(6);
        // This first client is replaced a few lines below; the later client is the one whose
        // callbacks move the progress bar.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // setWebViewClient keeps one client per WebView, so this one takes over for the load
        // already started and for every later page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

            } });
        return view;
    }
}
