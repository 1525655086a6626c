// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** An ordered group of places. The only group here is {0} (Place.places()). */
public final class PlaceGroup extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    static final PlaceGroup WORLD = new PlaceGroup();

    public long numPlaces$O() {
        return 1L;
    }

    public long indexOf$O(Place place) {
        return place.id == 0L ? 0L : -1L;
    }

    public boolean contains$O(Place place) {
        return place.id == 0L;
    }

    public Place $apply(long i) {
        return Place.get$FIRST_PLACE();
    }

    public Iterator<Place> iterator() {
        return new PlaceIterator();
    }

    private static final class PlaceIterator extends x10.core.Ref implements Iterator<Place> {
        private static final long serialVersionUID = 1L;
        private boolean done;

        @Override
        public boolean hasNext$O() {
            return !done;
        }

        @Override
        public Place next$G() {
            done = true;
            return Place.get$FIRST_PLACE();
        }
    }
}
