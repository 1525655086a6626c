// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** An ordered group of places. The only group here is {0} (Place.places()). */
public abstract class PlaceGroup extends x10.core.Ref implements Iterable<Place> {
    private static final long serialVersionUID = 1L;

    static final PlaceGroup WORLD = new SinglePlace();

    public abstract long numPlaces$O();

    public abstract long indexOf$O(Place place);

    public abstract boolean contains$O(Place place);

    public abstract Place $apply(long i);

    public abstract Iterator<Place> iterator();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PlaceGroup(");
        for (long i = 0; i < numPlaces$O(); i++) {
            if (i > 0) sb.append(',');
            sb.append($apply(i).id);
        }
        return sb.append(')').toString();
    }

    /** The group {place 0}. */
    static final class SinglePlace extends PlaceGroup {
        private static final long serialVersionUID = 1L;

        @Override
        public long numPlaces$O() {
            return 1L;
        }

        @Override
        public long indexOf$O(Place place) {
            return place != null && place.id == 0L ? 0L : -1L;
        }

        @Override
        public boolean contains$O(Place place) {
            return place != null && place.id == 0L;
        }

        @Override
        public Place $apply(long i) {
            if (i != 0L) throw new ArrayIndexOutOfBoundsException("place index " + i + " not in " + this);
            return Place.get$FIRST_PLACE();
        }

        @Override
        public Iterator<Place> iterator() {
            return new PlaceIterator();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SinglePlace;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    static final class PlaceIterator extends x10.core.Ref implements Iterator<Place> {
        private static final long serialVersionUID = 1L;
        private boolean done;

        @Override
        public boolean hasNext$O() {
            return !done;
        }

        @Override
        public Place next$G() {
            if (done) throw new java.util.NoSuchElementException();
            done = true;
            return Place.get$FIRST_PLACE();
        }
    }
}
