/*
 * Exercises the QR and barcode screens under Robolectric with native graphics, so real bitmaps can
 * be drawn, compressed and decoded. A camera read is simulated by passing a zxing Result straight
 * to a reader's handleResult. A gallery pick is simulated by drawing codes with zxing's writer
 * into a PNG, registering it at a content URI and returning it as the picker result. Result and
 * gallery screens are then checked through the shared helpers for copy, share and search. The two
 * history tables are checked through DbhistoryQrcode and DbhistoryBarcode, including clearing one
 * without touching the other.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityBarcodeReadGallery;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityBarcodeReader;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityBarcodescanresult;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityQrCodeReader;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityQrcodeReadGallery;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityQrscanresult;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.DbhistoryBarcode;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.DbhistoryQrcode;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.HistoryBarcode;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.HistoryQrcode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.next;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.click;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR and barcode scanner: camera scan, result screens, gallery decoding and the history tables. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScannerTest {

    @Before
    public void setUp() {
        ControlCenterTest.seedDevice();
    }

    /** The control center's QR tile, from the icon. */
    static ActivityQrCodeReader scanner() throws Exception {
        // The scanner is reached as a user would reach it: home screen, control center pulled
        // down, QR tile tapped.
        AppRun.home();
        ControlCenterTest.pullDown(true);
        // slidingPaneLayout is a static field on MainActivity, so the tile is looked up there
        // rather than through the activity's window.
        MainActivity.slidingPaneLayout.findViewById(R.id.imgControlQrScanner).performClick();
        // The idle lets the started reader be recorded before next() picks it up.
        idle(200);
        return next(ActivityQrCodeReader.class);
    }

    /** The camera reading a code: the scanner view hands zxing's result to the screen. */
    static Result scan(String text) {
        // Only the text and format are filled in; raw bytes and result points are null. The same
        // QR_CODE result is also given to the barcode reader in later tests.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The picker returns an image holding the given codes side by side, drawn by zxing's writer, as a PNG. */
    static void pick(Activity gallery, BarcodeFormat format, String... codes) throws Exception {
        // Each code gets a w by h cell: 300 square for QR, 500 wide otherwise so CODE_128 bars
        // have room. The image holds one cell per code and at least one, so two QR codes give 600
        // by 300, and no codes give a blank 300 by 300 white image.
        int w = format == BarcodeFormat.QR_CODE ? 300 : 500, h = 300;
        Bitmap image = Bitmap.createBitmap(w * Math.max(1, codes.length), h, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int i = 0; i < codes.length; i++) {
            // The loops copy this matrix into cell i, offset i*w pixels to the right, black where
            // a module is set.
            BitMatrix m = new MultiFormatWriter().encode(codes[i], format, w, h);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    image.setPixel(i * w + x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the decoded pixels match the drawn
        // ones.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // nanoTime makes each URI distinct, so a second pick in one test never reuses a stream
        // that has already been read.
        Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        // The gallery starts a chooser that wraps the GET_CONTENT request; EXTRA_INTENT unwraps it
        // so its action and type can be checked.
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        Intent asked = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        // The result carries the image URI in its data, as a picker returns it.
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The image is read on AsyncTask's worker thread; the result comes back to the main looper.
        TextView header = gallery.findViewById(R.id.scan_header);
        // The loop polls up to 200 times, 50 ms apart, until the header has text. Each round
        // drains the main looper so the result posted from the worker is applied.
        for (int i = 0; i < 200 && header.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text that copy put on the clipboard and share handed on, then the page search opened. */
    static void assertActsOn(Activity a, String value, String opened) {
        a.findViewById(R.id.lin_copy).performClick();
        // Copy must place the value as the clipboard's first item.
        assertEquals(value, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = startedBy(click(a, R.id.lin_shares));
        // Share starts a chooser, and the text travels in the wrapped intent's EXTRA_TEXT.
        assertEquals(value, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // For plain text, search opens a web search page; for a URL it opens the URL itself, as
        // the gallery test expects.
        assertEquals(opened, startedBy(click(a, R.id.lin_search)).getDataString());
    }

    /** The page search opens on the screen the last scan started, once a new process, whose statics start null, recreates it. */
    static String searchAfterANewProcess(Class<? extends Activity> screen) {
        idle(200);
        // This takes the intent the last scan started, which carries the result screen's input.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Bundle saved = new Bundle();
        // The screen is built from that intent and run through pause, state saving, stop and
        // destroy, leaving the saved bundle a process death would leave.
        Robolectric.buildActivity(screen, intent).setup().pause().saveInstanceState(saved).stop().destroy();
        // Both result classes' static image paths are reset, matching a new process where those
        // statics begin null.
        ActivityQrscanresult.SetImgPath(null, null);
        ActivityBarcodescanresult.SetImgPath(null, null);
        // The screen is recreated from the saved bundle, so search must find its text there rather
        // than in any static.
        return startedBy(click(Robolectric.buildActivity(screen, intent).setup(saved).get(), R.id.lin_search)).getDataString();
    }

    @Test
    public void aScannedCodeOpensItsResultWhereSearchCopyAndShareWork() throws Exception {
        ActivityQrCodeReader reader = scanner();
        // handleResult is what the scanner view calls on a read, so calling it directly stands for
        // the camera.
        reader.handleResult(scan("hello qr"));
        idle(200);
        ActivityQrscanresult result = next(ActivityQrscanresult.class);
        assertEquals("hello qr", text(result, R.id.scan_resulttext));
        assertActsOn(result, "hello qr", "https://www.google.com/search?q=hello%20qr");
    }

    @Test
    public void theScannerTurnsTheFlashlightOnAndOffAndGoesBack() throws Exception {
        ActivityQrCodeReader reader = scanner();
        // The light button toggles, so two taps give the "on" toast and then the "off" toast.
        reader.findViewById(R.id.lightButton).performClick();
        assertEquals("Flashlight turned on", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.lightButton).performClick();
        assertEquals("Flashlight turned off", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.btnbacks).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theGalleryDecodesAPickedQrCodeSavesItAndActsOnIt() throws Exception {
        ActivityQrCodeReader reader = scanner();
        reader.findViewById(R.id.gallerybutton).performClick();
        idle(200);
        ActivityQrcodeReadGallery gallery = next(ActivityQrcodeReadGallery.class);
        int[] actions = {R.id.lin_search, R.id.lin_copy, R.id.lin_shares};
        int[] nothing = {R.string.Msg_no_txt_to_search_found, R.string.Msg_no_txt_to_copy_found, R.string.Msg_no_txt_to_share_found};
        // Before any image is picked, each action shows its own "nothing found" message, paired by
        // index with the arrays above.
        for (int i = 0; i < actions.length; i++) {
            gallery.findViewById(actions[i]).performClick();
            assertEquals(app().getString(nothing[i]), ShadowToast.getTextOfLatestToast());
        }

        pick(gallery, BarcodeFormat.QR_CODE, "https://example.com/menu");
        // The QR gallery header may carry surrounding whitespace, so it is trimmed before
        // comparing.
        assertEquals("https://example.com/menu", text(gallery, R.id.scan_header).trim());
        // A decoded gallery code is also saved as one history row holding its text.
        List<HistoryQrcode> saved = new DbhistoryQrcode().getAll(app());
        assertEquals(1, saved.size());
        assertEquals("https://example.com/menu", saved.get(0).getContext());
        // The text is a URL, so search opens it directly.
        assertActsOn(gallery, "https://example.com/menu", "https://example.com/menu");
    }

    @Test
    public void theBarcodeScannerOpensItsResultAndItsGalleryDecodesAndSavesABarcode() throws Exception {
        // The barcode reader is built directly, with onboarding marked done and the app started
        // first.
        AppRun.onboarded();
        AppRun.start();
        ActivityBarcodeReader reader = Robolectric.buildActivity(ActivityBarcodeReader.class).setup().get();
        reader.handleResult(scan("ABC-123"));
        idle(200);
        ActivityBarcodescanresult result = next(ActivityBarcodescanresult.class);
        assertEquals("ABC-123", text(result, R.id.scan_resulttext));
        // Plain barcode text is searched with its characters unescaped in the query.
        assertActsOn(result, "ABC-123", "https://www.google.com/search?q=ABC-123");
        // Text CODE_128 cannot draw opens its result all the same.
        reader.handleResult(scan("Grüße"));
        idle(200);
        // next() fetches the newly started result screen, whose text must be the non-ASCII value
        // unchanged.
        assertEquals("Grüße", text(next(ActivityBarcodescanresult.class), R.id.scan_resulttext));

        reader.findViewById(R.id.gallerybutton).performClick();
        idle(200);
        ActivityBarcodeReadGallery gallery = next(ActivityBarcodeReadGallery.class);
        // CODE_128 is drawn in the wider 500-pixel cell, and the barcode gallery saves it to its
        // own history table.
        pick(gallery, BarcodeFormat.CODE_128, "abc");
        assertEquals("abc", text(gallery, R.id.scan_header));
        List<HistoryBarcode> saved = new DbhistoryBarcode().getAll(app());
        assertEquals(1, saved.size());
        assertEquals("abc", saved.get(0).getContext());
    }

    @Test
    public void aUrlIsMarkedAndOpenedWhilePlainTextIsNot() throws Exception {
        int primary = app().getColor(R.color.colorPrimary);
        ActivityQrCodeReader reader = scanner();
        reader.handleResult(scan("https://example.com/a"));
        idle(200);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The QR result screen is built from the scan's intent so its behavior at creation can be
        // observed.
        ActivityQrscanresult qr = Robolectric.buildActivity(ActivityQrscanresult.class, intent).setup().get();
        assertEquals(primary, ((TextView) qr.findViewById(R.id.scan_resulttext)).getCurrentTextColor());
        // For a URL, the QR result screen opens the link as soon as it is created, with no tap.
        assertEquals("https://example.com/a", shadowOf(app()).getNextStartedActivity().getDataString());

        ActivityBarcodeReader barcodes = Robolectric.buildActivity(ActivityBarcodeReader.class).setup().get();
        barcodes.handleResult(scan("https://example.com/b"));
        idle(200);
        ActivityBarcodescanresult link = next(ActivityBarcodescanresult.class);
        assertEquals(primary, ((TextView) link.findViewById(R.id.scan_resulttext)).getCurrentTextColor());
        // The barcode result opens a URL only when its text is tapped.
        assertEquals("https://example.com/b", startedBy(click(link, R.id.scan_resulttext)).getDataString());
        barcodes.handleResult(scan("plain words"));
        idle(200);
        ActivityBarcodescanresult words = next(ActivityBarcodescanresult.class);
        assertEquals(app().getColor(R.color.black), ((TextView) words.findViewById(R.id.scan_resulttext)).getCurrentTextColor());
        // Plain text is shown in black, and tapping it starts nothing.
        assertNull(startedBy(click(words, R.id.scan_resulttext)));
    }

    @Test
    public void theResultScreensStillSearchTheirTextWhenANewProcessRecreatesThem() throws Exception {
        scanner().handleResult(scan("hello"));
        assertEquals("https://www.google.com/search?q=hello", searchAfterANewProcess(ActivityQrscanresult.class));
        Robolectric.buildActivity(ActivityBarcodeReader.class).setup().get().handleResult(scan("ABC-123"));
        assertEquals("https://www.google.com/search?q=ABC-123", searchAfterANewProcess(ActivityBarcodescanresult.class));
    }

    @Test
    public void theGallerySavesEveryCodeInAnImageAndSaysWhenThereIsNone() throws Exception {
        AppRun.onboarded();
        AppRun.start();
        ActivityQrcodeReadGallery empty = Robolectric.buildActivity(ActivityQrcodeReadGallery.class).setup().get();
        // With no codes, the picked image is blank, so the header shows the none-found message and
        // no row is saved.
        pick(empty, BarcodeFormat.QR_CODE);
        assertEquals("No QR/barcode Code found!", text(empty, R.id.scan_header));
        assertEquals(0, new DbhistoryQrcode().getAll(app()).size());

        ActivityQrcodeReadGallery two = Robolectric.buildActivity(ActivityQrcodeReadGallery.class).setup().get();
        // Two QR codes sit side by side in one image; both are saved and both appear in the
        // header.
        pick(two, BarcodeFormat.QR_CODE, "first", "second");
        List<HistoryQrcode> saved = new DbhistoryQrcode().getAll(app());
        assertEquals(2, saved.size());
        assertTrue(text(two, R.id.scan_header).contains("first"));
        assertTrue(text(two, R.id.scan_header).contains("second"));
    }

    @Test
    public void historyRowsAreReadBackDeletedByIdAndClearedTablePerTable() {
        DbhistoryQrcode qr = new DbhistoryQrcode();
        DbhistoryBarcode barcode = new DbhistoryBarcode();
        String[] texts = {"one", "two"};
        for (String t : texts) {
            HistoryQrcode row = new HistoryQrcode();
            row.setContext(t);
            // The date is stored and returned as the given string.
            row.setDate("18-12-2026 01:00:00 AM");
            qr.add(app(), row);
        }
        HistoryBarcode row = new HistoryBarcode();
        row.setContext("bar");
        barcode.add(app(), row);

        List<HistoryQrcode> rows = qr.getAll(app());
        assertEquals(2, rows.size());
        assertEquals("18-12-2026 01:00:00 AM", rows.get(1).getDate());
        // In a fresh table the first row added has id 1, so deleting id 1 removes "one" and leaves
        // "two".
        qr.deleterecord(app(), 1);
        rows = qr.getAll(app());
        assertEquals(1, rows.size());
        assertEquals("two", rows.get(0).getContext());
        // clearAll empties only the QR table; the barcode row added above must survive.
        qr.clearAll(app());
        assertEquals(0, qr.getAll(app()).size());
        assertEquals("bar", barcode.getAll(app()).get(0).getContext());
    }
}
