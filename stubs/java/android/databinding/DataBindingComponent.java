// Stand-in for the data binding library's DataBindingComponent (this app declares no adapters).
package android.databinding;

public interface DataBindingComponent {
}
