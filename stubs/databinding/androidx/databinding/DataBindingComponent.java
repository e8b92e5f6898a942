/*
 * Stand-in for the androidx.databinding runtime, which no registry serves: called members only.
 * Holds the binding adapters of an app; this one has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
