/** Stand-in for AndroidX Activity's ActivityResult (androidx.activity:activity): a result code and its data. */
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }

    @Override
    public String toString() {
        // The code prints as a bare number, whereas AndroidX writes RESULT_OK or RESULT_CANCELED.
        return "ActivityResult{resultCode=" + mResultCode + ", data=" + mData + '}';
    }
}
