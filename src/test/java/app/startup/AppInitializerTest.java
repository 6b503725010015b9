/*
 * Robolectric tests for AppInitializer's meta-data discovery. Components are named by meta-data
 * keys whose value is androidx.startup. Dependencies are created before the components that need
 * them, and repeated discovery creates nothing twice. A dependency loop or an unknown class fails
 * with InitializationException.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;

import errors.InitializationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    /**
     * Static so that the nested Initializers, which AppInitializer creates from their class names,
     * can append to it; its order is what the first test checks.
     */
    static final List<String> created = new ArrayList<>();

    public static class A implements Initializer<String> {
        public String create(Context context) {
            created.add("A");
            return "a";
        }

        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class B implements Initializer<String> {
        public String create(Context context) {
            created.add("B");
            return "b";
        }

        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(A.class);
        }
    }

    /**
     * C and D depend on each other, forming a loop in which neither can be created first.
     */
    public static class C extends A {
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(D.class);
        }
    }

    public static class D extends A {
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(C.class);
        }
    }

    /**
     * Every key gets the marker value. Entries with another value are skipped: no.such.Component
     * with another value passes in the first test, but fails in the second test under the marker.
     */
    private static Bundle naming(String... classNames) {
        Bundle metaData = new Bundle();
        for (String name : classNames) {
            metaData.putString(name, "androidx.startup");
        }
        return metaData;
    }

    @Test
    public void createsDependenciesFirstAndOnce() {
        Bundle metaData = naming(B.class.getName());
        metaData.putString("no.such.Component", "another value");
        AppInitializer initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        // The second run finds B already created, so created stays A then B.
        initializer.discoverAndInitialize(metaData);
        initializer.discoverAndInitialize(metaData);

        assertEquals(Arrays.asList("A", "B"), created);
        // initializedValues maps each Initializer class to what its create returned.
        assertEquals("a", initializer.initializedValues.get(A.class));
        assertEquals("b", initializer.initializedValues.get(B.class));
    }

    @Test
    public void loopsAndMissingClassesFail() {
        Context context = RuntimeEnvironment.getApplication();
        // New instances rather than getInstance, so each case starts with nothing created.
        assertThrows(InitializationException.class, () ->
                new AppInitializer(context).discoverAndInitialize(naming(C.class.getName(), D.class.getName())));
        assertThrows(InitializationException.class, () ->
                new AppInitializer(context).discoverAndInitialize(naming("no.such.Component")));
    }
}
