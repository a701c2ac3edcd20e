/** Stand-in for the Realm database: one in-memory store per configuration name; transactions do nothing. */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<RealmObject> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * No Realm.init call is needed first; real Realm throws IllegalStateException when it was not
     * made.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        String name = defaultConfiguration.getRealmFileName();
        List<RealmObject> store = stores.get(name);
        if (store == null) {
            store = new ArrayList<>();
            stores.put(name, store);
        }
        return new Realm(store);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return stores.remove(configuration.getRealmFileName()) != null;
    }

    /** The in-memory store holds no file open, so closing frees nothing. */
    public void close() {
    }

    /**
     * This does nothing, so writes need no open transaction here; real Realm throws
     * IllegalStateException on a write outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> items = new ArrayList<>();
        for (RealmObject object : store) {
            if (object.getClass() == clazz) {
                items.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(items);
    }

    /**
     * An object already stored with the same key is replaced, whereas Realm's createObject throws
     * RealmPrimaryKeyConstraintException.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            Field key = primaryKeyField(clazz);
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
            }
            key.setAccessible(true);
            key.set(object, primaryKeyValue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        return copyToRealm(object);
    }

    /**
     * The object itself is stored, and any stored object of the same class and key is dropped;
     * Realm instead returns a managed copy and throws on a duplicate key.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        Field key = primaryKeyField(object.getClass());
        Iterator<RealmObject> it = store.iterator();
        while (it.hasNext()) {
            RealmObject stored = it.next();
            if (stored == object) {
                return object;
            }
            if (key != null && stored.getClass() == object.getClass()
                    && Objects.equals(fieldValue(stored, key.getName()), fieldValue(object, key.getName()))) {
                it.remove();
                stored.realmStore = null;
            }
        }
        store.add(object);
        object.realmStore = store;
        return object;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyToRealm(object);
    }

    static void removeSame(List<RealmObject> store, RealmObject object) {
        Iterator<RealmObject> it = store.iterator();
        while (it.hasNext()) {
            if (it.next() == object) {
                it.remove();
            }
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }
}
