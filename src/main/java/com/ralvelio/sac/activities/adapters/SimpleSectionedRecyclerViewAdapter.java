package com.ralvelio.sac.activities.adapters;

/**
 * The type of AlertsActivity's section adapter field, which the screen declares and never sets:
 * its alerts are listed without section headers.
 */
public class SimpleSectionedRecyclerViewAdapter {
}
