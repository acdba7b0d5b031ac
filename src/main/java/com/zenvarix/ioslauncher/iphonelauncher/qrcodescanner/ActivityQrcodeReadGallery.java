/*
 * Lets the user pick an image from the device, decodes it off the main thread, scans it for QR
 * codes and barcodes, then shows and saves each result and offers search, copy and share on the
 * decoded text. onCreate wires the buttons and opens the image picker straight away.
 * onActivityResult stores the chosen Uri and starts CreateBitmap: its background step fills
 * mPhotoImage, and its UI-thread step runs the detector. The detector loop writes the result label
 * through ShowGeneratedData, saves each value through h, and leaves mTextvalue holding the last
 * value, which the three action buttons read.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;

public class ActivityQrcodeReadGallery extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int SELECT_PICTURE = 1;
    ImageView btn_back;
    /**
     * Set in onActivityResult and read by CreateBitmap's background step, so it must be assigned
     * before the task is executed.
     */
    Uri mSelectedPath;
    /**
     * Written on the background thread and read in onPostExecute on the UI thread; stays null when
     * decoding fails.
     */
    Bitmap mPhotoImage;
    TextView scanresult;
    ImageView imgselected;
    DbhistoryQrcode h = new DbhistoryQrcode();
    /**
     * Starts empty, so the action buttons show their "nothing found" toast until a scan succeeds;
     * after an image with several codes it holds only the last value.
     */
    public String mTextvalue = "";
    LinearLayout lin_search, lin_copy, lin_shares;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodereadgallery);
        lin_search = findViewById(R.id.lin_search);
        lin_copy = findViewById(R.id.lin_copy);
        lin_shares = findViewById(R.id.lin_shares);

        lin_shares.setOnClickListener(this);
        lin_copy.setOnClickListener(this);
        lin_search.setOnClickListener(this);

        btn_back = findViewById(R.id.btn_back);
        imgselected = findViewById(R.id.imgselected);
        scanresult = findViewById(R.id.scan_header);

        btn_back.setOnClickListener(this);
        // The picker opens every time the screen is created, so the screen has no content until an
        // image is chosen; the reply comes back to onActivityResult tagged SELECT_PICTURE.
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.lin_search:
                if (!Utils.isEmptyVal(mTextvalue)) {
                   String url = "";
                    // A full match against the web-URL pattern opens the text as it is; anything
                    // else becomes a search query, e.g. "hello world" gives
                    // ...search?q=hello%20world.
                    Matcher matchUrl = Utils.WEB_URL.matcher(mTextvalue);
                    if (matchUrl.matches()) {
                        url = mTextvalue;
                    } else {
                        url = "https://www.google.com/search?q=" + Uri.encode(mTextvalue);
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Utils.customToast(ActivityQrcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_search_found));
                }
                break;
            case R.id.lin_copy:
                if (!Utils.isEmptyVal(mTextvalue)) {
                    setClipboard(ActivityQrcodeReadGallery.this, mTextvalue);
                } else {
                    Utils.customToast(ActivityQrcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_copy_found));

                }
                break;
            case R.id.lin_shares:
                if (!Utils.isEmptyVal(mTextvalue)) {
                    ShareText(mTextvalue);
                } else {
                    Utils.customToast(ActivityQrcodeReadGallery.this, getResources().getString(R.string.Msg_no_txt_to_share_found));
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb only the older text clipboard exists; later versions store a ClipData
        // with a plain-text label.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Utils.customToast(ActivityQrcodeReadGallery.this, "Text Copied!");
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            Utils.customToast(ActivityQrcodeReadGallery.this, "Text Copied!");
        }
    }

    public void ShareText(String text) {
        // A failure to start the chooser is only logged, so the user sees no error.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Qr/Barcode Data");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled picker, leaves the screen without a
        // scan.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Get the url from data
                mSelectedPath = data.getData();
                if (mSelectedPath != null) {
                    try {
                        new CreateBitmap().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * AsyncTask whose String parameters and result are unused; the Uri goes in and the bitmap
     * comes out through the fields mSelectedPath and mPhotoImage.
     */
    private class CreateBitmap extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Decoding runs here to keep stream reading and bitmap decoding off the UI thread;
                // an IOException only logs and leaves mPhotoImage unchanged.
                mPhotoImage = GetBitmapFromUri(getContentResolver(), mSelectedPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Without a bitmap the screen is left as it is and nothing is saved.
            if (mPhotoImage != null) {
                Glide.with(ActivityQrcodeReadGallery.this).load(mPhotoImage).into(imgselected);

                BarcodeDetector detector = new BarcodeDetector.Builder(ActivityQrcodeReadGallery.this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

                Frame frame = new Frame.Builder().setBitmap(mPhotoImage).build();
                SparseArray<Barcode> results = detector.detect(frame);
                // The detector is built for this single detection and released as soon as it has
                // returned its results.
                detector.release();

                // A single model object is refilled for each barcode before each h.add call.
                HistoryQrcode model = new HistoryQrcode();
                Calendar cal = Calendar.getInstance();

                if (results.size() != 0) {

                    for (int i = 0; i < results.size(); i++) {
                        int id = results.keyAt(i);
                        // 12-hour clock with an AM/PM marker; the timestamp is taken for each
                        // barcode as it is saved.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                        String date = sdf.format(new Date());
                        Barcode barcode = results.get(id);
                        // Appends to the label, so several codes from one image stack up one after
                        // another.
                        ShowGeneratedData(barcode.displayValue);

                        mTextvalue = barcode.displayValue;
                        model.setContext(barcode.displayValue);
                        model.setDate(date);
                        h.add(getApplicationContext(), model);
                    }

                } else {
                    scanresult.setText("No QR/barcode Code found!");
                }
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Reads the whole stream into a Bitmap; BitmapFactory returns null for data it cannot decode,
     * and onPostExecute then treats the image as missing.
     */
    public Bitmap GetBitmapFromUri(ContentResolver contentResolver, Uri uri) throws IOException {
        InputStream input = contentResolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        input.close();
        return bitmap;
    }

    public void ShowGeneratedData(String barcode) {
        // Splits on the literal "/-/" and appends each piece plus a blank line to the current
        // label text, e.g. "a/-/b" appends "a", a blank line, "b" and a blank line.
        String[] parts = barcode.split("/-/");
        for (int i = 0; i < parts.length; i++) {
            scanresult.setText(scanresult.getText().toString() + parts[i] + "\n" + "\n");
        }
    }
}
