/*
 * Discovers component classes listed in a meta-data bundle and creates each one once, dependencies
 * first, through a process-wide singleton. discoverAndInitialize keeps classes whose meta-data
 * value equals a marker string and that implement Initializer, then passes each to doInitialize.
 * doInitialize recursively creates the dependencies an Initializer reports before calling its
 * create with the application context. initializedValues caches results by class, while a per-run
 * initializing set holds classes still on the recursion stack.
 */
package app.startup;

import errors.InitializationException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Initialization class for {@link Initializer}s.
 */
public final class AppInitializer {

  public final Context mAppContext;

  public final HashSet discoveredClasses;

  public final HashMap initializedValues;

  public static volatile AppInitializer instance;

  public static final Object lock = new Object();

  public AppInitializer(Context context) {
    // Keeps the application context rather than the caller's, so the singleton does not hold on to
    // an Activity.
    mAppContext = context.getApplicationContext();
    discoveredClasses = new HashSet<>();
    initializedValues = new HashMap<>();
  }

  /**
   * Double-checked locking: the volatile field lets the first check skip the lock once an instance
   * exists, and the second check under the lock stops two racing threads from each creating one.
   */
  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public final void discoverAndInitialize(Bundle metaData) {
    // Components are listed as meta-data entries whose value is this marker string
    String startupName = mAppContext.getString(2131689499);
    if (metaData != null) {
      try {
        HashSet initializing = new HashSet<>();
        for (String key : metaData.keySet()) {
          String value = metaData.getString(key, null);
          if (startupName.equals(value)) {
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              discoveredClasses.add(clazz);
            }
          }
        }

        for (Class<?> component : (HashSet<Class<?>>) discoveredClasses) {
          doInitialize(component, initializing);
        }

      } catch (ClassNotFoundException exception) {
        throw new InitializationException(exception);
      }
    }
  }

  public final Object doInitialize(Class<?> initializerClass,
                                   HashSet initializing) {

    boolean isTracing = androidx.tracing.Trace.isEnabled();
    try {
      if (isTracing) {
        Trace.beginSection(initializerClass.getSimpleName());
      }

      // A class already in initializing is still being built higher up the call stack, for example
      // A depends on B which depends on A, so reaching it again means a cycle.
      if (initializing.contains(initializerClass)) {
        throw new IllegalStateException(
            String.format("Cannot initialize %s. Cycle detected.", initializerClass.getName())
        );
      }

      Object result;
      if (!initializedValues.containsKey(initializerClass)) {
        initializing.add(initializerClass);
        try {
          Initializer initializer = (Initializer) initializerClass
                  .getDeclaredConstructor().newInstance();
          List dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            for (Class<?> clazz : (List<Class<?>>) dependencies) {
              if (!initializedValues.containsKey(clazz)) {
                doInitialize(clazz, initializing);
              }
            }
          }

          result = initializer.create(mAppContext);
          // The class leaves initializing and enters the cache only after create returns; any
          // failure on the way is wrapped in InitializationException and rethrown.
          initializing.remove(initializerClass);
          initializedValues.put(initializerClass, result);
        } catch (Throwable throwable) {
          throw new InitializationException(throwable);
        }
      } else {
        result = initializedValues.get(initializerClass);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }

}
