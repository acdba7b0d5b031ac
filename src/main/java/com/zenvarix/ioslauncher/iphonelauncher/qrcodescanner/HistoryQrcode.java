package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

/**
 * One QR code history row. "context" holds the scanned text (the QrHistory column of the same
 * name), date the formatted scan time.
 */
public class HistoryQrcode {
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
