// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** An X10 place (a struct): only place 0 exists. Equality is by id. */
public final class Place implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private static final Place FIRST_PLACE = new Place((java.lang.System) null);

    public long id;

    /** Zero value: place 0. */
    public Place(java.lang.System $dummy) {
    }

    /** Allocation only; follow with x10$lang$Place$$init$S(id). */
    public Place(java.lang.System[] $dummy) {
    }

    public Place x10$lang$Place$$init$S(long id) {
        this.id = id;
        return this;
    }

    public static Place get$FIRST_PLACE() {
        return FIRST_PLACE;
    }

    /** All places: {0}. */
    public static PlaceGroup places() {
        // Always the one-place group here, while X10 spans every place of the run.
        return PlaceGroup.WORLD;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Place && ((Place) o).id == id;
    }

    @Override
    public int hashCode() {
        return java.lang.Long.hashCode(id);
    }
}
