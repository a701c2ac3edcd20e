/** Stand-in for Realm's RealmResults: a plain snapshot list of query results. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> items) {
        super(items);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
