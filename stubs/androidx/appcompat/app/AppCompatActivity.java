/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (androidx.appcompat:appcompat): a
 * FragmentActivity that, like AppCompat's delegate, installs a layout-inflater factory turning
 * framework text widgets in inflated layouts into their AppCompat subclasses (through an
 * AppCompatViewInflater) when no other factory is set.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private AppCompatViewInflater mViewInflater;

    public AppCompatActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        installViewFactory();
        super.onCreate(savedInstanceState);
    }

    private void installViewFactory() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    if (mViewInflater == null) {
                        mViewInflater = new AppCompatViewInflater();
                    }
                    return mViewInflater.createView(name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return onCreateView(null, name, context, attrs);
                }
            });
        }
    }
}
