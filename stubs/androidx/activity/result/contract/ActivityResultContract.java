/**
 * Stand-in for AndroidX Activity's ActivityResultContract (androidx.activity:activity): how an
 * input becomes an Intent and how the returned code and data become the output.
 */
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
