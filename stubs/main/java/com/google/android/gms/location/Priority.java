// Stand-in for Play services' location Priority: how accurate a requested fix must be.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
}
