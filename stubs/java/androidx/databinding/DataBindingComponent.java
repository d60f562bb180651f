/*
 * Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding): the holder of
 * binding adapters a binding is made with; the app's bindings use none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
