// Stand-in for AndroidX's big-text notification style: holds the text m0.h hands on.
package d0;

public final class e_2 {
    public CharSequence I;

    public e_2(int kind) {
    }
}
