/*
 * Shows the privacy policy page from CommonAdsUtility.privacy_url in a WebView under a custom
 * toolbar. onCreate creates the progress dialog, builds the action bar, binds the views and then
 * loads the page. The progress dialog stays up until the WebViewClient reports that the page
 * finished, a load error or an SSL error. Links tapped inside the page open in the same WebView. A
 * separate method builds an SSL error dialog that lets the user continue or cancel through the
 * SslErrorHandler.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norberia.AdsCalling.CommonAdsUtility;
import com.zenvarix.ioslauncher.iphonelauncher.custom.CustomProgressDialog;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private RelativeLayout loutRoot, loutList;
    private WebView webView;
    private Utils utils;
    public CustomProgressDialog customProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Created before init because setWebView shows it straight away.
        customProgressDialog = new CustomProgressDialog(this);
        utils = new Utils();
        setUpCustomActionBar();
        FindViewById();
        init();
    }

    private void setUpCustomActionBar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // These getSupportActionBar calls return the toolbar installed by setSupportActionBar just
        // above.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable leftArrow = utils.getBackDrawable(this);
        // getBackDrawable may return null, and then the default up indicator is kept.
        if (leftArrow != null)
            getSupportActionBar().setHomeAsUpIndicator(leftArrow);

        // Inflated with a null parent, so its root layout params are not applied until
        // setCustomView attaches it.
        View v = LayoutInflater.from(this).inflate(R.layout.raw_actionbar, null);

        TextView txtActionBarTitle = v.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.Privacy_Policy));

        // The toolbar's up arrow is routed to onBackPressed, which by default finishes the
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setCustomView(v);
    }

    private void FindViewById() {
        loutRoot = findViewById(R.id.loutRoot);
        loutList = findViewById(R.id.loutList);
        webView = findViewById(R.id.webView);
    }

    private void init() {
        setWebView();
    }

    public void setWebView() {
        // Shown before the load starts; the finish, error and SSL-error callbacks below dismiss
        // it.
        customProgressDialog.show();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                if (customProgressDialog != null)
                    customProgressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                if (customProgressDialog != null)
                    customProgressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (customProgressDialog != null)
                    customProgressDialog.dismiss();
                // The default WebViewClient handling cancels the load, which is why the dialog is
                // dismissed first.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(CommonAdsUtility.privacy_url);
    }


    public void showErrorSSLDialog(SslError error, final SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // getPrimaryError reports the most severe error; codes not listed in the switch keep the
        // generic message.
        int mError = error.getPrimaryError();
        String message = "SSL Certificate error.";
        switch (mError) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
        // For example, SSL_EXPIRED gives "The certificate has expired. Do you want to continue
        // anyway?".
        message += " Do you want to continue anyway?";
        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // proceed continues loading despite the error; the negative button calls cancel,
                // which stops the load.
                handler.proceed();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
