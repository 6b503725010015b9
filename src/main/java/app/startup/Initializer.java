package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A startup component, named in meta-data and created by {@link AppInitializer}.
 */
public interface Initializer<T> {

    /** Creates the component; the dependencies have been created before. */
    T create(Context context);

    /** The Initializer classes that must be created first. */
    List<Class<? extends Initializer<?>>> dependencies();
}
