// Stand-in for ZXing's DecodeHintType: mapped by name to com.google.zxing.DecodeHintType.
package y1;

public enum d_2 {
    POSSIBLE_FORMATS
}
