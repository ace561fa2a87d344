// Stand-in for the support library's palette (android.support.v7.graphics.Palette), known here by
// its short name; no member of it is called.
package android.support.v7.d;

public final class b {
}
