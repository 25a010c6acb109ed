package androidx.databinding;

/**
 * The data binding compiler's per-app component interface: it would hold a getter for each class
 * with instance (non-static) binding adapters. This app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
