/*
 * Creates ViewModels for ViewModelProvider by calling each class's accessible no-argument
 * constructor through reflection. A class without one fails with a RuntimeException that wraps the
 * reflection error.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DefaultViewModelFactory implements ViewModelProvider.Factory {
    public static DefaultViewModelFactory instance;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // Class.newInstance passes on any exception the constructor itself throws, unwrapped.
            return modelClass.newInstance();
        } catch (InstantiationException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } catch (IllegalAccessException ex2) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex2);
        }
    }
}
