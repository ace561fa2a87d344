/*
 * An empty BindingUtils that a list screen can hand its rows.
 */
package com.mivorio.dev22397.app140294;

public class DefaultBindingUtils implements BindingUtils {
}
