package android.databinding;

/**
 * What the data-binding compiler generates to hand binding adapters to bindings. This app has no
 * binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
