/**
 * Stand-in for AndroidX Data Binding's DataBinderMapper (androidx.databinding:databinding-runtime):
 * maps a layout id (and its root view or views) to the generated binding class, a "layout/..._0"
 * tag to its layout id, and BR ids to names; collectDependencies names the mappers of other
 * modules.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
