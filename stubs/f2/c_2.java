// Stand-in for Kotlin's Intrinsics: the null check of a parameter.
package f2;

public final class c_2 {
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }
}
