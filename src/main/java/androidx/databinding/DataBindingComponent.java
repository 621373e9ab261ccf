package androidx.databinding;

/**
 * The binding compiler lists here one getter per class that holds instance binding adapters. The
 * app's adapters are all static (BindingUtilsKt, DetailWorkplaceActivity), so there is none.
 */
public interface DataBindingComponent {
}
