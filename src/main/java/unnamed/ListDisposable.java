package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * A Disposable container that can hold onto multiple other Disposables.
 *
 * @see Disposable
 */
public final class ListDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set back to null on dispose, so a null list means either
     * nothing was added yet or the container is disposed.
     */
    public List<Disposable> disposables;

    /**
     * Volatile so the unlocked fast-path checks see a dispose from another thread; every write
     * happens under the lock.
     */
    public volatile boolean disposed;

    /**
     * Removes and disposes the Disposable if it is part of this container.
     *
     * @param disposable the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean removeAndDispose(Disposable disposable) {
        // Disposal runs outside the lock, and only when this container actually held the item, so
        // an item is never disposed twice through this path.
        if (remove(disposable)) {
            ((DisposableResource) disposable).dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds a new Disposable to this container if it hasn't been disposed yet,
     * otherwise disposes the given Disposable right away.
     *
     * @param disposable the disposable to add
     * @return true if the add operation was successful
     */
    @Override
    public boolean add(Disposable disposable) {
        // The unlocked read is only a shortcut; the check is repeated under the lock because
        // dispose may run in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> list = disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }

        // Reached only after dispose, so a late addition is released at once rather than leaked.
        disposable.dispose();
        return false;
    }

    /**
     * Removes (but does not dispose) the given Disposable if it is part of this
     * container.
     *
     * @param disposable the disposable to remove, not null
     * @return true if the remove operation was successful
     */
    @Override
    public boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        // After dispose the list is gone, so every removal reports false.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> list = disposables;
            // List.remove drops only the first equal entry; an item added twice stays once.
            if (list == null || !list.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Disposes all contained Disposables; any Disposable added afterwards is disposed immediately.
     * <p>Errors thrown by the contained Disposables are collected and rethrown once all of them
     * have been disposed.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // The flag and the list are swapped under the lock so no add can slip into the list
            // after it is taken.
            disposed = true;
            list = disposables;
            disposables = null;
        }

        // The items are disposed outside the lock, so a callback that touches this container
        // cannot deadlock on it.
        if (list != null) {
            List<Throwable> errors = null;
            // One failing item does not stop the rest; each error is logged and collected.
            for (Disposable disposableMirror : list) {
                try {
                    disposableMirror.dispose();
                } catch (Throwable th) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(th);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(th);
                }
            }

            if (errors != null) {
                // A single error is rethrown through the wrapper, while two or more are bundled
                // together.
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrapException(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

}
