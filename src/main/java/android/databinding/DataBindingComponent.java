package android.databinding;

/**
 * The app's binding component, written as the data-binding generator writes it for an app whose
 * binding adapters are all static: an empty interface that the bindings and DataBindingUtil pass
 * through.
 */
public interface DataBindingComponent {
}
