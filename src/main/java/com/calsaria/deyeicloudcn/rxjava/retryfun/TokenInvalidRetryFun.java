package com.calsaria.deyeicloudcn.rxjava.retryfun;

import android.app.Activity;

/**
 * @Description: the retry that ApiTransformer gives each API call: ApiFailedRetryFun at its
 * defaults, 3 more tries at most, 1 second apart.
 */
public class TokenInvalidRetryFun extends ApiFailedRetryFun {

    public TokenInvalidRetryFun(Activity ctx) {
        super(ctx);
    }
}
