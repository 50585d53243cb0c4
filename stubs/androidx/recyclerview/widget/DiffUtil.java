/**
 * Stand-in for AndroidX RecyclerView's DiffUtil (androidx.recyclerview:recyclerview): only the
 * ItemCallback type the app implements (item identity, content equality, change payload).
 */
package androidx.recyclerview.widget;

public class DiffUtil {
    private DiffUtil() {
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);

        public Object getChangePayload(T oldItem, T newItem) {
            return null;
        }
    }
}
