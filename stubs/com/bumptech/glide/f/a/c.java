// Stand-in for Glide's transition (GlideAnimation), known here by its short name; passed through only.
package com.bumptech.glide.f.a;

public interface c {
}
