/** Stand-in for Realm's RealmObject: a plain base class that remembers the in-memory store holding it. */
package io.realm;

import java.util.List;

public abstract class RealmObject {

    // The store this object is in, or null when it is not stored.
    transient List<RealmObject> realmStore;

    public void deleteFromRealm() {
        if (realmStore != null) {
            Realm.removeSame(realmStore, this);
            realmStore = null;
        }
    }
}
