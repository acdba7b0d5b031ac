/*
 * Shows one scanned value passed in through static fields and offers search, copy and share on it.
 * Callers set the text with SetImgPath before starting the screen. When the screen is recreated,
 * onCreate restores the text from saved state, and Init then displays it. If the text passes
 * URLUtil.isValidUrl, Init colours it as a link and opens it in a viewer at once, and tapping the
 * text opens it again; otherwise the text is shown in black.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.regex.Matcher;

public class ActivityQrscanresult extends AppCompatActivity implements View.OnClickListener {
    ImageView btn_back, scanimg;
    LinearLayout lin_search, lin_copy, lin_shares;
    TextView scan_resulttext, scan_resulttexts;
    /**
     * Static, so a value set before launch reaches onCreate without an Intent extra, but every
     * instance of this screen shares it.
     */
    public static String mImagePath;
    public static String mDataValue;

    /**
     * Must run before the screen starts, because Init reads mDataValue during onCreate.
     */
    public static void SetImgPath(String imgpath, String dataSet) {
        mImagePath = imgpath;
        mDataValue = dataSet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanresult);
        // A new process recreating this screen starts with mDataValue null: the saved text restores it.
        if (savedInstanceState != null) {
            mDataValue = savedInstanceState.getString("mDataValue");
        }
        Init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("mDataValue", mDataValue);
    }

    public void Init() {
        btn_back = findViewById(R.id.btn_back);
        scan_resulttext = findViewById(R.id.scan_resulttext);
        scanimg = findViewById(R.id.scanimg);
        // String concatenation turns a null value into the text "null".
        scan_resulttext.setText("" + mDataValue);
        lin_search = findViewById(R.id.lin_search);
        lin_copy = findViewById(R.id.lin_copy);
        lin_shares = findViewById(R.id.lin_shares);

        btn_back.setOnClickListener(this);
        lin_search.setOnClickListener(this);
        lin_copy.setOnClickListener(this);
        lin_shares.setOnClickListener(this);
        scan_resulttext.setOnClickListener(this);
        // Valid URLs are opened on every Init, so each creation of the screen, recreation
        // included, launches the viewer.
        if (URLUtil.isValidUrl(mDataValue)) {
            scan_resulttext.setTextColor(getResources().getColor(R.color.colorPrimary));

            String url = "";
            Matcher matchUrl = Utils.WEB_URL.matcher(mDataValue);
            // A full WEB_URL match opens the text directly; otherwise the encoded text is sent as
            // a search query.
            if (matchUrl.matches()) {
                url = mDataValue;
            } else {
                url = "https://www.google.com/search?q=" + Uri.encode(mDataValue);
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } else {
            scan_resulttext.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.lin_search:
                String url = "";
                // Unlike tapping the text, the search button acts on any value, URL or not.
                Matcher matchUrl = Utils.WEB_URL.matcher(mDataValue);
                if (matchUrl.matches()) {
                    url = mDataValue;
                } else {
                    url = "https://www.google.com/search?q=" + Uri.encode(mDataValue);
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.scan_resulttext:
                if (URLUtil.isValidUrl(mDataValue)) {
                    String urls = "";
                    Matcher matchUrls = Utils.WEB_URL.matcher(mDataValue);
                    if (matchUrls.matches()) {
                        urls = mDataValue;
                    } else {
                        urls = "https://www.google.com/search?q=" + Uri.encode(mDataValue);
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls)));

                }
                break;
            case R.id.lin_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the value is used.
                ClipData clip = ClipData.newPlainText("", mDataValue);
                clipboard.setPrimaryClip(clip);
                Utils.customToast(ActivityQrscanresult.this, "Copied to clipboard");
                break;
            case R.id.lin_shares:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mDataValue);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share "));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
