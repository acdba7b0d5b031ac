/*
 * Lets the user pick an image, decodes it to a bitmap off the main thread, runs a Play Services
 * barcode detector on it, shows the decoded text and adds each hit to barcode history. onCreate
 * opens the picker at once. onActivityResult stores the chosen Uri in mSelectedPath and starts
 * CreateBitmap. CreateBitmap's doInBackground fills mPhotoImage, and its onPostExecute reads that
 * field on the UI thread. The search, copy and share buttons all act on mTextvalue, which only a
 * successful detection sets.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.bumptech.glide.Glide;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityBarcodeReadGallery extends AppCompatActivity implements View.OnClickListener {

    LinearLayout lin_search,lin_copy,lin_shares;

    ImageView btn_back, imgselected;
    /**
     * Written by CreateBitmap.doInBackground on a worker thread and read by onPostExecute on the
     * UI thread once the background step has returned.
     */
    Bitmap mPhotoImage;
    /**
     * Set in onActivityResult before CreateBitmap starts, which reads it in the background step.
     */
    Uri mSelectedPath;
    TextView scanresult;
    private static final int SELECT_PICTURE = 1;
    DbhistoryBarcode historyDb = new DbhistoryBarcode();
    /**
     * Starts empty, so copy, share and search show their "nothing found" toasts until a detection
     * sets it. When an image holds several codes, this keeps the last one in the loop.
     */
    public String mTextvalue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodereadgallery);

        lin_search=findViewById(R.id.lin_search);
        lin_copy=findViewById(R.id.lin_copy);
        lin_shares=findViewById(R.id.lin_shares);

        lin_shares.setOnClickListener(this);

        lin_copy.setOnClickListener(this);
        lin_search.setOnClickListener(this);

        btn_back = findViewById(R.id.btn_back);
        imgselected = findViewById(R.id.imgselected);
        scanresult = findViewById(R.id.scan_header);
        btn_back.setOnClickListener(this);

        //To open gallery
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // This runs in every onCreate, so the chooser also opens again when the activity is
        // recreated.
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.lin_shares:
                if (!Utils.isEmptyVal(mTextvalue)) {
                    ShareText(mTextvalue);
                } else {
                    Utils.customToast(ActivityBarcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_share_found));
                }
                break;

            case R.id.lin_copy:
                // The emptiness check runs inside Ads_return, when the ad flow calls back, not at
                // the moment of the click.
                FullScreenAdsView.setFullscreenAds(this, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        if (!Utils.isEmptyVal(mTextvalue)) {
                            setClipboard(ActivityBarcodeReadGallery.this, mTextvalue);
                        } else {
                            Utils.customToast(ActivityBarcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_copy_found));
                        }
                    }
                });

                break;

            case R.id.lin_search:
                String searchurl = "";
                String mUrl = "";

                if (!Utils.isEmptyVal(mTextvalue)) {
                    if (Utils.WEB_URL.matcher(mTextvalue).matches()) {
                        searchurl = mTextvalue;
                        mUrl = searchurl;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(browserIntent);
                    } else {
                        searchurl = "https://www.google.com/search?q=";
                        mUrl = searchurl + Uri.encode(mTextvalue);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(browserIntent);
                    }
                } else {
                    Utils.customToast(ActivityBarcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_search_found));
                }
                break;
        }
    }

    private void setClipboard(Context context, String text) {
        // HONEYCOMB is API 11. Below it, only the older android.text ClipboardManager exists, and
        // it takes plain text with no ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Utils.customToast(ActivityBarcodeReadGallery.this,"Text Copied!");
        } else {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);

            clipboard.setPrimaryClip(clip);
            Utils.customToast(ActivityBarcodeReadGallery.this,"Text Copied!");
        }
    }

    public void ShareText(String s) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Qr/Barcode Data");
            sendIntent.putExtra(Intent.EXTRA_TEXT, s);
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the pick is cancelled, nothing is decoded, and the image and header stay as the
        // layout left them.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Get the url from data
                mSelectedPath = data.getData();
                // A result with no Uri is ignored, so no background task starts.
                if (null != mSelectedPath) {
                    try {
                        new CreateBitmap().execute();
                    } catch (Exception ex) {
                       ex.printStackTrace();

                    }

                }
            }
        }
    }


    /**
     * Decodes the image at full size in one pass. openInputStream throws FileNotFoundException,
     * which is an IOException, for a Uri it cannot open, and decodeStream returns null for data
     * that is not an image.
     */
    public Bitmap GetBitmapFromUri(ContentResolver cr, Uri url) throws IOException {
        InputStream input = cr.openInputStream(url);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        input.close();
        return bitmap;
    }


    /**
     * Splits on "/-/" and appends each piece, with no separator, to the header's current text.
     */
    public void ShowGeneratedData(String s) {
        // Example: with the header showing "X", the input "a/-/b" splits into "a" and "b", and the
        // header ends up as "Xab".
        String[] parts = s.split("/-/");
        for (int i = 0; i < parts.length; i++) {

            String mData = parts[i];
            scanresult.setText(scanresult.getText() + mData);
        }
    }

    /**
     * The String type parameters are not used; the input and output travel through the fields
     * mSelectedPath and mPhotoImage.
     */
    private class CreateBitmap extends AsyncTask<String, Void, String> {


        public void onPreExecute() {

        }

        public String doInBackground(String... param) {
            try {
                // An IOException leaves mPhotoImage unchanged, so the field keeps whatever value
                // it held before this run.
                mPhotoImage = GetBitmapFromUri(ActivityBarcodeReadGallery.this.getContentResolver(), mSelectedPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
              // With no bitmap, neither the image nor the header changes.
              if (mPhotoImage != null) {
                 Glide.with(ActivityBarcodeReadGallery.this)
                        .load(mPhotoImage)
                        .into(imgselected);

                // A new detector is built for each result and released right after the single
                // detect call.
                BarcodeDetector detector =
                        new BarcodeDetector.Builder(ActivityBarcodeReadGallery.this)
                                .setBarcodeFormats(Barcode.ALL_FORMATS)
                                .build();

                // One model object is reused: each loop pass overwrites its text and date and then
                // passes that same object to historyDb.add.
                HistoryBarcode historyModel = new HistoryBarcode();

                Frame frame = new Frame.Builder().setBitmap(mPhotoImage).build();
                SparseArray<Barcode> barcodes= detector.detect(frame);
                detector.release();
                if(barcodes.size()!=0) {
                    // SparseArray keys are barcode ids, not positions, so keyAt(i) gives the key
                    // and get(key) fetches the barcode.
                    for (int i = 0; i < barcodes.size(); i++) {
                        int key = barcodes.keyAt(i);
                        // Formats as day-month-year with a 12-hour clock and an AM/PM marker,
                        // using the device's default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                        Date resultdate = new Date();
                        String dateString = sdf.format(resultdate);

                        Barcode barcode = barcodes.get(key);
                        // Each pass overwrites the header and mTextvalue, so with several barcodes
                        // the screen and buttons show the last one in key order, while every one
                        // is added to history.
                        scanresult.setText(""+barcode.displayValue);
                        mTextvalue = barcode.displayValue;
                        historyModel.setContext(barcode.displayValue);
                        historyModel.setDate(dateString);

                        historyDb.add(getApplicationContext(), historyModel);
                    }
                }
                else
                {
                    scanresult.setText("No QR/barcode Code found!");
                }
            }
        }
    }
}
