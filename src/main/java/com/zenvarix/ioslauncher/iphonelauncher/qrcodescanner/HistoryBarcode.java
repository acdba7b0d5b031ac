package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

/**
 * One barcode history row. "context" holds the scanned text (the BarcodeHistory column of the
 * same name), date the formatted scan time.
 */
public class HistoryBarcode {
    private int id;
    private String date;
    private String context;

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
