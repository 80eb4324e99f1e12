// Stand-in for ZXing's BarcodeFormat: mapped by name to com.google.zxing.BarcodeFormat.
package y1;

public enum a_2 {
    QR_CODE
}
