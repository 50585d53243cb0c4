/**
 * Stand-in for AndroidX Data Binding's DataBindingComponent (normally generated per app by the
 * data-binding compiler, holding binding-adapter instances): the app declares no instance binding
 * adapters, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
