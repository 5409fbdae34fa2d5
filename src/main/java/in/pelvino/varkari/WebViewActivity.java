/*
 * Shows the page given by the "url" extra in a WebView with JavaScript on, titled by the "title"
 * extra. The toolbar's navigation button closes it.
 */
package in.pelvino.varkari;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import globaldata1.MyBrowser;

public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        toolbar = findViewById(R.id.toolbar);
        // Concatenating with "" turns a missing extra into the text "null" instead of null.
        toolbar.setTitle("" + getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        // The client is set before loadUrl, so it applies from the first page.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("" + getIntent().getStringExtra("url"));
    }
}
