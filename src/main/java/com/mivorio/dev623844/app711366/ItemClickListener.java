package com.mivorio.dev623844.app711366;

/**
 * Receives taps on the items of a list, by adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
