package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

/**
 * One QR code history row: the same fields as a barcode row (the QrHistory table has the same
 * columns).
 */
public class HistoryQrcode extends HistoryBarcode {
}
