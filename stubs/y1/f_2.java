// Stand-in for ZXing's MultiFormatReader: hands on to com.google.zxing.MultiFormatReader.
package y1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class f_2 {
    public final com.google.zxing.MultiFormatReader real = new com.google.zxing.MultiFormatReader();
    // The hints in use, translated to ZXing's types; null until d() has run (the readers are not set up yet).
    public Map<com.google.zxing.DecodeHintType, Object> b;

    public void d(Map<d_2, Object> hints) {
        Map<com.google.zxing.DecodeHintType, Object> map = new EnumMap<>(com.google.zxing.DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<d_2, Object> e : hints.entrySet()) {
                Object value = e.getValue();
                if (value instanceof Collection) {
                    List<Object> list = new ArrayList<>();
                    for (Object o : (Collection<?>) value) {
                        list.add(o instanceof a_2 ? com.google.zxing.BarcodeFormat.valueOf(((a_2) o).name()) : o);
                    }
                    value = list;
                }
                map.put(com.google.zxing.DecodeHintType.valueOf(e.getKey().name()), value);
            }
        }
        real.setHints(map.isEmpty() ? null : map);
        b = map;
    }

    public k_2 c(b_2 bitmap) throws com.google.zxing.NotFoundException {
        return new k_2(real.decodeWithState(bitmap.real).getText());
    }

    public void b() {
        real.reset();
    }
}
