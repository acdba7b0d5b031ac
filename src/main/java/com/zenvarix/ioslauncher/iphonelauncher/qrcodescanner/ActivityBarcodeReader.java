/*
 * Runs a live camera scanner: each decoded result goes to CreateBarcode, which renders the text as
 * a CODE_128 bitmap. After the full-screen ad callback, CreateBarcode passes the text to
 * ActivityBarcodescanresult through its static SetImgPath and starts that activity. The camera
 * starts in onResume and stops in onPause, and the result handler is registered again on every
 * resume. flashState tracks the torch between clicks. The gallery button opens
 * ActivityBarcodeReadGallery, also after an ad.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActivityBarcodeReader extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    private ZXingScannerView mScannerView;
    ImageView btnbacks, gallerybutton, lightButton, historyButton;
    /**
     * Mirrors the value last passed to setFlash, and starts false because the camera opens with
     * the torch off.
     */
    private boolean flashState = false;
    Intent galleryIntent;
    DbhistoryBarcode historyDb = new DbhistoryBarcode();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_barcodereaader);


        lightButton = findViewById(R.id.lightButton);
        btnbacks=findViewById(R.id.btnbacks);

        lightButton.setOnClickListener(this);
        btnbacks.setOnClickListener(this);

        historyButton = findViewById(R.id.historyButton);
        gallerybutton = findViewById(R.id.gallerybutton);

        historyButton.setOnClickListener(this);
        gallerybutton.setOnClickListener(this);

        // Built in code rather than from the layout; onResume and onPause depend on this field
        // being set here.
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        contentFrame.addView(mScannerView);                // Place the scanner view inside the content frame
    }

    @Override
    public void handleResult(final Result rawResult) {
        CreateBarcode(rawResult.getText());
     }

    public void CreateBarcode(final String text) {
        try {
            MultiFormatWriter multiFormatWriter=new MultiFormatWriter();
            // For one-dimensional formats, zxing returns a matrix at least as wide and as tall as
            // requested, so the 270-by-150 loop below stays inside it.
            final BitMatrix bitMatrix=multiFormatWriter.encode(text, BarcodeFormat.CODE_128,270,150);
            final Bitmap bitmap=Bitmap.createBitmap(270,150, Bitmap.Config.RGB_565);

            for(int x = 0; x < 270; x++){
                for(int y = 0; y <150; y++){
                    // Each module becomes pure black or white; RGB_565 has no alpha channel, so
                    // every pixel is opaque.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK:Color.WHITE);
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            // Text CODE_128 cannot encode (empty or not ASCII: zxing throws IllegalArgumentException)
            // is only logged. The ad call and navigation below still run.
            e.printStackTrace();
        }

        // Navigation waits for the ad flow's callback; text is final so the anonymous callback can
        // capture it.
        FullScreenAdsView.setFullscreenAds(ActivityBarcodeReader.this, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                try {
                    // The static fields must be set before startActivity, because the result
                    // screen reads them in its onCreate. An empty string is passed as the image
                    // path.
                    ActivityBarcodescanresult.SetImgPath("",text);
                    Intent intent = new Intent(ActivityBarcodeReader.this, ActivityBarcodescanresult.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });

    }

    /**
     * Sizes a square QR image to three quarters of the shorter screen side. For example, a
     * 1080x2340 display gives 1080 * 3 / 4 = 810 pixels. After the ad, it opens
     * ActivityQrscanresult with the text.
     */
    public void generateQRCode(final String text) {
        //Find screen size
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // The multiply happens before the divide in integer math, so 1081 gives 3243 / 4 = 810,
        // with the remainder dropped.
        smallerDimension = smallerDimension * 3 / 4;

        //Encode with a QR Code image
        QRGEncoder qrgEncoder = new QRGEncoder(text, null, QRGContents.Type.TEXT, smallerDimension);
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);

        try {
            // Encoding errors are only logged, and the ad call and navigation below still run.
            qrgEncoder.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FullScreenAdsView.setFullscreenAds(ActivityBarcodeReader.this, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                try {
                    ActivityQrscanresult.SetImgPath("",text);
                    Intent intent = new Intent(ActivityBarcodeReader.this, ActivityQrscanresult.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
     }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again before the camera starts, so results from this session
        // reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
     }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the activity leaves the foreground.
        mScannerView.stopCamera();
     }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lightButton:
                // The first click turns the torch on and shows the icv_flashoff drawable; the next
                // click reverses both, and each state change also shows a toast.
                if (!flashState) {
                    view.setBackgroundResource(R.drawable.icv_flashoff);
                    Utils.customToast(this, "Flashlight turned on");
                    mScannerView.setFlash(true);
                    flashState = true;
                } else if (flashState) {
                    view.setBackgroundResource(R.drawable.icv_flashon);
                    Utils.customToast(this, "Flashlight turned off");
                    mScannerView.setFlash(false);
                    flashState = false;
                }
                break;

            case R.id.btnbacks:
                onBackPressed();
                break;

            case R.id.gallerybutton:
                // The gallery screen opens only when the ad flow calls Ads_return.
                FullScreenAdsView.setFullscreenAds(this, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        galleryIntent = new Intent(ActivityBarcodeReader.this, ActivityBarcodeReadGallery.class);
                        startActivity(galleryIntent);
                    }
                });
                break;

        }
    }



}
