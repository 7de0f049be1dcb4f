// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// (not served). The app sets no binding adapters on a component, so it is an empty type.
package androidx.databinding;

public interface DataBindingComponent {
}
