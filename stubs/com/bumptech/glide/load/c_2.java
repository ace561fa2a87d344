// Stand-in for Glide's image cache key type (its signature of a loaded image); no image loader is
// rebuilt here, so it carries nothing.
package com.bumptech.glide.load;

public interface c_2 {
}
