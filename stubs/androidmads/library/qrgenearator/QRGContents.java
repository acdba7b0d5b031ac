/*
 * Stand-in for androidmads' QR generator library (package spelled "qrgenearator"), which the
 * registry doesn't serve: the content types QRGEncoder takes. Only the plain-text type is used.
 */

package androidmads.library.qrgenearator;

public class QRGContents {

    public static final class Type {
        /**
         * Plain text, encoded as it is.
         */
        public static final String TEXT = "TEXT_TYPE";
    }
}
