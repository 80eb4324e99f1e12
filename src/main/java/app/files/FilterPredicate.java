/*
 * Passes a string only when the wrapped PcManager's isReachable returns true for it; input that
 * isn't a string throws ClassCastException.
 */
package app.files;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final PcManager filter;

    public FilterPredicate(PcManager filter) {
        this.filter = filter;
    }

    @Override
    public final boolean test(Object obj) {
        return this.filter.isReachable((String) obj);
    }
}
