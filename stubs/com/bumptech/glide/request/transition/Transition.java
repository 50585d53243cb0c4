/** Stand-in for Glide's Transition (com.github.bumptech.glide): how a resource is shown; the stand-in never animates and passes null. */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
