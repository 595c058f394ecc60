package android.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent (the runtime AAR is not served).
 * The app's bindings use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
