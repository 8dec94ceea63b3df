package com.calsaria.deyeicloudcn.base;

import com.draradex.basecomponent.activity.AbstractActivity;

/**
 * The app's name for {@link AbstractActivity}: an AppCompatActivity with getSupportFragmentManager()
 * and bindUntilEvent(ActivityEvent), which ApiTransformer and CommonSubscriber use.
 */
public abstract class AbstractAppCompatActivity extends AbstractActivity {
}
