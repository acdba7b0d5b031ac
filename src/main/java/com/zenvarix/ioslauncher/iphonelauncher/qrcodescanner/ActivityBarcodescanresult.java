/*
 * Shows one scanned text value, with an image loaded from a static path, and offers search, copy
 * and share actions, plus opening the text when it is a valid URL. Callers put the data in place
 * through SetImgPath before they start the activity, since onCreate reads the static fields. Only
 * mDataValue is saved into and restored from the instance state. The text colour shows whether
 * URLUtil accepts the value as a URL.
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

import com.bumptech.glide.Glide;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class ActivityBarcodescanresult extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are static, so they are shared by every instance and hold whatever the last caller
     * set. They are null in a fresh process until SetImgPath runs, or until onCreate restores the
     * mDataValue that onSaveInstanceState kept.
     */
    public static String mImagePath;
    public static String mDataValue;

    /**
     * Sets both statics together; the last call before the activity starts decides what it shows.
     */
    public static void SetImgPath(String path, String text) {
        mImagePath = path;
        mDataValue = text;
    }

    ImageView scanimg, btn_back;
    TextView scan_resulttext;
    LinearLayout lin_search, lin_copy, lin_shares;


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
        // Only the text is saved, so after process recreation mImagePath is still null while
        // mDataValue comes back.
        outState.putString("mDataValue", mDataValue);
    }

    public void Init() {

        btn_back = findViewById(R.id.btn_back);
        scan_resulttext = findViewById(R.id.scan_resulttext);
        scanimg = findViewById(R.id.scanimg);

        // Glide loads whatever mImagePath holds into scanimg.
        Glide.with(ActivityBarcodescanresult.this)
                .load(mImagePath)
                .into(scanimg);

        // The empty-string prefix makes a null value show as the text "null" rather than throwing.
        scan_resulttext.setText("" + mDataValue);
        lin_search = findViewById(R.id.lin_search);
        lin_copy = findViewById(R.id.lin_copy);
        lin_shares = findViewById(R.id.lin_shares);

        btn_back.setOnClickListener(this);
        lin_search.setOnClickListener(this);
        lin_copy.setOnClickListener(this);
        lin_shares.setOnClickListener(this);
        scan_resulttext.setOnClickListener(this);

        boolean valid = URLUtil.isValidUrl(mDataValue);
        if (valid == true) {
            scan_resulttext.setTextColor(getResources().getColor(R.color.colorPrimary));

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
                String mUrl = "";
                String searchurl = "";
                // Values matching Utils.WEB_URL open directly. Anything else is encoded and appended
                // to the search prefix.
                if (Utils.WEB_URL.matcher(mDataValue).matches()) {
                    searchurl = mDataValue;
                    mUrl = searchurl;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(browserIntent);
                } else {
                    searchurl = "https://www.google.com/search?q=";
                    mUrl = searchurl + Uri.encode(mDataValue);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(browserIntent);
                }
                break;

            case R.id.lin_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // The clip gets an empty label, and only the text is copied.
                ClipData clip = ClipData.newPlainText("", mDataValue);
                clipboard.setPrimaryClip(clip);
                Utils.customToast(ActivityBarcodescanresult.this, "Copied to clipboard");
                break;

            case R.id.lin_shares:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, mDataValue);
                startActivity(Intent.createChooser(sendIntent, "Share "));
                break;


            // Tapping the text does nothing unless isValidUrl accepts it. Inside that check, the
            // WEB_URL test again picks between opening the text directly and searching for it.
            case R.id.scan_resulttext: {
                boolean val = URLUtil.isValidUrl(mDataValue);
                if (val) {
                    // mUrl and searchurl were declared in the lin_search case and are still in
                    // scope for the rest of the switch. They are assigned here because that
                    // earlier declaration does not give them a value on this path.
                    mUrl = "";
                    searchurl = "";

                    if (Utils.WEB_URL.matcher(mDataValue).matches()) {
                        searchurl = mDataValue;
                        mUrl = searchurl;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(browserIntent);
                    } else {
                        searchurl = "https://www.google.com/search?q=";
                        mUrl = searchurl + Uri.encode(mDataValue);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(browserIntent);
                    }

                }
            }
            break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
