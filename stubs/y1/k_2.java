// Stand-in for ZXing's Result: the decoded text.
package y1;

public final class k_2 {
    public final String a;

    public k_2(String a) {
        this.a = a;
    }
}
