/*
 * Wraps one FragmentTransaction begun in the constructor; each step returns this so the calls
 * chain, and commit() ends the chain. Order matters: custom animations apply only to operations
 * added after them, and a transaction cannot be committed twice.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** One fragment transaction begun on a FragmentManager: the steps are added and then committed. */
public class FragmentTransactionHelper {
    private final FragmentTransaction transaction;

    public FragmentTransactionHelper(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    public FragmentTransactionHelper setCustomAnimations(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    public FragmentTransactionHelper addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransactionHelper replace(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /**
     * Returns the back stack entry id when addToBackStack was called, otherwise a negative number;
     * the transaction runs later on the main thread.
     */
    public int commit() {
        return transaction.commit();
    }
}
