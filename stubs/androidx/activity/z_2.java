// Stand-in for AndroidX's back dispatcher: hands on to a fallback Runnable (e.g. Activity.finish).
package androidx.activity;

public final class z_2 {
    public final Runnable fallback;

    public z_2(Runnable fallback) {
        this.fallback = fallback;
    }

    public void c() {
        fallback.run();
    }
}
