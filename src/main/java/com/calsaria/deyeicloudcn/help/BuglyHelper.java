package com.calsaria.deyeicloudcn.help;

import android.content.Context;

public class BuglyHelper {

    public static void initBugly(Context context) {
    }
}
