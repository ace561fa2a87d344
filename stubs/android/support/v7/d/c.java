// Stand-in for the support library's palette target (android.support.v7.graphics.Target), known here
// by its short name: the six built-in targets a..f and the settings PaletteHolder reads (arrays g, h,
// i and flag j). Each target's settings are one plain value of its own.
package android.support.v7.d;

public final class c {
	public static final c a = new c(1), b = new c(2), c = new c(3), d = new c(4), e = new c(5),
			f = new c(6);

	public final float[] g = new float[3], h = new float[3], i = new float[3];
	public boolean j;

	public c(float value) {
		g[0] = value;
	}
}
