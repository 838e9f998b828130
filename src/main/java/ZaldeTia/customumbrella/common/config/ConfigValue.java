package ZaldeTia.customumbrella.common.config;

/**
 * One config entry: starts at its default and holds whatever {@link #set} last stored.
 * Volatile, since the server and client threads both read the values.
 */
public final class ConfigValue<T> {

    private volatile T value;

    public ConfigValue(T defaultValue) {
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
