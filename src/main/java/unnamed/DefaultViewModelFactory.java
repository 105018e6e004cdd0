package unnamed;

public class DefaultViewModelFactory implements ModelFactory {
    public static DefaultViewModelFactory instance;

    @Override
    public <T extends BaseViewModel> T create(Class<T> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (InstantiationException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } catch (IllegalAccessException ex2) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex2);
        }
    }
}
