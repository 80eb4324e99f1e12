package app.util;

import java.util.Locale;

public abstract class FileSizeFormatter {
    /** 512 gives "512 B", 1536 gives "1.5 KB", 5,000,000 gives "4.8 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // 1023.95 and up would print as "1024.0", so they move to the next unit.
        while (value >= 1023.95 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
