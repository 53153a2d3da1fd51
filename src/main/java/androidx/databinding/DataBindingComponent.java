package androidx.databinding;

/** Normally written by the data-binding compiler: the app's bindings use static adapters only. */
public interface DataBindingComponent {
}
