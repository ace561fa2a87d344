/*
 * Declares one method for types that report how many items they hold.
 */
package com.mivorio.dev22397.app140294;

public interface ItemCounter {
    int getCount();
}
