/*
 * Runs a live camera scanner whose results are turned into QR codes. handleResult hands each
 * decoded text to generateQRCode, which builds a square QR bitmap sized from the screen. After the
 * full-screen ad callback, generateQRCode passes the text to ActivityQrscanresult through its
 * static SetImgPath and starts that activity. The camera starts in onResume and stops in onPause.
 * The gallery button opens ActivityQrcodeReadGallery after an ad, and flashState tracks the torch
 * between clicks.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.content.Intent;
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
import com.google.zxing.Result;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActivityQrCodeReader extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {
    private ZXingScannerView mScannerView;
    ImageView btnbacks, gallerybutton,lightButton, historyButton;
    /**
     * Holds the value last passed to setFlash, and starts false to match a camera opened with the
     * torch off.
     */
    private boolean flashState = false;
    Intent galleryIntent;
    DbhistoryQrcode historyDb = new DbhistoryQrcode();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qrcodereader);

        btnbacks=findViewById(R.id.btnbacks);
        btnbacks.setOnClickListener(this);
        lightButton = findViewById(R.id.lightButton);
        lightButton.setOnClickListener(this);
        historyButton = findViewById(R.id.historyButton);
        gallerybutton = findViewById(R.id.gallerybutton);

        historyButton.setOnClickListener(this);
        gallerybutton.setOnClickListener(this);


        // Created in code and added to content_frame; the lifecycle methods below use it directly.
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        contentFrame.addView(mScannerView);                // Place the scanner view inside the content frame
    }

    public void CloseScreen() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again on every resume, before startCamera, so that results
        // reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
     }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the activity is paused.
        mScannerView.stopCamera();
     }

    public void generateQRCode(final String text) {
        //Find screen size
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Integer math: for example, a 720x1280 display gives 720 * 3 / 4 = 540 pixels per side.
        smallerDimension = smallerDimension * 3 / 4;

        //Encode with a QR Code image
        QRGEncoder qrgEncoder = new QRGEncoder(text, null, QRGContents.Type.TEXT, smallerDimension);
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);

        try {
            // A failure here is only logged; the ad and navigation below run either way.
            qrgEncoder.getBitmap();

        } catch (Exception e) {
            e.printStackTrace();
        }

        FullScreenAdsView.setFullscreenAds(ActivityQrCodeReader.this, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                try {
                    // The statics must be set before startActivity, because ActivityQrscanresult
                    // reads them when it starts. An empty string is passed as the image path.
                    ActivityQrscanresult.SetImgPath("",text);
                    Intent intent = new Intent(ActivityQrCodeReader.this, ActivityQrscanresult.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });


    }

    @Override
    public void handleResult(Result rawResult) {

        // The raw decoded text goes on unchanged, whatever format the scanner read.
        String text = rawResult.getText();
        generateQRCode(text);

     }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lightButton:
                // Each click flips the torch, swaps the icon drawable and shows a toast, and
                // flashState records the new state.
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
                // The gallery activity opens only once the ad flow calls Ads_return.
                FullScreenAdsView.setFullscreenAds(this, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        galleryIntent = new Intent(ActivityQrCodeReader.this, ActivityQrcodeReadGallery.class);
                        startActivity(galleryIntent);
                    }
                });
                break;


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
