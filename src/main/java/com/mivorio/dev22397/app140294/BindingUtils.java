package com.mivorio.dev22397.app140294;

/**
 * What a list screen hands its rows for binding (getItemBindingUtils); the rows ask it nothing.
 */
public interface BindingUtils {
}
